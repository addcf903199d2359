/*
 * Supplies the decimal steps that TextSchemaNumericType calls. It parses text to a Double, turns
 * any Number into an ICU BigDecimal, shifts a value by powers of ten, and gives a default pattern.
 * scaleNumber casts its argument to the ICU BigDecimal, so it only accepts values of that class,
 * such as those returned by normalizeNumber.
 */
package com.jalmedex.serialization.textschema.types;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.textschema.TextSchemaException;
import com.jalmedex.utils.TypeUtils;
import com.ibm.icu.math.BigDecimal;

import java.math.BigInteger;

import javax.xml.namespace.QName;

public class TextSchemaDecimalType extends TextSchemaNumericType
{
  private static final BigDecimal ten = new BigDecimal(10.0);

  private static final String DEFAULT_FORMAT = "#.#######################################";

  public TextSchemaDecimalType(SchemaRegistry registry, QName name) throws SchemaException
  {
    super(registry, name);
  }

  protected boolean parseIntegerOnly()
  {
    return false;
  }

  protected Number fromString(String s) throws SerializationException
  {
    try
    {
      // Parsing goes through a double, so digits beyond a double's precision are lost here.
      return TypeUtils.getDouble(s);
    }
    catch (IllegalArgumentException e)
    {
      throw new SerializationException("failed to convert text '" + s + "' to Double");
    }


  }

  protected Number normalizeNumber(Number number) throws SerializationException
  {
    try
    {
      Number newNumber;
      if (number instanceof BigDecimal)
      {
        newNumber = number;
      }
      else if (number instanceof java.math.BigDecimal)
      {
        newNumber = new BigDecimal((java.math.BigDecimal)number);
      }
      else if (number instanceof BigInteger)
      {
        newNumber = new BigDecimal((BigInteger)number);
      }
      else if (number instanceof Double || number instanceof Float)
      {
        // Built from the number's shortest decimal text, not its exact binary value, so 0.1 stays
        // exactly 0.1.
        newNumber = new BigDecimal(number.toString());
      }
      else
      {
        // Every other Number is taken by its long value, so Integer, Long, Short and Byte convert
        // exactly.
        newNumber = new BigDecimal(number.longValue());
      }
      return newNumber;
    }
    catch (Exception e)
    {
      throw new TextSchemaException("invalid decimal number '" + number + "': " + e.getMessage(), e);
    }
  }

  protected Number scaleNumber(Number number, int exponent) throws SerializationException
  {
    BigDecimal value = (BigDecimal)number;
    BigDecimal result;

    // Divide keeps the dividend's scale, so the scale is widened by one before each division. For
    // 12.5 and exponent -2: 12.50/10 = 1.25, then 1.250/10 = 0.125.
    if (exponent < 0)
    {
      result = value;
      for (int i = exponent; i < 0; i++)
      {
        result = result.setScale(result.scale() + 1);
        result = result.divide(ten);
      }
    }
    else
    {
      result = value;

      // For 1.25 and exponent 2: 1.25 × 10 = 12.50, trimmed to 12.5; then 125.0, trimmed to 125. A
      // whole number such as 125 gives 1250 with scale 0 and is left as is.
      for (int i = 0; i < exponent; i++)
      {
        result = result.multiply(ten);

        // drop the decimal place gained by multiplying, if there is one

        int scale = result.scale() - 1;

        if (scale >= 0)
        {
          result = result.setScale(result.scale() - 1);
        }
      }
    }

    return result;
  }

  public String getDefaultFormat()
  {
    return DEFAULT_FORMAT;
  }
}
