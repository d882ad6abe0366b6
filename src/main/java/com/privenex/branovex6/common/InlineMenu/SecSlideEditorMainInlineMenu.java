/*
 * Subclasses SlideEditorMainInlineMenu by passing both constructors' arguments straight up and
 * overriding getShowMorePoint only to delegate it unchanged. The "more" popup position and all
 * other behavior are therefore the parent's.
 */
package com.privenex.branovex6.common.InlineMenu;

import android.graphics.Point;
import android.view.View;

import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.object.BaseObjectProc;

public class SecSlideEditorMainInlineMenu extends SlideEditorMainInlineMenu {

	public SecSlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View layout) {
		super(fragment, layout);
	}

	/**
	 * Passes a caller-supplied BaseObjectProc to the parent instead of letting it pick one.
	 */
	public SecSlideEditorMainInlineMenu(EvBaseViewerFragment fragment, View layout, BaseObjectProc ObjectProc) {
		super(fragment, layout, ObjectProc);
	}

	@Override
	public Point getShowMorePoint(int direction , int doc_type) {
		return super.getShowMorePoint(direction, doc_type);
	}

}
