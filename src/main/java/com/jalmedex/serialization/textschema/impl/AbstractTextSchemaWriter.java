/*
 * Base writer that turns start tags, separators and end tags into output by passing each
 * attribute's normalized preferred text to the abstract writeText, leaving the destination to
 * subclasses. It carries the config stack from TextSchemaConfigStackImpl, and the delegating
 * constructor lets it share another object's stack.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.textschema.attributes.EndTag;
import com.jalmedex.serialization.textschema.attributes.Separator;
import com.jalmedex.serialization.textschema.attributes.StartTag;

public abstract class AbstractTextSchemaWriter
    extends TextSchemaConfigStackImpl
    implements TextSchemaWriter
{
    StringBuffer buffer;

    public AbstractTextSchemaWriter()
    {
        buffer = new StringBuffer(512);
    }

    public AbstractTextSchemaWriter(TextSchemaConfigStack delegate)
    {
        super(delegate);
        buffer = new StringBuffer(512);
    }

    /**
     * A null attribute writes nothing; otherwise the normalized preferred form is emitted, or the
     * normalized regex source when no preferred form exists.
     */
    public void writeStartTag( StartTag startTag )
        throws TextSchemaException
    {
        if (startTag == null)
        {
            return;
        }
        String value = startTag.getNormalizedPreferred();
        if (value != null)
        {
            writeText(value);
        }
    }

    public void writeSeparator( Separator separator )
        throws TextSchemaException
    {
        if (separator == null)
        {
            return;
        }
        String value = separator.getNormalizedPreferred();
        if (value != null)
        {
            writeText(value);
        }
    }

    public void writeEndTag( EndTag endTag )
        throws TextSchemaException
    {
        if (endTag == null)
        {
            return;
        }
        String value = endTag.getNormalizedPreferred();
        if (value != null)
        {
            writeText(value);
        }
    }

    /**
     * Single output sink for every write method above; both subclasses here skip null text.
     */
    public abstract void writeText(String text)
        throws TextSchemaException;
}
