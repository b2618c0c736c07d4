/*
 * Holds a single open flag, which is false until something sets it.
 */
package unnamed;

public final class DialogPanel {
   public boolean isOpen;
}
