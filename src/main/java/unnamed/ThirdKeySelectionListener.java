/*
 * Callback notified with the selected key string through onThirdKeySelected.
 */
package unnamed;

public interface ThirdKeySelectionListener {
    void onThirdKeySelected(String key);
}
