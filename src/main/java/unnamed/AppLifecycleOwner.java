/*
 * Process-wide lifecycle owner, kept in one shared instance, whose registry receives events
 * derived from activity callbacks. pauseSent and stopSent both start true, so the first resume
 * dispatches ON_RESUME.
 */
package unnamed;

import android.os.Handler;

public final class AppLifecycleOwner implements LifecycleOwner {
   public static final AppLifecycleOwner INSTANCE = new AppLifecycleOwner();
   public int startedCounter;
   public int resumedCount;
   public Handler handler;
   public boolean pauseSent = true;
   public boolean stopSent = true;
   public final LifecycleRegistry registry = new LifecycleRegistry(this);
   public final DispatchRunnable delayedPauseRunnable = new DispatchRunnable(this, 13);
   public final TaskRunnable initializingRunnable = new TaskRunnable(this, 26);

   /**
    * Only the 0-to-1 transition of resumedCount acts. If a pause was already sent, ON_RESUME goes
    * out; otherwise the pending delayed pause is cancelled on handler, which must be set by then.
    */
   public final void activityResumed() {
      if (++this.resumedCount == 1) {
         if (this.pauseSent) {
            this.registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
            this.pauseSent = false;
            return;
         }

         this.handler.removeCallbacks(this.delayedPauseRunnable);
      }
   }

   @Override
   public final Lifecycle getLifecycle() {
      return this.registry;
   }
}
