/* Stand-in for the framework's schema object model: a restriction or extension of a simple type or simple content, with its facets. */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdSimpleDerivation extends Derivation
{
    private static final String FACETS = " length minLength maxLength pattern enumeration whiteSpace maxInclusive"
        + " maxExclusive minInclusive minExclusive totalDigits fractionDigits ";

    private final List facets = new ArrayList();
    private final List enumerations = new ArrayList();

    XsdSimpleDerivation( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            if ( FACETS.indexOf(" " + child.getLocalName() + " ") >= 0 ) {
                XsdFacet facet = new XsdFacet(schema, child, childPath(child));
                facets.add(facet);
                if ( "enumeration".equals(facet.getName()) ) {
                    enumerations.add(facet);
                }
            }
        }
    }

    public List getFacetList() {
        return facets;
    }

    public List getEnumerationFacetList() {
        return enumerations;
    }
}
