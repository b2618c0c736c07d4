package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's Dart side, which can't run here: it keeps the handler the app
 * registers per channel, delivers a call to it as Dart would and keeps the reply, and keeps each
 * call that the app sends to Dart.
 */
public final class DartEngine {
   public final Map<String, CallHandler> handlers = new HashMap<>();
   /** Calls the app sent to Dart: channel, method, arguments. */
   public final List<Object[]> received = new ArrayList<>();

   public final Reply call(String channel, String method, Object arguments) {
      Reply reply = new Reply();
      this.handlers.get(channel).onMethodCall(new ChannelCall(method, arguments), reply);
      return reply;
   }

   final void send(String channel, String method, Object arguments, ReplyCallback callback) {
      this.received.add(new Object[]{channel, method, arguments});
   }

   public static final class Reply implements ReplyCallback {
      public volatile boolean done;
      public boolean notImplemented;
      public Object value;
      public String errorCode;
      public String errorMessage;

      @Override
      public void success(Object result) {
         this.value = result;
         this.done = true;
      }

      @Override
      public void error(String code, String message, Object details) {
         this.errorCode = code;
         this.errorMessage = message;
         this.done = true;
      }

      @Override
      public void notImplemented() {
         this.notImplemented = true;
         this.done = true;
      }
   }
}
