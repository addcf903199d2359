package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaEnumeration;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaReader;
import com.jalmedex.serialization.textschema.TextSchemaWriter;
import com.jalmedex.serialization.xml.XmlReader;
import com.jalmedex.serialization.xml.XmlWriter;
import com.jalmedex.xml.schema.som.XsdFacet;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Enumeration that matches input text against its facet values. It declares no TextSchema
 * properties of its own.
 */
public class TextSchemaEnumeration extends SchemaEnumeration
    implements TextSchemaComponent {

    private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

    /**
     * To determine the serialized value of an enumeration in TextSchema,
     * simply select one of the input facets where each of the input characters
     * matches the facet. Since this is more-or-less a trial-and-error algorithm,
     * we recommend the use of "startTag" and "separator" to provide enough
     * guidance to the language binding to allow it to resolve schema nodes
     * that may both be allowed in the same element.
     */
    private static final long SUPPORTED = 0;

    /**
     * List of {@link XsdFacet} instances that may define possible
     * text values for the enumeration.
     */
    private List facets;

    public TextSchemaEnumeration(SchemaRegistry reg, QName name) throws SchemaException {
        super(reg, name);
    }

    /**
     * {@inheritDoc}
     */
    public TextSchemaConfig getConfig() {
        return config;
    }

    /**
     * {@inheritDoc}
     */
    public void setEnumerationClass(List facets, Class cls) throws SerializationException {
        // we have no use for the class, but we don't reject
        // it either.

        // keep a copy of the facets
        this.facets = new ArrayList(facets);
    }

    /**
     * The first enumeration facet whose value appears at the reader pointer wins. Facet order
     * therefore decides between prefixes: with "A" listed before "AB", the input "AB" matches "A".
     */
    public void serialize(Object value, CCSerializerOutput output) throws SerializationException {
        final XmlWriter writer = (XmlWriter) output;
        final TextSchemaReader reader = (TextSchemaReader) value;

        reader.pushConfig(config);

        try {
            String input = reader.getText();
            int pointer = reader.getPointer();
            String matchValue = null;

            // select the first facet where all characters match the input
            // I choose first instead of longest so that the schema can order
            // the facets accordingly. I believe this is more intuitive that
            // requiring a rule like "longer strings must be defined first"
            // which winds up having a more subtle impact that may result in
            // unrelated strings being defined where order is less important.

            for (int i = 0; i < facets.size(); i++) {
                XsdFacet xsdFacet = (XsdFacet) facets.get(i);
                if (!"enumeration".equals(xsdFacet.getName())) {
                    // only care about enumeration facets
                    continue;
                }

                String facetValue = xsdFacet.getValue();
                // The comparison is case-sensitive. An empty facet value always matches and
                // consumes no input.
                if (input.regionMatches(false, pointer, facetValue, 0, facetValue.length())) {
                    // found value.
                    matchValue = facetValue;
                    break;
                }
            }

            if (matchValue == null) {
                // Thrown when no facet matches; the pointer stays where it was.
                throw new MissingValueException("enumeration value could not be matched for " + getLocation());
            }

            // output the matched element to the output
            writer.writeText(matchValue);

            // advance the input pointer by the length
            reader.setPointer(reader.getPointer() + matchValue.length());
        } finally {
            reader.popConfig();
        }
    }

    public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException {
        final XmlReader reader = (XmlReader) input;
        final TextSchemaWriter writer = (TextSchemaWriter) value;

        writer.pushConfig(config);

        try {
            // A null string from the reader counts as a missing value; an empty string is written
            // as it is.
            String v = reader.readString();
            if (v == null) {
                throw new MissingValueException("missing enumeration value for " + getLocation());
            }

            writer.writeText(v);
        } finally {
            writer.popConfig();
        }

        return null;
    }
}
