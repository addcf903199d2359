/* Stand-in for the framework's schema object model: the xs:list of a simple type. */
package com.jalmedex.xml.schema.som;

import org.w3c.dom.Element;

public class XsdList extends SchemaDeclBase
{
    XsdList( Schema schema, Element element, String path ) {
        super(schema, element, path);
    }
}
