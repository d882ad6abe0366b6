/*
 * A single callback that takes a file path and an isSaveAndFinish flag.
 */
package com.privenex.sdk;

public interface ISaveCallBack {
	void OnSave(String filePath, boolean isSaveAndFinish);
}
