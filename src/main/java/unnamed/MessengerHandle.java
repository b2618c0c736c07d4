/*
 * Holds a reference back to the ChannelInvoker that created it.
 */
package unnamed;

public final class MessengerHandle {
   public final ChannelInvoker messenger;

   public MessengerHandle(ChannelInvoker messenger) {
      this.messenger = messenger;
   }
}
