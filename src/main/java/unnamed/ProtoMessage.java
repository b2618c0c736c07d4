/*
 * Reads protobuf wire data into message objects by reflection. Each message class registers a
 * default instance, and SCHEMAS answers from that map. On it, dynamicMethod(2) gives the
 * SchemaInfo, 3 the message to fill, and 4 a builder. parsePartialFrom reads tags with readVarint
 * and maps each field number to a Java field through findField. It uses skip both to step over
 * unknown fields and to find byte payloads. A shared int[1] holds the read position across these
 * helpers.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtoMessage {
   /**
    * ConcurrentHashMap allows registration from any thread, and a second registration for a class
    * replaces the first.
    */
   private static final Map<Class, ProtoMessage> DEFAULT_INSTANCES = new ConcurrentHashMap<>();
   public static final SchemaRegistry SCHEMAS = new SchemaRegistry() {
      @Override
      public boolean hasSchema(Class type) {
         return DEFAULT_INSTANCES.containsKey(type);
      }

      @Override
      public SchemaInfo getSchema(Class type) {
         // If nothing is registered, get returns null and this throws NullPointerException, so
         // callers check hasSchema first.
         return (SchemaInfo)DEFAULT_INSTANCES.get(type).dynamicMethod(2);
      }
   };

   public static void registerDefaultInstance(Class type, ProtoMessage instance) {
      DEFAULT_INSTANCES.put(type, instance);
   }

   public abstract Object dynamicMethod(int method);

   public final MessageBuilder createBuilder() {
      return (MessageBuilder)this.dynamicMethod(4);
   }

   // The schema only names the fields: each field's number is the class's <NAME>_FIELD_NUMBER
   // constant. Varints go into int fields, length-delimited bytes into ByteData fields.
   public static ProtoMessage parsePartialFrom(ProtoMessage defaultInstance, ByteData data, RegistryOptions options) throws ParseException {
      Class type = defaultInstance.getClass();
      if (!SCHEMAS.hasSchema(type)) {
         throw new ParseException("No schema for " + type.getName());
      }
      SchemaInfo schema = SCHEMAS.getSchema(type);
      ProtoMessage message = (ProtoMessage)defaultInstance.dynamicMethod(3);
      byte[] bytes = data.bytes;
      // The one-element array is a position that the helpers advance in place.
      int[] position = new int[1];
      try {
         while (position[0] < bytes.length) {
            // The low three bits of the tag are the wire type and the rest is the field number.
            // For example, tag 18 gives wire type 2 and field 2.
            long tag = readVarint(bytes, position);
            int wireType = (int)tag & 7;
            Field field = findField(type, schema, (int)(tag >>> 3));
            if (field == null) {
               // Fields the schema does not name are stepped over rather than rejected.
               skip(bytes, position, wireType);
            } else if (field.getType() == int.class && wireType == 0) {
               // The cast keeps only the low 32 bits of a wider varint.
               field.setInt(message, (int)readVarint(bytes, position));
            } else if (field.getType() == ByteData.class && wireType == 2) {
               // skip returns the payload start and leaves the position at its end. For example,
               // length 3 at start 10 copies bytes 10 to 12.
               int start = skip(bytes, position, wireType);
               field.set(message, new ByteData(Arrays.copyOfRange(bytes, start, position[0])));
            } else {
               // A known field whose wire type does not fit its Java type fails the whole parse.
               throw new ParseException("Field " + field.getName() + " has wire type " + wireType);
            }
         }
      } catch (ReflectiveOperationException e) {
         // A missing _FIELD_NUMBER constant or field comes out here as an unchecked error, not as
         // a ParseException.
         throw new IllegalStateException(e);
      }
      return message;
   }

   private static Field findField(Class type, SchemaInfo schema, int number) throws ReflectiveOperationException {
      for (Object name : schema.fields) {
         String fieldName = (String)name;
         // The name loses its last character, each capital gets an underscore before it, and the
         // result is upper-cased. For example, pageCount_ becomes PAGE_COUNT_FIELD_NUMBER.
         String constant = fieldName.substring(0, fieldName.length() - 1).replaceAll("([A-Z])", "_$1").toUpperCase(Locale.ROOT) + "_FIELD_NUMBER";
         // Entries are checked in schema order and the first matching constant wins; getInt(null)
         // needs the constant to be static.
         if (type.getField(constant).getInt(null) == number) {
            Field field = type.getDeclaredField(fieldName);
            // setAccessible lets the parser write fields that are not public.
            field.setAccessible(true);
            return field;
         }
      }
      // null means the number is not in the schema, and the caller skips that field.
      return null;
   }

   private static long readVarint(byte[] bytes, int[] position) throws ParseException {
      long value = 0;
      for (int shift = 0; ; shift += 7) {
         // Running out of bytes in the middle of a varint is reported as truncation rather than as
         // an index exception.
         if (position[0] >= bytes.length) {
            throw new ParseException("Truncated message");
         }
         byte b = bytes[position[0]++];
         // Each byte adds its low 7 bits, lowest group first. For example, bytes 0xAC 0x02 give 44
         // + (2 << 7) = 300.
         value |= (long)(b & 127) << shift;
         // A non-negative byte has its top bit clear, and it ends the varint.
         if (b >= 0) {
            return value;
         }
      }
   }

   // Moves past a field's value and answers where its payload starts.
   private static int skip(byte[] bytes, int[] position, int wireType) throws ParseException {
      if (wireType == 0) {
         readVarint(bytes, position);
         return position[0];
      }
      // Wire type 1 is 8 fixed bytes, type 5 is 4 fixed bytes, and type 2 reads its length as a
      // varint. Any other type gets -1 and is rejected below.
      long length = wireType == 1 ? 8 : wireType == 5 ? 4 : wireType == 2 ? readVarint(bytes, position) : -1;
      // The length is compared with the bytes left, so the int cast below cannot overflow. For
      // example, 10 bytes left with a length of 12 throws.
      if (length < 0 || length > bytes.length - position[0]) {
         throw new ParseException("Truncated or unsupported field");
      }
      position[0] += (int)length;
      return position[0] - (int)length;
   }
}
