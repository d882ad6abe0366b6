/*
 * Customizes the shared drawer and action-bar controller for slide documents. Binding first lets
 * the base class wire the app bar, navigation view, drawer and action bar, then applies the slide
 * style. Editing requests are filtered so that template slides stay read-only.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.office.PhDocViewInfo;

public final class DrawerLayoutController extends ContextBaseView2 {
    public DrawerLayoutController(Context context) {
        super(context);
    }

    @Override
    public final void bindActionBar(AppBarLayout appBarLayout, NavigationView navigationView, DrawerLayout drawerLayout, ActionBar actionBar, PhDocViewInfo docViewInfo, DocumentFunction function, EventSink sink) {
        super.bindActionBar(appBarLayout, navigationView, drawerLayout,
                actionBar, docViewInfo, function, sink);

        applyStyle(context, GUIStyleInfo.StyleType.eSlide);
    }

    @Override
    public final void setEditing(boolean isEditable) {
        // If a menu manager exists and reports undo/redo as disabled, the method returns early,
        // and the base setEditing is never called.
        boolean isDisable = menuManager != null && !menuManager.areUndoRedoEnabled();
        if(isDisable) {
            return;
        }

        // Template documents lose menu items 17 and 18 and are forced non-editable whatever the
        // argument. The cast requires docViewInfo to be a SlideDocViewInfo.
        if(((SlideDocViewInfo) docViewInfo).isTemplate) {
            if(menuManager != null) {
                menuManager.removeMenuItem(17);
                menuManager.removeMenuItem(18);
            }
            isEditable = false;
        }
        super.setEditing(isEditable);
    }
}
