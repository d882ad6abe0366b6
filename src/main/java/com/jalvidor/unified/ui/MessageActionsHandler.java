/*
 * Turns ConversationMessageListener callbacks into actions through a MessageActionsUi, which
 * supplies the context, account and address map and receives list refreshes and open requests.
 * Each callback acts on one message: it prints it, reports it to its content provider and shows a
 * toast, updates its star state and refreshes its position, collapses it, or launches reply-all,
 * reply or forward in ComposeActivity. When the chosen compose action is not allowed, the callback
 * calls ui.openMessage instead. For accounts whose isGsuite() check holds, star changes on the
 * user's own messages and forwards of flagged messages also show dialogs.
 */
package com.jalvidor.unified.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationMessage;
import com.jalvidor.unified.compose.ComposeActivity;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Address;
import com.jalvidor.unified.providers.Conversation;

import app.recurrence.GsuiteForwardDialogFragment;

import concurrency.Tasks;

import java.util.Map;

import v.n0_2;

import com.jalvidor.unified.print.PrintUtils;

/**
 * A delegate class that handles UI-level actions associated with a message through a
 * {@link MessageActionsUi}.
 *
 */
public class MessageActionsHandler implements ConversationMessageListener {

    /**
     * The handler's only state; every callback reaches context, account and list notifications
     * through it.
     */
    public final MessageActionsUi ui;

    public MessageActionsHandler(@n0_2 MessageActionsUi ui) {
        this.ui = ui;
    }

    @Override
    public void onReadChanged(@n0_2 ConversationMessage message, boolean useJavaScript) {

        final Account account = ui.getAccount();

        final Conversation conversation = message.getConversation();

        // Without a conversation there is no subject or thread URI to print with, so nothing is
        // printed.
        if (conversation == null) {
            return;
        }

        // The message's print (PrintUtils, as MessageHeaderView prints one message: the conversation's
        // subject and its thread URI as the base).
        PrintUtils.printMessage(ui.getContext(), message, conversation.subject, ui.getAddressMap(),
                conversation.getBaseUri(AbstractConversationViewFragment.buildThreadUri(account, conversation)), useJavaScript);
    }

    @Override
    public void onMessageSelected(@n0_2 ConversationMessage message) {
        // reportMessageToProvider runs as the task submitted through Tasks.submitHighPriority, and
        // showReportedToast is chained to run with that task's result.
        Tasks.submitHighPriority(() -> reportMessageToProvider(message))
                .then(this::showReportedToast);
    }


    @Override
    public void onFlagChanged(@n0_2 ConversationMessage message, int position, boolean flagged) {
        // Shows the flag alert first when the message is the account's own, then records the new
        // star state from flagged and refreshes that list position.
        dismissRemovedMessageDialog(message);
        message.notifyStarredChanged(flagged);
        ui.notifyDataChanged(position);
    }

    @Override
    public void onMessageMoved(@n0_2 ConversationMessage message, int position) {
        // collapse the message
        message.expanded = false;
        // Only the item at position is refreshed, so its collapsed state gets redrawn.
        ui.notifyItemChanged(position);
    }

    @Override
    public void onMessageUpdated(@n0_2 ConversationMessage message, int position) {
        // Toggles rather than sets: a message with starred true passes false to
        // notifyStarredChanged, and one with false passes true.
        final boolean starred = !message.starred;
        dismissRemovedMessageDialog(message);
        message.notifyStarredChanged(starred);
        ui.notifyDataChanged(position);
    }

    @Override
    public void onMessageDeleted(@n0_2 ConversationMessage message) {
        // Reply-all goes out with the message URI and the literal source label "Conversation
        // View"; when it is not allowed, the message is opened instead.
        if (message.isReplyAllAllowed()) {
            ComposeActivity.launchReplyAll(ui.getContext(), ui.getAccount(), message.messageUri,
                    "Conversation View");
            return;
        }
        ui.openMessage(message);
    }

    @Override
    public void onMessageStarred(@n0_2 ConversationMessage message) {
        // Same shape as onMessageDeleted, but with a plain reply.
        if (message.isReplyAllowed()) {
            ComposeActivity.launchReply(ui.getContext(), ui.getAccount(), message.messageUri, "Conversation View");
            return;
        }
        ui.openMessage(message);
    }

    @Override
    public void onMessageReplied(@n0_2 ConversationMessage message) {
        // Flagged messages of accounts whose isGsuite() check holds go to
        // GsuiteForwardDialogFragment instead of straight to compose.
        if (message.isForwardAllowed()) {
            final Account account = ui.getAccount();
            if (account.isGsuite() && message.isFlagged()) {
                // Assumes the UI context is a FragmentActivity; any other context throws
                // ClassCastException.
                final FragmentActivity context = (FragmentActivity) ui.getContext();
                // The dialog is shown under the tag "GsuiteForwardAlertDialogFragment" and the
                // method returns, so ComposeActivity is not launched on this path.
                GsuiteForwardDialogFragment.newInstance(account, message)
                        .show(context.getSupportFragmentManager(), "GsuiteForwardAlertDialogFragment");
                return;
            }
            ComposeActivity.launchForward(ui.getContext(), ui.getAccount(), message.messageUri, "Conversation View");
            return;
        }
        ui.openMessage(message);
    }

    /**
     * Calls ContentResolver.call with the method name "report_message", the message URI's string
     * as the argument and no extras; the provider behind messageUri handles the call, and the
     * returned Bundle is not used.
     */
    public final void reportMessageToProvider(final ConversationMessage message) {
        final ContentResolver resolver = ui.getContext().getContentResolver();
        final Uri messageUri = message.messageUri;
        resolver.call(messageUri, "report_message",
                messageUri.toString(), null);
    }

    /**
     * Shows the message_reported string as a short toast in the UI's context.
     */
    public final void showReportedToast(final Boolean success) {
        Toast.makeText(ui.getContext(), R.string.message_reported, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does one thing: it shows GsuiteFlagAlertDialogFragment, and only when the account's
     * isGsuite() check holds and the parsed sender address equals the account's email address.
     */
    public final void dismissRemovedMessageDialog(@n0_2 ConversationMessage message) {
        final Account account = ui.getAccount();
        if (account.isGsuite()) {
            // emailAddress must be non-null. A sender that does not parse simply doesn't match.
            final Address sender = Address.getEmailAddress(message.getFrom());
            if (sender != null && account.getEmailAddress().equals(sender.getAddress())) {
                final FragmentActivity context = (FragmentActivity) ui.getContext();
                GsuiteFlagAlertDialogFragment.showDialog(context.getSupportFragmentManager());
            }
        }
    }

    /**
     * Interface for the MessageActionsHandler to access underlying state and actions.
     */
    public interface MessageActionsUi {
        @n0_2 Context getContext();
        /**
         * Must not return null: the handlers call isGsuite() and getEmailAddress() on the result
         * without checks.
         */
        @n0_2 Account getAccount();
        void notifyMessageChanged(@n0_2 ConversationMessage message, final int position);
        void notifyItemChanged(int position);
        /**
         * notifyDataChanged follows star updates and notifyItemChanged follows collapsing; both
         * receive the list position given to the callback.
         */
        void notifyDataChanged(final int position);
        void setMessageRead(@n0_2 ConversationMessage msg, boolean isRead);
        void updateMessageAt(@n0_2 ConversationMessage message, int position);
        void openMessage(@n0_2 ConversationMessage msg);
        void handleMessage(@n0_2 ConversationMessage msg);
        void showMessageDetail(@n0_2 ConversationMessage msg);
        void showAttachments(@n0_2 ConversationMessage msg);
        void onMessageRemoved(@n0_2 ConversationMessage msg);
        void onMessageAction(@n0_2 ConversationMessage msg);
        /**
         * Supplies the address map that PrintUtils.printMessage receives in onReadChanged.
         */
        @n0_2 Map<String, Address> getAddressMap();
    }
}
