/*
 * Configures the HWP viewer's main inline menu: it is always allowed to show, and the two-argument
 * constructor attaches a viewer "more" menu as mPopupMore. Leaving multi-selection clears the
 * engine's shape multi-selection and returns the fragment to NORMAL, and does nothing in any other
 * mode.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.view.View;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

public class HwpViewerMainInlineMenu extends CommonViewerMainInlineMenu {

    public HwpViewerMainInlineMenu(EvBaseViewerFragment fragment, View host, BaseObjectProc baseObjectProc) {
        super(fragment, host, baseObjectProc);
    }
	
	public HwpViewerMainInlineMenu(EvBaseViewerFragment fragment, View host) {
		super(fragment, host);
		mPopupMore = new HwpViewerMoreInlineMenu(fragment,this);
	}
	
	@Override
	public boolean isShowEnabled() {
		return true;
	}

	@Override
	public void disableMultiSelectionMode() {
	    if( mFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
	    {
	    	ShapeAPI.getInstance().setMultiSelection(false);
	    	mFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
	    }
	}
	
}
