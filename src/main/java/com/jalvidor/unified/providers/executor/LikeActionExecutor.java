/*
 * Handles the like action on the selected conversations. It first refuses if an admin has disabled
 * the feature, then shows a restricted-action dialog if any conversation is not ready. Otherwise
 * it sends a canned like message, either at once or after a one-time confirmation dialog. Sending
 * runs in LikeMessageTask: it loads the first conversation's account on a pool thread, then builds
 * and sends the message on the UI thread.
 */
package com.jalvidor.unified.providers.executor;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.emailcommon.provider.ConversationHelper;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.irm.IRMUtils;
import com.jalvidor.unified.compose.CannedMessageSender;
import com.jalvidor.unified.preferences.MailPrefs;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.action.Action;

import java.util.List;

/**
 * Like action executor.
 *
 */
public class LikeActionExecutor extends ActionExecutor  {

    /** Creates a new instance of {@link LikeActionExecutor}.
     * @param action action to invoke when this action executor executes.
     */
    public LikeActionExecutor(Action action) {
        super(action);
    }

    /**
     * Returns false when the action is blocked by either check and true once sending starts or the
     * dialog is shown. The dialog-shown preference is saved before the user answers, so the prompt
     * appears at most once, whichever button is pressed.
     */
    @Override
    public boolean execute() {

        // Get the context
        Context context = controller.getActivity().getActivityContext();

        // Return response based on disabling features
        if (MailAppProvider.getInstance().isDisabledByAdmin(conversations)) {
            showToast(context.getString(R.string.toast_disabled_by_admin));

            return false;
        }

        if (!ConversationHelper.allConversationsReady(conversations)) {
            final Resources res = context.getResources();
            final String title = res.getString(R.string.action_like);
            // The plural form is chosen from the conversation count, so one conversation and
            // several conversations get different wording in the restricted-action message.
            final String type = res.getQuantityString(R.plurals.restricted_action, conversations.size());
            final String message = String.format(res.getString(R.string.action_restricted_message_body), title, type);
            IRMUtils.showRestrictedActionDialog(controller.getActivity().getSupportFragmentManager(), message);
            return false;
        }

        // If the user has already seen the dialog
        if (MailPrefs.getInstance(context).isLikeDialogShown()) {

            // Skips the confirmation and starts sending straight away. The task receives the
            // application context rather than the activity context.
            new LikeMessageTask(context.getApplicationContext(), conversations).start();

            return true;
        }

        // Create the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.like_action_dialog_tittle))
                .setMessage(context.getString(R.string.like_action_dialog_message))
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(android.R.string.yes,
                        (dialog, which) -> {
                            dialog.dismiss();
                            // Sending begins only if the user taps the positive button. The
                            // negative button just dismisses the dialog.
                            new LikeMessageTask(context, conversations).start();
                        });

        // Remember that the dialog has been shown
        MailPrefs.getInstance(context).setLikeDialogShown(true);

        // Show dialog
        builder.show();

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected LikeActionExecutor(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<LikeActionExecutor> CREATOR
            = new Parcelable.Creator<LikeActionExecutor>() {
        @Override
        public LikeActionExecutor createFromParcel(Parcel parcel) {
            return new LikeActionExecutor(parcel);
        }

        @Override
        public LikeActionExecutor[] newArray(int size) {
            return new LikeActionExecutor[size];
        }
    };


    /**
     * The lookup in doInBackground runs off the UI thread, and onPostExecute then runs on the UI
     * thread with the loaded account.
     */
    private static class LikeMessageTask extends AsyncTask<Void, Void, Account> {

        private final Context context;

        private final List<Conversation> conversations;

        LikeMessageTask(Context context, List<Conversation> conversations){
            this.context = context;
            this.conversations = conversations;
        }

        /**
         * Starts the task
         */
        public void start() {
            // Uses the shared thread pool so this task can run in parallel with other AsyncTasks
            // rather than waiting on the serial executor.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Account doInBackground(Void... params) {
            return loadAccount();
        }

        @Override
        protected void onPostExecute(Account account) {
            sendLikeMessage(account);
        }

        /**
         * Loads the account of the first conversation.
         */
        protected Account loadAccount() {
            // The account comes only from the first conversation, so the list must not be empty;
            // an empty list throws IndexOutOfBoundsException.
            return ConversationHelper.getAccount(context, conversations.get(0));
        }

        protected void sendLikeMessage(Account account) {

            final Resources res = context.getResources();

            // Expects a non-null account. A sender name that is null or empty falls back to the
            // email address, so an account with sender name "" signs the message with its email
            // address.
            String name =  !TextUtils.isEmpty(account.getSenderName()) ? account.getSenderName() : account.getEmailAddress();

            //Get the message and subject
            String action = res.getString((ObjectGraphController.getObjectGraph().getManagedConfig().isManaged()) ? R.string.action_liked_message_cm : R.string.action_liked_message, name, "http://short.example/PBIGU");
            // Example: liking three conversations uses the plural "other" form for the subject,
            // while a single conversation uses the "one" form.
            final String subject = res.getQuantityString(R.plurals.liked_message, this.conversations.size());
            // Wraps the action text in a single HTML paragraph, which becomes the message body.
            final String messageTitle = String.format("<p>%s</p>", action);

            // Sends one canned message covering all the selected conversations, using the built
            // body and subject.
            CannedMessageSender.sendMessage(conversations, messageTitle, null, 5, context, subject);
        }

    }
}
