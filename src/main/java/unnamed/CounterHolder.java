/*
 * Mutable int holder whose value starts at 1 and is shared by reference.
 */
package unnamed;

public final class CounterHolder {
    public int value = 1;
}
