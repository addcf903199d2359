/*
 * Declares a contract for a tracker that holds a text and records typed tokens over it. Callers
 * can look at recorded tokens, undo them back to a given token (optionally including it), and tell
 * the tracker when schema components are entered and left.
 */
package com.jalmedex.serialization.textschema.tokens;

import com.jalmedex.serialization.SerializationException;
import com.jalmedex.serialization.xml.XmlWriter;

import java.util.List;

import javax.xml.namespace.QName;

public interface TextSchemaTokenTracker
{
    public TextSchemaToken addToken(TextSchemaTokenType type, int start, int length, String xpath);
    
    public List getTokens();
    
    public void backtrack(TextSchemaToken token, boolean includeToken);

    public TextSchemaToken peek(int delta);
    
    public void setText(String text);
    
    public String getText();    
    
    public void clear();
    
    public void enterComponent(QName name, XmlWriter writer, boolean isAttribute)  throws SerializationException;
    public void leaveComponent();
       
}
