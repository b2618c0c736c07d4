/*
 * Holds the message instance a builder was made from.
 */
package unnamed;

public final class MessageBuilder {
   public final ProtoMessage instance;

   public MessageBuilder(ProtoMessage instance) {
      this.instance = instance;
   }
}
