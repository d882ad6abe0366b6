/*
 * Declares one callback method that is handed a path string.
 */
package app.attachment2;

public interface PathCallback {
    public void onPathSelected(String path);
}
