// Stand-in for the ksoap2 client's SoapSerializationEnvelope, which no registry here serves: it
// writes bodyOut as a SOAP 1.1 request and reads a reply's Body into bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SoapSerializationEnvelope {
    private static final String ENVELOPE_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyIn;
    public Object bodyOut;

    /** Only SOAP 1.1 (SoapEnvelope.VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The request: an envelope whose Body holds bodyOut's element in its namespace. */
    public String write() {
        // Only the element's name and namespace are written, none of bodyOut's properties, unlike
        // ksoap2, which serializes them as child elements.
        SoapObject method = (SoapObject) bodyOut;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + ENVELOPE_NAMESPACE + "\"><soap:Body>"
                + "<" + method.name + " xmlns=\"" + method.namespace + "\" />"
                + "</soap:Body></soap:Envelope>";
    }

    /**
     * Reads the reply: the Body's first element becomes bodyIn. A SOAP fault throws IOException,
     * leaving bodyIn as it was.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())
                || !ENVELOPE_NAMESPACE.equals(parser.getNamespace())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP Body in the reply");
            }
        }
        parser.nextTag();
        SoapObject body = read(parser, new StringBuilder());
        if ("Fault".equals(body.name) && ENVELOPE_NAMESPACE.equals(body.namespace)) {
            throw new IOException("SOAP fault: " + body.getProperty("faultstring"));
        }
        bodyIn = body;
    }

    /**
     * Reads the element at the parser: each child element becomes a property named by its local
     * name, a SoapObject where it has child elements of its own and its text where it has none.
     */
    private static SoapObject read(XmlPullParser parser, StringBuilder text)
            throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                StringBuilder childText = new StringBuilder();
                SoapObject child = read(parser, childText);
                // An element with no child elements becomes its text as a plain String in this
                // stub, where ksoap2 gives a SoapPrimitive.
                object.addProperty(name, child.getPropertyCount() > 0 ? child : childText.toString());
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        return object;
    }
}
