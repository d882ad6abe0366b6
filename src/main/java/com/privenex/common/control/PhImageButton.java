/*
 * Image button whose accessibility content description comes from a string resource. The text is
 * reloaded when a configuration change reports a locale type different from the one read at
 * construction.
 */
package com.privenex.common.control;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.privenex.util.Utils;

public class PhImageButton extends ImageButton
{
	private int mDescriptionResId;
	/**
	 * Read once when the view is built; nothing here updates it afterwards.
	 */
	private int mLocaleType = Utils.getCurrentLocaleType(getResources());	

	public PhImageButton(Context a_context)
	{
		this(a_context, null);
	}

	public PhImageButton(Context a_context, AttributeSet a_set)
	{
		super(a_context, a_set);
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
        this.mDescriptionResId = a_id;
        setContentDescription(getContext().getString(a_id));
    }

    private void onLocaleChanged()
    {
        // An id of zero or below means setDescription was never called, so nothing is reloaded.
        if ( 0 < mDescriptionResId )
        {
            setContentDescription(getContext().getString(mDescriptionResId));
        }
    }    
}
