/*
 * Plain holder for three boolean flags, with no logic of its own.
 */
package unnamed;

public final class StateFlags {
    public boolean isPending;
    public boolean isEnabled;
    public boolean isActive;
}
