/*
 * Callback interface with one method, called when a calculator is dismissed.
 */
package unnamed;

public interface CalculatorDismissListener {
    public void onCalculatorDismiss();
}
