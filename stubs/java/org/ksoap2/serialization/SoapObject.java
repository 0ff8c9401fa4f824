// Replacement for ksoap2's SoapObject: an XML element with its attributes and ordered children. A child is
// either another SoapObject (an element with child elements or only attributes) or a String (a text element).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();
    final Map<String, String> attributes = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        PropertyInfo pi = new PropertyInfo();
        pi.setName(soapObject.getName());
        pi.setNamespace(soapObject.getNamespace());
        pi.setValue(soapObject);
        return addProperty(pi);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public Object getProperty(int index) {
        return properties.get(index).getValue();
    }

    /** The first child of that name as text; throws if there is none. */
    public String getPropertyAsString(String name) {
        for (PropertyInfo pi : properties) {
            if (pi.getName().equals(name)) {
                return String.valueOf(pi.getValue());
            }
        }
        throw new RuntimeException("illegal property: " + name);
    }

    /** Throws if the element has no attribute of that (local) name. */
    public String getAttributeAsString(String name) {
        String value = attributes.get(name);
        if (value == null) {
            throw new RuntimeException("illegal attribute: " + name);
        }
        return value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo pi : properties) {
            sb.append(pi.getName()).append('=').append(pi.getValue()).append("; ");
        }
        return sb.append('}').toString();
    }
}
