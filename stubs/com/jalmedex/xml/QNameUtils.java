/* Stand-in for the framework's QName helpers. */
package com.jalmedex.xml;

import java.util.Map;

import javax.xml.namespace.QName;

public final class QNameUtils
{
    /**
     * Resolves "prefix:local" (or "local", in the default namespace under key "") against a
     * prefix-to-URI map. An undeclared prefix is an IllegalArgumentException.
     */
    public static QName createQName(String prefixedName, Map prefixToUri)
    {
        int colon = prefixedName.indexOf(':');
        String prefix = (colon < 0) ? "" : prefixedName.substring(0, colon);
        String local = prefixedName.substring(colon + 1);
        String uri = (String) prefixToUri.get(prefix);
        if (uri == null) {
            if (colon >= 0) {
                throw new IllegalArgumentException("undeclared namespace prefix in " + prefixedName);
            }
            uri = "";
        }
        return new QName(uri, local, prefix);
    }
}
