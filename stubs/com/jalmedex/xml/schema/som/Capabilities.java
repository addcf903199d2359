/* Stand-in for the framework's schema object model: holder of the capability interfaces of declarations. */
package com.jalmedex.xml.schema.som;

public class Capabilities
{
    /** A declaration that may be a ref to a global one. */
    public interface RefCapable
    {
        boolean hasRef();

        /** The referenced global declaration; IllegalStateException naming the ref when it cannot be found. */
        SchemaDeclBase resolveReference();
    }
}
