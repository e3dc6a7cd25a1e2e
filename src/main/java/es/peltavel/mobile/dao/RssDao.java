/*
 * Downloads an RSS feed as UTF-8 text and pulls out its items with an XML pull parser. It steps to
 * the channel element and then reads the channel's children one at a time.
 */
package es.peltavel.mobile.dao;

import android.util.Xml;

import es.peltavel.mobile.entity.RssEntity;
import es.peltavel.mobile.utils.ClienteHttp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RssDao {

	public RssDao() {
	}

	public List<RssEntity> findAll(String url){
		ClienteHttp cliente = new ClienteHttp();
		String response = cliente.get(url, "UTF-8");
		// An empty or failed download returns null before any parsing starts.
		if(response == null || response.length() == 0){
			return null;
		}
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(new StringReader ( response ));
			parser.nextTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(parser == null){
			return null;
		}
		
		List<RssEntity> ret = new ArrayList<RssEntity>();
		
		try {
			// Nos ponemos en el primer tag de channel
	        parser.nextTag();
	        // Throws when the second tag is not channel; the catch below then returns null.
	        parser.require(XmlPullParser.START_TAG, null, "channel");
	        
	        // Obtenemos los tag item
			if (parser.getEventType() != XmlPullParser.END_TAG) {
				// Runs until the next end tag reached at this level. It relies on RssEntity.parse
				// and skip to leave the parser just after each child's end tag.
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
		                continue;
					}

					if (parser.getName().equals("item")) {
						RssEntity r = new RssEntity();
						r.parse(parser);
						// Items whose title is null or empty are dropped.
						if(r.getTitle() != null && !r.getTitle().isEmpty()){
							ret.add(r);
						}
					} else {
						RssEntity.skip(parser);
					}
				}
			}
			return ret;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

}
