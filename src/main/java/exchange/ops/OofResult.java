/*
 * Holds one result code constant, SUCCESS, equal to 0.
 */
package exchange.ops;

public final class OofResult {

    public static final int SUCCESS = 0;
}
