/*
 * Token tracker that records nothing: every add or peek hands back the same placeholder FORMAT
 * token, the token list is always empty, and component and backtrack calls do nothing. Only the
 * text set through setText is kept. TextSchemaReaderImpl falls back to it when no real tracker is
 * supplied, so matching code can report tokens without checking for a tracker.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;
import com.jalmedex.serialization.xml.XmlWriter;

import java.util.Collections;
import java.util.List;

import javax.xml.namespace.QName;

public class DummyTokenTracker implements TextSchemaTokenTracker
{
    /**
     * One shared instance, so callers cannot rely on token identity or on its zero start and
     * length.
     */
    private static final TextSchemaToken DUMMY_TOKEN = new TextSchemaToken(TextSchemaTokenType.FORMAT, 0, 0, "", "");
    private String text;

    public TextSchemaToken addToken(TextSchemaTokenType type, int start, int length, String location)
    {
        return DUMMY_TOKEN;
    }

    public List getTokens()
    {
        return Collections.EMPTY_LIST;
    }

    public void clear() {}

    public void backtrack(TextSchemaToken token, boolean isDiscardToken) {}

    public TextSchemaToken peek(int index)
    {
        return DUMMY_TOKEN;
    }

    public void enterComponent(QName name, XmlWriter writer, boolean isAttribute) throws SerializationException
    {
    }

    public void leaveComponent()
    {
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }
}
