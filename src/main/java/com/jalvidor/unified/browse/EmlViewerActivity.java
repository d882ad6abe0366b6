/*
 * Hosts the eml viewer and acts as the ControllableActivity that EmlMessageViewerFragment requires
 * in onActivityCreated. createMessageFragment builds the fragment from the intent's data URI and
 * the inherited account URI, and getLayoutId names the layout. The rest of the
 * ControllableActivity members answer with fixed values: the folder, list, selection, pager and
 * toast getters return null, the mode checks return fixed booleans, and the show, update and
 * change methods have empty bodies. getActivityCompat and getToastHost return the activity itself.
 */
package com.jalvidor.unified.browse;

import android.content.Intent;
import android.view.DragEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvidor.common.fragments.BaseFragment;
import com.jalvidor.email.R;
import com.jalvidor.feedback.ToastHost;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.mail.ui.ConversationListAdapter;
import com.jalvidor.unified.ui.ConversationListCallbacks;
import com.jalvidor.mail.ui.ConversationListState;
import com.jalvidor.mail.ui.ConversationPagerController;
import com.jalvidor.unified.ui.ConversationUpdater;
import com.jalvidor.mail.ui.ConversationViewController;
import com.jalvidor.unified.ui.FolderController;
import lifecycle.FolderList;
import com.jalvidor.mail.ui.SearchState;
import com.jalvidor.mail.ui.SelectionState;
import com.jalvidor.mail.ui.ToolbarState;
import com.jalvidor.unified.ui.ViewMode;
import com.jalvidor.ui.toast.ToastMessages;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ActionableToastBar;
import com.jalvidor.unified.ui.ConversationSelectionSet;
import com.jalvidor.unified.ui.ToastBarOperation;

import e.b.i0;

public class EmlViewerActivity extends AbstractEmlViewerActivity implements ControllableActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home item closes the viewer, and every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public BaseFragment createMessageFragment() {
        final Intent emlViewerIntent = getIntent();
        // Returns null when the intent or its data URI is missing, so no fragment is made for an
        // intent that carries no eml file.
        if (emlViewerIntent != null && emlViewerIntent.getData() != null) {
            // account is inherited from the superclass and becomes the fragment's account URI
            // argument.
            return EmlMessageViewerFragment.newInstance(emlViewerIntent.getData(), account);
        }
        return null;
    }

    @Override
    public boolean canDropOnFolder(final DragEvent event, final Folder destFolder) {
        return false;
    }

    @Override
    public void showToastBar(@i0 ActionableToastBar.ActionClickedListener actionClickListener, @i0 ToastMessages.Payload toastStringPayload) {

    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public boolean isConversationListVisible() {
        // Always reports the list as visible, while isMultiPane and isConversationMode both return
        // false.
        return true;
    }

    @Override
    public ConversationListState getConversationListState() {
        return null;
    }

    @Override
    public FolderController getFolderController() {
        return null;
    }

    @Override
    public ToolbarState getToolbarState() {
        return null;
    }

    @Override
    public boolean isMultiPane() {
        return false;
    }

    @Override
    public void showUndoBar(@i0 String undoText, @i0 String description) {

    }

    @Override
    public int registerToastHandler(@i0 ControllableActivity.ToastHandler delegate) {
        // Returns 0 for every handler and keeps no reference to the delegate.
        return 0;
    }

    @Override
    public ConversationSelectionSet getSelectionSet() {
        return null;
    }

    @Override
    public void showUndoOperation(ToastBarOperation op) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.eml_viewer_activity;
    }

    @Override
    public void refreshConversationList() {

    }

    @Override
    public boolean isConversationMode() {
        return false;
    }

    @Override
    public ConversationListCallbacks getConversationListCallbacks() {
        return null;
    }

    @Override
    public ConversationPagerController getConversationPager() {
        return null;
    }

    @Override
    public void showToastOperation(ToastBarOperation op) {

    }

    @Override
    public ConversationUpdater getConversationUpdater() {
        return null;
    }

    @Override
    public ViewMode getViewMode() {
        return null;
    }

    @Override
    public void showToastBarWithOperation(@i0 ActionableToastBar.ActionClickedListener foreground, @i0 ToastBarOperation op) {

    }

    @Override
    public ToastHost getToastHost() {
        // Returns the activity itself, which type-checks only because the class is a ToastHost
        // through its superclass.
        return this;
    }

    @Override
    public FolderList getFolderList() {
        return null;
    }

    @Override
    public void onFolderDropped(final DragEvent dragEvent, final Folder destFolder) {

    }

    @Override
    public void updateSelection(boolean selectionHasUnactionableItemsForRead, int selectedCount) {

    }

    @Override
    public void hideProgress() {

    }

    @i0
    @Override
    public AppCompatActivity getActivityCompat() {
        // The fragment passes this to ThemeUtils.getThemeMode when it builds its message view
        // model.
        return this;
    }

    @Override
    public void setFolder(@i0 Folder folder, boolean force) {

    }

    @Override
    public void onConversationChanged() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismissToast() {

    }

    @Override
    public ToastBarOperation getToastOperation() {
        return null;
    }

    @Override
    public ConversationViewController getConversationView() {
        return null;
    }

    @Override
    public void setScreenOrientation(int requestedOrientation) {

    }

    @Override
    public void showErrorToast(@i0 ToastBarOperation op, @i0 CharSequence errorMessage) {

    }

    @Override
    public void setAdapter(ConversationListAdapter adapter) {

    }

    @Override
    public void setDefaultFolder(final Folder folder) {

    }

    @Override
    public SelectionState getSelectionState() {
        return null;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public SearchState getSearchState() {
        return null;
    }
}
