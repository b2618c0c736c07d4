/*
 * Reports bad wire input as an IOException that carries a message.
 */
package unnamed;

import java.io.IOException;

public final class ParseException extends IOException {
   public ParseException(String message) {
      super(message);
   }
}
