package com.jalvidor.unified.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;

import annotations.Keep;
import annotations.NonNull;
import annotations.Nullable;
import annotations.PluralsRes;

import app.di4.AppComponent;
import app.prefs.TextFilters;
import app.recurrence.GsuiteForwardDialogFragment;

import com.lanrilor.pelmetra.ui.fabar.FloatingActionsBar;
import com.jalvidor.email.R;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.Settings;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import restrictions.AccountSettings;

/**
 * Floating actions bar for one open message. It can only be built with a context that implements
 * ConversationListHost, because its toast bar, IRM callback, fragment manager and analytics all
 * come from that host.
 */
public class ConversationViewFABar extends FloatingActionsBar implements ReplyOptionsBottomSheet.ReplyOptionListener {

    @Keep
    public ImageButton moveButton;
    @Keep
    public ImageButton deleteButton;
    @Keep
    public ImageButton replyButton;
    @Keep
    public ImageButton readUnreadButton;
    @Keep
    public ImageButton archiveButton;
    @Keep
    public Account account;
    @Keep
    public Message message;
    @Keep
    public Folder folder;

    @Keep
    public Animation slideDownAnimation;
    @Keep
    public Animation slideUpAnimation;
    @Keep
    public FragmentManager fragmentManager;

    public AnalyticsEvent.AnalyticsEventBuilder analyticsTracker;
    @Keep
    public AnalyticsContextProvider eventLogger;
    @Keep
    public MessageIrmCallback messageController;
    @Keep
    public ToastBarListener toastBar;

    public final ConversationListHost controllableActivity;

    public boolean forwardEnabled = true;
    public boolean replyEnabled = true;
    public boolean replyAllEnabled = true;

    // The source from which the toolbar was launched
    // Default is Conversation View.
    @Keep
    public String launchedFrom = "Conversation View";
    @Keep
    public boolean read = false;

    public static final int OPTION_REPLY = 0;
    public static final int OPTION_REPLY_ALL = 1;
    public static final int OPTION_FORWARD = 2;

    public static final int OPTION_3 = 3;
    public static final int OPTION_4 = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionSource {}

    public ConversationViewFABar(@NonNull final Context context) {
        super(context);
        // Checked before the cast so a wrong host fails here with a clear message rather than a
        // ClassCastException. controllableActivity must be assigned before initialize(), which
        // reads from it.
        if (!(context instanceof ConversationListHost)) {
            throw new IllegalStateException("Context not instance of ControllableActivity");
        }
        controllableActivity = (ConversationListHost) context;
        initialize(context);
    }

    public ConversationViewFABar(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof ConversationListHost)) {
            throw new IllegalStateException("Context not instance of ControllableActivity");
        }
        controllableActivity = (ConversationListHost) context;
        initialize(context);
    }

    public ConversationViewFABar(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!(context instanceof ConversationListHost)) {
            throw new IllegalStateException("Context not instance of ControllableActivity");
        }
        controllableActivity = (ConversationListHost) context;
        initialize(context);
    }

    @NonNull
    private ToastBarOperation getToastBarOperation() {
        return new ToastBarOperation(1, 0, 1,
                false, null);
    }

    private void setMessageRestrictions(@NonNull final Message message) {

        // The message's own restrictions decide which reply options are enabled.
        boolean editRestricted  = !message.isReplyAllowed();
        boolean copyRestricted  = !message.isReplyAllAllowed();
        boolean forwardRestricted = !message.isForwardAllowed();

        // Whichever branch runs, forwardEnabled ends up as !forwardRestricted. The same holds for
        // the two checks below. Forward follows isForwardAllowed(), reply follows isReplyAllowed() and reply
        // all follows isReplyAllAllowed().
        if (forwardEnabled == forwardRestricted) {
            forwardEnabled = !forwardRestricted;
        }
        if (replyEnabled == editRestricted) {
            replyEnabled = !editRestricted;
        }
        if (replyAllEnabled == copyRestricted) {
            replyAllEnabled = !copyRestricted;
        }

        archiveButton.setImageResource(canArchive() ?
                R.drawable.ic_archive_light : R.drawable.ic_archive_disabled);
        // The reply icon stays active while at least one of the three options is still allowed.
        replyButton.setImageResource((!editRestricted || !copyRestricted || !forwardRestricted) ?
                R.drawable.ic_reply_active : R.drawable.ic_reply_inactive);
    }

    /**
     * Checks the account and folder capabilities to see if the Archive operation is supported.
     *
     * @return True if both the account and the current folder support the Archive operation.
     */
    @Keep
    public boolean canArchive() {
        // False until both setAccount() and setFolder() have been called. Both the account and the
        // folder must report their capability.
        return account != null && account.supportsCapability(8) &&
                folder != null && folder.supportsCapability(16);
    }

    /**
     * @return {@code true} if the given settings are not restricted.
     */
    @Keep
    public boolean isUnrestricted(@NonNull final AccountSettings mRestrictions ) {
        // The console's archive permission, as BulkEditOptionsBar hides its archive button by it.
        return !mRestrictions.isArchiveAllowed();
    }

    /**
     * Determines what action needs to shown confirm Dialogue and what doesn't.
     * @param actionId Action ID of View.
     * @param accountSettings {@link Settings}
     * @return true, if confirm dialog needs to be displayed for specified action.
     */
    @Keep
    public boolean shouldConfirmAction(final int actionId, @Nullable final Settings accountSettings) {
        // && binds tighter than ||. So outbox delete and discard drafts always confirm, even with
        // null settings. Archive and delete confirm only when settings exist and the matching
        // confirm flag is set.
        return (actionId == R.id.delete_outbox_msg)
                || (actionId == R.id.discard_drafts)
                || (accountSettings != null)
                && ((actionId == R.id.archive) || (actionId == R.id.delete))
                && ((actionId == R.id.delete) ? accountSettings.confirmDelete : accountSettings.confirmArchive);
    }

    /**
     * Checks whether the reply options can be shown, based on the restrictions of the message and
     * on whether a ReplyOptionsBottomSheet is already present.
     * @return true if the reply options can be shown.
     */
    @Keep
    public boolean canShowReplyOptions() {
        // The tag must match the one used in showReplyOptions() and dismissReplyOptions(). This
        // check keeps a second sheet from stacking on an open one.
        final boolean canShowReply = message != null
                && (message.isReplyAllAllowed() || message.isReplyAllowed() || message.isForwardAllowed())
                && (fragmentManager.findFragmentByTag("ReplyOptionsBottomSheet") == null);
        return canShowReply;
    }

    /**
     * Logs Analytics for button click events as per specified action.
     * @param action Action to be logged.
     */
    public final void logAction(@NonNull final String action) {
        final AnalyticsEvent analyticsEvent =
                analyticsTracker.addAttribute("Message Action",
                        action)
                        .build();
        eventLogger.logEvent(analyticsEvent);
    }

    /**
     * Updates the read/unread Toggle button correctly and also updates the tooltip text of that
     * view.
     */
    @Keep
    public void updateReadButton() {
        readUnreadButton.setImageResource(read ? R.drawable.ic_unread_light : R.drawable.ic_read_mail);
        TooltipCompat.setTooltipText(readUnreadButton, getContext().getString(read ? R.string.action_mark_unread : R.string.action_mark_read));
    }

    /**
     * Selects the appropriate clicked option from ReplyOptionsBottomSheet and takes appropriate actions.
     * @param order order in which button has been displayed.
     */
    @Override
    public void onOptionClick(int order) {
        // Clicks that arrive after the bar left the window are dropped and the sheet is left as
        // is.
        if (!isAttachedToWindow()) {
            return;
        }
        // Any other order value, such as OPTION_3 or OPTION_4, runs no action but still dismisses
        // the sheet.
        switch (order) {
            case OPTION_REPLY:
                reply();
                break;
            case OPTION_REPLY_ALL:
                replyAll();
                break;
            case OPTION_FORWARD:
                forward();
                break;
        }
        dismissReplyOptions();
    }

    /**
     * Dismiss the action sheet from view.
     */
    public void dismissReplyOptions() {
        final BottomSheetDialogFragment replyOptionsBottomSheet = (BottomSheetDialogFragment)
                fragmentManager.findFragmentByTag("ReplyOptionsBottomSheet");
        // A sheet that was found but is not visible is left alone.
        if (replyOptionsBottomSheet != null && replyOptionsBottomSheet.isVisible()) {
            replyOptionsBottomSheet.dismiss();
        }
    }

    @Keep
    @PluralsRes
    public int getConfirmationMessageRes(final  int actionId) {
        final int confirmationMessageRes;
        if (actionId == R.id.discard_drafts) {
            confirmationMessageRes = R.plurals.confirm_discard_drafts_conversation;
        } else if (actionId == R.id.archive) {
            confirmationMessageRes = R.plurals.confirm_archive_conversation;
        } else if (actionId == R.id.delete_outbox_msg) {
            confirmationMessageRes = R.plurals.confirm_delete_outbox_messages;
        } else {
            // Every other id, delete included, falls back to the delete wording.
            confirmationMessageRes = R.plurals.confirm_delete_conversation;
        }
        return confirmationMessageRes;
    }

    /**
     * Counts number of recipients are there in resulted reply action to be taken.
     * @param recipients list of recipients as string.
     * @return number of recipients after action is taken.
     */
    @Keep
    public int countRecipients(@NonNull final String recipients) {
        // The account must be set; a null account throws here.
        String address = account.getEmailAddress();
        // Handles common cases of commas in display names
        final String origin = recipients.replace(", ", " ")
                .replace(",\" ", " ").replace(",\"<", "<").replace("\"", "");
        final String[] components = origin.split(",");
        if (!TextUtils.isEmpty(address) && recipients.toLowerCase().contains(address.toLowerCase())) {
            return components.length - 1;
        }
        return components.length;
    }

    public void archiveConversation(@NonNull final ConversationActionListener conversationUpdater,
                                    @NonNull final Conversation conversation) {
        if(canArchive()) {
            conversationUpdater.showActionDialog(R.id.archive, Conversation.listOf(conversation),
                    shouldConfirmAction(R.id.archive, account.settings), getConfirmationMessageRes
                            (R.id.archive));
        } else {
            Toast.makeText(getContext(),R.string.restriction_action_not_allowed,Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Buttons must be looked up before updateButtonLabels(), which sets tooltips on them.
        moveButton = (ImageButton) findViewById(R.id.move);
        deleteButton = (ImageButton) findViewById(R.id.delete);
        replyButton = (ImageButton) findViewById(R.id.reply);
        readUnreadButton = (ImageButton) findViewById(R.id.readUnread);
        archiveButton = (ImageButton) findViewById(R.id.archive);
        updateButtonLabels();
        final AccountSettings accountSettings = AppComponent.getInstance().getAccountSettingsProvider().getAccountSettings();
        // With no restriction settings the archive button stays visible. With settings it is
        // hidden when they are unrestricted.
        if(accountSettings != null) {
            if(isUnrestricted(accountSettings)) {
                archiveButton.setVisibility(GONE);
            }
        }
    }

    public void performAction(final int actionId, @NonNull final ConversationActionListener
                                                                              conversationUpdater,
                              @NonNull final Conversation conversation) {
        // A call made before setAccount() does nothing, so no dialog appears.
        if(account == null) {
            return;
        }
        conversationUpdater.showActionDialog(actionId, Conversation.listOf(conversation),
                shouldConfirmAction(actionId, account.settings), getConfirmationMessageRes(actionId));
    }

    public void forward() {
        // Logged on every tap, even when the forward is then blocked.
        logAction("Forward");
        if (forwardEnabled) {
            // Flagged messages on G Suite accounts get a dialog instead of opening compose
            // directly.
            if (account.isGsuite() && message.isFlagged()) {
                GsuiteForwardDialogFragment.newInstance(account, message).show(controllableActivity
                                .getSupportFragmentManager(),
                        "GsuiteForwardAlertDialogFragment");
            } else {
                ComposeActivity.launchForward(getContext(), account, message.messageUri, launchedFrom);
            }
        } else {
            // When blocked, the toast bar gets doForward, which hands the message's IRM info to
            // messageController.
            toastBar.onToastOperation(this::doForward, getToastBarOperation());
        }
    }

    /**
     * Displays appropriate reply options action sheet for a normal email and a cve email.
     */
    public void showReplyOptions() {
        if(canShowReplyOptions()){
            // Reply counts and allowed actions are applied before show(), so the sheet opens with
            // them already set.
            dismissReplyOptions();
            final ReplyOptionsBottomSheet replyOptionsBottomSheet = ReplyOptionsBottomSheet.newInstance();
            replyOptionsBottomSheet.setListener(this);
            populateReplyOptions(message, replyOptionsBottomSheet);
            replyOptionsBottomSheet.setAllowedActions(replyEnabled, replyAllEnabled,
                    forwardEnabled);
            replyOptionsBottomSheet.show(fragmentManager, "ReplyOptionsBottomSheet");
            fragmentManager.executePendingTransactions();
        } else {
            // The toast appears only when all three options are off. Otherwise a refused request,
            // for example while a sheet is already open, stays silent.
            if(!replyEnabled && !replyAllEnabled && !forwardEnabled) {
                Toast.makeText(getContext(),R.string.restriction_action_not_allowed,Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public void replyAll() {
        logAction("Reply All");
        if (replyAllEnabled) {
            ComposeActivity.launchReplyAll(getContext(), account, message.messageUri, launchedFrom);
        } else {
            toastBar.onToastOperation(this::doReplyAll, getToastBarOperation());
        }
    }

    public void setAccount(@NonNull final Account account) {
        this.account = account;
    }

    public void setFolder(@NonNull final Folder folder) {
        this.folder = folder;
    }

    /**
     * Hides items that are not needed when launched from email view.
     * @param launchedFrom initializiation source of the bar.
     */
    public void setLaunchedFrom(final String launchedFrom) {
        this.launchedFrom = launchedFrom;
        // From the email message view only reply remains, and the bar shrinks to wrap it. This
        // needs onFinishInflate() to have run and the bar to have layout params.
        if ("Email Message View".equals(this.launchedFrom)) {
            readUnreadButton.setVisibility(GONE);
            archiveButton.setVisibility(GONE);
            deleteButton.setVisibility(GONE);
            moveButton.setVisibility(GONE);

            final ViewGroup.LayoutParams params = getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    /**
     * Sets the current message and applies its restrictions, if the bar is attached to a window.
     * @param message message to be set.
     */
    public void setMessage(@Nullable final Message message) {
        // While detached, the message is not stored and its restrictions are not applied.
        if (!isAttachedToWindow()) {
            return;
        }
        this.message = message;
        // A null message keeps the flags and icons of the previous message.
        if(message != null) {
            setMessageRestrictions(message);
        }
    }

    /**
     * Updates the read state and the read/unread button, if the bar is attached to a window.
     * @param read whether the message is read.
     */
    public void setRead(final boolean read) {
        // An unchanged state is skipped to avoid redrawing the button.
        if (!isAttachedToWindow() || this.read == read) {
            return;
        }
        this.read = read;
        updateReadButton();
    }

    /**
     * Reply to the current message. if have restrictions then shows proper message to user.
     */
    @Keep
    public void reply() {
        logAction("Reply");
        if (replyEnabled) {
            ComposeActivity.launchReply(getContext(), account, message.messageUri, launchedFrom);
        } else {
            toastBar.onToastOperation(this::doReply, getToastBarOperation());
        }
    }

    /**
     * Initializes all variables and sets animation objects.
     * @param context Context of current activity.
     */
    public final void initialize(@NonNull final Context context) {
        toastBar = controllableActivity.getToastBarListener();
        messageController = controllableActivity.getMessageIrmCallback();
        analyticsTracker = new AnalyticsEvent.AnalyticsEventBuilder("UserFlow",
                "Conversation Toolbar Action");
        fragmentManager = controllableActivity.getSupportFragmentManager();
        eventLogger = controllableActivity.getActionBarHelper();
        slideDownAnimation = AnimationUtils.loadAnimation(context,
                R.anim.fabar_slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim
                .fabar_slide_up);
        // Slide-up is passed first and slide-down second.
        setAnimations(slideUpAnimation, slideDownAnimation);
    }

    public final void doForward(final Context context) {
        messageController.onIrmSelected(message.getIrmInfo(), 0);
    }

    public final void doReplyAll(final Context context) {
        messageController.onIrmSelected(message.getIrmInfo(), 0);
    }

    public final void doReply(final Context context) {
        messageController.onIrmSelected(message.getIrmInfo(), 0);
    }

    /**
     * Sets the tooltip text of all the buttons.
     */
    public final void updateButtonLabels() {
        TooltipCompat.setTooltipText(readUnreadButton, getContext().getString(R.string
                .action_mark_read));
        TooltipCompat.setTooltipText(archiveButton, getContext().getString(R.string.archive));
        TooltipCompat.setTooltipText(deleteButton, getContext().getString(R.string.action_delete));
        TooltipCompat.setTooltipText(moveButton, getContext().getString(R.string.action_move));
        TooltipCompat.setTooltipText(replyButton, getContext().getString(R.string.action_reply_options));
    }

    /**
     * Populates Subtitle and title fields in {@link ReplyOptionsBottomSheet}.
     * @param message Message Object which being acted upon.
     * @param bottomSheet action sheet object to show data in.
     */
    @Keep
    public void populateReplyOptions(@NonNull final Message message,
                               @NonNull final ReplyOptionsBottomSheet bottomSheet) {
        final String from = TextFilters.formatAddress(message.getFrom());

        // add up number of recipients to display how many are in a reply all
        int toSize = TextUtils.isEmpty(message.getTo()) ? 0 : countRecipients(message.getTo());
        int ccSize =  TextUtils.isEmpty(message.getCc()) ? 0 : countRecipients(message.getCc());
        String subtitle = String.format(
                getResources().getQuantityString(
                        R.plurals.reply_all_and_others, toSize + ccSize),
                toSize + ccSize);
        // The sender is prefixed only when there is someone to reply all to. Example: 2 To plus 1
        // Cc gives quantity 3 and a prefixed subtitle; 0 recipients gives the plural text alone.
        if ((toSize + ccSize) > 0) {
            subtitle = from + " " + subtitle;
        }

        bottomSheet.setSubtitles(from, subtitle);
    }
}
