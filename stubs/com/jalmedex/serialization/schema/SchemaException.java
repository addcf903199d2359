/* Stand-in for the framework's schema exception: a schema or compiled component is not valid. */
package com.jalmedex.serialization.schema;

import com.jalmedex.serialization.SerializationException;

public class SchemaException extends SerializationException {
    public SchemaException(String msg) {
        super(msg);
    }

    public SchemaException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
