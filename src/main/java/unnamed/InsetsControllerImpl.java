package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class InsetsControllerImpl {
   public final Window window;
   public final KeyboardController keyboard;
   public final int mode;

   public InsetsControllerImpl(Window window, KeyboardController keyboard, int mode) {
      this.window = window;
      this.keyboard = keyboard;
      this.mode = mode;
   }

   // Hides the given bars, which come back for a while on a swipe: mode 1 through the window's
   // insets controller, mode 0 through the old flags (type 1 the status bar, 2 the navigation bar).
   public final void hide(int types) {
      if (this.mode == 1) {
         WindowInsetsController controller = this.window.getInsetsController();
         controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
         controller.hide(types);
      } else {
         View decorView = this.window.getDecorView();
         int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
         if ((types & 1) != 0) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
         }
         if ((types & 2) != 0) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
         }
         decorView.setSystemUiVisibility(flags);
      }
   }
}
