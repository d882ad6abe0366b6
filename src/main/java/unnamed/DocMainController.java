/*
 * Customises a few ContextBaseView2 hooks. The TTS command is routed to createTtsController, which
 * first closes find or drawer UI. Styling is applied after the action bar is bound. Editing
 * changes are blocked when undo/redo is off, and code 17 is dispatched after each change. All
 * other commands pass to the base class.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.office.PhDocViewInfo;

import java.util.Arrays;

public final class DocMainController extends ContextBaseView2 {

    public DocMainController(Context ctx) {
        super(ctx);
    }

    @Override
    public final void runCommand(ActionBarCommand command, Object... args) {
        // SET_TTS_CONTROLLER expects args[0] to be an Integer: an empty array throws
        // ArrayIndexOutOfBoundsException and a null fails on unboxing. Other commands get a copy
        // of the varargs array, so the base class never holds the caller's array.
        switch (command) {
            case SET_TTS_CONTROLLER: {
                Integer id = (Integer)args[0];
                createTtsController(id);
                break;
            }
            default: {
                Object[] arrayOfObject = Arrays.copyOf(args, args.length);
                super.runCommand(command, arrayOfObject);
                break;
            }
        }
    }

    @Override
    public final void onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onMenuItemSelected(item);
            return;
        }
        super.onMenuItemSelected(item);
    }

    @Override
    public final void bindActionBar(
            AppBarLayout appBar,
            NavigationView navView,
            DrawerLayout drawer,
            ActionBar actionBar,
            PhDocViewInfo docViewInfo,
            DocumentFunction documentFunction,
            EventSink actionListener
    ) {
        super.bindActionBar(appBar, navView, drawer, actionBar, docViewInfo, documentFunction, actionListener);
        // The common style is applied only after the base class has bound the bars and listener.
        applyStyle(this.context, GUIStyleInfo.StyleType.eCOMMON);
    }

    @Override
    public final void setEditing(boolean isEditing) {
        // With a menu manager present but undo/redo disabled, the whole call is ignored, including
        // the dispatch of 17. With no manager, editing is always set.
        if (menuManager != null && !menuManager.areUndoRedoEnabled()) {
            return;
        }
        super.setEditing(isEditing);
        if (actionHandler != null) {
            actionHandler.dispatch(17);
        }
    }

    @Override
    public final void createTtsController(int modeChange) {
        // When consumeBackPress() reports true, the find or drawer UI is dismissed before the base
        // class builds the controller with the same mode.
        if (consumeBackPress()) {
            dismissFindOrDrawer();
        }
        super.createTtsController(modeChange);
    }
}
