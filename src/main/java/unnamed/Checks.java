/*
 * Offers unreachable(), which throws UnsupportedOperationException every time it is called.
 */
package unnamed;

public final class Checks {
   public static void unreachable() {
      throw new UnsupportedOperationException();
   }
}
