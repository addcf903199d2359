/* Stand-in for the framework's schema object model: common base of the declarations read from the DOM of an XSD file. */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public abstract class SchemaDeclBase
{
    static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
    static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    private final Schema schema;
    private final Element element;
    private final String path;
    private final Map otherNSAttributes;

    SchemaDeclBase( Schema schema, Element element, String path ) {
        this.schema = schema;
        this.element = element;
        this.path = path;
        this.otherNSAttributes = otherNSAttributes(element);
    }

    public String getOtherNSAttribute( QName name ) {
        return (String) getOtherNSAttributeMap().get(name);
    }

    public Map getOtherNSAttributeMap() {
        return otherNSAttributes;
    }

    public String getLocation() {
        String location = schema.getLocation();
        return (location.length() == 0 ? "(no location)" : location) + ": " + path;
    }

    public Schema getOwningSchema() {
        return schema;
    }

    public String getTargetNamespaceUri() {
        return schema.getTargetNamespaceUri();
    }

    public Element getDomElement() {
        return element;
    }

    // ---- helpers for the subclasses

    String attr( String name ) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    QName qnameAttr( String name ) throws SAXException {
        String value = attr(name);
        return value == null ? null : resolveQName(element, value, getLocation());
    }

    /** minOccurs/maxOccurs: 1 when absent, -1 for "unbounded". */
    int occurs( String name ) throws SAXException {
        String value = attr(name);
        if ( value == null ) return 1;
        value = value.trim();
        if ( "unbounded".equals(value) ) return -1;
        try {
            return Integer.parseInt(value);
        } catch( NumberFormatException ex ) {
            throw new SAXException("invalid " + name + " '" + value + "' at " + getLocation());
        }
    }

    String childPath( Element child ) {
        return path + "/" + step(child);
    }

    List children() {
        return xsdChildren(element);
    }

    /** The anonymous complexType or simpleType child, or null. */
    XsdSchemaType anonymousType() throws SAXException {
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            if ( "complexType".equals(child.getLocalName()) ) {
                return new XsdComplexType(schema, child, childPath(child));
            }
            if ( "simpleType".equals(child.getLocalName()) ) {
                return new XsdSimpleType(schema, child, childPath(child));
            }
        }
        return null;
    }

    /** The child elements in the XSD namespace, annotations left out. */
    static List xsdChildren( Element element ) {
        List result = new ArrayList();
        for ( Node n = element.getFirstChild(); n != null; n = n.getNextSibling() ) {
            if ( n instanceof Element && XSD_NS.equals(n.getNamespaceURI()) && !"annotation".equals(n.getLocalName()) ) {
                result.add(n);
            }
        }
        return result;
    }

    /** One XPath-like step: the local name with its name or ref, else its position when it has same-named siblings. */
    static String step( Element element ) {
        String local = element.getLocalName();
        if ( element.hasAttribute("name") ) return local + "[@name='" + element.getAttribute("name") + "']";
        if ( element.hasAttribute("ref") ) return local + "[@ref='" + element.getAttribute("ref") + "']";
        int count = 0;
        int position = 0;
        for ( Node n = element.getParentNode().getFirstChild(); n != null; n = n.getNextSibling() ) {
            if ( n instanceof Element && local.equals(n.getLocalName()) ) {
                count++;
                if ( n == element ) position = count;
            }
        }
        return count > 1 ? local + "[" + position + "]" : local;
    }

    /** Attributes in a namespace other than none, XSD and xmlns, as QName -> value. */
    static Map otherNSAttributes( Element element ) {
        Map result = new LinkedHashMap();
        NamedNodeMap attrs = element.getAttributes();
        for ( int i = 0; i < attrs.getLength(); i++ ) {
            Attr attr = (Attr) attrs.item(i);
            String ns = attr.getNamespaceURI();
            if ( ns == null || ns.length() == 0 || XSD_NS.equals(ns) || XMLNS_NS.equals(ns) ) continue;
            result.put(new QName(ns, attr.getLocalName()), attr.getValue());
        }
        return Collections.unmodifiableMap(result);
    }

    /** Resolves "p:local" with the prefixes in scope at the element; no prefix takes the default namespace, or "". */
    static QName resolveQName( Element element, String value, String location ) throws SAXException {
        value = value.trim();
        int colon = value.indexOf(':');
        String prefix = colon < 0 ? null : value.substring(0, colon);
        String ns = element.lookupNamespaceURI(prefix);
        if ( ns == null ) {
            if ( prefix != null ) {
                throw new SAXException("undeclared prefix '" + prefix + "' in '" + value + "' at " + location);
            }
            ns = "";
        }
        return new QName(ns, value.substring(colon + 1));
    }
}
