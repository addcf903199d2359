package com.jalmedex.serialization.textschema;

import com.jalmedex.regex.Regex;
import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;

public interface TextSchemaReader extends TextSchemaConfigStack {
    /**
     * Create a new reader rooted at the match pointer.
     */
    public TextSchemaReader sub(Regex pattern);

    /**
     * Creates a child reader over the given offsets of this reader's text.
     */
    public TextSchemaReader sub(int start, int end);

    /**
     * The pointer is the offset of the next unread character within this reader's own text.
     */
    public int getPointer();

    public void setPointer(int pointer);

    public String getText();

    public int getLength();
    /**
     * Return absolute start offset of this reader, relative to getFullText().
     */
    public int getAbsoluteStart();

    /**
     * Return the text of the root reader.
     */
    public String getFullText();

    /**
     * Is the current pointer at the end of the text.
     */
    public boolean isEOF();

    /**
     * Try to match the pattern against this reader.
     */
    public RegexMatch match(Regex pattern);

    /**
     * Token positions are recorded as absolute offsets into getFullText(), which lets sub-readers
     * report into a shared tracker.
     */
    public void setTokenTracker(TextSchemaTokenTracker tokenTracker);

    public TextSchemaTokenTracker getTokenTracker();
}
