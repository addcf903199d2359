/*
 * An immutable record of one token: its type, start, length and two XPath strings. All of them are
 * set once in the constructor and read back through getters, and nothing in the class changes them
 * afterwards.
 */
package com.jalmedex.serialization.textschema.tokens;

public class TextSchemaToken
{
  private TextSchemaTokenType type;
  private int start;
  private int length;
  private String xpath;
  private String instanceXPath;

  
  public TextSchemaToken(TextSchemaTokenType type, int start, int length, String xpath, String instanceXPath)
  {
    this.type = type;
    this.start = start;
    this.length = length;
    this.xpath = xpath;
    this.instanceXPath = instanceXPath;
  }


  public TextSchemaTokenType getType()
  {
    return type;
  }

  public int getStart()
  {
    return start;
  }

  public int getLength()
  {
    return length;
  }

  public String getXPath()
  {
    return xpath;
  }
  
  public String getInstanceXPath()
  {
    return instanceXPath;
  }


}
