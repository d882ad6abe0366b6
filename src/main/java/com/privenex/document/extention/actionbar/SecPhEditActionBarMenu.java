/*
 * Edit menu variant whose rows are SecPopoverMenuItem instances, built from the parent's per-item
 * arrays at the given index.
 */
package com.privenex.document.extention.actionbar;

import android.app.Activity;
import android.view.View;

import com.privenex.base.CommonFragment;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PopoverMenuItem;

public class SecPhEditActionBarMenu extends PhEditActionBarMenu {

	public SecPhEditActionBarMenu(Activity activity, View anchorView, View.OnClickListener listener) {
		super(activity, anchorView, listener);
	}

	public SecPhEditActionBarMenu(CommonFragment baseFragment, View anchorView, View.OnClickListener listener) {
		super(baseFragment, anchorView, listener);
	}	

	/**
	 * Argument order matches PopoverMenuItem's check-row form: item id, the title looked up from
	 * that id, then the check and enable flags, with no icons or doc type.
	 */
	@Override
	public PopoverMenuItem getPopoverMenuItem(int nIndex) {
		return new SecPopoverMenuItem(mActivity, mMenuIds[nIndex], getResString(mMenuIds[nIndex]), mChecks[nIndex], mEnables[nIndex]);
	}
	
	/**
	 * Icon-row form: it adds the leading icon from mResIds, getDocType() for the selection icon
	 * and the trailing drawable from mBackResIds, so every array must reach nIndex.
	 */
	@Override
	public PopoverMenuItem getPopoverMenuItem1(int nIndex) {
		return new SecPopoverMenuItem(mActivity, mMenuIds[nIndex], mResIds[nIndex], getResString(mMenuIds[nIndex]), mChecks[nIndex], mEnables[nIndex], getDocType(), mBackResIds[nIndex]);
	}
}
