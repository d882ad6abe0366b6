/*
 * Marker interface with no methods; implementing it requires no behaviour.
 */
package unnamed;

public interface InputListener {
}
