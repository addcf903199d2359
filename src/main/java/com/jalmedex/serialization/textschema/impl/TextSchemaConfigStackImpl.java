/*
 * Stack of TextSchemaConfig frames with the newest at index 0, so getConfig(0) equals
 * getCurrentConfig and larger frames reach older configs. When built with a delegate it keeps no
 * list of its own and forwards every call, which lets sub-readers and writers share one stack.
 */
package com.jalmedex.serialization.textschema.impl;

import com.jalmedex.serialization.textschema.TextSchemaConfig;
import com.jalmedex.serialization.textschema.TextSchemaConfigStack;

import java.util.LinkedList;

public class TextSchemaConfigStackImpl implements TextSchemaConfigStack
{
    private LinkedList stack;
    private TextSchemaConfigStack delegate;

    public TextSchemaConfigStackImpl()
    {
        stack = new LinkedList();
    }

    public TextSchemaConfigStackImpl(TextSchemaConfigStack delegate)
    {
        // With a delegate the local list stays null, so every method must check the delegate
        // first.
        if (delegate == null)
        {
            stack = new LinkedList();
        }
        this.delegate = delegate;
    }

    public void pushConfig(TextSchemaConfig config)
    {
        if (delegate != null)
        {
            delegate.pushConfig(config);
        }
        else
        {
            stack.addFirst(config);
        }
    }

    public TextSchemaConfig popConfig()
    {
        if (delegate != null)
        {
            return delegate.popConfig();
        }
        // Popping or reading an empty stack throws LinkedList's NoSuchElementException or
        // IndexOutOfBoundsException.
        return (TextSchemaConfig) stack.removeFirst();
    }

    public TextSchemaConfig getCurrentConfig()
    {
        if (delegate != null)
        {
            return delegate.getCurrentConfig();
        }
        return (TextSchemaConfig) stack.get(0);
    }

    public TextSchemaConfig getConfig(int frame)
    {
        if (delegate != null)
        {
            return delegate.getConfig(frame);
        }
        return (TextSchemaConfig) stack.get(frame);
    }

    public int size()
    {
        if (delegate != null)
        {
            return delegate.size();
        }
        return stack.size();
    }
}
