/*
 * Callback that receives the merged PDF file path or the split output folder.
 */
package com.privenex.sdk;

public interface IPdfMergeSplitCallBack {
	void onCompleteMerge(String filePath);
	void onCompleteSplit(String folderPath);
}
