/* Stand-in for the framework's schema object model: the xs:list of a simple type. */
package com.jalmedex.xml.schema.som;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdList extends SchemaDeclBase
{
    private final QName itemTypeName;
    private final XsdSimpleType itemType;

    XsdList( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        itemTypeName = qnameAttr("itemType");
        XsdSchemaType anonymous = anonymousType();
        itemType = anonymous instanceof XsdSimpleType ? (XsdSimpleType) anonymous : null;
    }

    public QName getItemTypeName() {
        return itemTypeName;
    }

    public XsdSimpleType getItemType() {
        return itemType;
    }
}
