/*
 * Holds a start and end offset plus an anchor that defaults to -1.
 */
package unnamed;

public final class CursorPosition {
    public int start = 0;
    public int end = 0;
    public int anchor = -1;
}
