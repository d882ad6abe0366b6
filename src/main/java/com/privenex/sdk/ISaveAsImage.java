/*
 * Callback that receives a saved image's file path and its thumbnail.
 */
package com.privenex.sdk;

import android.graphics.Bitmap;

public interface ISaveAsImage  {
	void onSaveAsImage(String filePath, Bitmap thumbnail);
}
