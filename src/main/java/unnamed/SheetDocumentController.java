/*
 * Sheet-editor action bar controller that routes commands and menu selections through the current
 * SheetPopupMenu and limits when edit mode may be turned on. createTtsController, reached directly
 * or through ACTION_SELECT_YES, creates a SheetPopupMenu for types 3 to 5 and tears it down for
 * type 0. While a popup exists, onMenuItemSelected hands it item 1538 and the home button, and
 * home also clears it. setEditing turns the requested mode off under several document conditions.
 * Edit and save permission come from two bits of the engine's edit status.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.porting.B2BConfig;

/**
 * Action bar controller for the sheet editor.
 */
public final class SheetDocumentController extends ContextBaseView2 {

    /**
     * The active popup, or null; createTtsController sets it, and type 0 or the home item clears
     * it.
     */
    public SheetPopupMenu currentAction;

    /**
     * SheetDocumentController
     *
     * @param context {@link Context}
     */
    public SheetDocumentController(final Context context) {
        super(context);
    }

    @Override
    public void runCommand(final ActionBarCommand command, final Object... arg) {
        switch (command) {
            case ACTION_SELECT_YES:
                // The first argument must be an Integer.
                createTtsController((Integer) arg[0]);
                break;

            default:
                super.runCommand(command, arg);
                break;
        }
    }

    @Override
    public void onMenuItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            // This item goes to the popup only while one is active; otherwise it is dropped and
            // does not reach super.
            case 1538:
                if(currentAction != null) {
                    currentAction.handleMenuItem(item);
                }
            break;
            // Home closes an active popup in place of the base handling.
            case android.R.id.home:
                if(currentAction != null) {
                    currentAction.handleMenuItem(item);
                    currentAction = null;
                }
                else {
                    super.onMenuItemSelected(item);
                }
                break;

            default:
                super.onMenuItemSelected(item);
                break;
        }
    }

    @Override
    public void bindActionBar (final AppBarLayout header, final NavigationView navHomePanel, final DrawerLayout drawer, final ActionBar actionBar, final PhDocViewInfo docViewInfo, final DocumentFunction docFunction, final EventSink dispatcher)
    {
        super.bindActionBar(header, navHomePanel, drawer, actionBar, docViewInfo, docFunction, dispatcher);

        applyStyle (context, GUIStyleInfo.StyleType.eSheet);
    }

    @Override
    public void setEditing (final boolean editMode)
    {
        // Decide whether editing may be turned on for this document
        boolean changeMode;

        // When undo/redo is disabled, the method returns without calling super, so the mode stays
        // as it was.
        if ( this.menuManager != null && this.menuManager.areUndoRedoEnabled() == false )
        {
            return;
        }

        // Conditions are checked in order and the first match forbids editing. The recovery check
        // applies only when USE_EditModeInCustomXml() is false. A password-protected document
        // blocks only a request to turn editing on.
        if ( B2BConfig.USE_EditModeInCustomXml() == false && ((EditDocViewInfo) this.docViewInfo).recoveryEnabled )
        {
            changeMode = false;
        }
        else if ( ((EditDocViewInfo) this.docViewInfo).readOnly )
        {
            changeMode = false;
        }
        else if ( ((EditDocViewInfo) this.docViewInfo).tempSaveMode )
        {
            changeMode = false;
        }
        else if ( this.docViewInfo != null && this.docViewInfo.isPassword() && editMode )
        {
            changeMode = false;
        }
        else
        {
            // When no condition matched, editing is allowed only for documents that are not
            // templates.
            changeMode = !((TemplateDocViewInfo) this.docViewInfo).isTemplate;
        }

        if ( !changeMode )
        {
            if ( this.menuManager != null )
            {
                // When editing is not allowed, menu items 17 and 18 are removed.
                this.menuManager.removeMenuItem(17);
                this.menuManager.removeMenuItem(18);
            }
        }

        // super gets false whenever editing is forbidden or not requested; e.g. a readOnly
        // document with editMode true passes false.
        super.setEditing( changeMode && editMode );
    }

    @Override
    public void createTtsController(final int type) {

        switch (type) {

            case 0:
                // Type 0 tears down the popup: for CF_SCOPE_CHANGE it first dispatches 66, then
                // sets menuHelper mode 1, then drops the reference.
                if(currentAction != null) {

                    switch (currentAction.popupType) {
                        case CF_SCOPE_CHANGE:
                            if(currentAction.listener != null) {
                                currentAction.listener.dispatch(66);
                            }
                            break;
                    }

                    if (currentAction.menuHelper != null) {
                        currentAction.menuHelper.setMode(1, currentAction.context);
                    }

                    currentAction = null;
                }
                break;

            case 3:
                // Types 3 to 5 replace any current popup without the type 0 teardown.
                currentAction =  new SheetPopupMenu(context, menuManager, ChangeFlagScope.SHEET_RESIZE_TABLE, eventSink);
                break;

            case 4:
                currentAction =  new SheetPopupMenu(context, menuManager, ChangeFlagScope.SHEET_CHART_DATA_RANGE, eventSink);
                break;
            case 5:
                currentAction =  new SheetPopupMenu(context, menuManager, ChangeFlagScope.CF_SCOPE_CHANGE, eventSink);
                break;

            default:
                // Any other type goes to the base class.
                super.createTtsController(type);
                return;
        }
    }

    @Override
    public boolean isEditOperationAllowed() {
        // Bit 0 of the edit status allows editing and bit 1 allows saving; e.g. status 3 allows
        // both, status 2 only saving.
        return (EditAPI.getInstance().getEditStauts() & 1L) == 1L;
    }

    @Override
    public boolean isSaveOperationAllowed() {
        return (EditAPI.getInstance().getEditStauts() & 2L) == 2L;
    }

}
