package unnamed;

public final class MessengerHandle {
   public final Object messenger;

   public MessengerHandle(Object messenger) {
      this.messenger = messenger;
   }
}
