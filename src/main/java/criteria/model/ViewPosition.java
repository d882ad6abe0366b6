/*
 * Two int constants naming view positions: zero for the first view, one for the second.
 */
package criteria.model;

public final class ViewPosition {
    public static final int FIRST = 0;
    public static final int SECOND = 1;
}
