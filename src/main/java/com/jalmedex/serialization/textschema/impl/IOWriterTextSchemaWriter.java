/*
 * Writes schema text straight to a caller-supplied java.io.Writer and wraps any IOException in a
 * TextSchemaException; it neither flushes nor closes the Writer, so that is left to the caller.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;

import java.io.IOException;
import java.io.Writer;

public class IOWriterTextSchemaWriter
    extends AbstractTextSchemaWriter {
    private final Writer writer;

    public IOWriterTextSchemaWriter(Writer writer)
    {
        this.writer = writer;
    }

    public IOWriterTextSchemaWriter(Writer writer, TextSchemaConfigStack delegate)
    {
        super(delegate);
        this.writer = writer;
    }

    public void writeText( String text )
        throws TextSchemaException
    {
        // Null text is skipped, so callers need not check before writing.
        if (text == null)
        {
            return;
        }
        try
        {
            writer.write(text);
        }
        catch (IOException e)
        {
            throw new TextSchemaException("failed to write to Writer: " + e.getMessage(), e);
        }
    }
}
