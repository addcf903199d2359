package com.jalmedex.serialization.textschema;

/**
 *
 * This interface represents a stack of TextSchemaConfigs, keeping track of the hierarchy of serializable elements on the TextSchema side for use in processing.
 *
 *
 */
public interface TextSchemaConfigStack
{
  /**
   * Pushes a new TextSchemaConfig element onto the stack.
   */
  public void pushConfig( TextSchemaConfig config );

  /**
   * Pops the top TextSchemaConfig element from the stack and returns it.
   * @return The TextSchemaConfig from the top of the stack.
   */
  public TextSchemaConfig popConfig();

  /**
   * 
   * @return The current (top) TextSchemaConfig element on the stack.
   */
  public TextSchemaConfig getCurrentConfig();

  /**
   * Returns a specific TextSchemaConfig element from the stack.
   * @param level The position in the stack
   * @return The TextSchemaConfig at the position in the stack indicated by the level argument
   */
  public TextSchemaConfig getConfig( int level );
  
  /**
   * 
   * @return The number of elements on the stack
   */
  public int size();
}
