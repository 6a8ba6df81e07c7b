// Stand-in for the magazine's ASP.NET web services (WebService.asmx at magazine.example,
// portal.example and news-service.example), none of which can be reached from here. It answers
// each method as an .asmx method returning a DataSet does, with the rows that the data file keeps
// for that method. Pointing the JVM's http.proxyHost and http.proxyPort at it sends the three
// hosts' requests here.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebService implements HttpHandler {
    /** Each method's rows, in the file's order; a row is its fields' elements. */
    private final Map<String, List<Element>> rows = new HashMap<String, List<Element>>();

    /** Usage: WebService PORT DATAFILE */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Web service stand-in on 127.0.0.1:" + args[0]);
    }

    /** Serves the data file's rows on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, String dataFile) throws Exception {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new WebService(dataFile));
        server.start();
        return server;
    }

    /**
     * The data file's root holds one element per row, named by its method (Getscitech, ...),
     * whose child elements are the row's fields in order.
     */
    WebService(String dataFile) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(dataFile)).getDocumentElement();
        for (Element row : children(root)) {
            rows.computeIfAbsent(row.getTagName(), k -> new ArrayList<Element>()).add(row);
        }
    }

    /** The method is the SOAPAction's last part, its namespace what stands before. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
        String namespace = action.substring(0, action.lastIndexOf('/') + 1);
        String method = action.substring(namespace.length());
        List<Element> methodRows = rows.get(method);
        StringBuilder body = new StringBuilder();
        int status;
        if (methodRows == null) {
            status = 500;
            body.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>")
                    .append(escape("Unknown method: " + method))
                    .append("</faultstring></soap:Fault>");
        } else {
            status = 200;
            body.append("<").append(method).append("Response xmlns=\"").append(escape(namespace))
                    .append("\"><").append(method).append("Result>")
                    .append("<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\"")
                    .append(" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">")
                    .append("<DocumentElement xmlns=\"\">");
            for (int i = 0; i < methodRows.size(); i++) {
                body.append("<Table diffgr:id=\"Table").append(i + 1)
                        .append("\" msdata:rowOrder=\"").append(i).append("\">");
                for (Element field : children(methodRows.get(i))) {
                    body.append("<").append(field.getTagName()).append(">")
                            .append(escape(field.getTextContent()))
                            .append("</").append(field.getTagName()).append(">");
                }
                body.append("</Table>");
            }
            body.append("</DocumentElement></diffgr:diffgram></").append(method).append("Result></")
                    .append(method).append("Response>");
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
