/* Stand-in for the framework's DOM element: the element class of CCDocument (a xerces element). */
package com.jalmedex.xml.dom;

import org.apache.xerces.dom.ElementNSImpl;

public class CCElement extends ElementNSImpl
{
    // element without namespace support (DOM level 1 createElement)
    protected CCElement(CCDocument document, String tagName)
    {
        super(document, tagName);
    }

    protected CCElement(CCDocument document, String namespaceURI, String qualifiedName)
    {
        super(document, namespaceURI, qualifiedName);
    }

    protected CCElement(CCDocument document, String namespaceURI, String qualifiedName, String localName)
    {
        super(document, namespaceURI, qualifiedName, localName);
    }
}
