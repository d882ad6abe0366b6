/*
 * Annotation toolbar variant that keeps the parent's behavior but builds its edit menu as a
 * SecPhEditActionBarMenu, wired to the parent's fragment and toolbar menu listener.
 */
package com.privenex.document.extention.actionbar;

import android.view.View;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.PhAnnotationToolBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;

public class SecPhAnnotationToolBar extends PhAnnotationToolBar {

	public SecPhAnnotationToolBar(DocumentFragment baseFragment) {
		super(baseFragment);
	}
	
	@Override
	public PhEditActionBarMenu getPhEditActionBarMenu(View anchorView) {
		return new SecPhEditActionBarMenu(mBaseFragment, anchorView, mToolbarMenuListener);
	}
}
