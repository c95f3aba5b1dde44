/*
 * Downloads a GetObservation response from a URL and parses it with a namespace-aware DOM builder.
 * Each Observation element becomes an Observation that holds the raw values text and the token and
 * block separators of its TextBlock. The stream is closed before the tree is examined. A root
 * whose local name is ExceptionReport makes the call throw with the report's trimmed text.
 * Observations go in document order into a fresh ObservationCollection, and decoding is left to
 * the caller.
 */
package pt.sybebex.mobile.sos.parsers;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches a GetObservation response (O&M ObservationCollection) and reads each om:Observation's
 * swe:values with the separators of its swe:TextBlock. An ows:ExceptionReport, or a failed fetch,
 * throws.
 */
public class GetObservationParser {

	public ObservationCollection GetObservation(String url) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// getLocalName() and the namespace-wildcard searches below go by local names, which a
		// parse that is not namespace-aware does not set.
		factory.setNamespaceAware(true);
		Document doc;
		InputStream in = new URL(url).openStream();
		try {
			doc = factory.newDocumentBuilder().parse(in);
		} finally {
			in.close();
		}
		Element root = doc.getDocumentElement();
		// The root is checked before any observation is read, so an error response throws instead
		// of yielding an empty collection.
		if ("ExceptionReport".equals(root.getLocalName())) {
			throw new Exception("SOS exception: " + root.getTextContent().trim());
		}
		ObservationCollection collection = new ObservationCollection();
		// The wildcard namespace and whole-tree search find observations at any depth; none found
		// gives an empty collection.
		NodeList observations = doc.getElementsByTagNameNS("*", "Observation");
		for (int i = 0; i < observations.getLength(); i++) {
			Element obs = (Element) observations.item(i);
			Element block = (Element) obs.getElementsByTagNameNS("*", "TextBlock").item(0);
			// Only the first TextBlock and the first values element under each observation are
			// used. A missing values element becomes an empty string, which decode() turns into
			// zero rows.
			Element values = (Element) obs.getElementsByTagNameNS("*", "values").item(0);
			collection.getListofobservation().add(new Observation(
					values == null ? "" : values.getTextContent(),
					block.getAttribute("tokenSeparator"),
					block.getAttribute("blockSeparator")));
		}
		return collection;
	}
}
