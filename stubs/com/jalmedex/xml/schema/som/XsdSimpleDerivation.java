/* Stand-in for the framework's schema object model: a restriction or extension of a simple type or simple content, with its enumeration facets. */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdSimpleDerivation extends Derivation
{
    private final List enumerations = new ArrayList();

    XsdSimpleDerivation( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            if ( "enumeration".equals(child.getLocalName()) ) {
                enumerations.add(new XsdFacet(schema, child, childPath(child)));
            }
        }
    }

    public List getEnumerationFacetList() {
        return enumerations;
    }
}
