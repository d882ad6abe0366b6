/*
 * Adapts the dictionary panel for editing. Showing it asks the screen view to hide the soft
 * keyboard and, for document type 2, whose fragment is cast to SheetEditorFragment, hides the
 * sheet tab bar; hiding the panel shows that tab bar again. It also reports the root view's bounds
 * in screen coordinates.
 */
package com.privenex.branovex6.panel;

import android.graphics.Rect;
import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.dictionary.DictionaryPanelMain;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;

public class DictionaryEditPanel extends DictionaryPanelMain {

	public DictionaryEditPanel(DocumentFragment fragment) {
		super(fragment);
	}

	@Override
	public void showPanel() {
		super.showPanel();

		((EvBaseViewerFragment)mFragment).getScreenView().onShowIme(false);

		// Sheet: edit 에선 탭바 미노출
		if (mFragment.getDocInfo().getDocType() == 2) {
			((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		}		
	}
	
	@Override
	public void hidePanel() {
		super.hidePanel();
		
		// This check matches the one in showPanel, so the tab bar hidden there is shown again.
		if (mFragment.getDocInfo().getDocType() == 2) {
			((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
		}
	}
	
	@Override
	public Rect getRootViewRectOnScreen() {
		Rect viewRect = new Rect();
		View rootView = mActivity.findViewById(R.id.root_view);
		int[] location = new int[2];
		// location receives the view's top-left screen x and y; width and height add the far
		// edges, e.g. (0, 80) with 1080x1800 gives left 0, top 80, right 1080, bottom 1880.
		rootView.getLocationOnScreen(location);

		viewRect.left = location[0];
		viewRect.right = location[0] + rootView.getWidth();
		viewRect.top = location[1];
		viewRect.bottom = location[1] + rootView.getHeight(); 

		return viewRect;
	}
}
