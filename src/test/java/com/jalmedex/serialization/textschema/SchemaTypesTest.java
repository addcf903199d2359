package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Named types as the compiler walk builds them: recursive complex types and simple derivations. */
public class SchemaTypesTest {

    @Test
    public void recursiveNamedTypeConvertsNestedText() throws Exception {
        TextSchemaTestSupport ts = TextSchemaTestSupport.load("", "<xs:element name='node' type='N'/>"
            + "<xs:complexType name='N'><xs:sequence ts:separator='/'><xs:element name='v' type='xs:string'/>"
            + "<xs:element name='node' type='N' minOccurs='0'/></xs:sequence></xs:complexType>");
        assertEquals("<node><v>a</v><node><v>b</v><node><v>c</v></node></node></node>", ts.textToXml("a/b/c"));
    }

    @Test
    public void restrictionEnumerationAndUnionConvertFields() throws Exception {
        TextSchemaTestSupport ts = TextSchemaTestSupport.load("", "<xs:element name='r'><xs:complexType>"
            + "<xs:sequence ts:separator=','><xs:element name='n' type='Num'/><xs:element name='c' type='Color'/>"
            + "<xs:element name='u' type='IntOrBool'/><xs:element name='w' type='DateOrTime'/></xs:sequence></xs:complexType></xs:element>"
            // the fixed length on the restriction must reach the named type's config
            + "<xs:simpleType name='Num'><xs:restriction base='xs:int' ts:fixedLength='4'/></xs:simpleType>"
            + "<xs:simpleType name='Color'><xs:restriction base='xs:string'><xs:enumeration value='red'/>"
            + "<xs:enumeration value='green'/></xs:restriction></xs:simpleType>"
            + "<xs:simpleType name='IntOrBool'><xs:union memberTypes='xs:int xs:boolean'/></xs:simpleType>"
            // each date type parses with its own default pattern under the one element
            + "<xs:simpleType name='DateOrTime'><xs:union memberTypes='xs:date xs:time'/></xs:simpleType>");
        assertEquals("<r><n>7</n><c>green</c><u>12</u><w>2001-03-02</w></r>", ts.textToXml("7   ,green,0012,2001-03-02"));
        assertEquals("<r><n>42</n><c>red</c><u>true</u><w>10:00:00</w></r>", ts.textToXml("0042,red,true,10:00:00"));
        try {
            ts.textToXml("7   ,blue,1,10:00:00");
            fail("a value outside the enumeration was taken");
        } catch (TextSchemaException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("(1,6): ")
                && e.getMessage().indexOf("enumeration value could not be matched") > 0);
        }
    }
}
