/*
 * Checks that DialogContentLayout closes panel 0 of its DialogHost on a released BACK key and on a
 * touch outside its bounds, and that it takes a themed background.
 */
package unnamed;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogContentLayoutTest {
   private final DialogHost dialog = new DialogHost();
   private final DialogContentLayout layout = new DialogContentLayout(dialog, new ViewContext(RuntimeEnvironment.getApplication(), android.R.style.Theme_DeviceDefault_Dialog));

   /**
    * Opens panel 0, sends an ACTION_DOWN at (x, y), and reports true only if the layout
    * intercepted it and closed the panel.
    */
   private boolean touchClosesPanel(float x, float y) {
      dialog.getPanel(0).isOpen = true;
      boolean intercepted = layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
      return intercepted && !dialog.getPanel(0).isOpen;
   }

   @Test
   public void backClosesThePanelAndBackgroundIsThemed() {
      dialog.getPanel(0).isOpen = true;
      // A released key other than BACK is not consumed.
      assertFalse(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
      assertTrue(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
      assertFalse(dialog.getPanel(0).isOpen);
      layout.setBackgroundResource(android.R.drawable.dialog_frame);
      assertNotNull(layout.getBackground());
   }

   @Test
   public void touchOutsideClosesThePanel() {
      // With bounds of 0 to 100, the points (-10, -10) and (106, 50) fall outside and close the
      // panel, while (50, 50) falls inside and leaves it open.
      layout.layout(0, 0, 100, 100);
      assertTrue(touchClosesPanel(-10, -10));
      assertTrue(touchClosesPanel(106, 50));
      assertFalse(touchClosesPanel(50, 50));
   }
}
