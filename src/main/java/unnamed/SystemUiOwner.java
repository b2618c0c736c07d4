/*
 * Listens for system UI visibility changes on the decor view. Each change is posted to that view's
 * queue as a SystemUiChangeRunnable carrying this owner and the flags.
 */
package unnamed;

import android.view.View;

public final class SystemUiOwner {
   public final ChannelInvoker channel;

   public SystemUiOwner(View decorView, ChannelInvoker channel) {
      this.channel = channel;
      decorView.setOnSystemUiVisibilityChangeListener(flags -> decorView.post(new SystemUiChangeRunnable(this, flags)));
   }
}
