/*
 * Shows the insert-hyperlink layout and forwards every activity result to the fragment with the
 * insert_hyperlink_fragment id. This way, results of activities started from this screen reach
 * that fragment.
 */
package com.privenex.branovex6.common.hyperlink;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;

public class InsertHyperlinkActivity extends CommonActivity
{
	private InsertHyperlinkFragment mFragment = null;

	public InsertHyperlinkActivity()
	{

	}

	/**
	 * Looks up the fragment on first use and caches it. If the lookup returns null, the next call
	 * tries again.
	 */
	public InsertHyperlinkFragment getFragment()
	{
		if (mFragment == null)
		{
			mFragment = (InsertHyperlinkFragment) getFragmentManager().findFragmentById(R.id.insert_hyperlink_fragment);
		}
		return mFragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		getFragment().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_hyperlink);
	}
}
