/* Stand-in for the framework's DOM XML reader: the XmlReader cursor over a DOM tree, starting on the
 * given element. It moves like the pull-parser reader over the same document: an element is first
 * open (its start read), then, once its children ran out, at its end, and then closed. */
package com.jalmedex.serialization.xml.dom;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.xml.impl.AbstractXmlReader;
import com.jalmedex.xml.dom.CCElement;

import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlReaderImpl extends AbstractXmlReader
{
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
    private static final int BEFORE = 0, OPEN = 1, AT_END = 2, CLOSED = 3;

    private final Element root;
    // current element, or null when there is none
    private Element node;
    private int state;
    // when node is null: the element whose children ran out, to which leaveElement goes back
    private Element parent;
    private String text;

    public XmlReaderImpl(CCElement element, TypeMapping mapping) throws SerializationException
    {
        super(mapping);
        root = element;
        node = element;
        state = BEFORE;
        // like the pull parser, start on the root element
        enterElement();
    }

    protected QName doEnterElement(QName name) throws SerializationException
    {
        if (node == null)
        {
            throw new SerializationException("attempt to enter element when no element in current context");
        }
        Element next = null;
        if (state == BEFORE)
        {
            next = node;
        }
        else if (state == OPEN)
        {
            next = firstElement(node.getFirstChild());
        }
        else if (state == CLOSED && node != root)
        {
            next = firstElement(node.getNextSibling());
        }
        if (next == null)
        {
            parent = (state == CLOSED) ? parentOf(node) : node;
            node = null;
            return null;
        }
        if (name != null && !name.equals(nameOf(next)))
        {
            throw new SerializationException("enterElement(name) not supported by " + getClass().getName());
        }
        node = next;
        state = OPEN;
        return nameOf(next);
    }

    protected QName doNextSibling() throws SerializationException
    {
        leaveElement();
        return enterElement();
    }

    public QName getElementName() throws SerializationException
    {
        return node == null ? null : nameOf(node);
    }

    protected void doGetAttributes(Map attributes)
    {
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++)
        {
            Attr attr = (Attr) map.item(i);
            // namespace declarations are not attributes for the reader
            if (!XMLNS_URI.equals(attr.getNamespaceURI()))
            {
                String local = attr.getLocalName() == null ? attr.getName() : attr.getLocalName();
                attributes.put(new QName(attr.getNamespaceURI(), local), attr.getValue());
            }
        }
    }

    protected void doLeaveElement() throws SerializationException
    {
        if (node == null)
        {
            // children ran out: back on the element entered, at its end
            node = parent;
            state = AT_END;
            return;
        }
        Element unread = null;
        if (state == OPEN)
        {
            unread = firstElement(node.getFirstChild());
        }
        else if (state == CLOSED)
        {
            unread = (node == root) ? null : firstElement(node.getNextSibling());
            if (unread == null)
            {
                node = parentOf(node);
            }
        }
        if (unread != null)
        {
            throw new SerializationException("unread child element during leaveElement '" + nameOf(unread) + "'");
        }
        state = CLOSED;
    }

    public String getLocation()
    {
        String path = "";
        for (Element e = (node != null) ? node : parent; e != null; e = parentOf(e))
        {
            path = "/" + e.getNodeName() + index(e) + path;
        }
        return path.length() == 0 ? "/" : path;
    }

    protected String doReadString() throws SerializationException
    {
        if (text == null)
        {
            // the text up to the next element: inside an open element, or after a closed one
            Node n = null;
            if (state == OPEN)
            {
                n = node.getFirstChild();
            }
            else if (state == CLOSED && node != root)
            {
                n = node.getNextSibling();
            }
            StringBuffer buf = new StringBuffer();
            for (; n != null && n.getNodeType() != Node.ELEMENT_NODE; n = n.getNextSibling())
            {
                short type = n.getNodeType();
                if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE || type == Node.ENTITY_REFERENCE_NODE)
                {
                    buf.append(n.getTextContent());
                }
            }
            text = buf.toString();
        }
        return text;
    }

    protected void changeElement()
    {
        text = null;
    }

    // parent element within the reader's tree, null for its root
    private Element parentOf(Element e)
    {
        Node p = (e == root) ? null : e.getParentNode();
        return (p instanceof Element) ? (Element) p : null;
    }

    private static Element firstElement(Node n)
    {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
        {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static QName nameOf(Element e)
    {
        return new QName(e.getNamespaceURI(), e.getLocalName() == null ? e.getNodeName() : e.getLocalName());
    }

    // "[n]" when siblings share the element's name, else ""
    private static String index(Element e)
    {
        int before = 0, after = 0;
        for (Node n = e.getPreviousSibling(); n != null; n = n.getPreviousSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(e.getNodeName()))
            {
                before++;
            }
        }
        for (Node n = e.getNextSibling(); n != null; n = n.getNextSibling())
        {
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(e.getNodeName()))
            {
                after++;
            }
        }
        return (before + after == 0) ? "" : "[" + (before + 1) + "]";
    }
}
