/* Stand-in for the framework's compiled model group (sequence, choice or all): its particles in
 * the order they were added, and the named ones by instance name. */
package com.jalmedex.serialization.schema;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public abstract class SchemaModelGroup extends SchemaParticle {
    protected List particleList = new ArrayList();
    protected Map particleMap = new HashMap();

    protected SchemaModelGroup(SchemaRegistry registry) {
        super(registry, null);
    }

    public void addParticle(SchemaParticle particle) throws SchemaException {
        addParticle(particle, true);
    }

    /**
     * Adds the particle at the end, or at the front when append is false.
     */
    protected void addParticle(SchemaParticle particle, boolean append) throws SchemaException {
        if (append) {
            particleList.add(particle);
        } else {
            particleList.add(0, particle);
        }
        if (particle instanceof NamedSchemaParticle) {
            particleMap.put(((NamedSchemaParticle) particle).getInstanceName(), particle);
        }
    }

    public List getParticleList() {
        return particleList;
    }

    /**
     * The particle of this group that can start with that element, or null.
     */
    public SchemaParticle getParticleForElement(QName elementName) {
        for (int i = 0; i < particleList.size(); i++) {
            SchemaParticle particle = (SchemaParticle) particleList.get(i);
            if (particle.isValidFirstElement(elementName)) {
                return particle;
            }
        }
        return null;
    }

    // Choice and all: any particle may come first.
    public boolean isValidFirstElement(QName elementName) {
        return getParticleForElement(elementName) != null;
    }
}
