/*
 * Two no-argument callbacks for the host, one for pausing and one for resuming.
 */
package com.privenex.sdk;

public interface IOfficeResume {
	void onOfficePause();

	void onOfficeResume();
}
