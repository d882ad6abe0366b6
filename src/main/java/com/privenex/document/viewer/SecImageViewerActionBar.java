/*
 * Adjusts the image viewer action bar. It swaps in SecPhEditActionBarMenu, built from the fragment
 * rather than the activity, and re-applies accessibility descriptions for the left, full-view and
 * right buttons after every locale change.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class SecImageViewerActionBar extends ImageViewerActionBar {

    public SecImageViewerActionBar(EvBaseViewerFragment baseFragment, ActionBarDefine.onActionBarListener listener, String strFilePath) {
        super(baseFragment, listener, strFilePath);
    }
    
    @Override
    public PhViewActionBarMenu getActionBarMenu(View v) {
        return new SecPhEditActionBarMenu(mBaseFragment, v , mActionBarMenuListener);
    }
    
    @Override
    public void onLocaleChanged(int locale) {
        // These run after the base handler, so these descriptions replace whatever it set.
        super.onLocaleChanged(locale);
        mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));
        // When the left menu acts as exit, the close tooltip replaces the file description set
        // just above.
        if(B2BConfig.USE_LeftMenuAsExit()) {
        	mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
		}
        mIbFullView.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_fullview));
        mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
    }
}
