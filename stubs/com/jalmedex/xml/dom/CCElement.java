/* Stand-in for the framework's DOM element: the element class of CCDocument (a xerces element). */
package com.jalmedex.xml.dom;

import org.apache.xerces.dom.ElementNSImpl;

public class CCElement extends ElementNSImpl
{
    protected CCElement(CCDocument document, String namespaceURI, String qualifiedName)
    {
        super(document, namespaceURI, qualifiedName);
    }
}
