/* Stand-in for the framework's schema object model: an xs:restriction or xs:extension with its base type. */
package com.jalmedex.xml.schema.som;

import java.util.List;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class Derivation extends SchemaDeclBase
{
    private final QName baseTypeName;
    private XsdSimpleType baseType;

    Derivation( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        baseTypeName = qnameAttr("base");
        List children = children();
        for ( int i = 0; i < children.size() && baseType == null; i++ ) {
            Element child = (Element) children.get(i);
            if ( "simpleType".equals(child.getLocalName()) ) {
                baseType = new XsdSimpleType(schema, child, childPath(child));
            }
        }
    }

    public QName getBaseTypeName() {
        return baseTypeName;
    }

    /** The anonymous simpleType given as base, or null. */
    public XsdSimpleType getBaseType() {
        return baseType;
    }
}
