/* Stand-in for the framework's streaming XML writer: writes escaped XML text to a java.io.Writer. A
 * start tag is held back until something is written into its element, so that an element started
 * with backout that stays empty can be dropped. Namespaces get prefixes declared where first used. */
package com.jalmedex.serialization.xml.impl;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.xml.XmlWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

public class IOWriterXmlWriter implements XmlWriter
{
    private final Writer writer;
    private final TypeMapping mapping;
    // open elements, innermost last
    private final List frames = new ArrayList();
    private QName attributeName;
    private StringBuffer attributeValue;
    private boolean writeXsiType;

    private static class Frame
    {
        String tag;
        // start tag not yet written ("<tag attributes"), null once written
        StringBuffer start;
        // prefix -> namespace declared on this element
        Map declarations = new HashMap();
        boolean backout;
        // an attribute, text or kept child went into the element
        boolean written;
    }

    public IOWriterXmlWriter(String encoding, Writer writer, TypeMapping mapping) throws SerializationException
    {
        this.writer = writer;
        this.mapping = mapping;
        if (encoding != null)
        {
            write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
        }
    }

    public void setWriteXsiType(boolean writeXsiType)
    {
        this.writeXsiType = writeXsiType;
    }

    public String getQNameAsString(QName name, boolean isElement)
    {
        String prefix = boundPrefix(name.getNamespaceURI());
        if (prefix == null)
        {
            prefix = freshPrefix(name);
        }
        return prefix.length() == 0 ? name.getLocalPart() : prefix + ":" + name.getLocalPart();
    }

    public void startElement(QName name, boolean backout)
    {
        boolean declare = boundPrefix(name.getNamespaceURI()) == null;
        Frame frame = new Frame();
        frame.tag = getQNameAsString(name, true);
        frame.start = new StringBuffer("<").append(frame.tag);
        frame.backout = backout;
        frames.add(frame);
        if (declare)
        {
            declare(frame, frame.tag.substring(0, frame.tag.indexOf(':')), name.getNamespaceURI());
        }
    }

    public void endElement() throws SerializationException
    {
        Frame frame = (Frame) frames.remove(frames.size() - 1);
        if (frame.start == null)
        {
            write("</" + frame.tag + ">");
        }
        else if (frame.written || !frame.backout)
        {
            // an empty element that is kept: its parents now have content
            flushStartTags();
            write(frame.start.append("/>").toString());
        }
    }

    public void startAttribute(QName name)
    {
        attributeName = name;
        attributeValue = null;
    }

    public void endAttribute()
    {
        // an attribute that got no value is not written
        if (attributeValue != null)
        {
            Frame frame = (Frame) frames.get(frames.size() - 1);
            boolean declare = boundPrefix(attributeName.getNamespaceURI()) == null;
            String qname = getQNameAsString(attributeName, false);
            if (declare)
            {
                declare(frame, qname.substring(0, qname.indexOf(':')), attributeName.getNamespaceURI());
            }
            frame.start.append(' ').append(qname).append("=\"").append(escape(attributeValue.toString(), true)).append('"');
            frame.written = true;
        }
        attributeName = null;
        attributeValue = null;
    }

    public void writeString(String value) throws SerializationException
    {
        writeText(value);
    }

    public void writeText(String text) throws SerializationException
    {
        if (text == null)
        {
            return;
        }
        if (attributeName != null)
        {
            if (attributeValue == null)
            {
                attributeValue = new StringBuffer();
            }
            attributeValue.append(text);
            return;
        }
        flushStartTags();
        write(escape(text, false));
    }

    public Object getSerializer(Class cls, QName type) throws SerializationException
    {
        return mapping.getSerializer(cls, type);
    }

    // Writes the held-back start tags of all open elements, which now have content.
    private void flushStartTags() throws SerializationException
    {
        for (int i = 0; i < frames.size(); i++)
        {
            Frame frame = (Frame) frames.get(i);
            if (frame.start != null)
            {
                write(frame.start.append('>').toString());
                frame.start = null;
            }
            frame.written = true;
        }
    }

    private void declare(Frame frame, String prefix, String ns)
    {
        frame.declarations.put(prefix, ns);
        frame.start.append(" xmlns:").append(prefix).append("=\"").append(escape(ns, true)).append('"');
    }

    private String namespaceOf(String prefix)
    {
        for (int i = frames.size() - 1; i >= 0; i--)
        {
            String ns = (String) ((Frame) frames.get(i)).declarations.get(prefix);
            if (ns != null)
            {
                return ns;
            }
        }
        return null;
    }

    // Prefix bound to the namespace in the open elements ("" for no namespace), null when unbound.
    private String boundPrefix(String ns)
    {
        if (ns.length() == 0)
        {
            return "";
        }
        for (int i = frames.size() - 1; i >= 0; i--)
        {
            Iterator iter = ((Frame) frames.get(i)).declarations.entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                if (ns.equals(entry.getValue()) && ns.equals(namespaceOf((String) entry.getKey())))
                {
                    return (String) entry.getKey();
                }
            }
        }
        return null;
    }

    // The prefix to declare for an unbound namespace: the name's own prefix when free, else nsN.
    private String freshPrefix(QName name)
    {
        String prefix = name.getPrefix();
        if (prefix.length() > 0 && namespaceOf(prefix) == null)
        {
            return prefix;
        }
        int i = 1;
        while (namespaceOf("ns" + i) != null)
        {
            i++;
        }
        return "ns" + i;
    }

    private static String escape(String text, boolean attribute)
    {
        StringBuffer buf = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '&')
            {
                buf.append("&amp;");
            }
            else if (c == '<')
            {
                buf.append("&lt;");
            }
            else if (c == '>')
            {
                buf.append("&gt;");
            }
            else if (attribute && c == '"')
            {
                buf.append("&quot;");
            }
            else if (attribute && (c == '\n' || c == '\r' || c == '\t'))
            {
                buf.append("&#").append((int) c).append(';');
            }
            else
            {
                buf.append(c);
            }
        }
        return buf.toString();
    }

    private void write(String text) throws SerializationException
    {
        try
        {
            writer.write(text);
        }
        catch (IOException e)
        {
            throw new SerializationException("failed to write XML", e);
        }
    }
}
