/*
 * Image view that handles its content description like the image button control: it keeps a string
 * resource id and re-reads the text through the context when the configuration's locale type
 * differs from the one read at construction.
 */
package com.privenex.common.control;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.privenex.util.Utils;

public class PhImageView extends ImageView
{
	private int mDescriptionId;
	private int mLocaleType = Utils.getCurrentLocaleType(getResources());

	public PhImageView(Context a_context)
	{
		this(a_context, null);
	}

	public PhImageView(Context a_context, AttributeSet a_attrs)
	{
		super(a_context, a_attrs);
	}

	@Override
	public void onConfigurationChanged(Configuration a_config)
	{
		int lType = Utils.getLocaleType(a_config.locale);
		if (mLocaleType != lType)
		{
			onLocaleChanged();
		}
	}

	public void setDescription(int a_id)
	{
		// Kept so the text can be looked up again after a locale change.
		mDescriptionId = a_id;
		setContentDescription(getContext().getString(a_id));
	}

	private void onLocaleChanged()
	{
		if ( 0 < mDescriptionId )
		{
			setContentDescription(getContext().getString(mDescriptionId));
		}
	}	
}
