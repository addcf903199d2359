/*
 * Records tokens found while parsing text and builds an instance XPath for whichever component is
 * being read. Calls to enterComponent and leaveComponent must come in matching pairs. Enter
 * appends a step such as /name[n] or /@attr to a shared buffer and remembers the buffer length at
 * that depth. Leave truncates the buffer back to that length. Each token added takes a snapshot of
 * the path string at that moment. backtrack and peek treat the token list as a stack whose top is
 * the most recently added token.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.utils.ArrayUtils;
import com.jalmedex.utils.TypeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class TokenTrackerImpl implements TextSchemaTokenTracker {
    /**
     * Tokens in the order they were added; the last element is the top that peek(0) returns.
     */
    private final List tokens = new ArrayList(30);
    private String text;

    /**
     * Per-depth state. endPos is the path length before this depth's step was appended. counts
     * maps a child QName to how many times it has been entered so far, which gives the [n] index.
     */
    private static class XPathTracker {
        int endPos;
        Map counts = new HashMap();
    }

    private StringBuffer instanceXPath = new StringBuffer(128);
    /**
     * -1 means no component has been entered. enterComponent increments before indexing, so the
     * first component uses slot 0.
     */
    private int depth = -1;
    private XPathTracker[] xpathTrackers = new XPathTracker[16];

    public TextSchemaToken addToken(TextSchemaTokenType type, int start, int length, String xpath) {
        TextSchemaToken result = new TextSchemaToken(type, start, length, xpath, instanceXPath.toString());
        tokens.add(result);
        return result;
    }

    public List getTokens() {
        return Collections.unmodifiableList(tokens);
    }

    public void backtrack(TextSchemaToken token, boolean inclusive) {
        int i = tokens.size();
        // Pops tokens from the end until the given one is removed. With inclusive false, that
        // token is pushed back so it stays as the new top. A token that is not in the list, such
        // as the null peek returns on an empty list, never matches, so every token is removed.
        while (--i >= 0) {
            if (token == tokens.remove(i)) {
                if (!inclusive) {
                    tokens.add(token);
                }
                return;
            }
        }
    }

    public TextSchemaToken peek(int pos) {
        if (pos >= tokens.size()) {
            return null;
        }
        // pos counts back from the top. With 3 tokens, peek(0) gives index 2, peek(2) gives index
        // 0 and peek(3) returns null.
        return (TextSchemaToken) tokens.get(tokens.size() - pos - 1);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void clear() {
        tokens.clear();
    }


    public void enterComponent(QName name, XmlWriter writer, boolean isAttribute) throws SerializationException {
        String tagName = writer.getQNameAsString(name, !isAttribute);

        depth++;
        // Doubles the tracker array when depth reaches its length, so entering depth 16 grows it
        // from 16 to 32 slots.
        if (depth == xpathTrackers.length) {
            xpathTrackers = (XPathTracker[]) ArrayUtils.growArray(xpathTrackers, xpathTrackers.length << 1);
        }
        // Trackers are reused by every sibling at the same depth, so their counts keep numbering
        // siblings until the parent's leaveComponent clears them.
        if (xpathTrackers[depth] == null) {
            xpathTrackers[depth] = new XPathTracker();
        }
        xpathTrackers[depth].endPos = instanceXPath.length();
        instanceXPath.append('/');
        if (isAttribute) {
            instanceXPath.append('@').append(tagName);
        } else {
            // Element steps get a 1-based position among siblings with the same name. Entering b,
            // b, c under one parent yields /b[1], /b[2], /c[1]. Attributes get no index.
            Integer index = (Integer) xpathTrackers[depth].counts.get(name);
            if (index == null) {
                index = TypeUtils.intToInteger(1);
            } else {
                index = TypeUtils.intToInteger(index.intValue() + 1);
            }
            xpathTrackers[depth].counts.put(name, index);
            instanceXPath.append(tagName).append('[').append(index).append(']');
        }
    }

    /**
     * Must pair with enterComponent; clearing the children's counts resets their numbering for the
     * next component that reuses this depth.
     */
    public void leaveComponent() {
        // Truncating to endPos removes this component's step and anything appended after it.
        instanceXPath.setLength(xpathTrackers[depth].endPos);
        // The next depth may never have been allocated, or may lie past the array, so it is
        // checked before its counts are cleared.
        if (depth + 1 < xpathTrackers.length && xpathTrackers[depth + 1] != null) {
            xpathTrackers[depth + 1].counts.clear();
        }
        depth--;
    }
}
