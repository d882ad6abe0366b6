/*
 * Customizes the RTF viewer action bar by supplying the extended edit menu and by refreshing
 * accessibility descriptions when the locale changes. onLocaleChanged lets the superclass run
 * first, then overwrites the descriptions of the left menu, find, full-view and right menu buttons
 * with strings from the new locale.
 */
package com.privenex.document.viewer;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class SecRtfViewerActionBar extends RtfViewerActionBar {

	public SecRtfViewerActionBar(EvBaseViewerFragment fragment, ActionBarDefine.onActionBarListener listener, String tempFilePath) {
		super(fragment, listener, tempFilePath);
	}
	
	@Override
	public PhViewActionBarMenu getActionBarMenu(View view) {
		// Returns a new menu on each call, built from the base fragment, the given anchor view and
		// the shared menu listener.
		return new SecPhEditActionBarMenu(mBaseFragment, view, mActionBarMenuListener);
	}
	
	@Override
	public void onLocaleChanged(int nType) {
		super.onLocaleChanged(nType);

		mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));
		// When the left menu acts as exit, its description is set twice and the close tooltip
		// replaces the file label.
		if (B2BConfig.USE_LeftMenuAsExit()) {
			mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
		}
		
		mIbFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));
		mIbFullView.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_fullview));
		mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
	}
}
