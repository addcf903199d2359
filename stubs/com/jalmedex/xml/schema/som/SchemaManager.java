/* Stand-in for the framework's schema manager: loads XSD files into Schema objects and finds global declarations across them. */
package com.jalmedex.xml.schema.som;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SchemaManager
{
    private static SchemaManager systemInstance;

    private final List schemas = new ArrayList();

    public static SchemaManager newInstance() {
        return new SchemaManager();
    }

    public static synchronized SchemaManager getSystemInstance() {
        if ( systemInstance == null ) {
            systemInstance = new SchemaManager();
        }
        return systemInstance;
    }

    public void addSchema( Schema schema ) {
        if ( !schemas.contains(schema) ) {
            schemas.add(schema);
        }
    }

    /** Loads the XSD at location (resolved against context, which may be null) and the files it includes or imports. */
    public Schema loadSchema( URL context, String location ) throws IOException, SAXException {
        URL url = new URL(context, location);
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(url.toExternalForm());
        } catch( ParserConfigurationException ex ) {
            throw new SAXException(ex);
        }
        return parseSchema(doc.getDocumentElement(), url, null);
    }

    /** Builds a Schema from an <xs:schema> element; includes and imports are followed when a base URL is known. */
    public Schema parseSchema( Element schemaElement, URL context, String location ) throws SAXException {
        URL base = context;
        if ( location != null ) {
            try {
                base = new URL(context, location);
            } catch( MalformedURLException ex ) {
                base = null;
            }
        }
        Schema schema = new Schema(this, schemaElement, base != null ? base.toExternalForm() : (location != null ? location : ""));
        addSchema(schema);
        if ( base != null ) {
            loadReferenced(schema, base);
        }
        return schema;
    }

    private void loadReferenced( Schema schema, URL base ) throws SAXException {
        List children = SchemaDeclBase.xsdChildren(schema.getDomElement());
        for ( int i = 0; i < children.size(); i++ ) {
            Element child = (Element) children.get(i);
            String kind = child.getLocalName();
            if ( ("include".equals(kind) || "import".equals(kind)) && child.hasAttribute("schemaLocation") ) {
                String location = child.getAttribute("schemaLocation");
                try {
                    URL url = new URL(base, location);
                    if ( findLoaded(url.toExternalForm()) == null ) {
                        loadSchema(url, url.toExternalForm());
                    }
                } catch( IOException ex ) {
                    throw new SAXException("cannot load schema '" + location + "' from " + base + ": " + ex.getMessage(), ex);
                }
            }
        }
    }

    private Schema findLoaded( String location ) {
        for ( int i = 0; i < schemas.size(); i++ ) {
            Schema schema = (Schema) schemas.get(i);
            if ( location.equals(schema.getLocation()) ) return schema;
        }
        return null;
    }

    /** The first schema with this target namespace ("" for none), or null. */
    public Schema getSchema( String targetNs ) {
        String ns = targetNs == null ? "" : targetNs;
        for ( int i = 0; i < schemas.size(); i++ ) {
            Schema schema = (Schema) schemas.get(i);
            if ( ns.equals(schema.getTargetNamespaceUri()) ) return schema;
        }
        return null;
    }

    public XsdSchemaType findType( QName name ) {
        for ( int i = 0; i < schemas.size(); i++ ) {
            XsdSchemaType result = ((Schema) schemas.get(i)).getType(name);
            if ( result != null ) return result;
        }
        return null;
    }

    public XsdElement findElement( QName name ) {
        for ( int i = 0; i < schemas.size(); i++ ) {
            XsdElement result = ((Schema) schemas.get(i)).getElement(name);
            if ( result != null ) return result;
        }
        return null;
    }

    public XsdAttribute findAttribute( QName name ) {
        for ( int i = 0; i < schemas.size(); i++ ) {
            XsdAttribute result = ((Schema) schemas.get(i)).getAttributeDecl(name);
            if ( result != null ) return result;
        }
        return null;
    }

    public XsdModelGroup findGroup( QName name ) {
        for ( int i = 0; i < schemas.size(); i++ ) {
            XsdModelGroup result = ((Schema) schemas.get(i)).getGroup(name);
            if ( result != null ) return result;
        }
        return null;
    }
}
