package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a copy-on-write list of callbacks and runs invalidateCallback after each removal.
 */
public final class LifecycleCallbacks {
   public final CopyOnWriteArrayList<LifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
   public final Runnable invalidateCallback;

   public LifecycleCallbacks(Runnable invalidateCallback) {
      this.invalidateCallback = invalidateCallback;
   }

   /**
    * invalidateCallback runs even when the callback was not in the list.
    */
   public final void removeCallback(LifecycleCallback callback) {
      this.callbacks.remove(callback);
      this.invalidateCallback.run();
   }
}
