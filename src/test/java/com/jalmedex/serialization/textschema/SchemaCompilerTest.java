package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.textschema.attributes.Quoted;
import com.jalmedex.serialization.textschema.schema.TextSchemaComplexType;
import com.jalmedex.serialization.textschema.schema.TextSchemaComponent;
import com.jalmedex.serialization.textschema.schema.TextSchemaElement;
import com.jalmedex.serialization.textschema.schema.TextSchemaSequence;
import com.jalmedex.xml.schema.som.SchemaManager;
import com.jalmedex.xml.utils.DOMUtils;

import java.io.File;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Loading an XSD, compiling it, attributes reaching the configs, and the refusals. */
public class SchemaCompilerTest {

    @Test
    public void loadsFromUrlAndFromDomAndCompiles() throws Exception {
        URL url = new File("example/orders.xsd").getAbsoluteFile().toURI().toURL();
        SchemaManager byUrl = SchemaManager.newInstance();
        TextSchemaTestSupport fromUrl = new TextSchemaTestSupport(byUrl, byUrl.loadSchema(url, "orders.xsd"));
        SchemaManager byDom = SchemaManager.newInstance();
        Element element = DOMUtils.parseToDOM(new InputSource(url.toExternalForm())).getDocumentElement();
        TextSchemaTestSupport fromDom = new TextSchemaTestSupport(byDom, byDom.parseSchema(element, url, null));
        String text = "HDR|ACME|2026-12-01\nDTL|A-1     |Bolt|1,003.50|02.12.2026\nTRL|1\n";
        String xml = "<ns1:orders xmlns:ns1=\"urn:example:orders\"><header><customer>ACME</customer><date>2026-12-01</date></header>"
            + "<line><code>A-1</code><description>Bolt</description><amount>1003.5</amount><shipDate>2026-12-02</shipDate></line>"
            + "<trailer><count>1</count></trailer></ns1:orders>";
        assertEquals(xml, fromUrl.textToXml(text));
        assertEquals(xml, fromDom.textToXml(text));
    }

    @Test
    public void localValueOverRefOverSchemaDefault() throws Exception {
        // a schema-wide preferredPadding without padding is ignored, not refused
        TextSchemaTestSupport ts = TextSchemaTestSupport.load("ts:quoted='always' ts:preferredPadding='_'",
            "<xs:element name='r'><xs:complexType><xs:sequence ts:separator=';'><xs:element ref='g'/>"
            + "<xs:element ref='g' ts:quoted='optional'/><xs:element name='c'/></xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name='g' type='xs:string' ts:quoted='never'/>");
        List particles = ((TextSchemaSequence) ((TextSchemaComplexType) ((TextSchemaElement) ts.getRoot()).getSchemaType())
            .getComponent()).getParticleList();
        assertSame(Quoted.NEVER, config(particles, 0).getQuoted());
        assertSame(Quoted.OPTIONAL, config(particles, 1).getQuoted());
        assertSame(Quoted.ALWAYS, config(particles, 2).getQuoted());
    }

    private static TextSchemaConfig config(List particles, int i) {
        return ((TextSchemaComponent) particles.get(i)).getConfig();
    }

    @Test
    public void refusalsNameTheDeclaration() throws Exception {
        // content of the root's complex type, a part of the message, the path of the declaration
        String[][] cases = {
            {"<xs:sequence ts:startTag='A'/>", "invalid TextSchema attribute '{" + TextSchemaTestSupport.TS
                + "}startTag' for type com.jalmedex.serialization.textschema.schema.TextSchemaSequence", "sequence"},
            {"<xs:sequence><xs:element name='a' ts:align='middle'/></xs:sequence>", "invalid value 'middle", "sequence/element[@name='a']"},
            {"<xs:sequence><xs:element name='a' ts:fixedLength='x'/></xs:sequence>", "invalid value 'x'", "sequence/element[@name='a']"},
            {"<xs:sequence><xs:element name='a' type='xs:decimal' ts:decimalSeparator=',,'/></xs:sequence>",
                "must be a single character, not ',,'", "sequence/element[@name='a']"},
            {"<xs:sequence><xs:element name='a' ts:startTag='A' ts:caseSensitive='yes'/></xs:sequence>", "invalid value 'yes'",
                "sequence/element[@name='a']"},
            {"<xs:sequence><xs:element name='a' ts:preferredStartTag='A'/></xs:sequence>", "preferredStartTag but missing",
                "sequence/element[@name='a']"},
            {"<xs:sequence><xs:element name='a' ts:preferredEndTag='A'/></xs:sequence>", "preferredEndTag but missing",
                "sequence/element[@name='a']"},
            {"<xs:sequence><xs:any/></xs:sequence>", "any not supported", "sequence/any"},
            {"<xs:sequence/><xs:anyAttribute/>", "anyAttribute not supported", "anyAttribute"},
            {"<xs:sequence><xs:element name='a'><xs:simpleType><xs:list itemType='xs:int'/></xs:simpleType></xs:element></xs:sequence>",
                "list not supported", "sequence/element[@name='a']/simpleType/list"},
            // the choice names the particle that follows the one without a startTag
            {"<xs:choice><xs:element name='a'/><xs:element name='b' ts:startTag='B'/></xs:choice>",
                "Only last choice particle may omit startTag", "choice/element[@name='b']"},
            {"<xs:all><xs:element name='a' ts:startTag='A'/><xs:element name='b'/></xs:all>", "missing startTag", "all/element[@name='b']"},
            {"<xs:all><xs:element name='a' ts:startTag='A'/><xs:element name='b' ts:startTag='A'/></xs:all>",
                "has startTag 'A' which is already used", "all/element[@name='b']"},
        };
        for (int i = 0; i < cases.length; i++) {
            try {
                TextSchemaTestSupport.load("", "<xs:element name='r'><xs:complexType>" + cases[i][0] + "</xs:complexType></xs:element>");
                fail("not refused: " + cases[i][0]);
            } catch (SchemaException e) {
                String message = e.getMessage();
                assertTrue(message, message.indexOf(cases[i][1]) >= 0
                    && message.indexOf("(no location): /schema/element[@name='r']/complexType/" + cases[i][2]) >= 0);
            }
        }
    }
}
