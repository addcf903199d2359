/* Stand-in for the framework's schema object model: one XSD document with its global declarations. */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class Schema
{
    private final SchemaManager manager;
    private final Element element;
    private final String location;
    private final String targetNamespace;
    private final boolean elementFormQualified;
    private final boolean attributeFormQualified;
    private final Map otherNSAttributes;
    private final Map namespaces = new HashMap();
    private final List elementList = new ArrayList();
    private final Map elements = new HashMap();
    private final Map attributes = new HashMap();
    private final Map types = new HashMap();
    private final Map groups = new HashMap();

    Schema( SchemaManager manager, Element element, String location ) throws SAXException {
        if ( !"schema".equals(element.getLocalName()) || !SchemaDeclBase.XSD_NS.equals(element.getNamespaceURI()) ) {
            throw new SAXException("not an XML Schema: <" + element.getNodeName() + "> in " + location);
        }
        this.manager = manager;
        this.element = element;
        this.location = location;
        targetNamespace = element.getAttribute("targetNamespace");     // "" when absent
        elementFormQualified = "qualified".equals(element.getAttribute("elementFormDefault"));
        attributeFormQualified = "qualified".equals(element.getAttribute("attributeFormDefault"));
        otherNSAttributes = SchemaDeclBase.otherNSAttributes(element);
        collectNamespaces();

        List children = SchemaDeclBase.xsdChildren(element);
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            String kind = child.getLocalName();
            String path = "/schema/" + SchemaDeclBase.step(child);
            if ( "element".equals(kind) ) {
                XsdElement decl = new XsdElement(this, child, path, true);
                elementList.add(decl);
                elements.put(decl.getName(), decl);
            } else if ( "attribute".equals(kind) ) {
                XsdAttribute decl = new XsdAttribute(this, child, path, true);
                attributes.put(decl.getName(), decl);
            } else if ( "complexType".equals(kind) ) {
                XsdSchemaType decl = new XsdComplexType(this, child, path);
                types.put(decl.getName(), decl);
            } else if ( "simpleType".equals(kind) ) {
                XsdSchemaType decl = new XsdSimpleType(this, child, path);
                types.put(decl.getName(), decl);
            } else if ( "group".equals(kind) ) {
                // a named group is kept as its sequence/choice/all
                List content = SchemaDeclBase.xsdChildren(child);
                for ( int j = 0; j < content.size(); j++ ) {
                    Element c = (Element) content.get(j);
                    String compositor = c.getLocalName();
                    if ( "sequence".equals(compositor) || "choice".equals(compositor) || "all".equals(compositor) ) {
                        groups.put(new QName(targetNamespace, child.getAttribute("name")),
                                   new XsdModelGroup(this, c, path + "/" + SchemaDeclBase.step(c)));
                        break;
                    }
                }
            }
        }
    }

    /** Prefixes declared on <xs:schema> and its ancestors (nearest wins); "" is the default namespace. */
    private void collectNamespaces() {
        for ( Node n = element; n instanceof Element; n = n.getParentNode() ) {
            NamedNodeMap attrs = n.getAttributes();
            for ( int i = 0; i < attrs.getLength(); i++ ) {
                Attr attr = (Attr) attrs.item(i);
                if ( SchemaDeclBase.XMLNS_NS.equals(attr.getNamespaceURI()) ) {
                    String prefix = "xmlns".equals(attr.getLocalName()) ? "" : attr.getLocalName();
                    if ( !namespaces.containsKey(prefix) ) {
                        namespaces.put(prefix, attr.getValue());
                    }
                }
            }
        }
        // the schema element's own prefix, for DOMs built without xmlns attributes
        String prefix = element.getPrefix() == null ? "" : element.getPrefix();
        if ( !namespaces.containsKey(prefix) ) {
            namespaces.put(prefix, element.getNamespaceURI());
        }
        if ( !namespaces.containsKey("") ) {
            namespaces.put("", "");
        }
    }

    public String getTargetNamespaceUri() {
        return targetNamespace;
    }

    public String getOtherNSAttribute( QName name ) {
        return (String) otherNSAttributes.get(name);
    }

    /** prefix -> namespace URI in scope on <xs:schema> ("" = default). */
    public Map getDefinedNamespaces() {
        return namespaces;
    }

    public XsdElement getElement( QName name ) {
        return (XsdElement) elements.get(name);
    }

    public List getElementList() {
        return elementList;
    }

    public XsdSchemaType getType( QName name ) {
        return (XsdSchemaType) types.get(name);
    }

    public SchemaManager getSchemaManager() {
        return manager;
    }

    /** URL string of the file, or "". */
    public String getLocation() {
        return location;
    }

    XsdAttribute getAttributeDecl( QName name ) {
        return (XsdAttribute) attributes.get(name);
    }

    XsdModelGroup getGroup( QName name ) {
        return (XsdModelGroup) groups.get(name);
    }

    Element getDomElement() {
        return element;
    }

    boolean isElementFormQualified() {
        return elementFormQualified;
    }

    boolean isAttributeFormQualified() {
        return attributeFormQualified;
    }
}
