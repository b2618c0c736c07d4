package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleEventHandler implements LifecycleEventObserver {
   public final LifecycleCallbacks holder;
   public final LifecycleState event;
   public final LifecycleCallback observer;

   public LifecycleEventHandler(LifecycleCallbacks holder, LifecycleState event, LifecycleCallback observer) {
      this.holder = holder;
      this.event = event;
      this.observer = observer;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, LifecycleEvent lifecycleEvent) {
      LifecycleCallbacks holder = this.holder;
      Runnable invalidate = holder.invalidateCallback;
      CopyOnWriteArrayList callbacks = holder.callbacks;
      LifecycleState state = this.event;
      // Event that moves up into the target state.
      int ordinal = state.ordinal();
      LifecycleEvent upEvent;
      if (ordinal != 2) {
         if (ordinal != 3) {
            if (ordinal != 4) {
               upEvent = null;
            } else {
               upEvent = LifecycleEvent.ON_RESUME;
            }
         } else {
            upEvent = LifecycleEvent.ON_START;
         }
      } else {
         upEvent = LifecycleEvent.ON_CREATE;
      }

      LifecycleCallback observer = this.observer;
      if (lifecycleEvent == upEvent) {
         callbacks.add(observer);
         invalidate.run();
      } else {
         LifecycleEvent destroy = LifecycleEvent.ON_DESTROY;
         if (lifecycleEvent == destroy) {
            holder.removeCallback(observer);
         } else {
            // Event that moves down out of the target state.
            ordinal = state.ordinal();
            LifecycleEvent downEvent;
            if (ordinal != 2) {
               if (ordinal != 3) {
                  if (ordinal != 4) {
                     downEvent = null;
                  } else {
                     downEvent = LifecycleEvent.ON_PAUSE;
                  }
               } else {
                  downEvent = LifecycleEvent.ON_STOP;
               }
            } else {
               downEvent = destroy;
            }

            if (lifecycleEvent == downEvent) {
               callbacks.remove(observer);
               invalidate.run();
            }
         }
      }
   }
}
