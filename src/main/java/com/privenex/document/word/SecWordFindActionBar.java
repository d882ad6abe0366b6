/*
 * Supplies the Word find bar with a SecMultiAdapter built from the activity, the find setting
 * items, a null argument and the fragment's view-mode flag.
 */
package com.privenex.document.word;

import com.privenex.common.MultiAdapter;
import com.privenex.common.SecMultiAdapter;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SecWordFindActionBar extends WordFindActionBar
{
    public SecWordFindActionBar(EvBaseViewerFragment aBaseFragment) {
        super ( aBaseFragment );
    }


    @Override
    protected MultiAdapter getMultiAdapter() {
        return new SecMultiAdapter ( mActivity , mFindSettingItems , null , mBaseFragment.isViewMode() );
    }
}
