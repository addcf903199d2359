/* Stand-in for the framework's base XML reader: implements the XmlReader cursor over the do* hooks
 * of a concrete reader, keeping the attributes of each element on the path and the entered
 * attribute. */
package com.jalmedex.serialization.xml.impl;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.xml.XmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

public abstract class AbstractXmlReader implements XmlReader
{
    private final TypeMapping mapping;
    // attributes (QName -> String) of the current element, and those of the elements above it
    private Map attributes = new HashMap();
    private final List attributeStack = new ArrayList();
    // value of the entered attribute, null when none is entered
    private String attributeValue;

    protected AbstractXmlReader(TypeMapping mapping)
    {
        this.mapping = mapping;
    }

    // Moves to the next start tag inside the current element (name null: any); null when none.
    protected abstract QName doEnterElement(QName name) throws SerializationException;

    protected abstract QName doNextSibling() throws SerializationException;

    // Moves to the end of the current element, or back to the parent when there is none.
    protected abstract void doLeaveElement() throws SerializationException;

    // Called right after doEnterElement found an element: puts its attributes (QName -> String).
    protected abstract void doGetAttributes(Map attributes) throws SerializationException;

    protected abstract String doReadString() throws SerializationException;

    // Tells the reader that the current element changes (drops what it cached for the old one).
    protected abstract void changeElement();

    public QName enterElement() throws SerializationException
    {
        attributeStack.add(attributes);
        changeElement();
        QName name = doEnterElement(null);
        attributes = new HashMap();
        if (name != null)
        {
            doGetAttributes(attributes);
        }
        return name;
    }

    public void leaveElement() throws SerializationException
    {
        changeElement();
        doLeaveElement();
        attributes = (Map) attributeStack.remove(attributeStack.size() - 1);
    }

    public QName nextSibling() throws SerializationException
    {
        changeElement();
        return doNextSibling();
    }

    public String readString() throws SerializationException
    {
        if (attributeValue != null)
        {
            return attributeValue;
        }
        return getElementName() == null ? null : doReadString();
    }

    public QName enterAttribute(QName name) throws SerializationException
    {
        attributeValue = (String) attributes.get(name);
        return attributeValue == null ? null : name;
    }

    public void leaveAttribute() throws SerializationException
    {
        attributeValue = null;
    }

    public Object getDeserializer(Class cls, QName type) throws SerializationException
    {
        return mapping.getDeserializer(cls, type);
    }
}
