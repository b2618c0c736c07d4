package unnamed;

/**
 * Declares a marker interface that has no members.
 */
public interface LifecycleCallback {
}
