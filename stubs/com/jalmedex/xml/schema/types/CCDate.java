/* Stand-in for the framework's xs:date value class. Only its Class object is used here: it keys
 * the xs:date Java type in JavaTypeFactory. */
package com.jalmedex.xml.schema.types;

public class CCDate
{
}
