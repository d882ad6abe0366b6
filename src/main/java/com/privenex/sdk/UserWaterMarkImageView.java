/*
 * A LinearLayout that takes its background from the host watermark callback. On every size change
 * with a non-zero width and height, it asks the callback for a drawable sized to the view. It uses
 * the drawable only when the callback is set and returns non-null.
 */
package com.privenex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class UserWaterMarkImageView extends LinearLayout {

	public UserWaterMarkImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserWaterMarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserWaterMarkImageView(Context context) {
		super(context);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped, such as when the view has not yet been laid out.
		if(w > 0 && h > 0)
		{
			if(InterfaceManager.getInstance().getSdkInterface().mIUserWaterMark != null)
			{
				Drawable d = InterfaceManager.getInstance().getSdkInterface().mIUserWaterMark.getWaterMarkDrawable(w, h);
				// A null drawable leaves the previous background in place.
				if(d != null)
					setBackground(d);
			}
		}
	}
}
