/* Stand-in for the framework's literal type-mapping binding: owns the schema compiler that its
 * binding makes with createCompiler, and finds global type declarations in the SchemaManager. */
package com.jalmedex.serialization.literal;

import com.jalmedex.serialization.CCSerializable;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.schema.som.XsdSchemaType;

import javax.xml.namespace.QName;

public abstract class LiteralTypeMappingBinding {
    private final SchemaManager schemaManager;
    private final LiteralSchemaCompiler compiler;

    /**
     * The two further arguments are not used by this stand-in (callers pass null).
     */
    public LiteralTypeMappingBinding(SchemaManager schemaManager, Object arg1, Object arg2) {
        this.schemaManager = schemaManager;
        this.compiler = createCompiler(schemaManager);
    }

    protected abstract LiteralSchemaCompiler createCompiler(SchemaManager schemaManager);

    public LiteralSchemaCompiler getCompiler() {
        return compiler;
    }

    /**
     * The compiled serializer of the global type of that name, or null when there is no such type.
     */
    public CCSerializable getSerializable(Class cls, QName xmlType) throws SerializationException {
        XsdSchemaType type = findType(xmlType);
        return type == null ? null : getCompiler().compileType(type, cls);
    }

    /**
     * The global type declaration of that name, or null.
     */
    public XsdSchemaType findType(QName name) {
        return schemaManager.findType(name);
    }
}
