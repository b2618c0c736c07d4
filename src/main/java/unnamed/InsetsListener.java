/*
 * Declares a listener that takes a view's insets and returns the insets to apply.
 */
package unnamed;

import android.view.View;

public interface InsetsListener {
   InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
