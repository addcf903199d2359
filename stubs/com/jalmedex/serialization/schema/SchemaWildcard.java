/* Stand-in for the framework's compiled wildcard (xs:any or xs:anyAttribute). */
package com.jalmedex.serialization.schema;

public abstract class SchemaWildcard extends SchemaParticle {
    protected SchemaWildcard(SchemaRegistry registry) {
        super(registry, null);
    }
}
