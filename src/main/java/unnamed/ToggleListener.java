/*
 * Callback that receives a single checked state when something is toggled.
 */
package unnamed;

public interface ToggleListener {
    void onToggle(boolean isChecked);
}
