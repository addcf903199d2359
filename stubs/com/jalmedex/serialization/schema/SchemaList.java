/* Stand-in for the framework's compiled list type: its whole space-separated value is handed to
 * the base type (the compiler gives it xs:string). */
package com.jalmedex.serialization.schema;

import javax.xml.namespace.QName;

public class SchemaList extends SchemaSimpleType {
    public SchemaList(SchemaRegistry registry, QName name) {
        super(registry, name);
    }
}
