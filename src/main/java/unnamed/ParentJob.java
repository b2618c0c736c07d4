/*
 * Declares a marker interface that has no members.
 */
package unnamed;

public interface ParentJob {
}
