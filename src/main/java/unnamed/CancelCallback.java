/*
 * A single no-argument, no-result callback method, onCancel, for implementers to supply.
 */
package unnamed;

public interface CancelCallback {
	void onCancel();
}
