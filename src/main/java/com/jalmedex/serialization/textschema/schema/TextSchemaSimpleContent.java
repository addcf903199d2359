/*
 * Text simple content that only carries its own TextSchemaConfig, limited to the SUPPORTED flags,
 * and has no text handling of its own.
 */
package com.jalmedex.serialization.textschema.schema;

import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaSimpleContent;
import com.jalmedex.serialization.textschema.TextSchemaConfig;

import javax.xml.namespace.QName;

public class TextSchemaSimpleContent extends SchemaSimpleContent implements TextSchemaComponent
{
  /**
   * Unlike TextSchemaSequence, this set has no separators; it adds alignment, format, date
   * language, decimal, grouping and scale options.
   */
  private static final long SUPPORTED = TextSchemaConfig.ALIGN | TextSchemaConfig.CASE_SENSITIVE | TextSchemaConfig.FIXED_LENGTH
    | TextSchemaConfig.FORMAT | TextSchemaConfig.PADDING | TextSchemaConfig.PREF_PADDING | TextSchemaConfig.DATE_LANGUAGE
    | TextSchemaConfig.DECIMAL_SEPARATOR | TextSchemaConfig.GROUPING_SEPARATOR | TextSchemaConfig.SCALE;
  private final TextSchemaConfig config = new TextSchemaConfig(SUPPORTED, this);

  public TextSchemaSimpleContent(SchemaRegistry registry, QName name) throws SchemaException
  {
    super(registry, name);
  }

  public TextSchemaConfig getConfig()
  {
    return config;
  }
}
