/* Stand-in for the framework's DOM XML writer: builds the written elements, attributes and text as
 * DOM children under the given holder element, reusing the prefixes in scope and declaring others
 * on the element that first needs them. */
package com.jalmedex.serialization.xml.dom;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.xml.dom.CCElement;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlWriterImpl implements XmlWriter
{
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

    private final TypeMapping mapping;
    private final Document document;
    private Element current;
    // one entry per started element: whether it may be dropped and whether anything went into it
    private final List backouts = new ArrayList();
    private final List writtens = new ArrayList();
    private boolean written;
    private QName attributeName;
    private StringBuffer attributeValue;
    private boolean writeXsiType;

    public XmlWriterImpl(CCElement element, TypeMapping mapping)
    {
        this.mapping = mapping;
        this.current = element;
        this.document = element.getOwnerDocument();
    }

    public void setWriteXsiType(boolean writeXsiType)
    {
        this.writeXsiType = writeXsiType;
    }

    public String getQNameAsString(QName name, boolean isElement)
    {
        String prefix = boundPrefix(name.getNamespaceURI(), isElement);
        if (prefix == null)
        {
            prefix = freshPrefix(name);
        }
        return prefix.length() == 0 ? name.getLocalPart() : prefix + ":" + name.getLocalPart();
    }

    public void startElement(QName name, boolean backout)
    {
        String ns = name.getNamespaceURI();
        String prefix = boundPrefix(ns, true);
        String defaultNs = current.lookupNamespaceURI(null);
        boolean undeclareDefault = ns.length() == 0 && defaultNs != null && defaultNs.length() > 0;
        Element element = document.createElementNS(ns.length() == 0 ? null : ns, getQNameAsString(name, true));
        current.appendChild(element);
        if (prefix == null)
        {
            element.setAttributeNS(XMLNS_URI, "xmlns:" + element.getPrefix(), ns);
        }
        else if (undeclareDefault)
        {
            element.setAttributeNS(XMLNS_URI, "xmlns", "");
        }
        backouts.add(Boolean.valueOf(backout));
        writtens.add(Boolean.valueOf(written));
        written = false;
        current = element;
    }

    public void endElement()
    {
        Element element = current;
        current = (Element) element.getParentNode();
        boolean backout = ((Boolean) backouts.remove(backouts.size() - 1)).booleanValue();
        if (backout && !written)
        {
            current.removeChild(element);
            written = ((Boolean) writtens.remove(writtens.size() - 1)).booleanValue();
        }
        else
        {
            writtens.remove(writtens.size() - 1);
            written = true;
        }
    }

    public void startAttribute(QName name)
    {
        attributeName = name;
        attributeValue = null;
    }

    public void endAttribute()
    {
        // an attribute that got no value is not written
        if (attributeValue != null)
        {
            String ns = attributeName.getNamespaceURI();
            String prefix = boundPrefix(ns, false);
            String qname = getQNameAsString(attributeName, false);
            if (prefix == null)
            {
                current.setAttributeNS(XMLNS_URI, "xmlns:" + qname.substring(0, qname.indexOf(':')), ns);
            }
            current.setAttributeNS(ns.length() == 0 ? null : ns, qname, attributeValue.toString());
            written = true;
        }
        attributeName = null;
        attributeValue = null;
    }

    public void writeString(String value)
    {
        writeText(value);
    }

    public void writeText(String text)
    {
        if (text == null)
        {
            return;
        }
        if (attributeName != null)
        {
            if (attributeValue == null)
            {
                attributeValue = new StringBuffer();
            }
            attributeValue.append(text);
            return;
        }
        Node last = current.getLastChild();
        if (last != null && last.getNodeType() == Node.TEXT_NODE)
        {
            last.setNodeValue(last.getNodeValue() + text);
        }
        else if (text.length() > 0)
        {
            current.appendChild(document.createTextNode(text));
        }
        written = true;
    }

    public Object getSerializer(Class cls, QName type) throws SerializationException
    {
        return mapping.getSerializer(cls, type);
    }

    // Prefix bound to the namespace where the writer is ("" when none is needed), null when unbound.
    private String boundPrefix(String ns, boolean isElement)
    {
        if (ns.length() == 0 || (isElement && ns.equals(current.lookupNamespaceURI(null))))
        {
            return "";
        }
        return current.lookupPrefix(ns);
    }

    // The prefix to declare for an unbound namespace: the name's own prefix when free, else nsN.
    private String freshPrefix(QName name)
    {
        String prefix = name.getPrefix();
        if (prefix.length() > 0 && current.lookupNamespaceURI(prefix) == null)
        {
            return prefix;
        }
        int i = 1;
        while (current.lookupNamespaceURI("ns" + i) != null)
        {
            i++;
        }
        return "ns" + i;
    }
}
