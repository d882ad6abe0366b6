/*
 * Lets create, filter and sort menus be built from one list type, reading a title resource, an
 * icon and check state from each item.
 */
package com.selnenia.workspace.fileexplore.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Common interface for menu items.
 */
public interface IMenuItems {

	public int getTitleRes();
	
	public Drawable getIcon(Context paramContext);
	
	public boolean isCheckable();
	
	public boolean isChecked();
}
