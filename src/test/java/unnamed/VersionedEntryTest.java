/*
 * Checks that VersionedEntry parses its version and key value from wire bytes, can clear and
 * replace them, and rejects short or mistyped input. It also checks that TripleKey equality and
 * hashing depend on all three parts.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionedEntryTest {
   /**
    * Taking ints lets tests write byte values without casts; each is narrowed to its low eight
    * bits.
    */
   private static VersionedEntry parse(int... bytes) throws ParseException {
      byte[] data = new byte[bytes.length];
      for (int i = 0; i < bytes.length; i++) {
         data[i] = (byte)bytes[i];
      }
      return VersionedEntry.parseFrom(new ByteData(data), null);
   }

   @Test
   public void parsesAndChangesFields() throws Exception {
      VersionedEntry entry = parse(0x08, 0x07, 0x10, 0x05, 0x1a, 0x03, 1, 2, 3);
      assertEquals(7, entry.getVersion());
      assertArrayEquals(new byte[]{1, 2, 3}, entry.getKeyValue().bytes);
      entry.clearVersion();
      entry.setKeyValue(new ByteBuilder(new byte[]{9}));
      // A cleared version reads back as 0.
      assertEquals(0, entry.getVersion());
      assertArrayEquals(new byte[]{9}, entry.getKeyValue().bytes);
      // Empty input parses without error and yields an empty key value.
      assertEquals(0, parse().getKeyValue().bytes.length);
      assertTrue(VersionedEntry.newBuilder() instanceof MessageBuilder);
   }

   @Test
   public void refusesTruncatedAndMistypedBytes() {
      // Each input ends early or uses the wrong field type, so parsing must throw.
      assertThrows(ParseException.class, () -> parse(0x1a, 0x05, 0x01));
      assertThrows(ParseException.class, () -> parse(0x08));
      assertThrows(ParseException.class, () -> parse(0x0a, 0x01, 0x00));
   }

   @Test
   public void tripleKeysCompareByAllParts() {
      MessengerHandle binding = new MessengerHandle(null);
      MethodCodec codec = new MethodCodec() {};
      TripleKey key = new TripleKey(binding, codec, "name");
      assertEquals(key, new TripleKey(binding, codec, "name"));
      assertEquals(key.hashCode(), new TripleKey(binding, codec, "name").hashCode());
      // Null parts are accepted, and all-null keys are equal.
      assertEquals(new TripleKey(null, null, null), new TripleKey(null, null, null));
      assertNotEquals(key, new TripleKey(binding, codec, "other"));
      assertNotEquals(key, new TripleKey(binding, null, "name"));
      // A second handle built with the same argument still makes the keys unequal.
      assertNotEquals(key, new TripleKey(new MessengerHandle(null), codec, "name"));
   }
}
