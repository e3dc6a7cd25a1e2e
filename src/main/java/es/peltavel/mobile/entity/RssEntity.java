package es.peltavel.mobile.entity;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An RSS item: title, link, publication date and image.
 */
public class RssEntity {
	private String title;
	private String link;
	private String pubdate;
	private String image;

	/**
	 * Reads the item the parser stands on and leaves it on the item's end tag. Unknown tags are
	 * skipped.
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
	 * Skips the tag the parser stands on, with all it holds.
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
