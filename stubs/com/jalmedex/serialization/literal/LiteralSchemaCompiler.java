/* Stand-in for the framework's literal schema compiler: walks schema-object-model declarations and
 * builds compiled components through the create and bind methods that a binding's compiler
 * provides. Named types are compiled once and registered in the SchemaRegistry before their content,
 * anonymous ones are kept by declaration, so recursive schemas terminate. */
package com.jalmedex.serialization.literal;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.schema.SchemaAll;
import com.jalmedex.serialization.schema.SchemaAny;
import com.jalmedex.serialization.schema.SchemaAnyAttribute;
import com.jalmedex.serialization.schema.SchemaAttribute;
import com.jalmedex.serialization.schema.SchemaAttributes;
import com.jalmedex.serialization.schema.SchemaChoice;
import com.jalmedex.serialization.schema.SchemaComplexType;
import com.jalmedex.serialization.schema.SchemaElement;
import com.jalmedex.serialization.schema.SchemaEnumeration;
import com.jalmedex.serialization.schema.SchemaException;
import com.jalmedex.serialization.schema.SchemaList;
import com.jalmedex.serialization.schema.SchemaModelGroup;
import com.jalmedex.serialization.schema.SchemaRegistry;
import com.jalmedex.serialization.schema.SchemaSequence;
import com.jalmedex.serialization.schema.SchemaSimpleType;
import com.jalmedex.serialization.schema.SchemaType;
import com.jalmedex.serialization.schema.SchemaUnion;
import com.jalmedex.serialization.types.JavaType;
import com.jalmedex.xml.schema.SchemaConstants;
import com.jalmedex.xml.schema.som.Derivation;
import com.jalmedex.xml.schema.som.SchemaDeclBase;
import com.jalmedex.xml.schema.som.XsdAny;
import com.jalmedex.xml.schema.som.XsdAnyAttribute;
import com.jalmedex.xml.schema.som.XsdAttribute;
import com.jalmedex.xml.schema.som.XsdComplexType;
import com.jalmedex.xml.schema.som.XsdElement;
import com.jalmedex.xml.schema.som.XsdList;
import com.jalmedex.xml.schema.som.XsdModelGroup;
import com.jalmedex.xml.schema.som.XsdSchemaType;
import com.jalmedex.xml.schema.som.XsdSimpleContent;
import com.jalmedex.xml.schema.som.XsdSimpleDerivation;
import com.jalmedex.xml.schema.som.XsdSimpleType;
import com.jalmedex.xml.schema.som.XsdUnion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public abstract class LiteralSchemaCompiler {
    private final SchemaRegistry registry;
    // compiled anonymous types, keyed by the DOM element of their declaration
    private final Map anonymousTypes = new HashMap();

    public LiteralSchemaCompiler(SchemaRegistry registry) {
        this.registry = registry;
    }

    public SchemaRegistry getSchemaRegistry() {
        return registry;
    }

    /**
     * Compiles an element declaration, local, global or ref; a ref takes its occurs from the ref
     * and its type, default and fixed value from the referenced element.
     */
    public SchemaElement compileElement(XsdElement defn, Class cls) throws SerializationException {
        XsdElement decl = defn.hasRef() ? (XsdElement) defn.resolveReference() : defn;
        SchemaElement result = createElement(defn, defn.getName());
        result.setMinOccurs(defn.getMinOccurs());
        result.setMaxOccurs(defn.getMaxOccurs());
        result.setDefaultValue(defn.getDefault() != null ? defn.getDefault() : decl.getDefault());
        result.setFixedValue(defn.getFixed() != null ? defn.getFixed() : decl.getFixed());
        result.setSchemaTypeName(decl.getTypeName());
        result.setSchemaType(resolveType(decl.getTypeName(), decl.getType(), decl));
        return result;
    }

    /**
     * Compiles a complex or simple type; a named type that is already registered is returned as it is.
     */
    public SchemaType compileType(XsdSchemaType defn, Class cls) throws SerializationException {
        QName name = defn.getName();
        SchemaType result = name != null ? registry.getType(name) : (SchemaType) anonymousTypes.get(defn.getDomElement());
        if (result != null) {
            return result;
        }
        if (defn instanceof XsdComplexType) {
            return compileComplexType((XsdComplexType) defn, name);
        }
        return compileSimpleType((XsdSimpleType) defn, name);
    }

    protected abstract SchemaElement createElement(XsdElement defn, QName name) throws SchemaException;

    protected abstract SchemaComplexType createComplexType(XsdComplexType defn, QName name) throws SchemaException;

    protected abstract SchemaSimpleType createSimpleType(XsdSimpleType defn, QName name) throws SchemaException;

    protected abstract SchemaSimpleType createSimpleContent(XsdSimpleContent defn, QName name) throws SchemaException;

    // defn is null for the empty content of a complex type without a model group
    protected abstract SchemaSequence createSequence(XsdModelGroup defn) throws SchemaException;

    protected abstract SchemaChoice createChoice(XsdModelGroup defn) throws SchemaException;

    protected abstract SchemaAll createAll(XsdModelGroup defn) throws SchemaException;

    protected abstract SchemaAny createAny(XsdAny defn, String targetNamespace) throws SchemaException;

    protected abstract SchemaAnyAttribute createAnyAttribute(XsdAnyAttribute defn, String targetNamespace) throws SchemaException;

    protected abstract SchemaAttribute createAttribute(XsdAttribute defn, QName name) throws SchemaException;

    protected abstract SchemaAttributes createSchemaAttributes();

    protected abstract SchemaEnumeration createEnumeration(XsdSimpleType defn, QName name) throws SchemaException;

    protected abstract void bindEnumeration(SchemaSimpleType result, XsdSimpleDerivation restriction, JavaType javaType, SchemaSimpleType compiledBase) throws SerializationException;

    protected abstract SchemaList createList(XsdList defn, QName name) throws SchemaException;

    protected abstract SchemaUnion createUnion(XsdUnion defn, QName name) throws SchemaException;

    protected abstract void bindUnion(SchemaUnion union, SchemaSimpleType[] fixedUnionTypes, JavaType javaType) throws SerializationException;

    // Registered before the content is compiled, so a type that refers to itself finds it.
    private void register(XsdSchemaType defn, SchemaType type) {
        if (type.getName() != null) {
            registry.addType(type);
        } else {
            anonymousTypes.put(defn.getDomElement(), type);
        }
    }

    /**
     * The anonymous type compiled in place, else the named type: built-in or already compiled from
     * the registry, or the global declaration compiled now. No type at all, xs:anyType and
     * xs:anySimpleType are taken as xs:string.
     */
    private SchemaType resolveType(QName name, XsdSchemaType anonymous, SchemaDeclBase where) throws SerializationException {
        if (anonymous != null) {
            return compileType(anonymous, null);
        }
        if (name == null) {
            name = SchemaConstants.TYPE_STRING;
        }
        SchemaType result = registry.getType(name);
        if (result == null) {
            XsdSchemaType decl = registry.getSchemaManager().findType(name);
            if (decl != null) {
                result = compileType(decl, null);
            } else if (SchemaConstants.NS_URI_XSD.equals(name.getNamespaceURI())
                       && ("anyType".equals(name.getLocalPart()) || "anySimpleType".equals(name.getLocalPart()))) {
                result = registry.getType(SchemaConstants.TYPE_STRING);
            }
        }
        if (result == null) {
            throw new SchemaException("unknown type " + name + " at " + where.getLocation());
        }
        return result;
    }

    private SchemaComplexType compileComplexType(XsdComplexType defn, QName name) throws SerializationException {
        SchemaComplexType result = createComplexType(defn, name);
        register(defn, result);

        SchemaAttributes attributes = createSchemaAttributes();
        List attributeList = defn.getAttributeList();
        for (int i = 0; i < attributeList.size(); i++) {
            XsdAttribute attribute = (XsdAttribute) attributeList.get(i);
            if (!"prohibited".equals(attribute.getUse())) {
                attributes.addAttribute(compileAttribute(attribute));
            }
        }
        XsdAnyAttribute anyAttribute = defn.getAnyAttribute();
        if (anyAttribute != null) {
            attributes.addWildcard(createAnyAttribute(anyAttribute, anyAttribute.getTargetNamespaceUri()));
        }
        result.setAttributes(attributes);

        if (defn.getSimpleContent() != null) {
            result.setComponent(compileSimpleContent(defn.getSimpleContent(), name));
        } else if (defn.getModelGroup() != null) {
            result.setComponent(compileModelGroup(defn.getModelGroup()));
        } else {
            result.setComponent(createSequence(null));
        }
        return result;
    }

    private SchemaAttribute compileAttribute(XsdAttribute defn) throws SerializationException {
        XsdAttribute decl = defn.hasRef() ? (XsdAttribute) defn.resolveReference() : defn;
        SchemaAttribute result = createAttribute(defn, defn.getName());
        result.setMinOccurs("required".equals(defn.getUse()) ? 1 : 0);
        result.setDefaultValue(defn.getDefault() != null ? defn.getDefault() : decl.getDefault());
        result.setFixedValue(defn.getFixed() != null ? defn.getFixed() : decl.getFixed());
        result.setSchemaTypeName(decl.getTypeName());
        result.setSchemaType(resolveType(decl.getTypeName(), decl.getType(), decl));
        return result;
    }

    private SchemaSimpleType compileSimpleContent(XsdSimpleContent defn, QName name) throws SerializationException {
        SchemaSimpleType result = createSimpleContent(defn, name);
        Derivation derivation = defn.getDerivation();
        SchemaType base = resolveType(derivation.getBaseTypeName(), derivation.getBaseType(), derivation);
        // Deriving from a complex type with simple content: its value is that type's content.
        if (base instanceof SchemaComplexType) {
            base = (SchemaType) ((SchemaComplexType) base).getComponent();
        }
        result.setBaseType(base);
        return result;
    }

    private SchemaModelGroup compileModelGroup(XsdModelGroup defn) throws SerializationException {
        SchemaModelGroup result;
        if ("choice".equals(defn.getCompositor())) {
            result = createChoice(defn);
        } else if ("all".equals(defn.getCompositor())) {
            result = createAll(defn);
        } else {
            result = createSequence(defn);
        }
        result.setMinOccurs(defn.getMinOccurs());
        result.setMaxOccurs(defn.getMaxOccurs());

        List particles = defn.getParticleList();
        for (int i = 0; i < particles.size(); i++) {
            Object particle = particles.get(i);
            if (particle instanceof XsdElement) {
                result.addParticle(compileElement((XsdElement) particle, null));
            } else if (particle instanceof XsdModelGroup) {
                result.addParticle(compileModelGroup((XsdModelGroup) particle));
            } else {
                XsdAny any = (XsdAny) particle;
                SchemaAny wildcard = createAny(any, any.getTargetNamespaceUri());
                wildcard.setMinOccurs(any.getMinOccurs());
                wildcard.setMaxOccurs(any.getMaxOccurs());
                result.addParticle(wildcard);
            }
        }
        return result;
    }

    private SchemaSimpleType compileSimpleType(XsdSimpleType defn, QName name) throws SerializationException {
        if (defn.getList() != null) {
            // A list value is handed on whole, as a string.
            SchemaList result = createList(defn.getList(), name);
            register(defn, result);
            result.setBaseType(resolveType(SchemaConstants.TYPE_STRING, null, defn));
            return result;
        }
        if (defn.getUnion() != null) {
            XsdUnion union = defn.getUnion();
            SchemaUnion result = createUnion(union, name);
            register(defn, result);
            List names = union.getMemberTypeNames();
            List anonymous = union.getMemberTypeList();
            SchemaSimpleType[] members = new SchemaSimpleType[names.size() + anonymous.size()];
            for (int i = 0; i < names.size(); i++) {
                members[i] = (SchemaSimpleType) resolveType((QName) names.get(i), null, union);
            }
            for (int i = 0; i < anonymous.size(); i++) {
                members[names.size() + i] = (SchemaSimpleType) compileType((XsdSimpleType) anonymous.get(i), null);
            }
            bindUnion(result, members, null);
            return result;
        }

        Derivation restriction = defn.getDerivation();
        if (restriction instanceof XsdSimpleDerivation
            && !((XsdSimpleDerivation) restriction).getEnumerationFacetList().isEmpty()) {
            SchemaEnumeration result = createEnumeration(defn, name);
            register(defn, result);
            SchemaSimpleType base = (SchemaSimpleType) resolveType(restriction.getBaseTypeName(), restriction.getBaseType(), restriction);
            result.setBaseType(base);
            bindEnumeration(result, (XsdSimpleDerivation) restriction, null, base);
            return result;
        }
        SchemaSimpleType result = createSimpleType(defn, name);
        register(defn, result);
        if (restriction != null) {
            result.setBaseType(resolveType(restriction.getBaseTypeName(), restriction.getBaseType(), restriction));
        } else {
            result.setBaseType(resolveType(SchemaConstants.TYPE_STRING, null, defn));
        }
        return result;
    }
}
