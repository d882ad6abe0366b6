/*
 * Slide find action bar whose only change is the adapter for its find settings.
 */
package com.privenex.document.slide;

import com.privenex.common.MultiAdapter;
import com.privenex.common.SecMultiAdapter;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SecSlideFindActionBar extends SlideFindActionBar {

    public SecSlideFindActionBar(EvBaseViewerFragment a_fragment) {
        super(a_fragment);
    }

    /**
     * Builds a new SecMultiAdapter on each call, with a null third argument and the view-mode
     * flag.
     */
    @Override
    protected MultiAdapter getMultiAdapter() {
        return new SecMultiAdapter( mActivity, mFindSettingItems, null, mBaseFragment.isViewMode() );
    }

}
