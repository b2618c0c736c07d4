/*
 * Reports a system UI visibility change over the owner's channel by invoking
 * SystemChrome.systemUIChange with a single boolean derived from the stored flags.
 */
package unnamed;

import android.view.View;

import java.util.Arrays;

public final class SystemUiChangeRunnable implements Runnable {
   public final SystemUiOwner owner;
   public final int flags;

   public SystemUiChangeRunnable(SystemUiOwner owner, int flags) {
      this.owner = owner;
      this.flags = flags;
   }

   @Override
   public final void run() {
      // Reports whether the system UI is visible (the fullscreen flag unset).
      if ((this.flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
         // A null reply callback means no result is awaited from the other side.
         this.owner.channel.handle.messenger.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(Boolean.TRUE), null);
      } else {
         this.owner.channel.handle.messenger.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(Boolean.FALSE), null);
      }

   }
}
