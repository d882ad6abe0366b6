/*
 * Runs the contextual action mode shown while conversations are selected and keeps it in step with
 * the selection set it observes. startSelection starts the mode only for a non-empty set. Creating
 * the mode registers this object as an observer, switches the status bar color and inflates the
 * menu, and destroying it restores the color. When the set becomes empty, or the mode ends while a
 * selection is still requested, closeSelection ends the mode, stops observing, clears the set and
 * tells the conversation updater. The optional Listener hears when the mode is created and
 * destroyed.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ActionMode;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;

import com.lanrilor.util.DeviceUtil;
import com.jalvidor.R;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.ui.BulkEditBottomSheet;
import com.jalvidor.common.utils.Utils;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.ui.ControllableActivity;
import com.jalvidor.unified.ui.ConversationListCallbacks;
import com.jalvidor.unified.ui.ConversationSelectionSet;
import com.jalvidor.unified.ui.ConversationSetObserver;
import com.jalvidor.unified.ui.ConversationUpdater;
import com.jalvidor.unified.ui.ThemeManager;

public class SelectedConversationsActionMenu implements ActionMode.Callback, ConversationSetObserver {
    private static final String logTag = LogTag.getTag() + "/EmailConversation";

    protected final ConversationSelectionSet selectionSet;
    private ActionMode actionMode;

    private final ConversationUpdater conversationUpdater;
    private final Context context;
    /**
     * True from startSelection until finishSelection; onDestroyActionMode uses it to tell a mode
     * that ended without finishSelection from one that ended through it.
     */
    private boolean actionModeRequested = false;
    /**
     * Read from the theme once; when false, the first menu item title is drawn in white.
     */
    private boolean     darkMenuIcons               = false;
    private final ControllableActivity activity;
    private final ConversationListCallbacks listCallbacks;
    private int primaryStatusBarColor;
    @Nullable
    private Listener listener;
    private int actionModeStatusBarColor;

    public interface Listener {
        void onActionModeCreated();
        void onActionModeDestroyed();
    }

    public SelectedConversationsActionMenu(@NonNull ControllableActivity activity,
            @NonNull ConversationSelectionSet set, @NonNull Folder folder, @Nullable Listener listener) {
        this.activity = activity;
        listCallbacks = activity.getConversationListCallbacks();
        selectionSet = set;
        this.listener = listener;
        context = this.activity.getActivity();
        conversationUpdater = activity.getConversationUpdater();
        darkMenuIcons = ObjectGraphController.getObjectGraph().getThemeResolver()
                .resolveBoolean(context, R.attr.actionModeDarkMenuIcons);
        // Color put back when the mode is destroyed; both theme lookups pass the same action mode
        // color resource as their default.
        primaryStatusBarColor = ThemeManager.resolveThemeInt(context, R.attr.colorPrimaryDark,
                ContextCompat.getColor(context, R.color.action_mode_statusbar_color));
        actionModeStatusBarColor = ThemeManager.resolveThemeInt(context, R.attr.actionModeStatusBarColor,
                ContextCompat.getColor(context, R.color.action_mode_statusbar_color));
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        final int id = item.getItemId();
        // Returned as the result, so an item not matched below is reported as unhandled; matched
        // items count as handled even when there is no activity controller.
        boolean isSelectOptionsHandled = false;

        // handle actions for tablet here
        if (DeviceUtil.b(context) == DeviceUtil.DeviceType.TABLET9) {
            // On the device type checked above, the three selection items act directly on the
            // activity controller: select all reports true and select all from sender reports
            // false to onConversationsSelected, each with the new set size.
            if (id == R.id.select_all) {
                if (activity.getActivityController() != null) {
                    activity.getActivityController().selectAll();
                    activity.onConversationsSelected(true, selectionSet.size());
                }
                isSelectOptionsHandled = true;
            } else if (id == R.id.select_all_from_sender) {
                if (activity.getActivityController() != null) {
                    activity.getActivityController().selectAllFromSender();
                    activity.onConversationsSelected(false, selectionSet.size());
                }
                isSelectOptionsHandled = true;
            } else if (id == R.id.select_none) {
                if (activity.getActivityController() != null) {
                    activity.getActivityController().selectNone();
                }
                isSelectOptionsHandled = true;
            }

        } else if (id == R.id.select_options) {
            // handle actions for phone here
            final BulkEditBottomSheet bottomSheet = BulkEditBottomSheet.newInstance();
            // On other devices only the options item is handled, by showing a bulk edit bottom
            // sheet.
            bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
            isSelectOptionsHandled = true;
        }
        return isSelectOptionsHandled;
    }

    private void clearSelection() {
        selectionSet.clear();
    }

    @Override
    public boolean a(ActionMode mode, Menu menu) {
        // onDestroyActionMode replaces this color with primaryStatusBarColor.
        Utils.setStatusBarColor(activity.getHostActivity(), actionModeStatusBarColor);
        // From here on, set changes update the title; closeSelection removes the observer again.
        selectionSet.addObserver(this);
        activity.getMenuInflater().inflate(R.menu.conversation_list_selection_actions_menu, menu);
        // Stored before updateTitle, which does nothing while actionMode is null.
        actionMode = mode;
        updateTitle();
        if (!darkMenuIcons) {
            // Recolors only item 0, by wrapping its title in a white foreground span.
            SpannableString s = new SpannableString(menu.getItem(0).getTitle().toString());
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
            menu.getItem(0).setTitle(s);
        }
        if (listener != null) {
            listener.onActionModeCreated();
        }
        return true;
    }

    @Override
    public boolean b(ActionMode mode, Menu menu) {
        // Does no work and returns false, so the call from onSetChanged changes nothing in the
        // menu.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        Utils.setStatusBarColor(activity.getHostActivity(), primaryStatusBarColor);
        if (listener != null) {
            listener.onActionModeDestroyed();
        }
        // Cleared so that updateTitle and onSetChanged stop touching a finished mode.
        actionMode = null;
        // Still true only when the mode ended without going through finishSelection; the selection
        // is then closed too, so the set is not left selected with no mode showing.
        if (actionModeRequested) {
            closeSelection();
        }
    }

    @Override
    public void onSetPopulated(ConversationSelectionSet set) {
        // do nothing
    }


    @Override
    public void onSetEmpty() {
        LogUtils.debug(logTag, "onSetEmpty called.");
        closeSelection();
    }

    @Override
    public void onSetChanged(ConversationSelectionSet set) {
        // An empty set is left to onSetEmpty, which closes the selection instead.
        if (!set.isEmpty()) {
            updateTitle();
            if (actionMode != null) {
                b(actionMode, actionMode.b());
            }
        }
    }

    @Override
    public void onSetSizeChanged(int size) {
        // do nothing
    }

    private void updateTitle() {
        if (actionMode != null) {
            final String title = context.getString(R.string.num_selected, selectionSet.size());

            actionMode.b(title);
        }
    }

    public void startSelection() {
        // An empty set starts nothing, and while a mode is already running only the flag is set
        // again.
        if (!selectionSet.isEmpty()) {
            listCallbacks.onReplyDone();
            actionModeRequested = true;
            if (actionMode == null) {
                activity.startSupportActionMode(this);
            }
        }
    }

    public void finishSelection() {
        // Called even when no mode is active.
        listCallbacks.onSelectionModeExited();
        if (actionMode != null) {
            // Cleared first, because onDestroyActionMode runs closeSelection only while this is
            // true.
            actionModeRequested = false;
            actionMode.c();
        }
    }

    public boolean isActionModeRequested() {
        return actionModeRequested;
    }

    private void closeSelection() {
        finishSelection();
        // Removed before clearSelection, so no notification sent by clearing the set reaches this
        // menu and leads back into closeSelection.
        selectionSet.removeObserver(this);
        clearSelection();
        conversationUpdater.onSelectionCleared();
    }
}
