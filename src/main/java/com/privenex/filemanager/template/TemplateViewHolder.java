/*
 * Caches the four child views of a template row so TemplateListAdapter.getView can bind recycled
 * rows again without looking the views up.
 */
package com.privenex.filemanager.template;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TemplateViewHolder {
	public FrameLayout mFrameLayout;
	public ImageView mThumbnail;
	public TextView mBlank;
	public TextView mName;
}
