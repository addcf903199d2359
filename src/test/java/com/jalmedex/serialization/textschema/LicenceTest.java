package com.jalmedex.serialization.textschema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jalmedex.xml.schema.som.SchemaManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.net.URL;

import org.junit.Test;
import org.xml.sax.InputSource;

/** Every TextSchemaProcessor constructor refuses before any schema work. */
public class LicenceTest {

    @Test
    public void everyConstructorRefusesBeforeSchemaWork() throws Exception {
        URL orders = new File("example/orders.xsd").getAbsoluteFile().toURI().toURL();
        String xsd = TextSchemaTestSupport.schema("", "<xs:element name='r' type='xs:string'/>");
        // valid input, then input that would fail to load or parse: the licence message either way
        for (int i = 0; i < 8; i++) {
            try {
                switch (i) {
                case 0: new TextSchemaProcessor(TextSchemaTestSupport.parse(SchemaManager.newInstance(), xsd)); break;
                case 1: new TextSchemaProcessor(orders, "orders.xsd"); break;
                case 2: new TextSchemaProcessor(orders, "missing.xsd"); break;
                case 3: new TextSchemaProcessor(new StringReader(xsd), orders); break;
                case 4: new TextSchemaProcessor(new StringReader("not xml"), null); break;
                case 5: new TextSchemaProcessor(new ByteArrayInputStream(xsd.getBytes("UTF-8")), null); break;
                case 6: new TextSchemaProcessor(new ByteArrayInputStream(new byte[] {'<'}), null); break;
                default: new TextSchemaProcessor(new InputSource(new StringReader(xsd)), orders);
                }
                fail("constructor " + i + " was not refused");
            } catch (TextSchemaException e) {
                assertEquals("constructor " + i, "The Text Schema feature is not enabled with the current license. "
                    + "Upgrade the license to use the Text Schema product features.", e.getMessage());
                assertNull(e.getCause());
            }
        }
    }
}
