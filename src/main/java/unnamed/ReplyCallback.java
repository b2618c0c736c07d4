/*
 * Declares the three ways to answer a call: a result, an error, or not implemented.
 */
package unnamed;

public interface ReplyCallback {
   void success(Object result);

   void error(String code, String message, Object details);

   void notImplemented();
}
