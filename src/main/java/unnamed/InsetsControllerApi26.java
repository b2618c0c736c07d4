/*
 * Adds nothing to InsetsControllerImpl; it only forwards the constructor arguments.
 */
package unnamed;

import android.view.Window;

public final class InsetsControllerApi26 extends InsetsControllerImpl {
   public InsetsControllerApi26(Window window, KeyboardController keyboard, int mode) {
      super(window, keyboard, mode);
   }
}
