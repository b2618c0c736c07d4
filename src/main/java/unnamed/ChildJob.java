/*
 * Job element that accepts a cancellation cause and exposes its parent job.
 */
package unnamed;

public interface ChildJob extends JobElement {
   boolean childCancelled(Throwable cause);

   ParentJob getParent();
}
