/*
 * Handles a tap on a sheet tab. It closes any open rename popup and reports the tap to the sheet
 * fragment. If tabs are not loaded yet, it requests the sheet and shows progress; otherwise it
 * switches to the selected sheet, unless that sheet is already current and selected.
 */
package unnamed;

import android.view.View;

public final class SheetTabClickListener implements View.OnClickListener {
    public final SheetTabBarView owner;

    public SheetTabClickListener(SheetTabBarView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick( View view) {
        SheetTabPopup popup = owner.renameController;
        if (popup != null) {
            popup.release();
        }

        owner.sheetFragment.onSheetTabBarEvent(SheetTabAction.CLICK_TAB_BUTTON);
        int target = owner.selectedIndex;
        boolean loaded = owner.sheetFragment.isLoadedSheetTab();
        if (!loaded) {
            // The engine's sheet index is 1-based, so tab 0 requests sheet 1.
            owner.sheetFragment.requestSheetTabIndex(target + 1);
            owner.sheetFragment.onProgress(ViewProgressType.SHEET, 2);
            // Returns before the focus and page switch, leaving dragPending unchanged.
            return;
        }

        if (owner.currentIndex == target) {
            LabeledRow row = owner.tabs.get(target);
            // Tapping the tab that is already current and selected only clears dragPending.
            if (row.selected) {
                owner.dragPending = false;
                return;
            }
        }

        owner.sheetFragment.onSheetTabBarEvent(SheetTabAction.REQUEST_FOCUS_SURFACE_VIEW);
        // The page switch is posted to run after this click finishes, and it happens after the
        // focus request above.
        view.post(new SetPageRunnable(target));
        owner.dragPending = true;
    }
}
