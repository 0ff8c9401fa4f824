/*
 * Reads an XML document whose root holds a shade_groups element and turns each element child of it
 * into a ShadeData, returned as a ShadeDataCollection. parse locates that group node and passes
 * its children to parseShadeGroupsNode, which calls parseShadeNode once per element. Tag values
 * are read through the toMap, safeGet and safeGetInt helpers from XmlParser. Parser, I/O and SAX
 * failures are logged and give an empty collection.
 */
package com.cyverel.jbas.shades;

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

/*
* Parse the raw data for shades data from the system
*/
public class ShadesDataParser extends XmlParser {
    private static final String LOG_TAG = ShadesDataParser.class.getSimpleName();

    private void parseShadeGroupsNode(NodeList children, List<ShadeData> items) {
        for (int shadeIdx = 0; shadeIdx < children.getLength(); shadeIdx++) {
            Node node = children.item(shadeIdx);
            // Skips text and whitespace nodes between shade elements.
            if (super.isElement(node))
                items.add(parseShadeNode(node.getChildNodes()));
        }
    }

    private ShadeData parseShadeNode(NodeList children) {
        Map<String, String> items = super.toMap(children);
        // Negative room ids are clamped to 0, as the serializer does when writing.
        int room = safeGetInt(items, ShadeDataSerializer.ROOM_TAG);
        return new ShadeData(
                safeGetInt(items, ShadeDataSerializer.CHANNEL_TAG),
                safeGet(items, ShadeDataSerializer.NAME_TAG),
                (room > 0) ? room : 0,
                safeGet(items, ShadeDataSerializer.ROOM_NAME_TAG),
                safeGetInt(items, ShadeDataSerializer.ELEMENT_ID_TAG)
        );
    }

    public ShadeDataCollection parse(String input) {
        List<ShadeData> items = new ArrayList<ShadeData>();
        try {
            Node root = super.create(input).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node rootNode = nodes.item(i);
                if (super.isElement(rootNode) && rootNode.getNodeName().equals(ShadeDataCollection.Serializer.ROOT_TAG)) {
                    parseShadeGroupsNode(rootNode.getChildNodes(), items);
                    // Only the first shade_groups element is read; any later ones are ignored.
                    break;
                }
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            Log.e(LOG_TAG, "parse: " + e.getMessage());
            return ShadeDataCollection.empty();
        }
        // With no shade_groups element this is empty; a channel above 16 makes the constructor
        // throw IllegalArgumentException, which the catch above does not cover.
        return new ShadeDataCollection(items);
    }
}
