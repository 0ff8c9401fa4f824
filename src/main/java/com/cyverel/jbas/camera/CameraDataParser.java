/*
 * Reads the XML that CameraDataCollection.toXmlString writes back into a collection: each element
 * child of the root becomes one IpCameraData, built from its property elements keyed by
 * CameraDataSerializer's tag names.
 */
package com.cyverel.jbas.camera;

import android.util.Log;

import com.cyverel.jbas.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CameraDataParser extends XmlParser {
    private static final String LOG_TAG = CameraDataParser.class.getSimpleName();

    private IpCameraData parseCameraNode(NodeList propertyNodes) {
        Map<String, String> properties = super.toMap(propertyNodes);

        String username = safeGet(properties, CameraDataSerializer.USERNAME_TAG);
        String password = safeGet(properties, CameraDataSerializer.PASSWORD_TAG);
        String uuid = safeGet(properties, CameraDataSerializer.UUID_TAG);
        String display = safeGet(properties, CameraDataSerializer.DISPLAY_TAG);
        // The stream URI is read with the URL-encoded getter because CameraDataSerializer
        // URL-encodes it on write; a malformed UUID string makes IpCameraData generate a new UUID.
        String streamUri = safeGetUrlEncoded(properties, CameraDataSerializer.STREAM_URI_TAG);
        return new IpCameraData(username, password, uuid, display, streamUri);
    }

    public CameraDataCollection parse(String xml) {
        List<IpCameraData> datas = new ArrayList<>();

        try {
            NodeList nodes = super.create(xml).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                // The indentation text between camera elements also appears among the child nodes,
                // so only nodes that isElement accepts are parsed.
                if (super.isElement(node)) {
                    datas.add(parseCameraNode(node.getChildNodes()));
                }
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // Any parse failure discards the cameras already read and returns an empty collection.
            Log.e(LOG_TAG, "parse: " + e.getMessage() );
            return CameraDataCollection.empty();
        }

        return new CameraDataCollection(datas);
    }
}
