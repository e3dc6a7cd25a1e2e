package es.peltavel.mobile.entity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Elemento item de un canal RSS: título, enlace, fecha de publicación e imagen.
 */
public class RssEntity {
	private String title;
	private String link;
	private String pubdate;
	private String image;

	/**
	 * Lee el item en el que está el parser y lo deja en su etiqueta de cierre. Las etiquetas que no
	 * conoce se saltan.
	 */
	public void parse(XmlPullParser parser) throws XmlPullParserException, IOException {
		parser.require(XmlPullParser.START_TAG, null, "item");
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("title")) {
				title = parser.nextText();
			} else if (name.equals("link")) {
				link = parser.nextText();
			} else if (name.equals("pubDate")) {
				pubdate = parser.nextText();
			} else if (name.equals("image")) {
				image = parser.nextText();
			} else {
				skip(parser);
			}
		}
	}

	/**
	 * Salta la etiqueta en la que está el parser, con todo lo que contiene.
	 */
	public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
				default:
					break;
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getPubdate() {
		return pubdate;
	}

	public String getImage() {
		return image;
	}
}
