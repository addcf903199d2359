/*
 * Reads a window of a larger text with a movable pointer: positions given to and returned by the
 * reader are relative to the window, while getAbsoluteStart maps them back into the full text.
 * match and sub(Regex) move the pointer past what they consume. Sub-readers share the parent's
 * full text, config stack and token tracker, so nested parsing records tokens and configs in one
 * place.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.regex.Regex;
import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;

/**
 * A TextSchemaReader which reads chunks of text either from a specified String subBuffer
 * or from a sub-section of the given String subBuffer.
 *
 * If you do not supply a subBuffer to be read with a reader then you must supply a
 * source subsection of subBuffer to read from.
 */
public class TextSchemaReaderImpl
    extends TextSchemaConfigStackImpl
    implements TextSchemaReader
{
    /**
     * Shared no-op tracker used when no tracker is supplied.
     */
    private static final TextSchemaTokenTracker DEFAULT_TOKEN_TRACKER = new DummyTokenTracker();

    private String fullText;
    private int fullTextStart;

    /**
     * Window size; valid pointers run from 0 to length, where length means end of input.
     */
    private int length;

    private int pointer = 0;

    private String text;
    private TextSchemaTokenTracker tokenTracker;

    public TextSchemaReaderImpl(String buffer)
    {
        this (buffer, buffer, 0, buffer.length(), null, DEFAULT_TOKEN_TRACKER);
    }

    public TextSchemaReaderImpl(TextSchemaReader oldReader, int startPos, int endPos)
    {
        // Relative positions become absolute by adding the parent's start, and the parent serves
        // as config delegate; no buffer is passed, so the window text is cut lazily.
        this(oldReader.getFullText(), null, oldReader.getAbsoluteStart() + startPos, oldReader.getAbsoluteStart() + endPos, oldReader, oldReader.getTokenTracker());
    }

    protected TextSchemaReaderImpl(String fullText, String buffer, int startIdx, int endIdx, TextSchemaConfigStack delegate, TextSchemaTokenTracker tokenTracker)
    {
        super(delegate);
        this.fullText = fullText;
        this.fullTextStart = startIdx;
        text = buffer;
        length = (buffer == null) ? (endIdx - startIdx) : buffer.length();
        this.tokenTracker = (tokenTracker == null) ? DEFAULT_TOKEN_TRACKER : tokenTracker;
    }

    public int getPointer()
    {
        return pointer;
    }

    public String getText()
    {
        if (text == null)
        {
            // Avoids a copy when the window covers the whole text; e.g. start 5 and length 4 over
            // a 20-character text give substring(5, 9).
            text = (fullTextStart == 0) && (fullText.length() == length) ?
                fullText :
                fullText.substring(fullTextStart, fullTextStart + length);
        }
        return text;
    }

    public int getLength()
    {
        return length;
    }

    public int getAbsoluteStart()
    {
        return fullTextStart;
    }

    public String getFullText()
    {
        return fullText;
    }

    public void setPointer(int ptr)
    {
        if (ptr < 0 || ptr > length) {
            throw new IllegalArgumentException("invalid pointer value");
        }
        pointer = ptr;
    }

    public TextSchemaReader sub(int startPos, int endPos)
    {
        if (startPos < 0 || endPos > length || startPos > endPos) {
            throw new IllegalArgumentException("invalid startPos or endPos: startPos=" + startPos + ", endPos=" + endPos + ", length=" + getLength());
        }
        return new TextSchemaReaderImpl(this, startPos, endPos);
    }

    public TextSchemaReader sub(Regex terminator) {
        int startPos = getPointer();
        RegexMatch terminatorMatch = match(terminator);

        // When there is no match, the pointer stays where it was.
        if (terminatorMatch == null) // Not found
        {
            return null;
        }

        // The new window runs from the old pointer to where the terminator begins, so the
        // terminator itself is excluded; e.g. "ab;cd" read from 0 with ";" at 2..3 gives "ab" and
        // leaves the pointer at 3.
        TextSchemaReader subSchemaReader = new TextSchemaReaderImpl(this, startPos, terminatorMatch.getStartPos());

        setPointer(terminatorMatch.getEndPos());

        return subSchemaReader;
    }

    public boolean isEOF()
    {
        return pointer >= length;
    }

    public RegexMatch match(Regex pattern)
    {
        if (pattern == null)
        {
            return null;
        }

        // Match positions are relative to the window text, so they can be used directly as pointer
        // values.
        RegexMatch match = pattern.match(getText(), pointer);
        if (match == null) // Not found
        {
            return null;
        }

        setPointer(match.getEndPos());
        return match;
    }

    public TextSchemaTokenTracker getTokenTracker()
    {
        return tokenTracker;
    }

    public void setTokenTracker(TextSchemaTokenTracker tokenTracker)
    {
        this.tokenTracker = tokenTracker;
    }
}
