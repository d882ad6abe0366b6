/*
 * Declares an empty final class with no fields or methods.
 */
package exchange.ops;

public final class OofUtils {
}
