/*
 * Runs the contextual selection mode for a conversation list. The mode is created through d, which
 * starts observing the selection set, inflates the selection menu and notifies the optional
 * listener. While the mode is open, selection changes refresh the count title, and menu taps go to
 * c. Closing goes through b, or through onSelectionCleared2 when the set empties.
 * startSelectionMode opens the mode only when something is selected. stopSelectionMode reloads the
 * list and restores the toolbar. The actionMode and actionModeActive fields decide whether a close
 * should also release the selection.
 */
package app.attachment2;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ConversationActionListener;
import com.jalvidor.unified.ui.ConversationListController;
import com.jalvidor.unified.ui.ConversationListHost;
import com.jalvidor.unified.ui.ConversationSelectionListener;
import com.jalvidor.unified.ui.ConversationSelectionSet;

import c0.b_2;

import app.lifecycle.UiUtils;
import app.recurrence.BulkEditBottomSheet;
import app.logging11.Logger2;

import v.n0_2;
import v.p0_2;

public class ConversationSelectionCallback implements b_2.a_2, ConversationSelectionListener {

    public static final String TAG = LogTag.getLogTag() + "/EmailConversation";

    public final Context context;
    public final ConversationListController listController;
    public final ConversationActionListener conversationUpdater;
    public final ConversationSelectionSet selectionSet;
    public final ConversationListHost activity;
    /**
     * May be null: both places that call it check for null first.
     */
    @p0_2
    public final SelectionModeListener listener;

    public interface SelectionModeListener {
        void onModeOpened();
        void onModeClosed();
    }
    /**
     * The action mode that is active. Used to tell when the CAB is active and to update the title
     */
    public b_2 actionMode;
    /**
     * Defines whether contextual action mode is being shown.
     */
    public boolean actionModeActive = false;
    /**
     * The controller, updater and context are all read from the host here, so the host must
     * already be able to supply them. The folder argument is not stored.
     */
    public ConversationSelectionCallback(@n0_2 final ConversationListHost activity, @n0_2
    final ConversationSelectionSet selectionSet, @n0_2 final Folder folder, @p0_2 final SelectionModeListener listener) {
        this.activity = activity;
        this.listController = activity.getToolbarController();
        this.selectionSet = selectionSet;
        this.listener = listener;
        this.context = activity.getContext();

        this.conversationUpdater = activity.getConversationUpdater();

    }

    private void clearSelection() {
        selectionSet.clearSelection();
    }

    /**
     * Ends selection mode, stops observing the selection set and clears it.
     */
    private void releaseSelection() {
        stopSelectionMode();
        // The observer is detached before the set is cleared, so clearing cannot route back into
        // this object's onSelectionCleared2, which would call releaseSelection again.
        selectionSet.removeObserver(this);
        clearSelection();
        conversationUpdater.onSelectionCleared();
    }

    @Override
    public void onSelectionChanged(ConversationSelectionSet sel) {
        // An empty set is left to onSelectionCleared2; here a non-empty set refreshes the title
        // and, when a mode exists, calls a with that mode and mode.e().
        if (!sel.isEmpty()) {
            updateSelectionTitle();
            b_2 mode = actionMode;
            if (mode != null) {
                a(mode, mode.e());
            }
        }
    }

    @Override
    public void onSelectionCleared2() {
        Logger2.debug(TAG, "onSetEmpty called.");
        releaseSelection();
    }

    @Override
    public void onSelectionUpdated(ConversationSelectionSet sel) {
    }

    @Override
    public boolean a(b_2 actionMode, Menu menu) {
        return false;
    }

    /**
     * Runs when the mode closes. The listener hears first, then the stored mode is dropped. The
     * selection is released only if actionModeActive is still true. stopSelectionMode sets that
     * flag to false before calling mode.b(), so a close started there does not release again.
     */
    @Override
    public void b(b_2 mode) {
        final SelectionModeListener l = listener;
        if (l != null) {
            l.onModeClosed();
        }
        actionMode = null;

        if (actionModeActive) {
            releaseSelection();
        }
    }

    @Override
    public boolean c(b_2 actionMode, MenuItem item) {
        final int action = item.getItemId();
        // Which items are handled depends on useInlineSelectionMenu. Inline menus select all, all
        // from sender or none through the recent folder controller. Otherwise only select_options
        // is handled, by opening BulkEditBottomSheet. A recognised item returns true even when the
        // controller is null.
        if (UiUtils.useInlineSelectionMenu(context.getResources())){
            if (action ==  R.ResourceIds.select_all){
                if (activity.getRecentFolderController() != null) {
                    activity.getRecentFolderController().selectAll();
                    // The size is read after the controller call, so the reported count reflects
                    // the selection it just made.
                    activity.onBulkSelection(true, selectionSet.size());
                }
                return true;
            }
            if (action ==  R.ResourceIds.select_all_from_sender){
                if (activity.getRecentFolderController() != null) {
                    activity.getRecentFolderController().selectAllFromSender();
                    activity.onBulkSelection(false, selectionSet.size());
                }
                return true;
            }
            if (action ==  R.ResourceIds.select_none){
                if (activity.getRecentFolderController() != null) {
                    activity.getRecentFolderController().selectNone();
                }

                return true;
            }
        }else{
            if (action == R.ResourceIds.select_options) {
                final BulkEditBottomSheet bulkEditBottomSheet = BulkEditBottomSheet.newInstance();
                bulkEditBottomSheet.show(activity.getSupportFragmentManager(), bulkEditBottomSheet.getTag());

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean d(b_2 actionMode, Menu menu) {
        // actionMode is stored before updateSelectionTitle, which does nothing while actionMode is
        // null.
        selectionSet.addObserver(this);

        final MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.conversation_list_selection_actions_menu, menu);
        this.actionMode = actionMode;
        updateSelectionTitle();

        final SelectionModeListener l = listener;
        if (l != null) {
            l.onModeOpened();
        }

        return true;
    }


    @Override
    public void onPositionChanged(int delta) {
    }

    public void startSelectionMode() {
        // if the selected set is empty do not start selection mode
        if (selectionSet.isEmpty())
            return;
        // show the list
        listController.showList();
        actionModeActive = true;
        // No second mode is requested if one is already stored. The flag is still set, so a later
        // close releases the selection.
        if (actionMode == null) {
            activity.startSupportActionMode(this);
        }
        setToolbarHidden(true);
    }

    public void stopSelectionMode() {
        // The reload and the toolbar restore run even when no mode exists; the flag is only
        // cleared when there is a mode to close.
        listController.reload();
        final b_2 mode = actionMode;
        if (mode != null) {
            actionModeActive = false;
            mode.b();
        }
        setToolbarHidden(false);
    }

    public boolean isActive() {
        return actionModeActive;
    }

    /**
     * Does nothing without a mode; otherwise hands mode.s the num_selected string filled with the
     * current size, for example 3 for three selected conversations.
     */
    public final void updateSelectionTitle() {
        final b_2 mode = actionMode;
        if (mode != null) {
            mode.s(
                    context.getString(R.string.num_selected, selectionSet.size()));
        }
    }

    /**
     * Acts only when hideToolbarInSelectionMode allows it and a tool_bar view is found. INVISIBLE
     * keeps the toolbar's layout space while hidden.
     */
    public final void setToolbarHidden(final boolean hide) {
        if (UiUtils.hideToolbarInSelectionMode(activity.getApplicationContext())){
            final View toolbar = activity.findViewById(R.ResourceIds.tool_bar);
            if (toolbar != null){
                if (hide){
                    toolbar.setVisibility(View.INVISIBLE);
                }else{
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
