/*
 * Pairs a target object with a kind number and runs nothing itself.
 */
package unnamed;

public final class TaskRunnable {
   public final Object target;
   public final int kind;

   public TaskRunnable(Object target, int kind) {
      this.target = target;
      this.kind = kind;
   }
}
