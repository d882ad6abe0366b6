/*
 * Relays taps on the sheet tab bar's add button to the fragment held by that tab bar, as a
 * CLICK_ADD_BUTTON tab-bar event.
 */
package unnamed;

import android.view.View;

public final class AddButtonClickListener implements View.OnClickListener {
    public final SheetTabBarView tabHost;

    public AddButtonClickListener(SheetTabBarView tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onClick(View v) {
        this.tabHost.sheetFragment.onSheetTabBarEvent(SheetTabAction.CLICK_ADD_BUTTON);
    }
}
