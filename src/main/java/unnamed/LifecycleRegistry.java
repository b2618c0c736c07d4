package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LifecycleRegistry implements Lifecycle {
   public final LifecycleOwner owner;
   public LifecycleState state = LifecycleState.INITIALIZED;
   public final Map<LifecycleEventObserver, LifecycleState> observers = new LinkedHashMap<>();

   public LifecycleRegistry(LifecycleOwner owner) {
      this.owner = owner;
   }

   @Override
   public final void addObserver(LifecycleEventObserver observer) {
      this.observers.put(observer, this.state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
      this.sync();
   }

   public final void handleLifecycleEvent(LifecycleEvent event) {
      this.state = event.target;
      this.sync();
   }

   // Brings each observer to the current state one event at a time: states up from INITIALIZED go by
   // ON_CREATE, ON_START, ON_RESUME; states down from RESUMED by ON_PAUSE, ON_STOP, ON_DESTROY.
   private void sync() {
      LifecycleEvent[] events = LifecycleEvent.values();
      for (Map.Entry<LifecycleEventObserver, LifecycleState> entry : this.observers.entrySet()) {
         while (entry.getValue() != this.state) {
            int ordinal = entry.getValue().ordinal();
            LifecycleEvent event = entry.getValue().compareTo(this.state) < 0 ? events[ordinal - 1] : events[7 - ordinal];
            entry.setValue(event.target);
            entry.getKey().onStateChanged(this.owner, event);
         }
      }
   }
}
