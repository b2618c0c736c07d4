/*
 * Composite value key over a messenger binding, a codec and a name. The hash is computed once from
 * all three at construction and returned by hashCode, while equals compares the three fields
 * pairwise. Keys whose parts are equal and hash alike therefore act as one key in hash maps.
 */
package unnamed;

import java.util.Arrays;

public final class TripleKey {
   public final MessengerHandle binding;
   public final MethodCodec codec;
   public final String name;
   public final int hash;

   public TripleKey(MessengerHandle binding, MethodCodec codec, String name) {
      this.binding = binding;
      this.codec = codec;
      this.name = name;
      // The cached hash stays correct only while the referenced objects' own hash codes do not
      // change.
      this.hash = Arrays.hashCode(new Object[]{binding, codec, name});
   }

   @Override
   public final boolean equals(Object other) {
      if (other == null) {
         return false;
      } else if (other == this) {
         return true;
      } else if (!(other instanceof TripleKey)) {
         return false;
      } else {
         TripleKey key = (TripleKey)other;
         if (!ObjectsUtil.equal(this.binding, key.binding)) {
            return false;
         } else if (!ObjectsUtil.equal(this.codec, key.codec)) {
            return false;
         } else {
            return ObjectsUtil.equal(this.name, key.name);
         }
      }
   }

   @Override
   public final int hashCode() {
      return this.hash;
   }
}
