/*
 * Declares a lifecycle that observers can be added to.
 */
package unnamed;

public interface Lifecycle {
   void addObserver(LifecycleEventObserver observer);
}
