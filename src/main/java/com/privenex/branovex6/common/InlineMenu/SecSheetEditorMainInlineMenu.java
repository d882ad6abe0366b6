/*
 * Subclasses SheetEditorMainInlineMenu, keeping its constructors and its "more" popup position
 * unchanged. It adds one condition: the menu is hidden while the touch table menu is showing.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.graphics.Point;
import android.view.View;

import com.privenex.document.uistate.onUiStateListener;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

public class SecSheetEditorMainInlineMenu extends SheetEditorMainInlineMenu {

	public SecSheetEditorMainInlineMenu(EvBaseViewerFragment fragment, View layout) {
		super(fragment, layout);
	}

	public SecSheetEditorMainInlineMenu(EvBaseViewerFragment fragment, View layout, BaseObjectProc ObjectProc) {
		super(fragment, layout, ObjectProc);
	}

	@Override
	public Point getShowMorePoint(int direction , int doc_type) {
		return super.getShowMorePoint(direction, doc_type);
	}
	
	@Override
	public boolean isShowEnabled() {
		// While the tocuhTableMenu UI state is shown this popup stays hidden; otherwise the
		// parent's rules decide.
		if( mFragment.getUiObserver().isShow(onUiStateListener.UiType.tocuhTableMenu)) {
			return false;
		}
		return super.isShowEnabled();
	}

}
