/*
 * A document toolbar view that adds to its base class's menu and action-bar setup. Creating the
 * menu sends message 1 to the event handler, sets the sub bar's visibility through the menu
 * manager, and titles the toolbar with the open path. Binding the action bar applies the image
 * style after the base binding. setOrientation does nothing. setEditing, whatever its argument,
 * clears the selected view and sets edit mode off; when notifications are enabled, it reports the
 * mode change.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.porting.B2BConfig;

public final class DocToolbarController extends ContextBaseView2 {
    public DocToolbarController(@NonNull Context context) {
        super(context);
    }

    @Override
    public final void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateMenu(menu, inflater);
        // The handler, the manager and its toolbar may each be null, so each step is skipped when
        // its object is missing.
        Handler it = this.eventHandler;

        if (it != null) {
            it.sendEmptyMessage(1);
        }

        ActionBarMenuManager manager = this.menuManager;
        if (manager != null) {
            manager.setSubBarVisibility(8);
            Toolbar it2 = manager.toolbar;

            if (it2 != null) {
                it2.setTitle(manager.openPath);
            }
        }

    }

    @Override
    public final void bindActionBar(@NonNull AppBarLayout appBarLayout,
                               NavigationView navigationView,
                               @Nullable DrawerLayout drawerLayout,
                               ActionBar actionBar,
                               @NonNull PhDocViewInfo docViewInfo,
                               @NonNull DocumentFunction docFunction,
                               @NonNull EventSink eventSink) {
        super.bindActionBar(appBarLayout, navigationView, drawerLayout, actionBar, docViewInfo, docFunction, eventSink);
        applyStyle(this.context, GUIStyleInfo.StyleType.eImage);
    }

    @Override
    public final void setOrientation(int orientation) {
    }

    @Override
    public final void setEditing(boolean flag) {
        View selected = this.selectedView;
        if (selected != null) {
            selected.setSelected(false);
        }

        ActionBarMenuManager menu = this.menuManager;
        if (menu != null) {
            // editMode is set before applyTitleStyle and before the notification call, so both see
            // the same false value.
            menu.editMode = false;
            menu.applyTitleStyle();
            if (B2BConfig.USE_Notification()) {
                B2BConfig.USE_NotifyModeChange(menu.editMode);
            }

        }
    }
}
