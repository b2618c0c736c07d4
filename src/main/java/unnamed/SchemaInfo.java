/*
 * Holds a message's schema: its instance, an info string, and the field names that ProtoMessage
 * maps to field numbers.
 */
package unnamed;

public final class SchemaInfo {
   public final ProtoMessage instance;
   public final String info;
   public final Object[] fields;

   public SchemaInfo(ProtoMessage instance, String info, Object[] fields) {
      this.instance = instance;
      this.info = info;
      this.fields = fields;
   }
}
