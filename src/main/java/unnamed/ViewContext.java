/*
 * Wraps a context with a given theme resource, as ContextThemeWrapper does.
 */
package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

public final class ViewContext extends ContextThemeWrapper {
   public ViewContext(Context base, int themeResId) {
      super(base, themeResId);
   }
}
