/* Stand-in for the framework's DOM document: a xerces DOM document whose namespace-aware elements
 * (createElementNS, importNode) are CCElements. */
package com.jalmedex.xml.dom;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

public class CCDocument extends DocumentImpl
{
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

    public CCDocument()
    {
        super();
    }

    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException
    {
        return new CCElement(this, namespaceURI, qualifiedName);
    }

    /**
     * Creates an element in the namespace (empty or null: none) that also declares its prefix
     * (null: the default namespace) on itself.
     */
    public CCElement createElement(String namespaceURI, String localName, String prefix)
    {
        String ns = (namespaceURI == null || namespaceURI.length() == 0) ? null : namespaceURI;
        CCElement element = (CCElement) createElementNS(ns, prefix == null ? localName : prefix + ":" + localName);
        if (ns != null)
        {
            element.setAttributeNS(XMLNS_URI, prefix == null ? "xmlns" : "xmlns:" + prefix, ns);
        }
        return element;
    }
}
