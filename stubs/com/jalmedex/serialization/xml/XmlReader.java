/* Stand-in for the framework's XML reading cursor: it sits on one element at a time, moves into its
 * children, along its siblings and back up, and reads element text or attribute values. */
package com.jalmedex.serialization.xml;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.SerializationException;

import javax.xml.namespace.QName;

public interface XmlReader extends CCDeserializerInput
{
    // Name of the current element, or null past the last sibling (or when there is no element).
    public QName getElementName() throws SerializationException;

    // Moves to the first child element of the current one; returns its name, or null when none.
    public QName enterElement() throws SerializationException;

    // Moves to the next sibling element; returns its name, or null when none.
    public QName nextSibling() throws SerializationException;

    // Moves back up to the element that was entered.
    public void leaveElement() throws SerializationException;

    // Text of the current element, or the value of the entered attribute; null means no value.
    public String readString() throws SerializationException;

    // Makes the named attribute of the current element the one readString reads; null when absent.
    public QName enterAttribute(QName name) throws SerializationException;

    public void leaveAttribute() throws SerializationException;

    // The deserializer the type mapping gives for the type (a compiled schema type).
    public Object getDeserializer(Class cls, QName type) throws SerializationException;

    // Readable position of the cursor, for messages.
    public String getLocation();
}
