/*
 * Defines the three quoting modes for text values and handles both reading and writing quoted
 * values. On read, getReader copies the characters between a leading single or double quote and
 * its matching closer, treating a doubled quote as one literal quote. It then records QUOTED and
 * VALUE tokens, moves the source pointer past the closer, and returns a reader whose every match
 * spans the whole unescaped value. On write, quoteString wraps the text in double quotes and
 * doubles each embedded double quote. With OPTIONAL, it first asks requiresQuotes, which checks
 * for quote characters, newlines, the current format and the terminals of enclosing configs.
 */
package com.jalmedex.serialization.textschema.attributes;

import com.jalmedex.regex.Regex;
import com.jalmedex.regex.RegexMatch;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.impl.TextSchemaReaderImpl;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;
import com.jalmedex.utils.types.EnumType;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of the valid values for quoting text values.
 */
public class Quoted extends EnumType {
    // ----------------------------------------------------------------------
    // Private Data Members
    // ----------------------------------------------------------------------
    private static final Map values = new HashMap(5);
    // ----------------------------------------------------------------------
    // Public Data Members
    // ----------------------------------------------------------------------
    /** Always quoted */
    public static final Quoted ALWAYS = new Quoted("always");
    /** Quoted only where required */
    public static final Quoted OPTIONAL = new Quoted("optional");
    /** Never quoted */
    public static final Quoted NEVER = new Quoted("never");
    // ----------------------------------------------------------------------
    // Ctors
    // ----------------------------------------------------------------------
    private Quoted(String name) {
        super(name);
    }

    protected Map getValueMap() {
        return values;
    }
    // ----------------------------------------------------------------------
    // Public API
    // ----------------------------------------------------------------------
    public static final Quoted fromString(String string) throws IllegalArgumentException {
        return (Quoted)fromString(Quoted.class, values, string);
    }

    public static final Quoted fromValue(Object value) throws IllegalArgumentException {
        return (Quoted)fromValue(Quoted.class, values, value);
    }

    public String getValue() {
        return this.toString();
    }
    /**
     * Returns a reader over the unquoted value, advancing the source reader
     * past the closing quote.
     *
     * @throws TextSchemaException the reader did not start with properly
     *      formed quoted value.
     */
    public TextSchemaReader getReader(TextSchemaReader sourceReader)
        throws TextSchemaException
    {
        // NEVER leaves the source untouched, so the field is read raw without consuming any
        // character.
        if (this == NEVER) {
            return sourceReader;
        }
        // At end of input there is no character to test, so even ALWAYS returns the reader
        // unchanged instead of failing.
        if (sourceReader.isEOF()) {
            return sourceReader;
        }

        String text = sourceReader.getText();
        int pointer = sourceReader.getPointer();
        char quote = text.charAt(pointer);
        // Either quote character may open the value, and whichever one it is becomes the only
        // character that can close it.
        final boolean haveQuote = isQuote(quote);

        // if there is no openning quote, but quoting is optional
        if (this == OPTIONAL && !haveQuote) {
            return sourceReader;
        }
        // Reached for ALWAYS with no opening quote, or when fewer than two characters remain,
        // since one character cannot hold both quotes.
        if (!haveQuote || ((text.length() - pointer) < 2)) {
            throw new TextSchemaException("missing quote for text value with quoted='always'");
        }

        StringBuffer result = new StringBuffer(32);

        int i;
        // Copies characters after the opening quote, with a doubled quote standing for one literal
        // quote. Trace: for "a""b",x at pointer 0, 'a' is copied, the pair at 2-3 adds one quote,
        // 'b' is copied, and the quote at 5 followed by ',' ends the loop with i=5 and result a"b.
        for (i = pointer + 1; i < text.length(); i++) {
            char chr = text.charAt(i);
            if (chr == quote) {
                // A quote in the last position cannot start a doubled pair, so it closes the
                // value.
                if (i == (text.length() - 1)) {
                    break;
                }
                char chr2 = text.charAt(i + 1);
                if (chr2 == quote) {
                    i++; // skip the escaped quote
                } else {
                    break; // found the end quote
                }
            }
            result.append(chr);
        }
        // i only reaches the text length when no closing quote was found, as for "abc.
        if (i == text.length()) {
            throw new TextSchemaException("unclosed quoted value: " + text.substring(pointer));
        }

        int tokenStart = sourceReader.getAbsoluteStart() + sourceReader.getPointer();
        // The span includes both quotes: in the trace, 5 + 1 - 0 = 6 characters.
        int tokenLength = (i + 1) - sourceReader.getPointer();
        TextSchemaTokenTracker tokenTracker = sourceReader.getTokenTracker();
        String xpath = sourceReader.getConfig(0).getComponent().getLocation();

        // QUOTED covers all 6 characters of the trace. The VALUE token below covers the 4 raw
        // characters between the quotes, which still include the doubled quote, even though the
        // returned text has only 3.
        tokenTracker.addToken(TextSchemaTokenType.QUOTED, tokenStart,
                              tokenLength, xpath);

        // the text between the quotes is also tracked as a VALUE token
        tokenTracker.addToken(TextSchemaTokenType.VALUE, tokenStart + 1, tokenLength - 2,
                xpath);

        // Moves the source past the closing quote, to 6 in the trace, so the next read starts at
        // the ','.
        sourceReader.setPointer(i + 1);

        String resultText = result.toString();
        // The returned reader holds the unescaped text but is placed by the absolute offsets of
        // the raw content between the quotes.
        return new QuotedTextSchemaReader(sourceReader, resultText, tokenStart + 1,
            tokenStart + tokenLength - 1);
    }

    public String quoteString(String text, TextSchemaConfigStack stack) {
      if (text == null) {
        return null;
      }
      if (this == NEVER) {
        return text;
      }

        StringBuffer result = null;
        int i = 0;
        // ALWAYS skips this test, while OPTIONAL quotes only when requiresQuotes says so.
        if (this != ALWAYS) {
            if (!requiresQuotes(text, stack)) {
                return text;
            }
        }
        result = new StringBuffer(text.length() + 10);
        // Output always opens with a double quote, even when the quote found in the text was a
        // single quote.
        result.append('"');

      if (result == null) {
        return text;
      }
      for ( ; i < text.length(); i++) {
        final char chr = text.charAt(i);
        // Each embedded double quote is written twice, matching how getReader collapses a doubled
        // quote: a"b becomes "a""b".
        if (chr == '"') {
          result.append(chr);
        }
        result.append(chr);
      }
      return result.append('"').toString();
    }
    /**
     * Returns true if any of the characters in text would require
     * the text to be quoted.
    */
    protected boolean requiresQuotes(String text, TextSchemaConfigStack stack)
    {
        // Any quote character or newline forces quoting before any config is consulted.
        for (int i = 0; i < text.length(); i++) {
            char chr = text.charAt(i);
            if (isQuote(chr)) {
                return true;
            }
          if (chr == '\n') {
            return true;
          }
        }

        // Without a config stack, only the character checks above apply.
        if (stack == null || stack.size() == 0) {
            return false;
        }

        // if there is a format then use it and nothing else
        final TextSchemaConfig config = stack.getCurrentConfig();
        // A format replaces the terminal checks: the text stays unquoted only if the format match
        // ends at the last character. For 12a, a match ending at 2 forces quotes.
        if (config.hasFormat()) {
            Regex format = config.getFormat().getRootedPattern();
            RegexMatch match = format.match(text);
            if (match != null && (match.getEndPos() == text.length())) {
                return false;
            }
            return true;
        }

        // for all other normal configs, we look for matches of any
        // of the active terminals in them.

        try {
          // look for separator, occurrenceSeparator or endTag in the enclosing configs
          int found = 0;
          // Walks the configs from index 1 upward. Bits of found mark that a separator (1),
          // occurrence separator (2) or end tag (4) was supported by some config, and the walk
          // stops once all three are seen. For example, config 1 with a separator and an end tag
          // gives 0x5, and config 2 with an occurrence separator makes 0x7 and ends the loop, so
          // deeper configs go unchecked.
          for (int i = 1; (found != 0x7 && i < stack.size()); i++) {
              TextSchemaConfig enclosingConfig = stack.getConfig(i);
              if (enclosingConfig.isSupported(TextSchemaConfig.SEPARATOR)) {
                found |= 0x1;
                if (hasMatch(text, enclosingConfig.getSeparator())) {
                  return true;
                }
              }

              if (enclosingConfig.isSupported(TextSchemaConfig.OCCURRENCE_SEPARATOR)) {
                found |= 0x2;
                if (hasMatch(text, enclosingConfig.getOccurrenceSeparator())) {
                  return true;
                }
              }

              if (enclosingConfig.isSupported(TextSchemaConfig.END_TAG)) {
                found |= 0x4;
                if (hasMatch(text, enclosingConfig.getEndTag())) {
                  return true;
                }
              }
          }
        } catch (Exception unexpected) {
          // give up and just always quote
          return true;
        }

        // got here, we checked everything
      return false;
    }

    private boolean hasMatch(String text, RegexAttribute attr)
    {
        if (attr == null) {
            return false;
        }
        // Searches the whole text from offset 0, so a terminal anywhere inside the value counts.
        RegexMatch match = attr.getStringPattern().match(text, 0);
        if (match == null) {
            return false;
        }
        // Empty matches are ignored, so a pattern able to match zero characters does not force
        // quoting by itself.
        if (match.getStartPos() == match.getEndPos()) {
            return false;
        }
        return true;
    }
    public boolean isQuote(char c) {
        return (c == '\'' || c == '"');
    }
    /**
     * Reader over a quoted value that has already been unescaped.
     */
    private static final class QuotedTextSchemaReader extends TextSchemaReaderImpl {
        public QuotedTextSchemaReader(TextSchemaReader oldReader,
                                      String text, int start, int end)
        {
            super(oldReader.getFullText(), text, start, end, oldReader, null);
        }
        /**
         * Any non-null pattern matches the whole unquoted text.
         */
        public RegexMatch match(Regex pattern) {
            // Any non-null pattern is reported as matching the whole unquoted text, from 0 to its
            // length, so later matching against this reader never splits the value.
            if (pattern == null) {
                return null;
            }
            return new RegexMatch() {
                public int getStartPos() {
                    return 0;
                }

                public int getEndPos() {
                    return QuotedTextSchemaReader.this.getText().length();
                }

                public String getText() {
                    return QuotedTextSchemaReader.this.getText();
                }

                public String getMatchedString() {
                    return QuotedTextSchemaReader.this.getText();
                }
            };
        }
    } // end of QuotedTextSchemaReader class
}
