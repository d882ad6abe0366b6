/*
 * Find action bar variant whose settings list uses a SecMultiAdapter, built from the find-setting
 * items and whether the base fragment is in view mode.
 */
package com.privenex.document.viewer;

import com.privenex.common.MultiAdapter;
import com.privenex.common.SecMultiAdapter;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SecViewerFindActionBar extends ViewerFindActionBar
{
	public SecViewerFindActionBar(EvBaseViewerFragment activity)
	{
		super(activity);
	}

	protected MultiAdapter getMultiAdapter()
	{
		return new SecMultiAdapter(mActivity, mFindSettingItems, null,
				mBaseFragment.isViewMode());
	}
}
