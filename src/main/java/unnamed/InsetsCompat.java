/*
 * Wraps a platform WindowInsets so it can pass through an InsetsListener and back.
 */
package unnamed;

import android.view.WindowInsets;

public final class InsetsCompat {
   public final WindowInsets impl;

   public InsetsCompat(WindowInsets impl) {
      this.impl = impl;
   }
}
