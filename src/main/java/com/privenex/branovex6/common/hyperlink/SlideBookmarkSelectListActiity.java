/*
 * Activity that only inflates the hyperlink_select_bookmark layout when it is created and adds no
 * other behaviour.
 */
package com.privenex.branovex6.common.hyperlink;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;

public class SlideBookmarkSelectListActiity extends CommonActivity
{
	public SlideBookmarkSelectListActiity()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hyperlink_select_bookmark);

	}
}
