/*
 * Holder with one static, publicly writable instance field and nothing else.
 */
package unnamed;

public final class SharedHolder {

    public static SharedHolder instance;
}
