// Replacement for ksoap2's SoapEnvelope: the SOAP envelope (1.2 or 1.1), written as XML with its header
// elements and body, and read back from a reply; the body itself is written and read by subclasses.
package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public abstract class SoapEnvelope {
    public static final int VER12 = 120;

    public Object bodyIn;
    public Object bodyOut;
    public Element[] headerOut;
    public String encodingStyle;
    /** The envelope namespace. */
    public String env;
    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
        env = version == VER12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(XmlSerializer xw) throws IOException {
        xw.setPrefix("s", env);
        xw.startTag(env, "Envelope");
        if (headerOut != null) {
            xw.startTag(env, "Header");
            for (Element e : headerOut) {
                e.write(xw);
            }
            xw.endTag(env, "Header");
        }
        xw.startTag(env, "Body");
        writeBody(xw);
        xw.endTag(env, "Body");
        xw.endTag(env, "Envelope");
    }

    /** Reads a reply envelope; the parser must be namespace aware. A SOAP fault is thrown as an IOException. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        p.nextTag();
        if (!"Envelope".equals(p.getName())) {
            throw new XmlPullParserException("no SOAP envelope: " + p.getName());
        }
        while (p.nextTag() == XmlPullParser.START_TAG && !"Body".equals(p.getName())) {
            skip(p); // the reply's header is not used
        }
        if (p.getEventType() != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("SOAP envelope without body");
        }
        bodyIn = null;
        if (p.nextTag() == XmlPullParser.START_TAG) {
            if ("Fault".equals(p.getName())) {
                throw new IOException("SOAP fault: " + readText(p).trim().replaceAll("\\s+", " "));
            }
            bodyIn = parseBody(p);
        }
    }

    protected abstract void writeBody(XmlSerializer xw) throws IOException;

    /** Reads the element the parser is on (the body's first entry) up to its end tag. */
    protected abstract Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException;

    private static void skip(XmlPullParser p) throws IOException, XmlPullParserException {
        readText(p);
    }

    /** All text inside the current element, which is consumed. */
    private static String readText(XmlPullParser p) throws IOException, XmlPullParserException {
        StringBuilder sb = new StringBuilder();
        int depth = 1;
        while (depth > 0) {
            int t = p.next();
            if (t == XmlPullParser.START_TAG) depth++;
            else if (t == XmlPullParser.END_TAG) depth--;
            else if (t == XmlPullParser.TEXT) sb.append(p.getText()).append(' ');
            else if (t == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end of document");
        }
        return sb.toString();
    }
}
