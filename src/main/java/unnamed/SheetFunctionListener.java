/*
 * Callback that receives the index of a chosen sheet function.
 */
package unnamed;

public interface SheetFunctionListener {
    public void onFunctionSelected(int index);
}
