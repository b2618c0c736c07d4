/*
 * Adds nothing to InsetsControllerImpl; it only forwards the constructor arguments.
 */
package unnamed;

import android.view.Window;

public final class InsetsControllerApi35 extends InsetsControllerImpl {
   public InsetsControllerApi35(Window window, KeyboardController keyboard, int mode) {
      super(window, keyboard, mode);
   }
}
