/*
 * Callback that receives a style, passed as a string, when it changes.
 */
package unnamed;

public interface StyleChangeListener {
    void onStyleChanged(String style);
}
