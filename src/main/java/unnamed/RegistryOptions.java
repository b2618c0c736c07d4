/*
 * Declares an empty options class that has no members.
 */
package unnamed;

public final class RegistryOptions {
}
