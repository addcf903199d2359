package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Typed fields both ways: the string and numeric types and the decimal attributes they read. */
public class TypedFieldsTest {

    private static TextSchemaTestSupport load() throws Exception {
        return TextSchemaTestSupport.load("", "<xs:element name='r'><xs:complexType><xs:sequence ts:separator=';'>"
            + "<xs:element name='i' type='xs:int'/>"
            + "<xs:element name='g' type='xs:decimal' ts:numberFormat='#,##0.00' ts:groupingSeparator='.'"
            + " ts:decimalSeparator=',' ts:scale='2' ts:roundingMethod='halfup'/>"
            // u and d differ only in the rounding method, so each needs its own formatter
            + "<xs:element name='u' type='xs:decimal' ts:numberFormat='0' ts:roundingMethod='up'/>"
            + "<xs:element name='d' type='xs:decimal' ts:numberFormat='0' ts:roundingMethod='down'/>"
            + "<xs:element name='a' type='xs:decimal' ts:numberFormat='#.##' ts:decimalSeparatorAlwaysShown='true'/>"
            + "<xs:element name='o' type='xs:string' minOccurs='0'/>"
            + "<xs:element name='s' type='xs:string'/>"
            + "<xs:element name='t' type='xs:string' maxOccurs='unbounded' ts:occurrenceSeparator=','/>"
            + "<xs:element name='e' type='xs:string' ts:startTag='\\[' ts:endTag='\\]'/>"
            + "</xs:sequence></xs:complexType></xs:element>");
    }

    @Test
    public void typedFieldsConvertBothWays() throws Exception {
        TextSchemaTestSupport ts = load();
        // o is empty and left out; s ends at the separator, t at the occurrence separator, e at its end tag
        String text = "-42;1.234,56;3;4;7.;;a b;p,q;[z]";
        String xml = "<r><i>-42</i><g>12.3456</g><u>3</u><d>4</d><a>7</a><s>a b</s><t>p</t><t>q</t><e>z</e></r>";
        assertEquals(xml, ts.textToXml(text));
        // "7." needs decimalSeparatorAlwaysShown read by the compiler
        assertEquals(text, ts.xmlToText(xml));
    }

    @Test
    public void xmlNumbersRoundAndFormatPerField() throws Exception {
        // g: 1234.5678 rounded half up; u and d round their own way; 10.1 stays 10.1 (not its binary
        // expansion, which rounding method none refuses)
        assertEquals("1;1.234,57;3;2;10.1;;z;x;[y]", load().xmlToText(
            "<r><i>1</i><g>12.345678</g><u>2.1</u><d>2.9</d><a>10.1</a><s>z</s><t>x</t><e>y</e></r>"));
    }

    @Test
    public void valuesThatDoNotFitFail() throws Exception {
        TextSchemaTestSupport ts = load();
        try {
            ts.textToXml("-42;x;3;4;7.;;a b;p,q;[z]");
            fail("a field that is no number was taken");
        } catch (TextSchemaException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("(1,5): invalid occurrence for element g of 0")
                && e.getMessage().indexOf("no number at input (context='x;3;4;") > 0);
        }
        try {
            // a has rounding method none and two decimals
            ts.xmlToText("<r><i>1</i><g>1</g><u>1</u><d>1</d><a>1.005</a><s>z</s><t>x</t><e>y</e></r>");
            fail("a value needing rounding was rounded under rounding method none");
        } catch (TextSchemaException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith(": value 1.005 needs rounding to fit the number format"));
        }
    }
}
