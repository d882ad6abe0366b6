/*
 * Adds checks and refresh steps to a document viewer's action bar handling. It gates editing on
 * the document view info, closes an open panel before mode changes, and refreshes menu state and
 * layout on rotation. It also applies the common style once binding is done. Each override ends
 * in, or wraps, the base class call, so the base class keeps the actual state.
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

public final class DocumentViewerPresenter extends ContextBaseView2 {
    @Override
    public final void setEditing(final boolean enable) {
        // Nothing happens while an action bar exists but is not ready yet; with no action bar the
        // request goes through.
        if (this.actionBarView == null || this.actionBarView.isReady()) {
            boolean allowed = true;
            // Password documents cannot be switched into editing; otherwise the view info decides
            if (this.docViewInfo == null || !this.docViewInfo.isPassword() || !enable) {
                // Reached when the document is not a password one or editing is being turned off;
                // the cast assumes an ExtendedDocViewInfo, and editDisabled vetoes the request.
                if (((ExtendedDocViewInfo)this.docViewInfo).editDisabled) {
                    allowed = false;
                }
            }
            else {
                allowed = false;
            }
            boolean editing = enable;
            // A refused request removes action bar items 17 and 18 and forces editing off, so
            // enable true on a password document ends as setEditing(false).
            if (!allowed) {
                if (this.actionBarView != null) {
                    this.actionBarView.removeItem(17);
                    this.actionBarView.removeItem(18);
                }
                editing = false;
            }
            super.setEditing(editing);
            // After every accepted call, menu state is refreshed and event 17 is dispatched,
            // whatever editing value was finally applied.
            this.updateMenuState();
            if (this.eventSink != null) {
                this.eventSink.dispatch(17);
            }
        }
    }
    
    @Override
    public final void changeMode(final int mode) {
        // The panel is closed first, so the base class switches modes with no panel open.
        if (this.isPanelOpen()) {
            this.closePanel();
        }
        super.changeMode(mode);
    }
    
    @Override
    public final void setOrientation(final int n) {
        super.setOrientation(n);
        this.updateMenuState();
        this.updateLayout();
    }
    
    public DocumentViewerPresenter(final Context context) {
        super(context);
    }
    
    @Override
    public final void runCommand(final ActionBarCommand actionBarCommand, final Object... array) {
        // Only the command mapped to case 1 is handled here, by taking array[0] as the Integer
        // mode; an empty array or another type throws. Every other command goes to the base with a
        // copy of the arguments.
        switch (ConversationListHelper.$SwitchMap$unnamed$ActionBarCommand[actionBarCommand.ordinal()]) {
            case 1: {
                this.changeMode((Integer) array[0]);
                return;
            }
            default: {
                super.runCommand(actionBarCommand, Arrays.copyOf(array, array.length));
                return;
            }
        }
    }
    
    @Override
    public final void onCreateMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateMenu(menu, menuInflater);
        // Only on tablets, the action bar title view gets the stored title before the title bar is
        // refreshed.
        if (Utils.isTablet(this.context)) {
            if (this.actionBarView != null) {
                final String title = this.title;
                this.actionBarView.titleView.setText(title);
            }
            this.refreshTitleBar();
        }
    }
    
    @Override
    public final void bindActionBar(final AppBarLayout appBarLayout, final NavigationView navigationView, final DrawerLayout drawerLayout, final ActionBar actionBar, final PhDocViewInfo phDocViewInfo, final DocumentFunction documentFunction, final EventSink eventSink) {
        super.bindActionBar(appBarLayout, navigationView, drawerLayout, actionBar, phDocViewInfo, documentFunction, eventSink);
        // The common style is applied only after the base class has finished binding the bars and
        // views.
        this.applyStyle(this.context, GUIStyleInfo.StyleType.eCOMMON);
    }
}
