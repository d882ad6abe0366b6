package com.lanrilor.util;

import android.support.annotation.Nullable;

import java.util.Arrays;

/**
 * Helpers for comparing and hashing objects.
 */
public class Objects
{

	/**
	 * Check on two objects to see if they are equal.
	 * 
	 * @param first
	 *            Object to test.
	 * @param second
	 *            Object to test against.
	 * @return True if objects are equal, false if they are not.
	 */
	public static boolean areEqual( @Nullable Object first, @Nullable Object second )
	{
		// The same reference, including two nulls, counts as equal. A null first argument with a
		// non-null second returns false without calling equals.
		return first == second || (first != null && first.equals(second));
	}

	/**
	 * Will generate a hash for a number of objects.
	 * 
	 * @param values an array of objects to generate a hash for
	 * @return An int hash.
	 */
	public static int hash( @Nullable Object... values )
	{
		// Order matters: hash(a, b) generally differs from hash(b, a). A null array hashes to 0.
		return Arrays.hashCode(values);
	}
	
}
