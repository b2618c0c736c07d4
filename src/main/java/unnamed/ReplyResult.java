package unnamed;

public interface ReplyResult extends ReplyCallback {
   void success(Object result);

   void error(String code, String message, Object details);

   void notImplemented();
}
