/*
 * Holds one incoming call: a method name and its raw arguments.
 */
package unnamed;

import java.util.Map;

public final class ChannelCall {
   public final String method;
   public final Object arguments;

   public ChannelCall(String method, Object arguments) {
      this.method = method;
      this.arguments = arguments;
   }

   public final Object argument(String key) {
      // A null arguments object gives null; arguments that are not a Map throw ClassCastException.
      return this.arguments == null ? null : ((Map<?, ?>)this.arguments).get(key);
   }
}
