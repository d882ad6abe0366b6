package com.lanrilor.core;

/**
 * These argument checks all throw IllegalArgumentException, including for null.
 */
@SuppressWarnings("unused")
public class Guard {
    /**
     * Raises the IllegalArgumentException if argument is null.
     * @param arg value to check
     */
    public static void requireNonNull (Object arg)
    {
        if (arg == null) throw new IllegalArgumentException ("Argument can not be null.");
    }
    /**
     * Raises the IllegalArgumentException if argument null or empty string.
     * @param arg value to check
     */
    public static void requireNonEmpty (String arg)
    {
        Guard.requireNonNull(arg);
        // Only "" is rejected. Whitespace-only strings pass.
        if ("".equals(arg)) throw new IllegalArgumentException ("Argument can not be empty.");
    }

    /**
     * Raises the IllegalArgumentException if argument <= 0.
     * @param arg value to check
     */
    @SuppressWarnings("UnnecessaryUnboxing")
    public static void requirePositive (long arg)
    {
        // Zero is rejected along with negatives.
        if (arg <= 0) throw new IllegalArgumentException ("Argument must be positive.");
    }
}
