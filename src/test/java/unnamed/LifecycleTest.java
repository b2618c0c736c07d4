/*
 * Checks two cooperating pieces of lifecycle plumbing through their visible effects. A
 * LifecycleEventHandler adds its callback to a LifecycleCallbacks holder when the registry reaches
 * the handler's state and removes it on leaving, with each change counted through the holder's
 * invalidation hook. A CountedSubscription adds to and subtracts from a TrackingState's count when
 * switched on and off.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Set;

import org.junit.Test;

public class LifecycleTest {
   /**
    * A one-element array lets the lambda below count invalidations, since the lambda cannot assign
    * a local.
    */
   private final int[] invalidated = new int[1];
   private final LifecycleCallbacks holder = new LifecycleCallbacks(() -> invalidated[0]++);
   private final LifecycleCallback callback = new LifecycleCallback() {};
   private final LifecycleRegistry registry = new LifecycleRegistry(() -> null);

   @Test
   public void handlerFollowsItsStateUpAndDown() {
      registry.addObserver(new LifecycleEventHandler(holder, LifecycleState.STARTED, callback));
      // Resuming passes through STARTED, so the callback is expected exactly once.
      registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
      assertEquals(List.of(callback), holder.callbacks);
      registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
      assertTrue(holder.callbacks.isEmpty());
      // Two invalidations: the add on the way up and the removal at ON_STOP.
      assertEquals(2, invalidated[0]);
      holder.callbacks.add(callback);
      registry.handleLifecycleEvent(LifecycleEvent.ON_DESTROY);
      assertTrue(holder.callbacks.isEmpty());
      // Destroying removes even the hand-added callback and counts a third.
      assertEquals(3, invalidated[0]);
   }

   @Test
   public void handlerIgnoresOtherStates() {
      registry.addObserver(new LifecycleEventHandler(holder, LifecycleState.CREATED, callback));
      registry.handleLifecycleEvent(LifecycleEvent.ON_CREATE);
      // Clearing by hand does not invalidate, so the count stays at one.
      holder.callbacks.clear();
      // STARTED is not the handler's state, so nothing is added.
      registry.handleLifecycleEvent(LifecycleEvent.ON_START);
      assertTrue(holder.callbacks.isEmpty());
      assertEquals(1, invalidated[0]);
   }

   @Test
   public void subscriptionsAreCountedAndRegisteredOnce() {
      TrackingState tracker = new TrackingState();
      CountedSubscription subscription = new CountedSubscription(tracker, null);
      subscription.setActive(true);
      // A repeated activation must not count twice.
      subscription.setActive(true);
      assertEquals(1, tracker.count);
      assertEquals(Set.of(subscription), tracker.subscriptions);
      new CountedSubscription(tracker, null).setActive(true);
      assertEquals(2, tracker.count);
      subscription.setActive(false);
      assertEquals(1, tracker.count);
      // After the calls, the tracker must not be left dispatching.
      assertFalse(tracker.dispatching);
   }
}
