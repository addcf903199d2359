/* Stand-in for the framework's xs:time value class. Only its Class object is used here: it keys
 * the xs:time Java type in JavaTypeFactory. */
package com.jalmedex.xml.schema.types;

public class CCTime
{
}
