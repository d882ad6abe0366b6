package com.privenex.sdk;

import android.app.Activity;

/**
 * Sends the open document (its file) through the host.
 */
public interface ISendDocument {
	void onClickSendDocument(String filePath);

	void onClickSendDocument(Activity activity, String filePath);
}
