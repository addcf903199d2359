/*
 * Collects all written text in its own StringBuffer, skipping null, and returns the accumulated
 * output from toString.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;

public class InMemoryTextSchemaWriter
    extends AbstractTextSchemaWriter
{
    StringBuffer buffer;

    public InMemoryTextSchemaWriter()
    {
        buffer = new StringBuffer(512);
    }

    public InMemoryTextSchemaWriter(TextSchemaConfigStack delegate)
    {
        super(delegate);
        buffer = new StringBuffer(512);
    }

    public void writeText( String text )
        throws TextSchemaException
    {
        if (text == null)
        {
            return;
        }
        // Appends in call order and is never cleared, so each toString returns everything written
        // since construction.
        buffer.append(text);
    }

    public String toString()
    {
        return buffer.toString();
    }
}
