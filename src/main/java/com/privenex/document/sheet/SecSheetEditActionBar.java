/*
 * Adapts the sheet edit action bar so its menu is a SecPhEditActionBarMenu and its common edit bar
 * is a SecPhCommonEditActionBar.
 */
package com.privenex.document.sheet;

import android.view.View;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.extention.actionbar.SecPhCommonEditActionBar;
import com.privenex.document.extention.actionbar.SecPhEditActionBarMenu;
import com.privenex.document.sheet.activities.SheetEditorFragment;

public class SecSheetEditActionBar extends SheetEditActionBar {
	public SecSheetEditActionBar(SheetEditorFragment base, ActionBarDefine.onActionBarListener callback, String filePath) {
		super(base, callback, filePath);
	}

	@Override
	public PhViewActionBarMenu getActionBarMenu( View actionBar ) {
		// Builds the menu from the base fragment, the action bar view and the inherited listener.
		return new SecPhEditActionBarMenu(mBaseFragment, actionBar, this.mActionBarMenuListener);
	}

	@Override
	public PhCommonEditActionBar getPhCommonEditActionBar(SheetEditorFragment base) {
		// The fragment is passed twice, once for each of the first two constructor parameters, and
		// this action bar is passed as the third.
		return new SecPhCommonEditActionBar(base, base, this);
	}
}
