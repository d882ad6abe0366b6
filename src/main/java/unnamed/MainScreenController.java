/*
 * Main-screen action bar controller that adds behavior around the base view's steps. It applies
 * the common style after binding, and on tablets it shows the title after menu creation. It
 * refreshes menu state after editing or orientation changes, and it closes any open panel before a
 * TTS controller is created. It also turns the change-action-bar command into a TTS controller
 * call.
 */
package unnamed;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.util.Utils;

import java.util.Arrays;

public final class MainScreenController extends ContextBaseView2 {

    public MainScreenController(Context context) {
        super(context);
        context.getClass();
    }

    /**
     * CHANGE_ACTIONBAR expects objects[0] to be an Integer screen id and does not reach super. Any
     * other command passes a copy of the arguments to the base class.
     */
    @Override
    public final void runCommand(final ActionBarCommand command, Object... objects) {
        command.getClass();
        switch (command) {
            default:
                super.runCommand(command, Arrays.copyOf(objects, objects.length));
                break;
            case CHANGE_ACTIONBAR:
                objects[0].getClass();
                createTtsController((Integer) objects[0]);
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        menu.getClass();
        inflater.getClass();
        super.onCreateMenu(menu, inflater);

        // On tablets the stored title is pushed into the menu manager's title view when one
        // exists, then the title layout is recomputed.
        if (Utils.isTablet(context)) {
            if (this.menuManager != null) {
                String title = this.title;
                this.menuManager.titleView.setText(title);
            }
            updateTitleLayout();
        }
    }

    @Override
    public final void bindActionBar(AppBarLayout appBarLayout, NavigationView navigationView, DrawerLayout drawerLayout, ActionBar actionBar, PhDocViewInfo docViewInfo, DocumentFunction documentFunction, EventSink eventSink) {
        docViewInfo.getClass();
        documentFunction.getClass();
        eventSink.getClass();
        super.bindActionBar(appBarLayout, navigationView, drawerLayout, actionBar, docViewInfo, documentFunction, eventSink);
        applyStyle(this.context, GUIStyleInfo.StyleType.eCOMMON);
    }

    /**
     * Nothing changes when a menu manager exists but reports undo/redo as not enabled.
     */
    @Override
    public final void setEditing(boolean editing) {
        boolean v = false;
        ActionBarMenuManager manager = this.menuManager;
        if (manager != null && !manager.areUndoRedoEnabled())
        {
            return;
        }
        else {
            // Editing is refused for a password-protected document or for a template. For example,
            // for a template with editing=true, menu items 17 and 18 are removed and
            // super.setEditing(false) runs.
            if (this.docViewInfo != null && this.docViewInfo.isPassword() && editing) {
                v = false;
            }
            else {
                this.docViewInfo.getClass();
                v = !((DocumentOpenState) this.docViewInfo).isTemplate;
            }

            if (!v) {
                if (this.menuManager != null) {
                    this.menuManager.removeMenuItem(17);
                    this.menuManager.removeMenuItem(18);
                }
                editing = false;
            }

            // Menu state is refreshed after the base class applies the flag, then event 17 is sent
            // if a sink is bound.
            super.setEditing(editing);
            updateMenuState();
            EventSink eventSink = this.eventSink;
            if (eventSink != null) {
                eventSink.dispatch(17);
            }
        }
    }

    @Override
    public final void createTtsController(int screen) {
        if (isPanelOpen()) {
            closePanel();
        }
        super.createTtsController(screen);
    }

    /**
     * Menu state is recomputed before the layout refresh, after the base class records the new
     * orientation.
     */
    @Override
    public final void setOrientation(int screen) {
        super.setOrientation(screen);
        updateMenuState();
        refreshLayout();
    }
}
