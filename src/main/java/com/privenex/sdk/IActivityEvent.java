package com.privenex.sdk;

import android.app.Activity;

/**
 * Lifecycle of the viewer's activities, for a host that tracks them.
 */
public interface IActivityEvent {
	void onCreate(Activity activity);

	void onPause(Activity activity);

	void onResume(Activity activity);
}
