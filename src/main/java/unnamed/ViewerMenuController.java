/*
 * Action-bar controller for the PDF viewer. It adds viewer-specific steps to the base menu,
 * binding, editing and orientation hooks, and answers edit and save permission from the engine's
 * edit-status bits.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public final class ViewerMenuController extends ContextBaseView2 {
    public ViewerMenuController(Context context) {
        super(context);
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        menu.getClass();
        inflater.getClass();
        super.onCreateMenu(menu, inflater);
        // Sends message 1 to the handler after the base menu is built. On tablets, the title text
        // is set on the menu manager's title view before updateTitle runs.
        Handler handler = this.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }

        if (Utils.isTablet(context)) {
            ActionBarMenuManager actionBarMenuManager = this.menuManager;
            if (actionBarMenuManager != null) {
                String title = this.title;
                actionBarMenuManager.titleView.setText(title);
            }

            updateTitle();
        }
    }

    @Override
    public final void bindActionBar(AppBarLayout appActionBar, NavigationView navigationView, DrawerLayout drawerLayout, ActionBar supportActionBar, PhDocViewInfo docInfo, DocumentFunction docVMgr, EventSink actionBarObserver) {
        docInfo.getClass();
        docVMgr.getClass();
        actionBarObserver.getClass();
        super.bindActionBar(appActionBar, navigationView, drawerLayout, supportActionBar, docInfo, docVMgr, actionBarObserver);
        // The PDF style is applied after the base binding.
        applyStyle(this.context, GUIStyleInfo.StyleType.ePDF);
    }

    @Override
    public final void setEditing(boolean isEditing) {
        // Deselects the bar, turns editMode off in the menu manager and refreshes its menu, and
        // reports the mode to B2BConfig when notifications are enabled. It then dispatches event 3
        // with TRUE to the event sink. Any step whose target is null is skipped.
        View appBarLayout;
        appBarLayout = this.view;
        if (appBarLayout != null) {
            appBarLayout.setSelected(false);
        }

        ActionBarMenuManager actionBarMenuManager = this.menuManager;
        if (actionBarMenuManager != null) {
            actionBarMenuManager.editMode = false;
            actionBarMenuManager.updateMenuState();
            if (B2BConfig.USE_Notification()) {
                B2BConfig.USE_NotifyModeChange(actionBarMenuManager.editMode);
            }
        }

        EventSink actionBarObs = this.eventSink;
        if (actionBarObs != null) {
            actionBarObs.dispatch(3, Boolean.TRUE);
        }
    }

    @Override
    public final void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // The layout is refreshed after the base orientation handling.
        updateLayout();
    }

    @Override
    public final boolean isEditOperationAllowed() {
        long flags = EditAPI.getInstance().getEditStauts();
        // Bit 0 of the edit status allows editing and bit 1 allows saving: a status of 3 allows
        // both, and 2 allows only saving.
        return (flags & 1L) == 1L;
    }

    @Override
    public final boolean isSaveOperationAllowed() {
        long flags = EditAPI.getInstance().getEditStauts();
        return (flags & 2L) == 2L;
    }
}
