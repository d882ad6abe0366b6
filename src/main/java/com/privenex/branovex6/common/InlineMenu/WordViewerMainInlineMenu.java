/*
 * Word viewer base for the main inline menu: it always allows showing, its two-argument
 * constructor installs WordViewerMoreInlineMenu as the more popup, and leaving multi-select turns
 * off shape multi-selection and returns the fragment to normal action mode.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

public class WordViewerMainInlineMenu extends CommonViewerMainInlineMenu {
	
	// main inline menu
	public WordViewerMainInlineMenu (EvBaseViewerFragment fragment, View view ) {
		super(fragment, view);
		mPopupMore = new WordViewerMoreInlineMenu(fragment, this);
	}
	
	public WordViewerMainInlineMenu (EvBaseViewerFragment fragment, View view, BaseObjectProc objectProc ) {
		super(fragment, view, objectProc);
	}

	@Override
	public void disableMultiSelectionMode() {
		if(mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT) {
			ShapeAPI.getInstance().setMultiSelection(false);
			mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
	}

	@Override
	public boolean isShowEnabled() {
		return true;
	}
}
