/*
 * Toggles a subscription's active flag and keeps a shared TrackingState count of active
 * subscriptions. Activation adds one and deactivation subtracts one, and the subscription is
 * registered with the tracker once it is active.
 */
package unnamed;

public final class CountedSubscription {
   public final TaskRunnable callback;
   public boolean active;
   public final TrackingState tracker;
   public int generation;

   public CountedSubscription(TrackingState tracker, TaskRunnable callback) {
      this.tracker = tracker;
      this.generation = -1;
      this.callback = callback;
   }

   public final void setActive(boolean active) {
      // Repeating the current value is a no-op, so one subscription never moves the count twice.
      // Example: false to true adds 1, and true to false subtracts 1.
      if (active != this.active) {
         this.active = active;
         int delta = active ? 1 : -1;

         TrackingState tracker = this.tracker;
         int seen = tracker.count;
         tracker.count = delta + seen;
         // While dispatching is set, any other call only adjusts count and skips the loop.
         if (!tracker.dispatching) {
            tracker.dispatching = true;

            // Loop until the count no longer changes.
            while (true) {
               int current;
               try {
                  current = tracker.count;
               } catch (Throwable e) {
                  // The flag is cleared before rethrowing so later calls can enter the loop again.
                  tracker.dispatching = false;
                  throw e;
               }

               if (seen == current) {
                  tracker.dispatching = false;
                  break;
               }

               seen = current;
            }
         }

         if (this.active) {
            tracker.register(this);
         }
      }

   }
}
