package com.privenex.sdk;

public interface IProgressCallback {
	enum CALLBACK_PROGRESS_TYPE {OPEN}

	/**
	 * @param isShow true when the progress starts, false when it ends
	 */
	void onProgressCallback(CALLBACK_PROGRESS_TYPE type, boolean isShow);
}
