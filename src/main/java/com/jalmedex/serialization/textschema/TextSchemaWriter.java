/*
 * Declares the output side of a text schema: a writer that shares the config stack and emits start
 * tags, separators, end tags and plain text, any of which may fail with TextSchemaException.
 */
package com.jalmedex.serialization.textschema;

import com.jalmedex.serialization.textschema.attributes.EndTag;
import com.jalmedex.serialization.textschema.attributes.Separator;
import com.jalmedex.serialization.textschema.attributes.StartTag;

public interface TextSchemaWriter extends TextSchemaConfigStack {
    public void writeStartTag(StartTag startTag) throws TextSchemaException;

    public void writeSeparator(Separator separator) throws TextSchemaException;

    public void writeEndTag(EndTag endTag) throws TextSchemaException;

    public void writeText(String text) throws TextSchemaException;
}
