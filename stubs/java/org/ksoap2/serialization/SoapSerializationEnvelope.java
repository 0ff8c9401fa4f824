// Replacement for ksoap2's SoapSerializationEnvelope: writes a SoapObject tree as the SOAP body and reads
// the reply's body entry back into SoapObjects (see SoapObject for how elements map).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.Vector;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** When true, a child written without a namespace takes its parent's namespace. */
    public boolean dotNet;
    /** Kept for callers; no xsi:type attributes are ever written. */
    public boolean implicitTypes;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Kept for callers; no id/root adornments are ever written. */
    public void setAddAdornments(boolean addAdornments) {
    }

    /**
     * The children of the reply's body entry: null with none, the child itself with one, a Vector of them
     * with several. A reply that is not a SoapObject is returned as it is.
     */
    public Object getResponse() throws IOException {
        if (!(bodyIn instanceof SoapObject)) {
            return bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    @Override
    protected void writeBody(XmlSerializer xw) throws IOException {
        SoapObject o = (SoapObject) bodyOut;
        xw.startTag(o.getNamespace(), o.getName());
        if (encodingStyle != null) {
            xw.attribute(env, "encodingStyle", encodingStyle);
        }
        writeChildren(xw, o);
        xw.endTag(o.getNamespace(), o.getName());
    }

    private void writeChildren(XmlSerializer xw, SoapObject o) throws IOException {
        for (int i = 0; i < o.getPropertyCount(); i++) {
            PropertyInfo pi = o.getPropertyInfo(i);
            String ns = pi.getNamespace() != null ? pi.getNamespace() : dotNet ? o.getNamespace() : "";
            xw.startTag(ns, pi.getName());
            if (pi.getValue() instanceof SoapObject) {
                writeChildren(xw, (SoapObject) pi.getValue());
            } else if (pi.getValue() != null) {
                xw.text(pi.getValue().toString());
            }
            xw.endTag(ns, pi.getName());
        }
    }

    @Override
    protected Object parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject o = new SoapObject(p.getNamespace(), p.getName());
        for (int i = 0; i < p.getAttributeCount(); i++) {
            o.attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int t;
        while ((t = p.next()) != XmlPullParser.END_TAG) {
            if (t == XmlPullParser.START_TAG) {
                PropertyInfo pi = new PropertyInfo();
                pi.setNamespace(p.getNamespace());
                pi.setName(p.getName());
                pi.setValue(parseBody(p));
                o.addProperty(pi);
            } else if (t == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (t == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document");
            }
        }
        boolean complex = o.getPropertyCount() > 0 || (!o.attributes.isEmpty() && text.toString().trim().isEmpty());
        return complex ? o : text.toString().trim();
    }
}
