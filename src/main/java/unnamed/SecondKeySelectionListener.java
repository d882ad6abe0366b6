/*
 * Callback notified with the selected key string through onSecondKeySelected.
 */
package unnamed;

public interface SecondKeySelectionListener {
    void onSecondKeySelected(String key);
}
