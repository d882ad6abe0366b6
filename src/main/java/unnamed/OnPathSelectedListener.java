/*
 * Callback interface that receives a selected path as a string.
 */
package unnamed;

public interface OnPathSelectedListener {
    void onPathSelected(String str);
}
