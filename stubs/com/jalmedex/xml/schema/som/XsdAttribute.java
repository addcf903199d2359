/* Stand-in for the framework's schema object model: an xs:attribute declaration, global, local or ref. */
package com.jalmedex.xml.schema.som;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdAttribute extends SchemaDeclBase implements Capabilities.RefCapable
{
    private final QName ref;
    private final QName name;
    private final QName typeName;
    private final XsdSimpleType type;

    XsdAttribute( Schema schema, Element element, String path, boolean global ) throws SAXException {
        super(schema, element, path);
        ref = qnameAttr("ref");
        if ( ref != null ) {
            name = ref;
        } else {
            String form = attr("form");
            boolean qualified = global || (form != null ? "qualified".equals(form) : schema.isAttributeFormQualified());
            name = new QName(qualified ? schema.getTargetNamespaceUri() : "", attr("name"));
        }
        typeName = qnameAttr("type");
        XsdSchemaType anonymous = anonymousType();
        type = anonymous instanceof XsdSimpleType ? (XsdSimpleType) anonymous : null;
    }

    public QName getName() {
        return name;
    }

    /** "optional" (default), "required" or "prohibited". */
    public String getUse() {
        String use = attr("use");
        return use == null ? "optional" : use;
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

    public XsdSimpleType getType() {
        return type;
    }

    public boolean hasRef() {
        return ref != null;
    }

    public SchemaDeclBase resolveReference() {
        XsdAttribute target = ref == null ? null : getOwningSchema().getSchemaManager().findAttribute(ref);
        if ( target == null ) {
            throw new IllegalStateException("cannot resolve attribute ref '" + ref + "' at " + getLocation());
        }
        return target;
    }
}
