/*
 * Rounds a float up to an int: 2.1 gives 3, and -2.9 gives -2.
 */
package app.typography;

public final class PixelMath {
    public static final int ceilToInt(float value) {
        return (int)Math.ceil(value);
    }
}
