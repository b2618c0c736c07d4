/*
 * Wraps a byte array as given, without copying it; EMPTY holds a zero-length array.
 */
package unnamed;

public class ByteData {
   public static final ByteData EMPTY = new ByteData(new byte[0]);
   public final byte[] bytes;

   public ByteData(byte[] bytes) {
      this.bytes = bytes;
   }
}
