/*
 * Keeps panels by feature id and creates each one the first time it is asked for. A released BACK
 * key closes panel 0 if it is open.
 */
package unnamed;

import android.util.SparseArray;
import android.view.KeyEvent;

public final class DialogHost {
   public final SparseArray<DialogPanel> panels = new SparseArray<>();

   /**
    * Never returns null: an unknown id gets a new closed panel, and later calls share that panel.
    */
   public final DialogPanel getPanel(int featureId) {
      DialogPanel panel = this.panels.get(featureId);
      if (panel == null) {
         panel = new DialogPanel();
         this.panels.put(featureId, panel);
      }
      return panel;
   }

   public final void closePanel(DialogPanel panel, boolean doCallback) {
      panel.isOpen = false;
   }

   // A BACK key coming up while panel 0 is open closes it.
   public final boolean handleKeyEvent(KeyEvent event) {
      // Fetching panel 0 creates it if it is absent, so a key event alone can add the entry.
      DialogPanel panel = this.getPanel(0);
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && panel.isOpen) {
         this.closePanel(panel, true);
         return true;
      }
      return false;
   }
}
