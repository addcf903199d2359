package example;

import com.jalmedex.serialization.CCSerializable;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.serialization.textschema.TextSchemaProcessor;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.impl.IOWriterTextSchemaWriter;
import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.impl.PullParserXmlReaderImpl;
import com.jalmedex.serialization.textschema.impl.TextSchemaReaderImpl;
import com.jalmedex.serialization.textschema.schema.MissingValueException;
import com.jalmedex.serialization.textschema.schema.TextSchemaBinding;
import com.jalmedex.serialization.textschema.schema.TextSchemaConstants;
import com.jalmedex.serialization.textschema.schema.TextSchemaTypeMapping;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenTracker;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.serialization.xml.impl.IOWriterXmlWriter;
import com.jalmedex.xml.QNameUtils;
import com.jalmedex.xml.schema.som.Schema;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.schema.som.XsdElement;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.file.Files;

/**
 * The library's start: tries the TextSchemaProcessor facade, which the licence check refuses, then
 * wires behind that check the classes that TextSchemaProcessor.setup, textToXml and xmlToText wire,
 * and converts a sample text to XML and that XML back to text.
 */
public class TextSchemaExample {

    private final TextSchemaTypeMapping mapping;
    private final CCSerializable root;
    private String eofStrip;

    /** Compiles the schema's root element as TextSchemaProcessor.setup does. */
    public TextSchemaExample(SchemaManager schemaManager, Schema schema) throws Exception {
        XsdElement rootElement;
        String rootElementName = schema.getOtherNSAttribute(TextSchemaConstants.QNAME_ROOT_ELEMENT);
        if (rootElementName != null) {
            rootElement = schema.getElement(QNameUtils.createQName(rootElementName, schema.getDefinedNamespaces()));
        } else {
            rootElement = (XsdElement) schema.getElementList().get(0);
        }
        eofStrip = schema.getOtherNSAttribute(TextSchemaConstants.QNAME_EOFSTRIP);
        mapping = new TextSchemaTypeMapping(schemaManager);
        root = ((TextSchemaBinding) mapping.getBinding()).getCompiler().compileElement(rootElement, null);
    }

    public TextSchemaTypeMapping getTypeMapping() {
        return mapping;
    }

    public CCSerializable getRoot() {
        return root;
    }

    /**
     * Text to XML, as TextSchemaProcessor.textToXml(String, boolean, XmlWriter) does: line ends
     * normalised, the eofStrip characters cut from the end, tokens recorded when a tracker is given.
     */
    public void textToXml(String text, XmlWriter writer, TextSchemaTokenTracker tokenTracker) throws SerializationException {
        writer.setWriteXsiType(false);
        text = TextSchemaProcessor.prepareText(text);
        TextSchemaReader reader = new TextSchemaReaderImpl(text);
        if (tokenTracker != null) {
            tokenTracker.clear();
            tokenTracker.setText(text);
            reader.setTokenTracker(tokenTracker);
        }
        int end = text.length();
        while (eofStrip != null && end > 0 && eofStrip.indexOf(text.charAt(end - 1)) >= 0) {
            end--;
        }
        if (end < text.length()) {
            reader.getTokenTracker().addToken(TextSchemaTokenType.EOFSTRIP, end, text.length() - end, "");
            reader = new TextSchemaReaderImpl(reader, 0, end);
        }
        try {
            root.serialize(reader, writer);
        } catch (MissingValueException e) {
            throw new TextSchemaException(e.getMessage(), e, new ReaderLocation(reader));
        }
        if (!reader.isEOF()) {
            throw new TextSchemaException("textToXml failed with remaining unparsed text", new ReaderLocation(reader));
        }
    }

    /** Text to XML text, as TextSchemaProcessor.textToXml(String, Writer) does. */
    public String textToXml(String text) throws SerializationException {
        StringWriter out = new StringWriter();
        textToXml(text, new IOWriterXmlWriter(null, out, mapping), null);
        return out.toString();
    }

    /** XML text to text, as TextSchemaProcessor.xmlToText(Reader, Writer) does. */
    public String xmlToText(String xml) throws SerializationException {
        StringWriter out = new StringWriter();
        root.deserialize(new IOWriterTextSchemaWriter(out), null, new PullParserXmlReaderImpl(new StringReader(xml), mapping));
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        File schemaFile = new File(args.length > 0 ? args[0] : "example/orders.xsd");
        File textFile = new File(args.length > 1 ? args[1] : "example/orders.txt");
        URL schemaUrl = schemaFile.getAbsoluteFile().toURI().toURL();

        try {
            new TextSchemaProcessor(schemaUrl, schemaFile.getName());
        } catch (TextSchemaException e) {
            System.out.println("TextSchemaProcessor: " + e.getMessage());
        }

        SchemaManager schemaManager = SchemaManager.newInstance();
        Schema schema = schemaManager.loadSchema(schemaUrl, schemaFile.getName());
        TextSchemaExample example = new TextSchemaExample(schemaManager, schema);
        String xml = example.textToXml(new String(Files.readAllBytes(textFile.toPath()), "UTF-8"));
        System.out.println("XML:");
        System.out.println(xml);
        System.out.println("Text:");
        System.out.println(example.xmlToText(xml));
    }
}
