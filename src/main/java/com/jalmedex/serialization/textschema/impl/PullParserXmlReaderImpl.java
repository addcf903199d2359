/*
 * Adapts an XmlPull parser to the AbstractXmlReader element-walking API. Every parser event goes
 * through nextToken, which drops comments, treats CDATA as text and lets undoToken push back
 * exactly one event, so a method can peek at the next tag and leave it for the next call.
 * elementName holds the current element, or the NO_NAME sentinel when the last enter found no
 * child. text caches the string read for the current element until an enter, leave or
 * changeElement resets it. The constructor skips everything before the root start tag and enters
 * it.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.xml.impl.AbstractXmlReader;

import java.io.Reader;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullParserXmlReaderImpl
    extends AbstractXmlReader
{
    /**
     * Sentinel compared by identity, never by equals; getElementName reports it as null.
     */
    private static final QName NO_NAME = new QName("x");
    private XmlPullParser pullParser;
    private QName elementName;

    private String text;
    /**
     * Pushed-back event for nextToken; -1 means the slot is empty.
     */
    private int nextToken;

    private static class MyPullParser extends MXParser
    {
        public MyPullParser()
        {
            super();
            // Namespace processing makes getNamespace return URIs and lets doResolveQName look up
            // prefixes; if the parser refuses the feature, it is still used.
            try {
                // we want to process namespaces
                setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            } catch (XmlPullParserException e)
            {
                // ignored
            }
        }
    }

    public PullParserXmlReaderImpl(Reader reader, TypeMapping typeMapping)
        throws SerializationException
    {
        super(typeMapping);

        pullParser = new MyPullParser();

        try {
            pullParser.setInput(reader);

            int token;
            while (true) {
                token = nextToken();

                if (token == XmlPullParser.START_TAG) {
                    // Pushed back so that enterElement consumes this same start tag as the root.
                    undoToken(token);

                    // Enter the root element (ignoring its name which is irrelevant)
                    enterElement();
                    break;
                } else if (token == XmlPullParser.END_DOCUMENT) {
                    // An empty document leaves END_DOCUMENT pending with no element entered.
                    undoToken(token);
                    break;
                }
            }
        } catch (Exception e)
        {
            throw new SerializationException("error initializing pull parser", e);
        }
    }

    protected QName doEnterElement(QName elementName)
        throws SerializationException
    {
        // Once an enter has found no child, entering again before a leave is rejected.
        if (this.elementName == NO_NAME)
        {
            throw new SerializationException("attempt to enter element when no element in current context");
        }
        text = null;

        int token;
        while (true) {
            // Text and other events are skipped until a tag or the document end.
            token = nextToken();

            switch (token)
            {
                case XmlPullParser.START_TAG:
                    this.elementName = new QName(pullParser.getNamespace(), pullParser.getName());

                    // We don't support the matching constraint, so
                    // throw on disagreement.
                    if (elementName != null && !elementName.equals(this.elementName))
                    {
                        throw new SerializationException("enterElement(name) not supported by " + getClass().getName());
                    }
                    return this.elementName;
                case XmlPullParser.END_TAG:
                    // The parent's end tag is left pending for the parent's leaveElement; null
                    // tells the caller there are no more children.
                    undoToken(token);
                    this.elementName = NO_NAME;
                    return null;
                case XmlPullParser.END_DOCUMENT:
                    this.elementName = NO_NAME;
                    return null;
            }
        }
    }

    public QName doNextSibling()
        throws SerializationException
    {
        leaveElement();
        // Leaving the current element first means enterElement looks for the next start tag at the
        // parent's level.
        elementName = enterElement();
        if (elementName == null)
        {
            elementName = NO_NAME;
            return null;
        }
        return elementName;
    }

    public QName getElementName()
        throws SerializationException
    {
        return (elementName == NO_NAME) ? null : elementName;
    }

    protected void doGetAttributes(Map attributes)
    {
        int count = pullParser.getAttributeCount();
        for (int i=0; i < count; i++)
        {
            String namespace = pullParser.getAttributeNamespace(i);
            String name = pullParser.getAttributeName(i);
            String value = pullParser.getAttributeValue(i);
            QName attrName = new QName(namespace, name);
            attributes.put(attrName, value);
        }
    }

    public void doLeaveElement()
        throws SerializationException
    {
        int token;
        // The previous enter stopped at the parent's end tag and pushed it back, so no event is
        // read here; the name comes from the parser's current event, which is still that end tag.
        if (this.elementName == NO_NAME)
        {
            this.elementName = new QName(pullParser.getNamespace(), pullParser.getName());
            text = null;
        }
        else
        {
            while (true) {
                // Text is skipped; reaching a start tag means a child was never entered and left,
                // which is an error.
                token = nextToken();

                switch (token)
                {
                    case XmlPullParser.END_TAG:
                        this.elementName = new QName(pullParser.getNamespace(), pullParser.getName());
                        text = null;

                        return;
                    case XmlPullParser.START_TAG:
                        throw new SerializationException("unread child element during leaveElement '" +
                            new QName(pullParser.getNamespace(), pullParser.getName()) +"'");
                }
            }
        }
    }

    public QName doResolveQName(String prefix, String localName)
        throws SerializationException
    {
        // Uses the namespace bindings in scope at the parser's current position, so the result
        // depends on which element was read last.
        String namespace = pullParser.getNamespace(prefix);
        if (namespace == null)
        {
            throw new SerializationException("failed to resolve prefix '" + prefix + "' while resolving QName");
        }
        return new QName(namespace, localName);
    }

    public String getLocation()
    {
        return "(" + pullParser.getLineNumber() + "," + pullParser.getColumnNumber() + ")";
    }

    protected String doReadString()
        throws SerializationException
    {
        // Cached from an earlier read in the same element, because its text events have already
        // been consumed.
        if (text != null)
        {
            return text;
        }
        int token;
        while (true)
        {
            token = nextToken();
            // Consecutive text events are joined; the first non-text event ends the loop and is
            // pushed back.
            if (token != XmlPullParser.TEXT)
            {
                break;
            }
            if (text == null)
            {
                text = pullParser.getText();
            }
            else
            {
                text = text + pullParser.getText();
            }
        }
        undoToken(token);
        // An element with no text before its next tag yields the empty string, never null.
        return (text == null) ? "" : text;
    }

    protected void changeElement()
    {
        text = null;
    }

    private void undoToken(int token) throws SerializationException
    {
        // Only one slot exists, so two pushes with no read between them throw.
        if (nextToken != -1)
        {
            throw new SerializationException("invalid reader state: only one level of undo supported");
        }
        nextToken = token;
    }

    private int nextToken() throws SerializationException
    {
        if (nextToken != -1)
        {
            int token = nextToken;
            nextToken = -1;
            return token;
        }
        else
        {
            try
            {
                int token = -1;
                // Comments are mapped to -1 and the loop reads again, so callers never see them.
                while (token == -1)
                {
                    token = pullParser.next();
                    if (token == XmlPullParser.CDSECT)
                    {
                        token = XmlPullParser.TEXT;
                    }
                    else if (token == XmlPullParser.COMMENT)
                    {
                        token = -1;
                        // ignore
                    }
                }
                return token;
            }
            catch (Exception e)
            {
                // Both parser and I/O failures surface as a SerializationException with the cause
                // attached.
                throw new SerializationException("error reading in pull parser", e);
            }
        }
    }
}
