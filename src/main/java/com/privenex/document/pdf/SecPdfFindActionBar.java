/*
 * PDF find action bar whose only change is the adapter for its find settings.
 */
package com.privenex.document.pdf;

import com.privenex.common.MultiAdapter;
import com.privenex.common.SecMultiAdapter;
import com.privenex.office.baseframe.EvBaseViewerFragment;

public class SecPdfFindActionBar extends PdfFindActionBar {

    public SecPdfFindActionBar(EvBaseViewerFragment fragment) {
        super(fragment);
    }

    /**
     * Builds a new SecMultiAdapter on each call, passing the fragment's view-mode flag.
     */
    @Override
    protected MultiAdapter getMultiAdapter() {
        return new SecMultiAdapter( mActivity, mFindSettingItems, null, mBaseFragment.isViewMode() );
    }

}
