package com.jalmedex.serialization.textschema;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.textschema.impl.TextSchemaReaderImpl;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.xml.dom.XmlReaderImpl;
import com.jalmedex.serialization.xml.dom.XmlWriterImpl;
import com.jalmedex.xml.dom.CCDocument;
import com.jalmedex.xml.dom.CCElement;
import com.jalmedex.xml.schema.som.Schema;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.utils.DOMUtils;

import example.TextSchemaExample;

import java.io.StringReader;
import java.io.StringWriter;

import org.xml.sax.InputSource;

/**
 * Loads a schema and runs conversions through the classes that TextSchemaProcessor wires, behind
 * its licence check (see example.TextSchemaExample).
 */
public class TextSchemaTestSupport extends TextSchemaExample {

    public static final String TS = "http://schemas.jalmedex.com/2003/02/TextSchema";

    public TextSchemaTestSupport(SchemaManager schemaManager, Schema schema) throws Exception {
        super(schemaManager, schema);
    }

    /** An xs:schema element with the xs and ts prefixes, the given schema attributes and body. */
    public static String schema(String attributes, String body) {
        return "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:ts='" + TS + "' "
            + attributes + ">" + body + "</xs:schema>";
    }

    /** Parses the schema text into a DOM and the schema object model, as TextSchemaProcessor(InputSource, URL) does. */
    public static Schema parse(SchemaManager schemaManager, String xsd) throws Exception {
        return schemaManager.parseSchema(DOMUtils.parseToDOM(new InputSource(new StringReader(xsd))).getDocumentElement(), null, null);
    }

    /** Compiles the root element of a schema with the given attributes and body. */
    public static TextSchemaTestSupport load(String attributes, String body) throws Exception {
        SchemaManager schemaManager = SchemaManager.newInstance();
        return new TextSchemaTestSupport(schemaManager, parse(schemaManager, schema(attributes, body)));
    }

    /** Text to XML text, recording tokens with the tracker. */
    public String textToXml(String text, TextSchemaTokenTracker tokenTracker) throws SerializationException {
        StringWriter out = new StringWriter();
        textToXml(text, new com.jalmedex.serialization.xml.impl.IOWriterXmlWriter(null, out, getTypeMapping()), tokenTracker);
        return out.toString();
    }

    /** Text to a DOM, as TextSchemaProcessor.textToXml(String) does: the holder's first child. */
    public CCElement textToDom(String text, String rootNs, String rootName) throws SerializationException {
        CCDocument doc = new CCDocument();
        CCElement holder = doc.createElement(rootNs, rootName, rootNs.length() == 0 ? null : "rootns");
        textToXml(text, new XmlWriterImpl(holder, getTypeMapping()), null);
        return (CCElement) holder.getFirstChild();
    }

    /** A DOM element to text, as TextSchemaProcessor.xmlToText(CCElement) does. */
    public String domToText(CCElement element) throws SerializationException {
        StringWriter out = new StringWriter();
        getRoot().deserialize(new com.jalmedex.serialization.textschema.impl.IOWriterTextSchemaWriter(out), null,
            new XmlReaderImpl(element, getTypeMapping()));
        return out.toString();
    }

    /** The XML text parsed into a DOM of CCElements. */
    public static CCElement dom(String xml) throws Exception {
        CCDocument doc = new CCDocument();
        org.w3c.dom.Document parsed = DOMUtils.parseToDOM(new InputSource(new StringReader(xml)));
        CCElement element = (CCElement) doc.importNode(parsed.getDocumentElement(), true);
        doc.appendChild(element);
        return element;
    }

    /** The DOM node as XML text, without an XML declaration. */
    public static String xml(org.w3c.dom.Node node) throws Exception {
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        t.transform(new javax.xml.transform.dom.DOMSource(node), new javax.xml.transform.stream.StreamResult(out));
        return out.toString();
    }
}
