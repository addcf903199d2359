/* Stand-in for the framework's schema object model: an xs:any wildcard particle. */
package com.jalmedex.xml.schema.som;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdAny extends SchemaDeclBase
{
    private final int minOccurs;
    private final int maxOccurs;

    XsdAny( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        minOccurs = occurs("minOccurs");
        maxOccurs = occurs("maxOccurs");
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }
}
