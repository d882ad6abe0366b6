/*
 * Shows a single email message in its own screen, supplying the layout and the message fragment
 * through overrides of the base activity. createMessageFragment builds the fragment from the
 * launching intent's data URI, and a feature flag picks the fragment type. Most
 * ConversationListHost members have empty bodies or return null, false or 0, so code that reaches
 * this activity through the host interface gets no list, selection, toast or folder behaviour. The
 * members that do something are few: the Up button closes the activity, the toolbar shows the
 * activity title, logged events go to trackEvent, and the activity hands itself out as its own
 * analytics context provider and AppCompatActivity.
 */
package com.jalvidor.unified.browse;

import android.content.Intent;
import android.view.DragEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import annotation2.NonNull2;

import analytics.fragment.SecureFragment;
import analytics2.AnalyticsContextProvider;

import app.di4.AppComponent;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.email.EmailMessageViewerFragment;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ActionableToastBar;
import com.jalvidor.unified.ui.ActivityController;
import com.jalvidor.unified.ui.AccountController;
import com.jalvidor.unified.ui.AnimatedAdapter;
import com.jalvidor.unified.ui.AnimationHandler;
import com.jalvidor.unified.ui.ConversationActionListener;
import com.jalvidor.unified.ui.ConversationListController;
import com.jalvidor.unified.ui.ConversationListHost;
import com.jalvidor.unified.ui.ConversationListHost2;
import com.jalvidor.unified.ui.ConversationSelectionSet;
import com.jalvidor.unified.ui.DrawerHost;
import com.jalvidor.unified.ui.FolderController;
import com.jalvidor.unified.ui.FolderDataSource;
import com.jalvidor.unified.ui.FolderSelectionListener;
import com.jalvidor.unified.ui.MessageIrmCallback;
import com.jalvidor.unified.ui.NavigationController;
import com.jalvidor.unified.ui.ToastBarListener;
import com.jalvidor.unified.ui.ToastBarOperation;
import com.jalvidor.unified.ui.TutorialViewFactory;
import com.jalvidor.unified.ui.ViewMode;

import exchange.ops.ThrottleUtil;

public class EmailViewerActivity extends AbstractEmailViewerActivity implements ConversationListHost {


    /**
     * Ignores the adapter: this activity keeps no reference to it and runs no list animations.
     */
    public void setListener(final AnimatedAdapter adapter) {

    }

    public String getTitleText() {
        return null;
    }

    @Override
    public ToastBarListener getToastBarListener() {
        return null;
    }

    @Override
    public boolean isConversationMode() {
        return false;
    }

    /**
     * Returns false for every drag event and folder, so this screen never reports that it can take
     * a drop; onDragDropped below is empty as well.
     */
    public boolean canAcceptDrop(final DragEvent event, final Folder targetFolder) {
        return false;
    }

    @Override
    public ViewMode getViewMode() {
        return null;
    }

    @Override
    public TutorialViewFactory getTutorialFactory() {
        return null;
    }

    @Override
    public boolean usesCustomTheme() {
        return false;
    }

    @Override
    public FolderSelectionListener getFooterController() {
        return null;
    }

    public FolderDataSource getFolderDataSource() {
        return null;
    }

    @Override
    public ConversationListController getConversationListController() {
        return null;
    }

    @Override
    public ConversationListHost2 getSearchController() {
        return null;
    }

    /**
     * Message actions for an account and folder are ignored, and nothing here refreshes or
     * navigates in response.
     */
    public void onMessageAction(@NonNull2 final String account, @NonNull2 final String folderUri) {

    }

    @Override
    public void finishInfo() {

    }

    @Override
    public MessageIrmCallback getMessageIrmCallback() {
        return null;
    }

    /**
     * PIN setting changes and the remaining attempt count are ignored by this screen.
     */
    @Override
    public void onSettingChanged(final boolean pinEnabled, final int remainingAttempts) {

    }

    /**
     * Returns true, so host callers that branch on pane count take their two-pane path for this
     * activity.
     */
    @Override
    public boolean isTwoPane() {
        return true;
    }

    @Override
    public void showToast(final @NonNull2 ToastBarOperation op, final @NonNull2 CharSequence errorMsg) {

    }

    @Override
    public void onToastActionClick(@NonNull2 final ActionableToastBar.ActionClickedListener listener, @NonNull2 ThrottleUtil.ThrottleInfo data) {

    }

    @Override
    public void onToastOperation(@NonNull2 final ActionableToastBar.ActionClickedListener listener, @NonNull2 final ToastBarOperation op) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void dismissDialogs() {

    }

    /**
     * Accepts the callback without storing it and returns 0, so this activity never runs the
     * callback.
     */
    @Override
    public int registerCallback(@NonNull2 final IntCallback runnable) {
        return 0;
    }

    @Override
    public ConversationSelectionSet getSelectionSet() {
        return null;
    }

    public void onDragDropped(final DragEvent event, final Folder targetFolder) {

    }

    @Override
    public void onToastBarOperation(final ToastBarOperation undoOp) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.email_viewer_activity;
    }

    @Override
    public AnalyticsContextProvider getActionBarHelper() {
        // Returns the activity itself; this compiles because the class, through its superclass,
        // implements AnalyticsContextProvider.
        return this;
    }

    /**
     * Returns null when the launching intent or its data URI is missing. Otherwise the
     * "enable_email_file_viewer" feature decides the fragment type, and only the file-viewer
     * variant also receives mimeType.
     */
    @Override
    public SecureFragment createMessageFragment() {
        final Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // The flag is queried on each call rather than cached, so the fragment type follows
            // the flag's value at the moment the fragment is built. For example, with the flag off
            // the result is a ConversationMessageFragment made from the intent data and
            // messageUri.
            if (AppComponent.getInstance().getFeatureFlags().isEnabled("enable_email_file_viewer")) {
                return EmailMessageViewerFragment.Companion.newInstance(intent.getData(), mimeType, messageUri);
            } else {
                return ConversationMessageFragment.newInstance(intent.getData(), messageUri);
            }
        }
        return null;
    }

    @Override
    public ConversationActionListener getConversationUpdater() {
        return null;
    }

    @Override
    public ToastBarOperation getToastBarOperation() {
        return null;
    }

    @Override
    public void showToast(final ToastBarOperation operation) {

    }

    @Override
    public AccountController getAccountController() {
        return null;
    }

    @Override
    public DrawerHost getDrawerHost() {
        return null;
    }

    /**
     * Folder changes and the PIM sync progress calls below have no effect on this screen.
     */
    public void onFolderChanged(final Folder folder) {
    }

    @Override
    public void onFolderUpdated(@NonNull2 final Folder folder, final boolean starredChanged) {

    }

    public void showPimSyncProgress() {

    }

    public void hidePimSyncProgress() {

    }

    @Override
    @NonNull2
    public AppCompatActivity asActivity() {
        // Hands host callers this same activity as an AppCompatActivity, with no wrapper in
        // between.
        return this;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Only the toolbar's home (Up) item is handled: finish closes this activity and the event
        // is reported as consumed. Every other item id falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Shows the policy's watermark over its content, as the other message view (ViewEntireMessageActivity) does. */
    @Override
    public boolean requiresWatermark() {
        return true;
    }

    // Members of the list host that a single message's screen has no use for: as the class comment
    // says, they do nothing and hand out null.
    @Override
    public void clearSelection() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public AnimationHandler getHandler() {
        return null;
    }

    @Override
    public FolderController getFolderController() {
        return null;
    }

    @Override
    public NavigationController getNavigation() {
        return null;
    }

    @Override
    public void onFooterViewLoadMoreClick(final Folder folder) {
    }

    /** Shows the activity's title in its toolbar. */
    @Override
    public void setActionBarTitle() {
        // getSupportActionBar returns null when the activity has no action bar, so the title is
        // set only when one exists; this avoids a NullPointerException.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getTitle());
        }
    }

    /** A logged event goes to the activity's analytics tracker (category as the type, action as the name). */
    @Override
    public void onEventLogged(@NonNull2 final String eventCategory, @NonNull2 final String eventAction) {
        // Forwards both strings unchanged to trackEvent, which is inherited from the base
        // activity.
        trackEvent(eventCategory, eventAction);
    }

    /** No activity controller: the viewer shows one message and no list. */
    @Override
    public ActivityController getRecentFolderController() {
        return null;
    }

    /** Nothing to load: the viewer has no conversation list. */
    @Override
    public void loadMore(final Folder folder) {
    }

    @Override
    public void onConversationListStopped() {
    }
}
