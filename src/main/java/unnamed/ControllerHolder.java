/*
 * Pairs a key event listener with a DelegatingKeyListener created around this holder.
 */
package unnamed;

public final class ControllerHolder {
    public final KeyEventListener host;
    public final DelegatingKeyListener helper;

    public ControllerHolder(KeyEventListener host) {
        super();
        helper = new DelegatingKeyListener(this);
        this.host = host;
    }
}
