/*
 * Lookup of schema information by class, with a check for whether one exists.
 */
package unnamed;

public interface SchemaRegistry {
   boolean hasSchema(Class type);

   SchemaInfo getSchema(Class type);
}
