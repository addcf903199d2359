/* Stand-in for the framework's schema object model: an xs:anyAttribute wildcard. */
package com.jalmedex.xml.schema.som;

import org.w3c.dom.Element;

public class XsdAnyAttribute extends SchemaDeclBase
{
    XsdAnyAttribute( Schema schema, Element element, String path ) {
        super(schema, element, path);
    }
}
