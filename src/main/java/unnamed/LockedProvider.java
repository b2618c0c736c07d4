/*
 * Holds an engine, a dispatcher, a private lock object and a volatile cached value whose updates
 * are visible across threads.
 */
package unnamed;

public final class LockedProvider {
   public final HostEngine engine;
   public final Dispatcher scheduler;
   public final Object lock;
   public volatile CachedValue cached;

   public LockedProvider(HostEngine engine, Dispatcher scheduler) {
      this.engine = engine;
      this.scheduler = scheduler;
      this.lock = new Object();
   }
}
