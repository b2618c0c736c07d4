/*
 * Holds the view that the keyboard handling is tied to, and nothing else.
 */
package unnamed;

import android.view.View;

public final class KeyboardController {
   public final View view;

   public KeyboardController(View view) {
      this.view = view;
   }
}
