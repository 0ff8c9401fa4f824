// Replacement for ksoap2's HttpTransportSE: posts a SOAP envelope over HTTP to one service address and
// parses the reply into the same envelope.
package org.ksoap2.transport;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class HttpTransportSE {
    private static final Logger LOG = LoggerFactory.getLogger(HttpTransportSE.class.getSimpleName());
    private static final int TIMEOUT_MS = 20000;

    private final String url;
    /** When true, each request and reply is logged. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Sends the envelope with the given extra headers and reads the reply into envelope.bodyIn. An HTTP
     * error or a SOAP fault in the reply is thrown as an IOException.
     */
    public void call(String soapAction, SoapEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        // Unlike ksoap2's call, which returns the reply's HTTP headers as a list, this call
        // returns nothing, so callers get only what envelope.parse puts into envelope.bodyIn.
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        KXmlSerializer xw = new KXmlSerializer();
        xw.setOutput(request, "UTF-8");
        envelope.write(xw);
        xw.flush();
        // With debug set, ksoap2 keeps the texts in its requestDump and responseDump fields; this
        // stub has no such fields and only writes them to the log.
        if (debug) {
            LOG.debug("request to {}: {}", url, new String(request.toByteArray(), StandardCharsets.UTF_8));
        }

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            if (envelope.version == SoapEnvelope.VER12) {
                c.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            } else {
                c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                c.setRequestProperty("SOAPAction", soapAction);
            }
            if (headers != null) {
                for (HeaderProperty h : headers) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            c.setFixedLengthStreamingMode(request.size());
            try (OutputStream out = c.getOutputStream()) {
                request.writeTo(out);
            }

            int code = c.getResponseCode();
            byte[] reply = readAll(code >= 400 ? c.getErrorStream() : c.getInputStream());
            if (debug) {
                LOG.debug("reply {} from {}: {}", code, url, new String(reply, StandardCharsets.UTF_8));
            }
            if (reply.length == 0) {
                throw new IOException("HTTP " + code + " without SOAP reply from " + url);
            }
            KXmlParser p = new KXmlParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(new ByteArrayInputStream(reply), null);
            // A fault in the reply is thrown from here, before the status check.
            envelope.parse(p);
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = is.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
            }
        }
        return bos.toByteArray();
    }
}
