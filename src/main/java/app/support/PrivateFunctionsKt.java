/*
 * Two helpers that throw UnsupportedOperationException on every call, whatever value is passed, so
 * reaching either one fails at runtime.
 */
package app.support;

public final class PrivateFunctionsKt {
	public static final void requirePrivateCall(Object value) {
		throw new UnsupportedOperationException("This function can only be used privately");
	}

	public static final void requirePrivateAccess(Object value) {
		throw new UnsupportedOperationException("This function can only be used privately");
	}
}
