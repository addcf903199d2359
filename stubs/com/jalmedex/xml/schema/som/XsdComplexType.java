/* Stand-in for the framework's schema object model: an xs:complexType (model group or simple content, attributes). */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdComplexType extends XsdSchemaType
{
    private XsdModelGroup modelGroup;
    private XsdSimpleContent simpleContent;
    private final List attributes = new ArrayList();
    private XsdAnyAttribute anyAttribute;

    XsdComplexType( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            String kind = child.getLocalName();
            if ( "sequence".equals(kind) || "choice".equals(kind) || "all".equals(kind) || "group".equals(kind) ) {
                modelGroup = new XsdModelGroup(schema, child, childPath(child));
            } else if ( "simpleContent".equals(kind) ) {
                simpleContent = new XsdSimpleContent(schema, child, childPath(child));
                if ( simpleContent.getDerivation() != null ) {
                    addAttributes(simpleContent.getDerivation());
                }
            }
        }
        addAttributes(this);
    }

    /** Collects the attribute and anyAttribute children of the given declaration. */
    private void addAttributes( SchemaDeclBase parent ) throws SAXException {
        List children = parent.children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            if ( "attribute".equals(child.getLocalName()) ) {
                attributes.add(new XsdAttribute(getOwningSchema(), child, parent.childPath(child), false));
            } else if ( "anyAttribute".equals(child.getLocalName()) ) {
                anyAttribute = new XsdAnyAttribute(getOwningSchema(), child, parent.childPath(child));
            }
        }
    }

    public XsdModelGroup getModelGroup() {
        return modelGroup;
    }

    public XsdSimpleContent getSimpleContent() {
        return simpleContent;
    }

    public List getAttributeList() {
        return attributes;
    }

    public XsdAnyAttribute getAnyAttribute() {
        return anyAttribute;
    }
}
