/*
 * The host returns a Drawable for the given width and height.
 */
package com.privenex.sdk;

import android.graphics.drawable.Drawable;

public interface IUserWaterMark {
	Drawable getWaterMarkDrawable(int width, int height);
}
