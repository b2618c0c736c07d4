/*
 * Lifecycle observer that keeps one callback in its holder's list only while the lifecycle is at
 * or above a target state. Reaching the target adds the callback and runs the invalidate callback.
 * Leaving the target removes it and runs the same callback, and a destroy event removes it through
 * removeCallback.
 */
package unnamed;

public final class LifecycleEventHandler implements LifecycleEventObserver {
   public final LifecycleCallbacks holder;
   public final LifecycleState state;
   public final LifecycleCallback observer;

   public LifecycleEventHandler(LifecycleCallbacks holder, LifecycleState state, LifecycleCallback observer) {
      this.holder = holder;
      this.state = state;
      this.observer = observer;
   }

   @Override
   public final void onStateChanged(LifecycleOwner source, LifecycleEvent lifecycleEvent) {
      LifecycleCallbacks holder = this.holder;
      // Event that moves up into the target state.
      int ordinal = state.ordinal();
      LifecycleEvent upEvent;
      // Target ordinals 2, 3 and 4 map to ON_CREATE, ON_START and ON_RESUME. Any other ordinal
      // yields null.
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

      if (lifecycleEvent == upEvent) {
         holder.callbacks.add(this.observer);
         holder.invalidateCallback.run();
      } else {
         // ON_DESTROY is checked before the down mapping, so for target ordinal 2 the destroy
         // event always takes this branch.
         if (lifecycleEvent == LifecycleEvent.ON_DESTROY) {
            holder.removeCallback(this.observer);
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
               downEvent = LifecycleEvent.ON_DESTROY;
            }

            // Example: target ordinal 3 adds on ON_START and removes on ON_STOP, while ON_PAUSE
            // matches neither and is ignored.
            if (lifecycleEvent == downEvent) {
               holder.callbacks.remove(this.observer);
               holder.invalidateCallback.run();
            }
         }
      }
   }
}
