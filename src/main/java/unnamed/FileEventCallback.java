/*
 * Callback contract receiving a long value paired with a text string.
 */
package unnamed;

public interface FileEventCallback {
    void onEntry(long value, String text);
}
