package com.cyverel.jbas;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Shared DOM helpers for the parsers of the XML files kept on the controller (cameras, shades).
 */
public class XmlParser {
    private static final String TAG = XmlParser.class.getSimpleName();

    /**
     * Parses the text into a DOM document.
     */
    protected Document create(String xml) throws ParserConfigurationException, IOException, SAXException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    protected boolean isElement(Node node) {
        return node != null && node.getNodeType() == Node.ELEMENT_NODE;
    }

    /**
     * Maps each element child's tag name to its text; text and whitespace nodes are skipped, and
     * a repeated tag keeps its last value.
     */
    protected Map<String, String> toMap(NodeList nodes) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (isElement(node)) {
                map.put(node.getNodeName(), node.getTextContent());
            }
        }
        return map;
    }

    /**
     * @return the value, or "" when the tag is missing
     */
    protected String safeGet(Map<String, String> map, String key) {
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /**
     * @return the URL-decoded value, or "" when the tag is missing or cannot be decoded
     */
    protected String safeGetUrlEncoded(Map<String, String> map, String key) {
        try {
            return URLDecoder.decode(safeGet(map, key), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            Log.e(TAG, "safeGetUrlEncoded: " + key + ": " + e.getMessage());
            return "";
        }
    }

    /**
     * @return the number, or 0 when the tag is missing or not a number
     */
    protected int safeGetInt(Map<String, String> map, String key) {
        try {
            return Integer.parseInt(safeGet(map, key).trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "safeGetInt: " + key + ": " + e.getMessage());
            return 0;
        }
    }
}
