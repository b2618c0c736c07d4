/*
 * Message type with an int version and a byte-data keyValue. A single default instance, registered
 * at class load, backs parsing, builder creation and the schema. dynamicMethod answers framework
 * requests by kind, from schema and new instances to a lazily created shared parser.
 */
package unnamed;

public final class VersionedEntry extends ProtoMessage {
   public static final int KEY_VALUE_FIELD_NUMBER = 3;
   public static final int VERSION_FIELD_NUMBER = 1;
   private static final VersionedEntry DEFAULT_INSTANCE;
   private static volatile MessageParser PARSER;
   // Field names are looked up by name through the schema built in dynamicMethod.
   private int version_;
   private ByteData keyValue_;

   static {
      VersionedEntry defaultInstance = new VersionedEntry();
      DEFAULT_INSTANCE = defaultInstance;
      ProtoMessage.registerDefaultInstance(VersionedEntry.class, defaultInstance);
   }

   public static VersionedEntry parseFrom(ByteData data, RegistryOptions options) throws ParseException {
      // Parsing is delegated with the default instance as the prototype, and failures surface as
      // ParseException.
      return (VersionedEntry)ProtoMessage.parsePartialFrom(DEFAULT_INSTANCE, data, options);
   }

   public static MessageBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   private VersionedEntry() {
      // keyValue starts as ByteData.EMPTY rather than null, and version defaults to 0.
      this.keyValue_ = ByteData.EMPTY;
   }

   public final void clearVersion() {
      this.version_ = 0;
   }

   public final int getVersion() {
      return this.version_;
   }

   public final void setKeyValue(ByteBuilder keyValue) {
      this.keyValue_ = keyValue;
   }

   public final ByteData getKeyValue() {
      return this.keyValue_;
   }

   @Override
   public final Object dynamicMethod(int method) {
      switch (MethodKind.forNumber(method)) {
         case 0:
            return (byte)1;
         case 1:
            return null;
         case 2:
            // Renaming version_ or keyValue_ requires changing these strings too.
            Object[] fields = new Object[]{"version_", "keyValue_"};
            return new SchemaInfo(DEFAULT_INSTANCE, "", fields);
         case 3:
            return new VersionedEntry();
         case 4:
            return new MessageBuilder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            MessageParser parser = PARSER;
            // Double-checked locking: once the parser is set, the volatile read skips the lock.
            // The second read under the class lock ensures only one parser is ever created and
            // published.
            if (parser == null) {
               synchronized (VersionedEntry.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new DefaultParser();
                     PARSER = parser;
                  }
               }
            }
            return parser;
         default:
            Checks.unreachable();
            return null;
      }
   }
}
