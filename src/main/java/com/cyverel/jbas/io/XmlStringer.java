/*
 * Contract for objects that can render themselves as an XML string.
 */
package com.cyverel.jbas.io;

public interface XmlStringer
{
    String toXmlString();
}
