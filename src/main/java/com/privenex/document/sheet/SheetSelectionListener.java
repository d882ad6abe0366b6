/*
 * Forwards an item selection callback: the selected item view's state follows bChanged, then the
 * fragment receives the index and flag.
 */
package com.privenex.document.sheet;

import unnamed.EmptyCallback2;

public final class SheetSelectionListener implements EmptyCallback2 {

    public final SheetEditorFragment fragment;

    public SheetSelectionListener(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void selectItem(int nIndex, boolean bChanged) {
        SheetEditorFragment.getSelectedItemView(fragment).setSelected(bChanged);
        SheetEditorFragment.onItemSelectionChanged(fragment, nIndex, bChanged);
    }
}
