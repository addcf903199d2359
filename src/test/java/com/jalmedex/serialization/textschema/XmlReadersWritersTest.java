package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The two XML readers (pull parser over XML text, DOM reader) and the two XML writers (XML text,
 * DOM) on one document with a namespace-qualified root, attributes, nested groups and optional fields.
 */
public class XmlReadersWritersTest {

    private static final String TEXT = "H:top\nI:#7|a,n&<m,(3/kg)\nI:b,,(4/m)";
    // the second item has neither the optional attribute nor the optional note
    private static final String BODY = "<head>top</head><item id=\"7\"><code>a</code><note>n&amp;&lt;m</note>"
        + "<amt><qty>3</qty><unit>kg</unit></amt></item><item><code>b</code><amt><qty>4</qty><unit>m</unit></amt></item>";

    private static TextSchemaTestSupport load() throws Exception {
        return TextSchemaTestSupport.load("targetNamespace='urn:t'",
            "<xs:element name='doc'><xs:complexType><xs:sequence ts:separator='\\n'>"
            + "<xs:element name='head' type='xs:string' ts:startTag='H:'/>"
            + "<xs:element name='item' maxOccurs='unbounded' ts:startTag='I:' ts:occurrenceSeparator='\\n'>"
            + "<xs:complexType><xs:sequence ts:separator=','><xs:element name='code' type='xs:string'/>"
            + "<xs:element name='note' type='xs:string' minOccurs='0'/>"
            + "<xs:element name='amt' ts:startTag='\\(' ts:endTag='\\)'><xs:complexType><xs:sequence ts:separator='/'>"
            + "<xs:element name='qty' type='xs:int'/><xs:element name='unit' type='xs:string'/>"
            + "</xs:sequence></xs:complexType></xs:element></xs:sequence>"
            + "<xs:attribute name='id' type='xs:string' ts:startTag='#' ts:endTag='\\|'/>"
            + "</xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element>");
    }

    @Test
    public void bothWritersWriteTheSameXmlLeavingEmptyOptionalsOut() throws Exception {
        TextSchemaTestSupport ts = load();
        assertEquals("<ns1:doc xmlns:ns1=\"urn:t\">" + BODY + "</ns1:doc>", ts.textToXml(TEXT));
        // the DOM root takes the holder's prefix
        assertEquals("<rootns:doc xmlns:rootns=\"urn:t\">" + BODY + "</rootns:doc>",
            TextSchemaTestSupport.xml(ts.textToDom(TEXT, "urn:t", "doc")));
    }

    @Test
    public void bothReadersWriteTheSameText() throws Exception {
        TextSchemaTestSupport ts = load();
        // another prefix, white space, a comment and attribute quotes the writers do not use
        String xml = "<?xml version='1.0'?>\n<t:doc xmlns:t='urn:t'>\n <head>top</head>\n <item id='7'><code>a</code>"
            + "<note>n&amp;&lt;m</note><amt><qty>3</qty><unit>kg</unit></amt></item>\n <!-- c -->"
            + "<item><code>b</code><amt>\n<qty>4</qty><unit>m</unit></amt></item>\n</t:doc>";
        assertEquals(TEXT, ts.xmlToText(xml));
        assertEquals(TEXT, ts.domToText(TextSchemaTestSupport.dom(xml)));
    }

    @Test
    public void bothReadersLocateAMissingElement() throws Exception {
        TextSchemaTestSupport ts = load();
        String xml = "<t:doc xmlns:t='urn:t'><head>top</head><item><code>a</code></item></t:doc>";
        String[] where = new String[] {"(1,66): ", "/t:doc/item: "};
        for (int i = 0; i < 2; i++) {
            try {
                String text = i == 0 ? ts.xmlToText(xml) : ts.domToText(TextSchemaTestSupport.dom(xml));
                fail("a missing required element was written as " + text);
            } catch (TextSchemaException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(where[i] + "invalid occurrence (0) for element amt"));
            }
        }
    }
}
