/* Stand-in for the framework's schema object model: the xs:union of a simple type. */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdUnion extends SchemaDeclBase
{
    private final List memberTypeNames = new ArrayList();
    private final List memberTypes = new ArrayList();

    XsdUnion( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        String names = attr("memberTypes");
        if ( names != null ) {
            for ( StringTokenizer st = new StringTokenizer(names); st.hasMoreTokens(); ) {
                memberTypeNames.add(resolveQName(element, st.nextToken(), getLocation()));
            }
        }
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            if ( "simpleType".equals(child.getLocalName()) ) {
                memberTypes.add(new XsdSimpleType(schema, child, childPath(child)));
            }
        }
    }

    /** QNames from memberTypes, in order. */
    public List getMemberTypeNames() {
        return memberTypeNames;
    }

    /** The anonymous simpleType members, in order. */
    public List getMemberTypeList() {
        return memberTypes;
    }
}
