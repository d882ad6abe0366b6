/*
 * Holds a success flag and an optional error, with shared TRUE and FALSE instances that carry no
 * error.
 */
package com.google.android.gms.internal.mlkit_genai_summarization;

public final class Outcome {
	public final boolean success;
	public final Throwable error;

	public Outcome(boolean success, Throwable error) {
		this.success = success;
		this.error = error;
	}

	public static Outcome FALSE;
	public static Outcome TRUE;

	static {
		// When n3_2.zzg is true, both shared instances stay null, so readers of TRUE or FALSE must
		// allow for null.
		if (n3_2.zzg) {
			FALSE = null;
			TRUE = null;
		} else {
			FALSE = new Outcome(false, null);
			TRUE = new Outcome(true, null);
		}
	}
}
