/*
 * Holds a type's attribute declarations and chooses the model group used to read them from text.
 * Attributes start in a TextSchemaAll group. The first attribute without a startTag replaces it
 * with a TextSchemaSequence that receives all earlier attributes in order, and this switch never
 * reverts. serialize delegates to that group, while deserialize has each attribute write itself in
 * declaration order.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.CCDeserializerInput;
import com.jalmedex.serialization.CCSerializerOutput;
import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaAttribute;
import com.jalmedex.serialization.schema.SchemaAttributes;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaModelGroup;
import com.jalmedex.serialization.schema.SchemaParticle;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaWildcard;
import com.jalmedex.serialization.textschema.TextSchemaConfig;

import java.util.Iterator;
import java.util.List;

public class TextSchemaAttributes
    extends SchemaAttributes
{
    /**
     * The group used by serialize; it is replaced at most once, when usingAll turns false.
     */
    private SchemaModelGroup serializer;
    private boolean usingAll;

    public TextSchemaAttributes(SchemaRegistry registry) {
        super(registry);
        serializer = new TextSchemaAll(registry);
        usingAll = true;
    }

    public void addAttribute(SchemaAttribute attribute)
        throws SchemaException
    {
        if (usingAll) {
            TextSchemaAttribute textAttribute = (TextSchemaAttribute) attribute;
            TextSchemaConfig config = textAttribute.getConfig();
            if (!config.hasStartTag()) {
                // An attribute without a startTag: switch from an all group to a sequence
                SchemaModelGroup newSerializer = new TextSchemaSequence(getSchemaRegistry());
                newSerializer.setMinOccurs(serializer.getMinOccurs());
                usingAll = false;
                Iterator iter = getAttributeList().iterator();
                while (iter.hasNext()) {
                    newSerializer.addParticle((SchemaParticle) iter.next());
                }
                serializer = newSerializer;
            }
        }
        serializer.addParticle(attribute);
        // A single optional attribute makes the whole group optional: minOccurs drops to 0, is
        // never raised again, and is copied if the group later becomes a sequence.
        if (attribute.isOptional()) {
            serializer.setMinOccurs(0);
        }
        super.addAttribute(attribute);
    }

    /**
     * Wildcards are rejected at schema build time, as soon as one is declared.
     */
    public void addWildcard(SchemaWildcard aWildcard) throws SchemaException {
        throw new SchemaException("anyAttribute not supported for TextSchema at " + aWildcard.getLocation());
    }

    public void serialize(Object value, CCSerializerOutput writer) throws SerializationException {
        serializer.serialize(value, writer);
    }

    /**
     * Bypasses the group and calls each attribute's deserialize with the same value and input;
     * each attribute writes its own text, so output follows declaration order.
     */
    public Object deserialize(Object value, Class cls, CCDeserializerInput input) throws SerializationException {
        List attributes = getAttributeList();
        int size = attributes.size();
        for (int i = 0; i < size; i++) {
            TextSchemaAttribute attr = (TextSchemaAttribute) attributes.get(i);
            attr.deserialize(value, cls, input);
        }
        return null;
    }

    /**
     * Reports support for any class.
     */
    public boolean canHandleClass(Class checkClass) {
        return true;
    }

}
