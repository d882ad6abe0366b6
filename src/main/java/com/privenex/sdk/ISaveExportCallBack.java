/*
 * Callback that reports success, the output path and the source path after export or save.
 */
package com.privenex.sdk;

public interface ISaveExportCallBack {
	void OnExport(boolean sucess, String path, String orgFilePath);
	void OnSave(boolean sucess, String path, String orgFilePath, boolean showAddSnackBar);
}
