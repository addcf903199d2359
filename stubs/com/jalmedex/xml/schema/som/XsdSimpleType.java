/* Stand-in for the framework's schema object model: an xs:simpleType (restriction, list or union). */
package com.jalmedex.xml.schema.som;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdSimpleType extends XsdSchemaType
{
    private Derivation derivation;
    private XsdList list;
    private XsdUnion union;

    XsdSimpleType( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            String kind = child.getLocalName();
            if ( "restriction".equals(kind) ) {
                derivation = new XsdSimpleDerivation(schema, child, childPath(child));
            } else if ( "list".equals(kind) ) {
                list = new XsdList(schema, child, childPath(child));
            } else if ( "union".equals(kind) ) {
                union = new XsdUnion(schema, child, childPath(child));
            }
        }
    }

    public Derivation getDerivation() {
        return derivation;
    }

    public XsdList getList() {
        return list;
    }

    public XsdUnion getUnion() {
        return union;
    }
}
