/* Stand-in for the framework's schema object model: a complexType or simpleType declaration. */
package com.jalmedex.xml.schema.som;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public abstract class XsdSchemaType extends SchemaDeclBase
{
    private final QName name;

    XsdSchemaType( Schema schema, Element element, String path ) {
        super(schema, element, path);
        // only global types carry a name
        name = element.hasAttribute("name") ? new QName(schema.getTargetNamespaceUri(), element.getAttribute("name")) : null;
    }

    public QName getName() {
        return name;
    }
}
