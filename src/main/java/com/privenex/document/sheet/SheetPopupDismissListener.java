/*
 * When the popup closes, deselects the selected item view if it is still selected. It then clears
 * the fragment's popup and anchor references, so the fragment holds no stale popup.
 */
package com.privenex.document.sheet;

import android.widget.PopupWindow;

public final class SheetPopupDismissListener implements PopupWindow.OnDismissListener {

    public final SheetEditorFragment fragment;

    public SheetPopupDismissListener(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        if ((SheetEditorFragment.getSelectedItemView(fragment) != null) && (SheetEditorFragment.getSelectedItemView(fragment).isSelected())) {
            SheetEditorFragment.getSelectedItemView(fragment).setSelected(false);
        }
        SheetEditorFragment.setPopupWindow(fragment, null);
        SheetEditorFragment.setPopupAnchor(fragment, null);
    }
}
