/*
 * Holds a count, a dispatching flag and the registered subscriptions, which a LinkedHashSet keeps
 * unique and in insertion order.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TrackingState {
   public int count;
   public boolean dispatching;
   public final Set<CountedSubscription> subscriptions = new LinkedHashSet<>();

   public final void register(CountedSubscription subscription) {
      this.subscriptions.add(subscription);
   }
}
