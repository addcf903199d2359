/* Stand-in for the framework's XML writer: receives elements, attributes and text as events. */
package com.jalmedex.serialization.xml;

import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;

import javax.xml.namespace.QName;

public interface XmlWriter extends CCSerializerOutput
{
    public void setWriteXsiType(boolean writeXsiType);

    // The name as it is written at the current position, with its prefix.
    public String getQNameAsString(QName name, boolean isElement) throws SerializationException;

    // An element started with backout true that ends with nothing written into it is dropped.
    public void startElement(QName name, boolean backout) throws SerializationException;

    public void endElement() throws SerializationException;

    // The attribute's value is what writeString/writeText give before endAttribute.
    public void startAttribute(QName name) throws SerializationException;

    public void endAttribute() throws SerializationException;

    public void writeString(String value) throws SerializationException;

    public void writeText(String text) throws SerializationException;

    // The serializer the type mapping gives for the type (a compiled schema type).
    public Object getSerializer(Class cls, QName type) throws SerializationException;
}
