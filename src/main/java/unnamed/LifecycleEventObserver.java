/*
 * Declares the callback that is told of each lifecycle event, together with its owner.
 */
package unnamed;

public interface LifecycleEventObserver {
   void onStateChanged(LifecycleOwner source, LifecycleEvent event);
}
