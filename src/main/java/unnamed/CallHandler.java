/*
 * Declares the handler stored for a channel, which answers each call through a ReplyCallback.
 */
package unnamed;

public interface CallHandler {
   void onMethodCall(ChannelCall call, ReplyCallback callback);
}
