// Stand-in for the observatory's OGC SOS server (http://sos-service.example/sos/sos.py), which can't be
// reached here. JDK only. The app reaches it through http.proxyHost=127.0.0.1 and http.proxyPort, so it
// sees the absolute URI. It answers GetObservation from readings.csv, whose rows are stamped relative to
// now (whole hours before the current hour), with an O&M ObservationCollection.
// Alone: java stubs/sos/SosStandIn.java [port] [csv]
package sos;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SosStandIn {

    static final String OFFERING = "urn:observatorioraia:def:offering:::";
    static final String PHENOMENA = "urn:observatorioraia:def:phenomena:::";
    /** eventTime as the app writes it: unpadded, local time, a space between date and time. */
    private static final DateTimeFormatter EVENT_TIME = DateTimeFormatter.ofPattern("y-M-d H:mm:ss");

    public static HttpServer start(int port, Path csv) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(csv)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.trim().split(","));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sos/sos.py", exchange -> answer(exchange, rows));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/sos/readings.csv"));
        System.out.println("SOS stand-in on 127.0.0.1:" + port);
    }

    /** Rows: hours before the current hour, offering, property, lat, lon, value. */
    private static void answer(HttpExchange exchange, List<String[]> rows) throws IOException {
        // Only request, offering, observedProperty and eventTime are read. The service and version
        // parameters are never checked, while an SOS server rejects key-value requests that lack
        // service.
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String offering = q.getOrDefault("offering", "");
        String property = q.getOrDefault("observedProperty", "");
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        List<String[]> found = new ArrayList<>();
        boolean known = false;
        for (String[] r : rows) {
            if ((OFFERING + r[1]).equals(offering) && (PHENOMENA + r[2]).equals(property)) {
                known = true;
                found.add(new String[] { hour.minusHours(Long.parseLong(r[0])).toString(), r[3], r[4], r[5] });
            }
        }
        found.sort((a, b) -> a[0].compareTo(b[0]));
        String body;
        // Every other request gets OperationNotSupported here, GetCapabilities included, though an
        // SOS server must answer GetCapabilities.
        if (!"GetObservation".equals(q.get("request"))) {
            body = exceptionReport("OperationNotSupported", "request", "Only GetObservation is served");
        } else if (!known) {
            body = exceptionReport("InvalidParameterValue", "observedProperty", "No " + property + " for " + offering);
        } else {
            String eventTime = q.get("eventTime");
            if (eventTime == null) {
                found = found.subList(found.size() - 1, found.size());
            } else {
                String[] ends = eventTime.split("/");
                // Only the y-M-d H:mm:ss form parses, so an ISO 8601 time such as SOS clients send
                // throws here. A value without a slash also throws, and in both cases the client
                // gets no ExceptionReport.
                String from = LocalDateTime.parse(ends[0], EVENT_TIME).toString();
                String to = LocalDateTime.parse(ends[1], EVENT_TIME).toString();
                found.removeIf(r -> r[0].compareTo(from) < 0 || r[0].compareTo(to) > 0);
            }
            body = collection(property, found);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String collection(String property, List<String[]> found) {
        StringBuilder values = new StringBuilder();
        for (String[] r : found) {
            values.append(values.length() == 0 ? "" : "@@").append(String.join(",", r));
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<om:ObservationCollection xmlns:om=\"http://www.opengis.net/om/1.0\""
                + " xmlns:swe=\"http://www.opengis.net/swe/1.0.1\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
                + " <om:member>\n  <om:Observation>\n"
                + "   <om:observedProperty xlink:href=\"" + property + "\"/>\n"
                + "   <om:result>\n    <swe:DataArray>\n"
                + "     <swe:elementCount><swe:Count><swe:value>" + found.size() + "</swe:value></swe:Count></swe:elementCount>\n"
                + "     <swe:encoding><swe:TextBlock decimalSeparator=\".\" tokenSeparator=\",\" blockSeparator=\"@@\"/></swe:encoding>\n"
                + "     <swe:values>" + values + "</swe:values>\n"
                + "    </swe:DataArray>\n   </om:result>\n"
                + "  </om:Observation>\n </om:member>\n</om:ObservationCollection>\n";
    }

    private static String exceptionReport(String code, String locator, String text) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<ows:ExceptionReport xmlns:ows=\"http://www.opengis.net/ows/1.1\" version=\"1.0.0\">\n"
                + " <ows:Exception exceptionCode=\"" + code + "\" locator=\"" + locator + "\">\n"
                + "  <ows:ExceptionText>" + text + "</ows:ExceptionText>\n"
                + " </ows:Exception>\n</ows:ExceptionReport>\n";
    }
}
