/*
 * Content frame for a dialog host. Key events go to the host first, touch-downs well outside the
 * view close panel 0, and background resources resolve through a themed drawable lookup.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DialogContentLayout extends ContentFrameLayout {
   public final DialogHost dialog;

   public DialogContentLayout(DialogHost dialog, ViewContext context) {
      super(context);
      this.dialog = dialog;
   }

   @Override
   public final boolean dispatchKeyEvent(KeyEvent event) {
      // Default dispatch runs only when the host did not consume the key.
      return this.dialog.handleKeyEvent(event) || super.dispatchKeyEvent(event);
   }

   @Override
   public final boolean onInterceptTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         int x = (int)event.getX();
         int y = (int)event.getY();
         // A touch down outside the bounds, with a small slop, closes the panel.
         if (x < -5 || y < -5 || x > this.getWidth() + 5 || y > this.getHeight() + 5) {
            this.dialog.closePanel(this.dialog.getPanel(0), true);
            // Returning true intercepts the gesture, so children never see this down event. For a
            // 100-pixel-wide view, a down at x=106 closes the panel and x=105 does not.
            return true;
         }
      }

      return super.onInterceptTouchEvent(event);
   }

   @Override
   public final void setBackgroundResource(int resId) {
      this.setBackgroundDrawable(ThemedDrawables.getDrawable(this.getContext(), resId));
   }
}
