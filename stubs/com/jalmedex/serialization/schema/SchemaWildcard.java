/* Stand-in for the framework's compiled wildcard (xs:any or xs:anyAttribute) of a target namespace. */
package com.jalmedex.serialization.schema;

public abstract class SchemaWildcard extends SchemaParticle {
    private final String targetNamespace;

    protected SchemaWildcard(SchemaRegistry registry, String targetNamespace) {
        super(registry, null);
        this.targetNamespace = targetNamespace;
    }

    public String getTargetNamespace() {
        return targetNamespace;
    }
}
