package com.jalvidor.sdk;

/**
 * Constants for mode and action settings
 */
public class ModeConstants {

	/**
	 * These annotation types serve only as holders for int constants.
	 */
	public @interface ActionType2 {
		int ACTION_NONE = 0;
		int ACTION_APPLY = 1;
	}

	public @interface ModeType {
		int MODE_OFF = 0;
		int MODE_ON = 1;
		int MODE_AUTO = 2;
	}
}
