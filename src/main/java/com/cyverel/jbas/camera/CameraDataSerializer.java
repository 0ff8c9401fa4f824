/*
 * Writes one IpCameraData as an indented ipcamera element with one child per field. The public tag
 * constants are shared with CameraDataParser, so writer and reader use the same names.
 */
package com.cyverel.jbas.camera;

import com.cyverel.jbas.XmlSerializer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CameraDataSerializer extends XmlSerializer {
    public static final String DISPLAY_TAG = "displayName";
    public static final String PASSWORD_TAG = "password";
    private static final String ROOT_TAG = "ipcamera";
    public static final String STREAM_URI_TAG = "streamUri";
    public static final String USERNAME_TAG = "username";
    public static final String UUID_TAG = "uuid";

    /**
     * Replaces the five XML special characters with entities, so "a&b" becomes "a&amp;b"; null
     * passes through and then prints as the text null inside its tag.
     */
    private String escapeXml(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String trySanitize(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "UnsupportedEncoding";
        }
    }

    public String toXmlString(IpCameraData data) {
        String body = "";
        body += wrap(USERNAME_TAG, escapeXml(data.username));
        body += wrap(PASSWORD_TAG, escapeXml(data.password));
        body += wrap(UUID_TAG, data.uuid.toString());
        body += wrap(DISPLAY_TAG, escapeXml(data.displayName));
        body += wrap(STREAM_URI_TAG, trySanitize(data.streamUri));
        return super.wrapMultiline(ROOT_TAG, body);
    }
}
