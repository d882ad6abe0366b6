/*
 * Common edit action bar variant that uses SecPhEditActionBarMenu as its popup menu. When the
 * locale changes, it refreshes the accessibility descriptions of its view-mode and edit-mode
 * buttons, then hands off to the parent's locale handling.
 */
package com.privenex.document.extention.actionbar;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class SecPhCommonEditActionBar extends PhCommonEditActionBar {
	
	// Constructor
	public SecPhCommonEditActionBar(DocumentFragment baseFragment, PhCommonEditActionBar.onChangeEditListener changeEditListener, ActionBarDefine.onActionModeListener actionModeStartlistener) {
		super(baseFragment, changeEditListener, actionModeStartlistener);
	}
	
	/**
	 * The menu is built around this bar's fragment and mActionBarMenuListener, so clicks on its
	 * items go to that listener.
	 */
	@Override
	public PhEditActionBarMenu getActionBarMenu(View anchorView) {
		return new SecPhEditActionBarMenu(mBaseFragment, anchorView, mActionBarMenuListener);
	}
	
	/**
	 * Reads every string again from mBaseActivity so the descriptions follow the new locale. The
	 * left buttons are first labeled as file and save, then relabeled as close when
	 * B2BConfig.USE_LeftMenuAsExit() is true; the later assignment wins.
	 */
	@Override
	public void onLocaleChanged() {
		mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_file));
		if( B2BConfig.USE_LeftMenuAsExit() ) {
			mIbViewLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
		}
		mIbViewRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
		mIbViewFreeWrite.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_draw));
		mIbViewFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));
		mIbFullView.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_fullview));
		mIbViewUndo.setContentDescription(mBaseActivity.getString(R.string.dm_undo));
		mIbViewRedo.setContentDescription(mBaseActivity.getString(R.string.dm_redo));

		mIbEditLeftMenu.setContentDescription(mBaseActivity.getString(R.string.dm_save));
		if( B2BConfig.USE_LeftMenuAsExit() ) {
			mIbEditLeftMenu.setContentDescription(mBaseActivity.getString(R.string.bc_tooltip_close));
		}
		mIbEditRightMenu.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_menu));
		mIbFreeDraw.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_pen));
		mIbUndo.setContentDescription(mBaseActivity.getString(R.string.dm_undo));
		mIbRedo.setContentDescription(mBaseActivity.getString(R.string.dm_redo));
		mIbInsert.setContentDescription(mBaseActivity.getString(R.string.dm_insert));
		mIbProperty.setContentDescription(mBaseActivity.getString(R.string.po_menu_item_property));
		mIbEditFind.setContentDescription(mBaseActivity.getString(R.string.cm_action_bar_find));
		
		// Call Super Class
		super.onLocaleChanged();
	}
}
