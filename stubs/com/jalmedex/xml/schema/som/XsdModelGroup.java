/* Stand-in for the framework's schema object model: a sequence, choice or all, or an xs:group ref standing for the named group's content. */
package com.jalmedex.xml.schema.som;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class XsdModelGroup extends SchemaDeclBase
{
    private final QName groupRef;       // set for <xs:group ref="..">: compositor and particles come from that group
    private final int minOccurs;
    private final int maxOccurs;
    private final List particles = new ArrayList();

    XsdModelGroup( Schema schema, Element element, String path ) throws SAXException {
        super(schema, element, path);
        groupRef = "group".equals(element.getLocalName()) ? qnameAttr("ref") : null;
        minOccurs = occurs("minOccurs");
        maxOccurs = occurs("maxOccurs");
        if ( groupRef != null ) return;
        List children = children();
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            String kind = child.getLocalName();
            if ( "element".equals(kind) ) {
                particles.add(new XsdElement(schema, child, childPath(child), false));
            } else if ( "sequence".equals(kind) || "choice".equals(kind) || "all".equals(kind) || "group".equals(kind) ) {
                particles.add(new XsdModelGroup(schema, child, childPath(child)));
            } else if ( "any".equals(kind) ) {
                particles.add(new XsdAny(schema, child, childPath(child)));
            }
        }
    }

    /** The model group of the referenced named group. */
    private XsdModelGroup target() {
        XsdModelGroup target = getOwningSchema().getSchemaManager().findGroup(groupRef);
        if ( target == null ) {
            throw new IllegalStateException("cannot resolve group ref '" + groupRef + "' at " + getLocation());
        }
        return target;
    }

    /** "sequence", "choice" or "all". */
    public String getCompositor() {
        return groupRef == null ? getDomElement().getLocalName() : target().getCompositor();
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    /** XsdElement, XsdModelGroup and XsdAny particles, in order. */
    public List getParticleList() {
        return groupRef == null ? particles : target().getParticleList();
    }

    /** For a group ref: the named group's content attributes, overridden by those on the ref. */
    public Map getOtherNSAttributeMap() {
        if ( groupRef == null ) {
            return super.getOtherNSAttributeMap();
        }
        Map result = new LinkedHashMap(target().getOtherNSAttributeMap());
        result.putAll(super.getOtherNSAttributeMap());
        return result;
    }
}
