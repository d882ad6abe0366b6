/*
 * Provides one static method whose body is empty, so calling it does nothing.
 */
package credentials;

public final class NoOpStub {
    public static void noOp() {}
}
