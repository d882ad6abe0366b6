/*
 * Callback holding one mutable flag, false until set.
 */
package unnamed;

public final class ToggleState implements EmptyCallback {

    public boolean enabled = false;
}
