package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalmedex.serialization.textschema.impl.ReaderLocation;
import com.jalmedex.serialization.textschema.impl.TokenTrackerImpl;
import com.jalmedex.serialization.textschema.tokens.TextSchemaToken;
import com.jalmedex.serialization.textschema.tokens.TextSchemaTokenType;

import java.io.StringReader;
import java.util.Iterator;

import org.junit.Test;

/** Rules of the readers, groups and types that the conversions rest on. */
public class FaultsTest {

    private static String el(String name, String type, String attrs) {
        return "<xs:element name='" + name + "' type='xs:" + type + "' " + attrs + "/>";
    }

    private static TextSchemaTestSupport root(String content) throws Exception {
        return TextSchemaTestSupport.load("", "<xs:element name='r'><xs:complexType>" + content + "</xs:complexType></xs:element>");
    }

    private static String choice(String attrs, String type, String dtlAttrs) {
        return "<xs:choice maxOccurs='unbounded' " + attrs + ">" + el("hdr", type, "ts:startTag='H'")
            + el("dtl", type, dtlAttrs + " ts:startTag='D'")
            + el("trl", type, "ts:startTag='T'") + "</xs:choice>";
    }

    /** "\r\n" and a lone "\r" both become "\n". */
    @Test
    public void lineEndsBecomeNewlines() throws Exception {
        String[] texts = {"a\r\nb", "a\rb"};
        for (int i = 0; i < texts.length; i++) {
            assertEquals("a\nb", TextSchemaProcessor.prepareText(texts[i]));
            assertEquals("a\nb", TextSchemaProcessor.readText(new StringReader(texts[i])));
        }
    }

    /** A repeating choice goes on to the next element name at each occurrence. */
    @Test
    public void repeatingChoiceWritesEveryOccurrence() throws Exception {
        assertEquals("H1D2D3T4", root(choice("", "int", "")).xmlToText("<r><hdr>1</hdr><dtl>2</dtl><dtl>3</dtl><trl>4</trl></r>"));
    }

    /** XML to text of a repeated sequence and of a repeated choice separates the occurrences. */
    @Test
    public void repeatedGroupsWriteOccurrenceSeparators() throws Exception {
        String[][] cases = {
            {"<xs:sequence maxOccurs='unbounded' ts:separator=',' ts:occurrenceSeparator=';'>" + el("a", "int", "")
                + el("b", "int", "") + "</xs:sequence>", "1,2;3,4;5,6", "<r><a>1</a><b>2</b><a>3</a><b>4</b><a>5</a><b>6</b></r>"},
            {choice("ts:occurrenceSeparator='\\n'", "string", "maxOccurs='unbounded' ts:occurrenceSeparator='\\n'"), "Ha\nDb\nDc\nTd", "<r><hdr>a</hdr><dtl>b</dtl><dtl>c</dtl><trl>d</trl></r>"}};
        for (int i = 0; i < cases.length; i++) {
            TextSchemaTestSupport ts = root(cases[i][0]);
            assertEquals(cases[i][1], ts.xmlToText(cases[i][2]));
            assertEquals(cases[i][2], ts.textToXml(cases[i][1]));
        }
    }

    /** A dateTime with a "+hh:mm" suffix names the instant the text names; a date
     *  written with a user format keeps the day its zone names. */
    @Test
    public void dateTimeZoneKeepsTheInstant() throws Exception {
        TextSchemaTestSupport ts = TextSchemaTestSupport.load("", el("d", "dateTime", ""));
        assertEquals("<d>2001-03-02T10:00:00+01:00</d>", ts.textToXml("2001-03-02 10:00:00+01:00"));
        ts = TextSchemaTestSupport.load("", el("d", "date", "ts:dateFormat='dd.MM.yyyy'"));
        assertEquals("02.03.2001", ts.xmlToText("<d>2001-03-02+01:00</d>"));
    }

    /** Error locations count columns from 1 on every line. */
    @Test
    public void errorLocationsCountColumnsFromOne() throws Exception {
        TextSchemaTestSupport ts = root("<xs:sequence>"
            + "<xs:element name='rec' maxOccurs='unbounded' ts:occurrenceSeparator='\\n'><xs:complexType>"
            + "<xs:sequence ts:separator='\\|'>" + el("a", "int", "") + el("b", "int", "")
            + "</xs:sequence></xs:complexType></xs:element></xs:sequence>");
        String[][] cases = {{"123x|4", "(1,4): "}, {"1|2\n123x|4", "(2,4): "}};
        for (int i = 0; i < cases.length; i++) {
            try {
                ts.textToXml(cases[i][0]);
                fail("no error for " + cases[i][0]);
            } catch (TextSchemaException e) {
                assertEquals(cases[i][1] + "failed to find separator '\\|' at current reader location", e.getMessage());
            }
        }
    }

    /** A choice probes the start tags without recording them, and a record after it reads on. */
    @Test
    public void choiceRecordsOneStartTagAndGivesBackItsSeparator() throws Exception {
        TextSchemaTestSupport ts = root("<xs:sequence ts:separator='\\n'>" + choice("ts:occurrenceSeparator='\\n'", "int", "")
            + "</xs:sequence><xs:attribute name='n' type='xs:int' ts:startTag='N' ts:endTag=';'/>");
        TokenTrackerImpl tracker = new TokenTrackerImpl();
        assertEquals("<r n=\"1\"><hdr>2</hdr><dtl>3</dtl></r>", ts.textToXml("N1;H2\nD3", tracker));
        StringBuffer tokens = new StringBuffer();
        for (Iterator i = tracker.getTokens().iterator(); i.hasNext();) {
            TextSchemaToken token = (TextSchemaToken) i.next();
            if (token.getType() == TextSchemaTokenType.START_TAG) {
                tokens.append(token.getStart()).append(token.getInstanceXPath()).append(' ');
            }
        }
        assertEquals("0/r[1]/@n 3/r[1]/hdr[1] 6/r[1]/dtl[1] ", tokens.toString());
    }

    /** A tag with alternatives is anchored as a whole: "TY3" is the trailer, not a third "X|Y" record. */
    @Test
    public void tagAlternativesAreAnchoredTogether() throws Exception {
        TextSchemaTestSupport ts = root("<xs:sequence ts:separator='\\n'>"
            + el("rec", "string", "maxOccurs='unbounded' ts:startTag='X|Y' ts:occurrenceSeparator='\\n'")
            + el("trl", "string", "ts:startTag='T'") + "</xs:sequence>");
        assertEquals("<r><rec>1</rec><rec>2</rec><trl>Y3</trl></r>", ts.textToXml("X1\nY2\nTY3"));
    }

    /** A value that its own end tag or fixed length bounds keeps the separators of the fields around it, without its padding. */
    @Test
    public void boundedFieldsKeepSeparatorsAndLosePadding() throws Exception {
        String types = "<xs:simpleType name='L4'><xs:restriction base='xs:string' ts:fixedLength='4' ts:padding=' *'/></xs:simpleType>"
            + "<xs:simpleType name='Star6'><xs:restriction base='xs:int' ts:fixedLength='6' ts:padding='\\**' ts:preferredPadding='*' ts:align='right'/>"
            + "</xs:simpleType>";
        String[][] cases = {
            {el("item", "string", "ts:startTag='\\[' ts:endTag='\\]'") + el("o", "string", ""), "[a,b],c", "<item>a,b</item><o>c</o>"},
            {el("f", "string", "ts:fixedLength='6' ts:padding=' *'") + el("o", "string", ""), "a,b   ,c", "<f>a,b</f><o>c</o>"},
            {"<xs:element name='l' type='L4'/><xs:element name='n' type='Star6'/>" + el("o", "string", ""), "a,b ,****42,T",
                "<l>a,b</l><n>42</n><o>T</o>"}};
        for (int i = 0; i < cases.length; i++) {
            TextSchemaTestSupport ts = TextSchemaTestSupport.load("", "<xs:element name='r'><xs:complexType><xs:sequence ts:separator=','>"
                + cases[i][0] + "</xs:sequence></xs:complexType></xs:element>" + types);
            assertEquals("<r>" + cases[i][2] + "</r>", ts.textToXml(cases[i][1]));
            assertEquals(cases[i][1], ts.xmlToText("<r>" + cases[i][2] + "</r>"));
        }
    }

    /** An all group with a fixed length is written padded to that length. */
    @Test
    public void fixedLengthAllIsWrittenPadded() throws Exception {
        TextSchemaTestSupport ts = root("<xs:sequence><xs:all ts:separator=';' ts:fixedLength='8' ts:padding=' *'>"
            + el("x", "int", "ts:startTag='x'") + el("y", "int", "ts:startTag='y'") + "</xs:all>"
            + el("z", "string", "ts:startTag='Z'") + "</xs:sequence>");
        String xml = ts.textToXml("y2;x1   Zend");
        assertEquals("<r><y>2</y><x>1</x><z>end</z></r>", xml);
        assertEquals("y2;x1   Zend", ts.xmlToText(xml));
    }

    /** A sequence occurrence given back takes its occurrence separator's token with it. */
    @Test
    public void givenBackSequenceOccurrenceDropsItsSeparatorToken() throws Exception {
        TextSchemaTestSupport ts = root("<xs:sequence ts:separator='\\n'><xs:sequence maxOccurs='unbounded' ts:occurrenceSeparator='\\n'>"
            + el("x", "int", "") + "</xs:sequence>" + el("tail", "string", "") + "</xs:sequence>");
        TokenTrackerImpl tracker = new TokenTrackerImpl();
        ts.textToXml("1\n2\nabc", tracker);
        StringBuffer tokens = new StringBuffer();
        for (Iterator i = tracker.getTokens().iterator(); i.hasNext();) {
            TextSchemaToken token = (TextSchemaToken) i.next();
            tokens.append(token.getType()).append(' ').append(token.getStart()).append(' ');
        }
        assertEquals("value 0 occurrenceSeparator 1 value 2 separator 3 value 4 ", tokens.toString());
    }

    /** A repeated right-aligned field that stops gives back its occurrence separator, with or without a format. */
    @Test
    public void repeatedPaddedFieldGivesBackItsSeparator() throws Exception {
        String[] formats = {"ts:format='[ 0-9]+'", ""};
        for (int i = 0; i < formats.length; i++) {
            TextSchemaTestSupport ts = root("<xs:sequence ts:separator=','>" + el("a", "int", "maxOccurs='3' ts:occurrenceSeparator=',' "
                + "ts:padding=' ' ts:align='right' " + formats[i]) + el("b", "string", "") + "</xs:sequence>");
            assertEquals("<r><a>1</a><a>2</a><b>abc</b></r>", ts.textToXml("  1,  2,abc"));
        }
    }

    /** Text left inside quotes is an error, located (row and column alike) where it stands in the text. */
    @Test
    public void quotedValueLeavesNoTextAndFailsWhereItStands() throws Exception {
        String[] attrs = {"ts:quoted='always'", "ts:quoted='always' ts:fixedLength='4'"};
        for (int i = 0; i < attrs.length; i++) {
            TextSchemaTestSupport ts = root("<xs:sequence ts:separator='\\|'>" + el("a", "string", "") + el("n", "int", attrs[i]) + "</xs:sequence>");
            try {
                ts.textToXml("ab\ncd|\"1x\"");
                fail("no error for " + attrs[i]);
            } catch (TextSchemaException e) {
                ReaderLocation location = (ReaderLocation) e.getLocation();
                assertEquals(2, location.getRow());
                assertEquals(6, location.getCol());
                assertTrue(e.getMessage(), e.getMessage().startsWith("(2,6): trailing characters after content"));
            }
        }
    }
}
