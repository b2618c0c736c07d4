package unnamed;

public final class MethodKind {
   // The dynamic methods are numbered 0 to 6; any other number has no kind.
   public static int forNumber(int number) {
      return number >= 0 && number <= 6 ? number : -1;
   }
}
