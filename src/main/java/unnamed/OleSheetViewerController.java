/*
 * Sheet tab bar for the OLE sheet viewer fragment that calls refreshTabs right after the base
 * constructor, reports itself editable and not read-only, and gives each created tab a
 * PageClickListener.
 */
package unnamed;

import android.widget.LinearLayout;

import com.privenex.office.ole.OleSheetViewerFragment;

public final class OleSheetViewerController extends SheetTabBar {
    public OleSheetViewerController(OleSheetViewerFragment fragment) {
        super(fragment);
        super.refreshTabs();
    }

    @Override public boolean isEditable() { return true; }
    @Override public boolean isReadOnly() { return false; }

    @Override
    public void onTabCreated(LinearLayout tabLayout) {
        tabLayout.setOnClickListener(new PageClickListener(this));
    }
}
