/*
 * Loads the bundled beaches.xml and reads the name, latitude and longitude attributes of every
 * beach element. Each becomes a new Beach, returned in document order.
 */
package sybebex.seawatch;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the beaches from beaches.xml, which ships with the app and is read through the class
 * loader, so no Context is needed.
 */
public class BeachesParser {

	private static final String FILE = "beaches.xml";

	public ArrayList<Beach> parserXML() throws Exception {
		ArrayList<Beach> list = new ArrayList<Beach>();
		// The resource path is looked up from the root of the class loader.
		InputStream in = BeachesParser.class.getClassLoader().getResourceAsStream(FILE);
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("beach");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				// A missing or non-numeric coordinate makes Double.parseDouble throw, which ends
				// the whole parse; a missing name gives an empty name.
				list.add(new Beach(e.getAttribute("name"),
						Double.parseDouble(e.getAttribute("latitude")),
						Double.parseDouble(e.getAttribute("longitude"))));
			}
		} finally {
			in.close();
		}
		return list;
	}
}
