package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaList;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;

import javax.xml.namespace.QName;

/**
 * List type that declares no TextSchema properties, so its value passes through without any
 * list-specific handling.
 */
public class TextSchemaList extends SchemaList
    implements TextSchemaComponent {

    private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

    /**
     * XMLSchema list is not supported, do a 1-1 transformation for
     * this type through TextSchema.
     *
     * TODO: Consider adding functionality to support XMLSchema lists.
     */
    private static final long SUPPORTED = 0;

    public TextSchemaList(SchemaRegistry reg, QName name) throws SchemaException {
        super(reg, name);
    }

    /**
     * {@inheritDoc}
     */
    public TextSchemaConfig getConfig() {
        return config;
    }
}
