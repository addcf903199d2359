package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalmedex.serialization.textschema.impl.TokenTrackerImpl;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;

import java.util.Iterator;

import org.junit.Test;

/** Text to XML, XML to text and token tracking end to end, through the classes TextSchemaProcessor wires. */
public class JobsTest {

    static String el(String name, String type, String attrs) {
        return "<xs:element name='" + name + "' type='xs:" + type + "' " + attrs + "/>";
    }

    static String complex(String name, String attrs, String content) {
        return "<xs:element name='" + name + "' " + attrs + "><xs:complexType>" + content + "</xs:complexType></xs:element>";
    }

    static String seq(String attrs, String particles) {
        return "<xs:sequence " + attrs + ">" + particles + "</xs:sequence>";
    }

    // A header, item records, records of an all group, records picked by a choice and a trailer.
    static final String LAYOUT = complex("doc", "", seq("ts:separator='\\n'",
        complex("hdr", "ts:startTag='HDR\\|'", seq("ts:separator='\\|'",
            el("code", "string", "ts:fixedLength='6' ts:padding=' *' ts:align='left'")
            + el("name", "string", "ts:fixedLength='8' ts:padding='\\**' ts:preferredPadding='*' ts:align='center'")
            + el("num", "int", "ts:fixedLength='5' ts:padding='0*' ts:preferredPadding='0' ts:align='right'")
            + el("on", "date", "") + el("ok", "boolean", ""))
            + "<xs:attribute name='ver' type='xs:int' ts:startTag='V' ts:endTag=';'/>")
        + complex("item", "maxOccurs='unbounded' ts:startTag='ITM\\|' ts:caseSensitive='false' ts:occurrenceSeparator='\\n'",
            seq("ts:separator='\\|'", el("desc", "string", "ts:quoted='optional'") + el("note", "string", "ts:quoted='always'")
            + el("tag", "string", "ts:quoted='never'") + el("price", "decimal", "ts:numberFormat='#,##0.00'")
            + el("qty", "float", "") + el("day", "date", "ts:dateFormat='dd.MM.yyyy'") + el("at", "time", "")
            + el("opt", "string", "minOccurs='0'")))
        + complex("pair", "maxOccurs='unbounded' ts:startTag='\\{' ts:endTag='\\}' ts:occurrenceSeparator='\\n'",
            "<xs:all ts:separator=';'>" + el("x", "int", "ts:startTag='X='") + el("y", "int", "ts:startTag='Y='") + "</xs:all>")
        + "<xs:choice maxOccurs='unbounded' ts:occurrenceSeparator='\\n'>"
        + complex("a", "ts:startTag='A\\|'", seq("ts:separator='\\|'",
            "<xs:element name='unit'><xs:simpleType><xs:restriction base='xs:string'><xs:enumeration value='KG'/>"
            + "<xs:enumeration value='PC'/></xs:restriction></xs:simpleType></xs:element>"
            + "<xs:element name='ref'><xs:simpleType><xs:union memberTypes='xs:int xs:string'/></xs:simpleType></xs:element>"))
        + complex("b", "ts:startTag='B\\|'", seq("", el("cc", "string", "ts:format='[A-Z]{2}'") + el("n", "int", "")))
        + "</xs:choice>"
        + complex("trl", "ts:startTag='TRL\\|'", seq("ts:separator='\\|'",
            seq("maxOccurs='unbounded' ts:separator=',' ts:occurrenceSeparator=';'", el("p", "int", "") + el("q", "int", ""))
            + el("cur", "string", "fixed='EUR'") + el("dflt", "string", "minOccurs='0' default='none'")
            + el("amt", "decimal", "ts:numberFormat='#,##0.00' ts:decimalSeparator=',' ts:groupingSeparator='.'")
            + el("sc", "decimal", "ts:scale='2'") + el("dbl", "double", "") + el("tok", "token", "")
            + el("f", "boolean", "") + el("stamp", "dateTime", "ts:dateFormat='yyyyMMddHHmm'")
            + el("utc", "dateTime", "")))));

    /** Text to XML and back on one layout that uses every construct. */
    @Test
    public void textToXmlAndBackOnEveryConstruct() throws Exception {
        TextSchemaTestSupport ts = TextSchemaTestSupport.load("", LAYOUT);
        String xml = ts.textToXml("HDR|V2;ab    |***xy***|00042|2001-03-02|1\n"
            + "ITM|\"Widget, \"\"big\"\"\"|'n'|\"t\"|1,250.5|2.5|01.12.2026|12:30:00Z|x\n"
            + "itm|plain|\"a|b\"|t|3|0.5|02.12.2026|23:59:59+01:00\n{X=1;Y=2}\n{Y=3;X=4}\n"
            + "A|KG|7\nB|AB12\nA|PC|x9\nTRL|1,2;3,4|EUR||1.234,5|1050|3.25| a  b |false|200103021000|2001-03-02 10:00:00Z");
        assertEquals("<doc><hdr ver=\"2\"><code>ab</code><name>xy</name><num>42</num><on>2001-03-02</on><ok>1</ok></hdr>"
            + "<item><desc>Widget, \"big\"</desc><note>n</note><tag>\"t\"</tag><price>1250.5</price><qty>2.5</qty>"
            + "<day>2026-12-01</day><at>12:30:00</at><opt>x</opt></item><item><desc>plain</desc><note>a|b</note><tag>t</tag>"
            + "<price>3</price><qty>0.5</qty><day>2026-12-02</day><at>23:59:59+01:00</at></item>"
            + "<pair><x>1</x><y>2</y></pair><pair><y>3</y><x>4</x></pair>"
            + "<a><unit>KG</unit><ref>7</ref></a><b><cc>AB</cc><n>12</n></b><a><unit>PC</unit><ref>x9</ref></a>"
            + "<trl><p>1</p><q>2</q><p>3</p><q>4</q><cur>EUR</cur><dflt>none</dflt><amt>1234.5</amt><sc>10.50</sc>"
            + "<dbl>3.25</dbl><tok>a b</tok><f>false</f><stamp>2001-03-02T10:00:00Z</stamp><utc>2001-03-02T10:00:00Z</utc></trl></doc>", xml);
        // Preferred tags, quotes where needed, number formats and defaults; an absent last field keeps its separator.
        assertEquals("HDR|V2;ab    |***xy***|00042|2001-03-02|1\n"
            + "ITM|\"Widget, \"\"big\"\"\"|\"n\"|\"t\"|1,250.50|2.5|01.12.2026|12:30:00|x\n"
            + "ITM|plain|\"a|b\"|t|3.00|0.5|02.12.2026|23:59:59+01:00|\n{X=1;Y=2}\n{Y=3;X=4}\n"
            + "A|KG|7\nB|AB12\nA|PC|x9\nTRL|1,2;3,4|EUR|none|1.234,50|1050|3.25|a b|false|200103021000|2001-03-02 10:00:00Z",
            ts.xmlToText(xml));
    }

    static final String ORDERS = complex("orders", "", seq("ts:separator='\\n'",
        complex("order", "maxOccurs='unbounded' ts:startTag='O\\|' ts:occurrenceSeparator='\\n'", seq("ts:separator='\\|'",
            el("id", "string", "ts:fixedLength='4' ts:padding=' *' ts:align='right'")
            + el("name", "string", "ts:quoted='optional'") + el("qty", "int", "ts:endTag=';'")))
        + el("count", "int", "ts:startTag='T\\|'")));

    /** Every token kind with its start, length and instance XPath; the occurrence separator tried before "T|" is backtracked. */
    @Test
    public void tokensOfTwoRecords() throws Exception {
        TokenTrackerImpl tracker = new TokenTrackerImpl();
        TextSchemaTestSupport.load("ts:eofStrip='&#10;'", ORDERS).textToXml("O|  12|\"Al\"|3;\nO|   7|Bo|4;\nT|2\n", tracker);
        StringBuffer tokens = new StringBuffer();
        for (Iterator i = tracker.getTokens().iterator(); i.hasNext();) {
            TextSchemaToken token = (TextSchemaToken) i.next();
            tokens.append(token.getType()).append(' ').append(token.getStart()).append(' ').append(token.getLength())
                .append(' ').append(token.getInstanceXPath()).append('\n');
        }
        String o1 = "/orders[1]/order[1]", o2 = "/orders[1]/order[2]";
        assertEquals("eofStrip 31 1 \nstartTag 0 2 " + o1 + "\nfixedLength 2 4 " + o1 + "/id[1]\npadding 2 2 " + o1
            + "/id[1]\nvalue 4 2 " + o1 + "/id[1]\nseparator 6 1 " + o1 + "\nquoted 7 4 " + o1 + "/name[1]\nvalue 8 2 " + o1
            + "/name[1]\nseparator 11 1 " + o1 + "\nendTag 13 1 " + o1 + "/qty[1]\nvalue 12 1 " + o1 + "/qty[1]\n"
            + "occurrenceSeparator 14 1 " + o2 + "\nstartTag 15 2 " + o2 + "\nfixedLength 17 4 " + o2 + "/id[1]\npadding 17 3 " + o2
            + "/id[1]\nvalue 20 1 " + o2 + "/id[1]\nseparator 21 1 " + o2 + "\nvalue 22 2 " + o2 + "/name[1]\nseparator 24 1 " + o2
            + "\nendTag 26 1 " + o2 + "/qty[1]\nvalue 25 1 " + o2 + "/qty[1]\nseparator 27 1 /orders[1]\n"
            + "startTag 28 2 /orders[1]/count[1]\nvalue 30 1 /orders[1]/count[1]\n", tokens.toString());
    }

    /** Text that does not fit fails with its (row,col). */
    @Test
    public void textThatDoesNotFitFailsWithItsLocation() throws Exception {
        TextSchemaTestSupport ts = TextSchemaTestSupport.load("", ORDERS);
        String[][] cases = {
            {"O|  12Al|3;\nT|1", "(1,7): failed to find separator"},
            {"O|  12|Al|x;\nT|1", "(1,11): invalid characters while reading particle qty"},
            {"O|  12|Al|3x;\nT|1", "(1,12): trailing characters after content"},
            {"O|  12|Al|3;\nT|1x", "(2,4): textToXml failed with remaining unparsed text"},
            {"Z", "(1,1): invalid occurrence for element order"}};
        for (int i = 0; i < cases.length; i++) {
            try {
                ts.textToXml(cases[i][0]);
                fail("no error for " + cases[i][0]);
            } catch (TextSchemaException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith(cases[i][1]));
            }
        }
    }
}
