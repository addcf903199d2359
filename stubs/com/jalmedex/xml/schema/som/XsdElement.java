/* Stand-in for the framework's schema object model: an xs:element declaration, global, local or ref. */
package com.jalmedex.xml.schema.som;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdElement extends SchemaDeclBase implements Capabilities.RefCapable
{
    private final QName ref;
    private final QName name;
    private final int minOccurs;
    private final int maxOccurs;
    private final QName typeName;
    private final XsdSchemaType type;

    XsdElement( Schema schema, Element element, String path, boolean global ) throws SAXException {
        super(schema, element, path);
        ref = qnameAttr("ref");
        if ( ref != null ) {
            name = ref;
        } else {
            String form = attr("form");
            boolean qualified = global || (form != null ? "qualified".equals(form) : schema.isElementFormQualified());
            name = new QName(qualified ? schema.getTargetNamespaceUri() : "", attr("name"));
        }
        minOccurs = global ? 1 : occurs("minOccurs");
        maxOccurs = global ? 1 : occurs("maxOccurs");
        typeName = qnameAttr("type");
        type = anonymousType();
    }

    public QName getName() {
        return name;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public String getDefault() {
        return attr("default");
    }

    public String getFixed() {
        return attr("fixed");
    }

    public QName getTypeName() {
        return typeName;
    }

    public XsdSchemaType getType() {
        return type;
    }

    public boolean hasRef() {
        return ref != null;
    }

    public SchemaDeclBase resolveReference() {
        XsdElement target = ref == null ? null : getOwningSchema().getSchemaManager().findElement(ref);
        if ( target == null ) {
            throw new IllegalStateException("cannot resolve element ref '" + ref + "' at " + getLocation());
        }
        return target;
    }
}
