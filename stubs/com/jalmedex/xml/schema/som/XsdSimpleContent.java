/* Stand-in for the framework's schema object model: the xs:simpleContent of a complex type. */
package com.jalmedex.xml.schema.som;

import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdSimpleContent extends SchemaDeclBase
{
    private Derivation derivation;

    XsdSimpleContent( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        List children = children();
        for ( int i = 0; i < children.size() && derivation == null; i++ ) {
            Element child = (Element) children.get(i);
            if ( "extension".equals(child.getLocalName()) || "restriction".equals(child.getLocalName()) ) {
                derivation = new XsdSimpleDerivation(schema, child, childPath(child));
            }
        }
    }

    /** Its xs:extension or xs:restriction. */
    public Derivation getDerivation() {
        return derivation;
    }
}
