/*
 * Viewer options-menu controller. After the base menu is built, it sends message 1 to its handler
 * when one exists. For document type 7 on a tablet it also sets the action bar title and refreshes
 * the action bar. switchToEditMode marks the toggle selected, puts the action bar manager into
 * edit mode and restyles its title.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.NonNull;

import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class ViewerMenuController2 extends ContextBaseView2 {
    public ViewerMenuController2(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Handler worker = this.handler;
        if (worker != null) {
            worker.sendEmptyMessage(1);
        }
        if (super.documentType == 7 && Utils.isTablet(context)) {
            ActionBarMenuManager modeChanger2 = super.actionBarMenuManager;
            if (modeChanger2 != null) {
                modeChanger2.titleView.setText(title);
            }
            // updateActionBar runs even when the action bar manager is null.
            updateActionBar();
        }
    }

    @Override
    public final void switchToEditMode(boolean changeModeFlag) {
        if (super.toggleView != null) {
            super.toggleView.setSelected(true);
        }
        ActionBarMenuManager modeChanger2 = super.actionBarMenuManager;
        if (modeChanger2 != null) {

            // Set before applyTitleStyle and before the notification, which passes this same
            // field, so both see true.
            modeChanger2.editMode = true;
            modeChanger2.applyTitleStyle();

            if (B2BConfig.USE_Notification()) {
                B2BConfig.USE_NotifyModeChange(modeChanger2.editMode);
            }
        }
    }
}
