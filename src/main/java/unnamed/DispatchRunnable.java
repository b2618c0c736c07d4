package unnamed;

public final class DispatchRunnable implements Runnable {
   public final AppLifecycleOwner owner;
   public final int kind;

   public DispatchRunnable(AppLifecycleOwner owner, int kind) {
      this.owner = owner;
      this.kind = kind;
   }

   // Kind 13, the delayed pause: sent only when no activity resumed in the meantime.
   @Override
   public final void run() {
      AppLifecycleOwner owner = this.owner;
      if (this.kind == 13 && owner.resumedCount == 0) {
         owner.registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
         owner.pauseSent = true;
      }
   }
}
