/*
 * Two no-argument callbacks, onCancel and onDone, for the host to implement.
 */
package com.privenex.sdk;

public interface ISavePopup {
	void onCancel();

	void onDone();
}
