package unnamed;

import java.util.Arrays;

public final class SystemUiChangeRunnable implements Runnable {
   public final SystemUiOwner owner;
   public final int flags;

   public SystemUiChangeRunnable(SystemUiOwner owner, int flags) {
      this.owner = owner;
      this.flags = flags;
   }

   @Override
   public final void run() {
      // Reports whether the system UI is visible (bit 4 unset).
      if ((this.flags & 4) == 0) {
         MessengerHandle handle = this.owner.channel.handle;
         ((ChannelInvoker)handle.messenger).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.TRUE}), null);
      } else {
         MessengerHandle handle = this.owner.channel.handle;
         ((ChannelInvoker)handle.messenger).invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{Boolean.FALSE}), null);
      }

   }
}
