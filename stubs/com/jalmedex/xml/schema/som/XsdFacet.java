/* Stand-in for the framework's schema object model: a facet of a simple-type restriction (enumeration, maxLength, ...). */
package com.jalmedex.xml.schema.som;

import org.w3c.dom.Element;

public class XsdFacet extends SchemaDeclBase
{
    XsdFacet( Schema schema, Element element, String path ) {
        super(schema, element, path);
    }

    public String getName() {
        return getDomElement().getLocalName();
    }

    public String getValue() {
        return attr("value");
    }
}
