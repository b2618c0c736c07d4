/*
 * Declares an empty implementation of the MessageParser marker interface.
 */
package unnamed;

public final class DefaultParser implements MessageParser {
}
