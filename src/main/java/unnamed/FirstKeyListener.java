/*
 * Callback that receives the first key string once one is selected.
 */
package unnamed;

public interface FirstKeyListener {
    public abstract void onFirstKeySelected(String firstKey);
}
