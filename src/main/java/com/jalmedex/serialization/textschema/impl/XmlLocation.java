/*
 * Captures the XML reader's location string once, at construction, and returns that same string
 * for display even after the reader moves on.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.textschema.Location;
import com.jalmedex.serialization.xml.XmlReader;

public class XmlLocation implements Location {
    String location;

    public XmlLocation(XmlReader reader) {
        location = reader.getLocation();
    }

    public String getLocation() {
        return location;
    }

    public String toString() {
        return getLocation();
    }

}
