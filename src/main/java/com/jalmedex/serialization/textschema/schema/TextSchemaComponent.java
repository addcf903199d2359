/*
 * Exposes the TextSchemaConfig that a text-schema component holds.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.textschema.TextSchemaConfig;

public interface TextSchemaComponent {
    TextSchemaConfig getConfig();
}
