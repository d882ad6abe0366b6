/*
 * Callback pair reporting a changed index and a changed size, each as one int.
 */
package unnamed;

public interface PageEventListener {
    void onIndexChanged(int i);

    void onSizeChanged(int i);
}
