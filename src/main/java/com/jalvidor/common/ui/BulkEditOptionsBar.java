/*
 * Provides the bottom bar of read, delete, flag, archive and actions buttons that applies bulk
 * changes to the conversations held in a ConversationSelectionSet. The hosting activity must
 * implement ConversationListHost, since construction casts the context to it, and initialize must
 * run before any button is used because it supplies the selection, folder, current account and the
 * ConversationActionListener that carries out every change. Clicks resolve a target (toggle state,
 * delete variant or confirmation need), hand the selected conversations to that listener, clear
 * the selection, refresh the list, and log an analytics event. Showing the bar recomputes which
 * buttons are visible from account and folder capabilities; hiding it releases the account
 * listener once the slide-out animation ends.
 */
package com.jalvidor.common.ui;

import app.sync.AccountChangeListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.ConversationListHost;
import com.jalvidor.unified.ui.ConversationActionListener;
import com.jalvidor.unified.ui.ConversationSelectionSet;
import com.jalvidor.unified.ui.GsuiteFlagAlertDialogFragment;
import com.jalvidor.unified.ui.Refreshable;

import app.ui.binding.BulkEditBarBinding;

import workspace.intelligence.ExceptionRecorder;

import java.util.ArrayList;
import java.util.Collection;

import app.attachment2.ConfirmationDialogFragment;

import app.lifecycle.UiUtils;

import app.di4.AppComponent;

import accounts.AccountSettings;

import com.jalvidor.analytics.AnalyticsUtils;

import annotation2.Keep;
import annotation2.NonNull;

import app.logging11.Logger2;

/**
 * {@link BulkEditOptionsBar} is an options bar with buttons for applying actions
 * to the selected conversations.
 */

public class BulkEditOptionsBar extends LinearLayout {
    /**
     * Every constructor goes through init, so inflating this view from a context that is not a
     * ConversationListHost throws IllegalStateException.
     */
    public BulkEditOptionsBar(Context context) {
        super(context);
        init(context);
    }

    public BulkEditOptionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BulkEditOptionsBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final String TAG = "BulkEditOptionsBar";

    @Keep
    public ImageButton readButton;
    @Keep
    public ImageButton deleteButton;
    @Keep
    public ImageButton flagButton;
    @Keep
    public ImageButton archiveButton;
    @Keep
    public ImageButton actionsButton;
    /**
     * Used only by setConversationsStarred to bracket the flag operation in a named flow.
     */
    public final ExceptionRecorder recorder = AppComponent.get().getExceptionRecorder();

    /**
     * ConversationListHost for controlling the Email activity.
     */
    public ConversationListHost activity;

    /**
     * The current context.
     */
    public Context activityContext;

    /**
     * The selected conversations to operate on.
     */
    @Keep
    public ConversationSelectionSet selectionSet = new ConversationSelectionSet();

    /**
     * Conversation actionListener, mostly triggers changes to objects in the database
     */
    @Keep
    public ConversationActionListener updater;
    /**
     * The current account.
     */
    @Keep
    public Account currentAccount;

    /**
     * Maintain an up-to-date reference to the current {@link Account} object
     */
    public AccountChangeListener accountListener;

    /**
     * The current {@link Folder} in view.
     */
    @Keep
    public Folder currentFolder;

    /**
     * @param account an account
     * @param capability an account capability
     * @return whether or not the given account supports the given capability
     */
    public static boolean accountSupportsCapability(final Account account, final int capability) {
        // Null-safe: a null account, such as one getConversationAccount could not resolve, counts
        // as supporting no capability.
        return (account != null) && account.supportsCapability(capability);
    }

    /**
     * For a virtual account with selected conversations, use the first conversation
     * account that can be resolved; else use the current account.
     * @return an Account
     */
    private Account getConversationAccount() {
        // For a virtual account the first selected conversation whose accountUri resolves through
        // the account controller wins, and if none resolve the result is null. For any other
        // account, or an empty selection, currentAccount is returned, which is null until
        // initialize has run.
        final boolean hasConversation = selectionSet.hasConversations();

        if (currentAccount.isVirtual() && selectionSet.size() >= 1
                && hasConversation) {
            Account account = null;
            for (final Conversation conversation : selectionSet.values()) {
                account = activity.getAccountController().getAccount(conversation.accountUri);
                if (account != null) {
                    break;
                }
            }
            return account;
        } else {
            return currentAccount;
        }
    }

    public final void announceFlagChange(@NonNull View v, int numberOfSelectedConversations,
            boolean isActionFlag) {
        int stringId = isActionFlag ? R.plurals.accessibility_flagged_messages
                : R.plurals.accessibility_unflagged_messages;
        // The count serves both to pick the plural form and as the format argument, so three
        // selected conversations yield the plural message built with the number 3.
        String accessibilityMessage = getResources().getQuantityString(stringId, numberOfSelectedConversations, numberOfSelectedConversations);
        v.announceForAccessibility(accessibilityMessage);
    }

    /**
     * Remove the target conversations with the given action.
     * @param actionId the id of the action.
     * @param target the conversations to remove
     * @param action the action to run on removal
     */
    public final void performAction(int actionId, final Collection<Conversation> target, final Refreshable action) {

            Logger2.info(TAG, "About to remove %d converations", target.size());
            // Undo is always offered; the Refreshable passed in is whatever handleAction obtained
            // from the updater for this action.
            updater.delete(actionId, target, action, true /* showUndo */);

    }

    public final void init(Context context) {
        if (!(context instanceof ConversationListHost)) {
            throw new IllegalStateException(
                    "context should be an instance of ControllableActivity");
        }
        activityContext = context;
        activity = (ConversationListHost) context;

        // Attaching to this view before binding matters because BulkEditBarBinding.bind looks the
        // buttons up inside this layout; each button is then wired to its click handler and given
        // a tooltip.
        LayoutInflater.from(context).inflate(R.layout.bulk_edit_bar, this, true);
        final BulkEditBarBinding binding = BulkEditBarBinding.bind(this);

        readButton = binding.read;
        readButton.setOnClickListener(this::onClickRead);
        deleteButton = binding.delete;
        deleteButton.setOnClickListener(this::onClickDelete);
        flagButton = binding.flag;
        flagButton.setOnClickListener(this::onClickFlag);
        archiveButton = binding.archive;
        archiveButton.setOnClickListener(this::onClickArchive);
        actionsButton = binding.actiongrid;
        actionsButton.setOnClickListener(this::onClickActions);

        setupTooltips();
    }

    /**
     * Initialize the control.
     * @param cabAdapter - the selected conversations
     * @param folder - the current folder
     */
    public void initialize(@NonNull ConversationSelectionSet cabAdapter, @NonNull Folder folder) {
        // The passed set replaces the empty default, so later clears and reads act on the caller's
        // selection object.
        selectionSet = cabAdapter;

        // change account handler to watch for change
        accountListener = new AccountChangeListener() {
            @Override
            public void onChanged(final Account newAccount) {
                currentAccount = newAccount;
            }
        };

        // initialize returns the account now current, and onChanged keeps currentAccount updated
        // afterward until the listener is released when the bar is hidden.
        currentAccount = accountListener.initialize(activity.getAccountController());

        currentFolder = folder;

        // Overrides the context stored by init with the host's activity context, which
        // handleAction uses to format confirmation text.
        activityContext = activity.getActivityContext();
        updater = activity.getConversationUpdater();
    }

    /**
     * Mark the current selection read/unread.
     */
    public final void markConversationsRead(boolean read) {
        final Collection<Conversation> target = selectionSet.values();
        // After the update the selection is emptied and the list refreshed, so the bar acts only
        // once per selection.
        updater.markConversationsRead(target, read, false /*viewChanged*/);

        selectionSet.clear();
        refresh();
    }

    public void onClickActions(@NonNull View view) {
        // Passes a new list holding the selected conversations rather than the selection's own
        // values collection.
        final ArrayList<Conversation> target = new ArrayList<>(selectionSet.values());
        updater.showActions(target);
        logGridEvent(view.getId());
    }

    public void onClickArchive(@NonNull View view) {
        Logger2.info(TAG, "Archive selected from CAB menu");
        handleAction(R.id.archive);
        logGridEvent(view.getId());
    }

    public void onClickDelete(@NonNull View view) {
        Logger2.info(TAG, "Delete selected from CAB menu");

        // Priority is drafts, then outbox, then plain delete. For example, a draft folder whose
        // account lacks capability 1048576 and whose folder is not type 8 falls through to
        // R.id.delete.
        final boolean discardDrafts = currentFolder != null && currentFolder.isDraft()
                && accountSupportsCapability(getConversationAccount(), 1048576);

        final boolean deleteOutboxFailed = currentFolder != null && currentFolder.isType(8);

        handleAction(discardDrafts ? R.id.discard_drafts :
                (deleteOutboxFailed ? R.id.delete_outbox_msg : R.id.delete));
        logGridEvent(view.getId());
    }

    /**
     * If any conversations in the view is not flagged - we'll flag all
     * If all are flagged then only unflag all of them
     */
    public void onClickFlag(@NonNull View senderView) {
        // Unflag is chosen only when every selected conversation is already starred; a single
        // unstarred one makes the click star them all. With an empty selection the loop never runs
        // and the result is unflag.
        final Collection<Conversation> target = selectionSet.values();
        final int numberOfSelectedConversations = selectionSet.size();
        boolean shouldUnflag = true;
        for (Conversation conversation : target) {
            if (!conversation.starred) {
                shouldUnflag = false;
                break;
            }
        }
        setConversationsStarred(!shouldUnflag);
        announceFlagChange(senderView, numberOfSelectedConversations, !shouldUnflag);
        logGridEvent(senderView.getId());
    }

    public void onClickRead(@NonNull View view) {
        // If any conversation in the set is unread - we'll mark all read
        // If all are read then mark all unread
        boolean markRead = true;
        // With an empty selection markRead stays true, so the call marks conversations unread.
        for (Conversation conversation : selectionSet.values()) {
            if (!conversation.read) {
                markRead = false;
                break;
            }
        }
        markConversationsRead(!markRead);
        logGridEvent(view.getId());

    }

    public final void handleAction(final int action) {
        final Collection<Conversation> target = this.selectionSet.values();

        // When settings is null only outbox and draft removals ask for confirmation; archive and
        // delete then proceed directly.
        final Settings settings = currentAccount.settings;

        // Outbox and draft removals always ask; archive and delete ask when the settings say so.
        final boolean shouldAskForConfirmation = (
                action == R.id.delete_outbox_msg)
                || (action == R.id.discard_drafts)
                || (settings != null
                && ((action == R.id.archive || action == R.id.delete) &&
                ((action == R.id.delete) ? settings.confirmDelete : settings.confirmArchive)));

        if (shouldAskForConfirmation) {
            // ask user for confirmation
            updater.prepareAction(action, true /* animated */);
            // The plural resource matches the action, and anything that is not drafts, delete or
            // outbox uses the archive wording.
            final int resId = (action == R.id.discard_drafts) ?
                    R.plurals.confirm_discard_drafts_conversation
                    : (action == R.id.delete) ?
                    R.plurals.confirm_delete_conversation :
                    (action == R.id.delete_outbox_msg) ?
                            R.plurals.confirm_delete_outbox_messages :
                            R.plurals.confirm_archive_conversation;

            int noOfConversations = target.size();
            // After showing the dialog the method returns without calling performAction, so in
            // this path nothing is removed here.
            ConfirmationDialogFragment.newInstance(UiUtils.formatPlural(activityContext, resId, noOfConversations))
                    .showConfirm(activity.getSupportFragmentManager());
            return;
        }

        // Reached when no confirmation is needed, for example delete with settings.confirmDelete
        // false.
        performAction(action, target, updater.getDeferredAction(action));

    }

    /**
     * Set the tooltips of the buttons.
     */
    public final void setupTooltips() {
        TooltipCompat.setTooltipText(readButton, getContext().getString(R.string.action_read_or_unread));
        TooltipCompat.setTooltipText(archiveButton, getContext().getString(R.string.action_archive));
        TooltipCompat.setTooltipText(deleteButton, getContext().getString(R.string.action_delete));
        TooltipCompat.setTooltipText(flagButton, getContext().getString(R.string.action_flag));
        TooltipCompat.setTooltipText(actionsButton, getContext().getString(R.string.action_actions));
    }

    @Keep
    public void showGsuiteFlagAlert(@NonNull FragmentManager fragmentManager) {
        GsuiteFlagAlertDialogFragment.showDialog(fragmentManager);
    }

    /**
     * Flag or unflag the selected conversations.
     */
    public final void setConversationsStarred(final boolean star) {
        // The flow is opened and closed within this method around the update, the local field
        // changes and the refresh.
        this.recorder.beginFlow("Flag an email");

        // show GsuiteFlagAlert if any conversation is a Gsuite conversation
        final Collection<Conversation> target = this.selectionSet.values();
        if (Conversation.hasGsuiteConversation(target)) {
            // The alert is shown in addition to the update, which still proceeds below.
            showGsuiteFlagAlert(activity.getSupportFragmentManager());
        }

        updater.updateConversation(target, "starred", star);

        // Set the actual conversations to be flagged/unflagged.
        for (Conversation c : target) {
            // Updates the in-memory conversations to match what was sent to the updater, so star
            // state read from these objects agrees before the list refresh.
            c.starred = star;
        }

        selectionSet.clear();
        refresh();
        this.recorder.endFlow("Flag an email");
    }

    public final void logGridEvent(final int id) {
        // Only the five bar buttons produce a "Grid" event; any other id is ignored.
        switch (id) {
            case R.id.actiongrid:
            case R.id.archive:
            case R.id.delete:
            case R.id.flag:
            case R.id.read:
                activity.onEventLogged("Grid", AnalyticsUtils.getMenuActionName(id));
                break;
            default:
                break;
        }
    }

    /**
     * Set the current context. Used for testing.
     * @param context the context to use
     */
    @Keep
    public void setMockContext(Context context) {
        activityContext = context;
    }

    /**
     * Set the visibility of the control.
     */
    @Override
    public void setVisibility(int visibility) {
        // Returning early skips both the animation and the call to the superclass, so repeated
        // calls with the same value do not replay the slide.
        if (visibility == getVisibility()) {
            // Don't need to do anything here.
            return;
        } else if (visibility == View.VISIBLE) {
            // Update and bring up the control.
            updateButtonVisibility();
            Animation slideIn = AnimationUtils.loadAnimation(getContext(), com.ws1.wha.R.anim.slide_up);
            startAnimation(slideIn);
        } else {
            // Hide the control.
            Animation slideOut = AnimationUtils.loadAnimation(getContext(), com.ws1.wha.R.anim.slide_down);
            slideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Release the account listener
                    if (accountListener != null) {
                        // Nulling the field makes a later hide a no-op here; a fresh listener
                        // exists only after initialize runs again.
                        accountListener.release();

                        accountListener = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(slideOut);
        }

        // Reached for both the show and the hide branch after the animation starts; hiding
        // therefore applies the new visibility immediately while the slide-out plays.
        super.setVisibility(visibility);
    }

    public final void refresh() {
        updater.refreshConversationList();
    }

    public final void updateButtonVisibility() {
        final Account conversationAccount = getConversationAccount();
        final boolean supportsArchive = accountSupportsCapability(conversationAccount, 8);
        // Archive shows only when the conversation account has capability 8 and the current folder
        // has capability 16.
        final boolean supportsHideArchive = supportsArchive && (currentFolder != null) && currentFolder.supportsCapability(16);
        final boolean showArchive = supportsHideArchive;
        final boolean canDiscardDrafts = currentFolder != null && currentFolder.isDraft()
                && accountSupportsCapability(conversationAccount, 1048576);
        final boolean canDelete = currentFolder != null && currentFolder.supportsCapability(32);
        final boolean isOutbox = currentFolder != null && currentFolder.isType(8);

        archiveButton.setVisibility(showArchive ? View.VISIBLE : View.GONE);

        // On a wide layout an account that can archive but a folder that cannot leaves the button
        // visible but disabled, instead of removing it.
        if (!showArchive && supportsArchive) {
            if (UiUtils.isWideLayout(activity.getActivityContext())) {
                archiveButton.setEnabled(false);
                archiveButton.setVisibility(View.VISIBLE);
            }
        }

        final AccountSettings accountSettings = AppComponent.get().getAccountManager().getAccountSettings();
        // An account setting that disallows archive overrides both earlier rules and removes the
        // button.
        if (accountSettings != null &&
                !accountSettings.isArchiveAllowed()) {
            archiveButton.setVisibility(View.GONE);
        }

        // Delete stays visible if the folder allows it (capability 32), drafts can be discarded,
        // or the folder is type 8, matching the cases onClickDelete distinguishes.
        deleteButton.setVisibility(canDelete || canDiscardDrafts || isOutbox ?
                View.VISIBLE : View.GONE);
    }
}
