/*
 * Names one channel on a DartEngine. setMethodCallHandler puts the handler into the engine's
 * handlers map under that name, replacing any earlier handler, and invokeMethod sends through the
 * engine.
 */
package unnamed;

public final class ChannelInvoker {
   public final DartEngine engine;
   public final String name;
   public final MessengerHandle handle = new MessengerHandle(this);

   public ChannelInvoker(DartEngine engine, String name) {
      this.engine = engine;
      this.name = name;
   }

   public final void setMethodCallHandler(CallHandler handler) {
      this.engine.handlers.put(this.name, handler);
   }

   public final void invokeMethod(String method, Object arguments, ReplyCallback callback) {
      this.engine.send(this.name, method, arguments, callback);
   }
}
