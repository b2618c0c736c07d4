/*
 * A ByteData subclass with no added state; it only wraps a byte array.
 */
package unnamed;

public final class ByteBuilder extends ByteData {
   public ByteBuilder(byte[] bytes) {
      super(bytes);
   }
}
