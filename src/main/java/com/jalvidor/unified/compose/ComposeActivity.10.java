package com.jalvidor.unified.compose;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.email.R;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.sdk.api.profile.EmailClassification;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.MessageContentValues;
import com.jalvidor.unified.providers.ReplyFromAccount;
import com.jalvidor.unified.providers.Settings;
import com.jalvidor.unified.ui.AnalyticsActivity;
import com.jalvidor.unified.ui.RecipientChipListener;

import app.recurrence.FragmentPermissionsController;
import com.jalvidor.unified.compose.IrmPolicyRemovalDialogFragment;

import app.archive.ProviderQueries;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import app.lifecycle.ContentProviderBatchTask;

import app.di4.AppComponent;

import app.irm2.IrmTemplatesDialog;
import app.irm2.IrmPolicy;

import attachments.AttachmentController;
import contacts.RecentContacts;
import logging.LogUtils;
import app.analytics4.MailPreferences;
import workspace.intelligence.ExceptionRecorder;

/**
 * Activity for composing a message.
 */
public class ComposeActivity extends AnalyticsActivity
    implements View.OnClickListener, QuotedTextView.Listener, TextWatcher, AttachmentsView.Listener,
        FromAddressSpinner.Listener, wc.a_2.a_3<Cursor>, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, ComposeAddAttachmentBottomSheet.AddAttachmentListener,
        IrmTemplatesDialog.TemplateSelectionListener, FragmentPermissionsController,
        AttachmentController.Listener,
        SecureOptionsRemovalDialogFragment.SecureOptionsRemovalListener, AlertDialogFragment.ActionListener,
        IrmPolicyRemovalDialogFragment.IrmPolicyRemovalListener, RecipientChipListener {

    /**
     * A basic watcher to detect changes in the recipient view
     */
    public class RecipientTextWatcher implements TextWatcher {
        // A map of the recipient emails to their counts
        public HashMap<String, Integer> recipientCounts = new HashMap<>();

        // The delegate
        public TextWatcher listener;

        // The recipient view
        public RecipientEditTextView recipientView;

        /**
         * Constructor
         * @param recipientView the recipient view
         * @param listener the delegate
         */
        public RecipientTextWatcher(RecipientEditTextView recipientView, TextWatcher listener) {
            this.recipientView = recipientView;
            this.listener = listener;
        }

        /**
         * Determine if the recipients changed since the recipient list was populated
         * @return true, if the recipients changed, false otherwise
         */
        public final boolean hasRecipientChanged() {
            // Extract the email addresses
            String[] addresses = extractAddresses(tokenizeRecipients(recipientView));

            // Extract the count
            int recipientLength = addresses.length;

            // Get the total
            int total = 0;
            // Every address seen in beforeTextChanged was counted, so the summed counts are the
            // expected number of recipients. Example: before ["a@x", "b@x", "a@x"] gives {a@x: 2,
            // b@x: 1} and a total of 3.
            for (Map.Entry<String, Integer> addressInfo : recipientCounts.entrySet()) {
                total += addressInfo.getValue();
            }
            // If the length of the recipient array doesn't match, the user added or deleted
            // a recipient
            if (recipientLength != total) {
                // With the example above, a field now holding ["a@x", "b@x"] has 2 addresses
                // against a total of 3 and is reported as changed.
                return true;
            }

            // Now we iterate through the addresses and attempt to decrement the appropriate
            // count; if we can't find the recipient... the recipient has been changed
            for (String address : addresses) {
                if (!recipientCounts.containsKey(address)) {
                    return true;
                }

                // Set the new count
                int count = recipientCounts.get(address) - 1;
                // Each address uses up one of its recorded counts, so the check ignores order.
                // Continuing the example, ["a@x", "a@x", "b@x"] matches and leaves every count at
                // zero. A count below zero means the address now appears more often than before.
                if (count < 0) {
                    return true;
                }

                // The map is updated in place, so this check consumes the counts. An early return
                // above leaves the counts it already passed decremented.
                recipientCounts.put(address, count);
            }
            return false;
        }

        /**
         * Only a change in the recipient addresses reaches the delegate. Edits that keep the same
         * addresses are swallowed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // Proxy to the listener if the recipients have been changed
            if (hasRecipientChanged()) {
                listener.afterTextChanged(s);
            }
        }

        /**
         * Records the addresses present before the edit. Each call adds to the existing counts
         * rather than replacing them.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Extract the email addresses and build the recipient list
            String[] addresses = extractAddresses(tokenizeRecipients(recipientView));

            // Increment each address in the map
            for (String addr : addresses) {
                // If the address is not in the recipient map yet, add it and set the
                // count to one
                if (!recipientCounts.containsKey(addr)) {
                    recipientCounts.put(addr, 1);
                } else { // Increment the count for this address
                    int addrCount = recipientCounts.get(addr);
                    recipientCounts.put(addr, addrCount + 1);
                }
            }
        }

        /**
         * Unlike afterTextChanged, this runs on every edit, so the send button follows the text
         * even when the addresses stay the same.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Update the send availability
            setSendButtonEnabled(hasUnsavedContent());
        }

        /**
         * Extract a list of email addresses from a set of recipients
         *
         * @param recipients an array of recipient strings that can be tokenized by
         *                   {@link Rfc822Tokenizer}
         * @return an array of email addresses
         */
        public final String[] extractAddresses(String[] recipients) {
            // Tokenize the recipients and convert them to an array
            String[] addresses = new String[recipients.length];

            // Take the address of the first token of each recipient
            for (int i = 0; i < recipients.length; i++) {
                // Each entry must tokenize to at least one address, and only the first is kept: an
                // entry "A <a@x>, B <b@x>" yields just a@x.
                Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(recipients[i]);

                addresses[i] = tokens[0].getAddress();
            }

            return addresses;
        }
    }

    /**
     * Mode detection listener
     */
    public class RecipientModeNavigation extends NavigationListener {

        public static final int MODE_SINGLE = 0;
        public static final int MODE_REPLY = 1;

        /**
         * Gets the compose mode for a position
         *
         * @param position the position in the list of compose modes
         * @return the compose mode
         */
        @Override
        public int modeForPosition(final int position) {
            // Position 1 maps to mode 2, which isModeAvailable checks with canForward. Mode 1 is
            // never returned here, so this list offers no reply-all entry.
            switch (position) {
                case MODE_SINGLE:
                    return 0;
                case MODE_REPLY:
                    return 2;
                default:
                    return -1;
            }
        }
    }

    /**
     * Mode detection listener
     */
    public class FullModeNavigation extends NavigationListener {

        public static final int MODE_TO = 0;
        public static final int MODE_CC = 1;
        public static final int MODE_BCC = 2;

        /**
         * Gets the compose mode for a position
         * @param position the position in the list of compose modes
         * @return the compose mode
         */
        @Override
        public int modeForPosition(final int position) {
             // Positions map to themselves. Anything outside 0 to 2 gives -1, which
             // isModeAvailable rejects.
             switch (position) {
                case MODE_TO:
                    return MODE_TO;
                case MODE_CC:
                    return MODE_CC;
                case MODE_BCC:
                    return MODE_BCC;
                default:
                    return -1;
            }
        }
    }

    public abstract class NavigationListener implements ActionBar.OnNavigationListener {

        public abstract int modeForPosition(final int position);

        /**
         * Modes 0, 1 and 2 are checked with canReply, canReplyAll and canForward. Any other value,
         * including -1, is unavailable.
         */
        public final boolean isModeAvailable(final int newComposeMode) {
            if (newComposeMode == 0 && canReply(ComposeActivity.this)) {
                return true;
            }

            if (newComposeMode == 1 && canReplyAll(ComposeActivity.this)) {
                return true;
            }

            return newComposeMode == 2 && canForward(ComposeActivity.this);
        }

        @Override
        public boolean onNavigationItemSelected(int position, long itemId) {
            // accountIndex is compared here as the current compose mode.
            int oldAccountIndex = accountIndex;
            int newAccountIndex = modeForPosition(position);

            // An unavailable mode only shows a message. The selection is still reported as
            // handled, and setComposeMode is not called.
            if (!isModeAvailable(newAccountIndex)) {
                IrmPolicy.show(getSupportFragmentManager(), getUnavailableModeMessage(ComposeActivity.this, position));
                return true;
            }
            // Reset
            unregisterListeners();

            // If the mode changed
            if (oldAccountIndex != newAccountIndex) {
                // Watchers are detached before this call and reattached afterwards, even when the
                // mode is unchanged.
                setComposeMode(newAccountIndex);
            }

            attachTextWatchers();
            return true;
        }
    }

    /**
     * An array adapter that displays the current compose mode and the mode options
     */
    public abstract class ComposeModeAdapter extends ArrayAdapter<String> {
        // The inflater
        public LayoutInflater inflater;

        /**
         * Constructor
         *
         * @param composeModes the compose modes
         */
        public ComposeModeAdapter(@NonNull final Context context, @NonNull final String[] composeModes) {
            // The base adapter fills R.id.mode of compose_mode_item from the string array. getView
            // below swaps in a different layout.
            super(context, R.layout.compose_mode_item, R.id.mode, composeModes);
        }

        /**
         * Get the inflater to render the view
         *
         * @return the inflater
         */
        public final LayoutInflater getInflater() {
            // The inflater is created on first use and reused afterwards.
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }

            return inflater;
        }

        /**
         * Inflates compose_mode_display_item and hands it to the base adapter as the recycled
         * view, so the base class fills R.id.mode in that layout instead of inflating its own.
         * replyFromAccount2 must be set before this list is drawn.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflate if we need to
            if (convertView == null) {
                convertView = getInflater().inflate(R.layout.compose_mode_display_item, null);
            }

            // Get the text
            TextView text = (TextView) convertView.findViewById(R.id.mode);
            text.setText(getItem(position));

            ((TextView) convertView.findViewById(R.id.account_label))
                    .setText(replyFromAccount2.address);

            return super.getView(position, convertView, parent);
        }
    }

    /**
     * A full mode adapter that is basically a {@link ComposeModeAdapter}
     */
    public class FullModeAdapter extends ComposeModeAdapter {
        /**
         * Constructor
         *
         */
        public FullModeAdapter(@NonNull final Context context) {
            super(context, getResources().getStringArray(R.array.compose_modes));
        }
    }

    /**
     * Adapter for a single recipient.
     */
    public class SingleRecipientAdapter extends ComposeModeAdapter {

        /**
         * Constructor
         *
         */
        public SingleRecipientAdapter(@NonNull final Context context) {
            super(context, getResources().getStringArray(R.array.compose_modes_single_recipient));
        }
    }

    /**
     * A task that will determine the default classification for a message.
     */
    public class DefaultClassificationCallable implements Callable<EmailClassification> {
        @Nullable
        public final Message refMessage;

        @NonNull
        public final Account account;

        public static final String DEFAULT_CLASSIFICATION_KEY = "FindDefaultClassification";

        public DefaultClassificationCallable(@Nullable final Message refMessage, @NonNull final Account account) {
            this.refMessage = refMessage;
            this.account = account;
        }

        /**
         * Loads the account before classifying, on whichever thread runs this callable. refMessage
         * may be null.
         */
        @Override
        public EmailClassification call() {
            loadAccount(account);
            return ComposeActivity.getMessageClassification(refMessage, account);
        }
    }

    /**
     * Handler that resets the drafts when it receives its message
     */
    public static class ActivityHandler extends Handler {

        /**
         * Weak reference avoids probable memory leak.
         */
        public final WeakReference<ComposeActivity> activityRef;

        public ActivityHandler(@NonNull final ComposeActivity activity) {
            // Holding the activity weakly lets it be collected while messages are still queued.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final android.os.Message msg) {
            // Only message code 0 resets drafts. Other codes are ignored, as is a message arriving
            // after the activity has been collected.
            if (msg.what == 0) {
                final ComposeActivity activity = activityRef.get();
                if (activity != null) {
                    resetDrafts(activity);
                }
            }
        }
    }

    /**
     * Dialog that notifies user about an error when saving or sending
     */
    public static class ErrorDialogFragment extends DialogFragment {

        /**
         * Create a new dialog with the specific message
         * @param message the message
         * @return a dialog fragment
         */
        public static ErrorDialogFragment newInstance(final String message) {
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            Bundle args = new Bundle(1);
            // The text travels in the fragment arguments, so it is still there when the dialog is
            // recreated.
            args.putString("message", message);
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String message = getArguments().getString("message");
            return new AlertDialog.Builder(getActivity())
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, this::onOkClicked)
                    .create();
        }

        private void onOkClicked(DialogInterface dialog, int which) {
            // The host is cast to ComposeActivity, so this dialog may only be shown from it.
            ComposeActivity.onErrorAcknowledged((ComposeActivity) getActivity());
        }
    }

    /**
     * A dialog fragment that confirms discard.
     */
    public static class DiscardConfirmDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.confirm_discard_text)
                    .setPositiveButton(R.string.discard, this::onDiscardClicked)
                    .setNegativeButton(com.ws1.wha.R.string.cancel, null)
                    .create();
        }

        private void onDiscardClicked(DialogInterface dialog, int which) {
            ((ComposeActivity) getActivity()).discardDraft();
        }
    }

    /**
     * A dialog fragment that confirms send. This is also used for confirming save.
     */
    public static class SendConfirmDialogFragment extends DialogFragment implements
            DialogInterface.OnClickListener {

        // Keys to store arguments in the bundle
        public static final String MESSAGE_RES_ID_KEY = "messageResId";
        public static final String TITLE_RES_ID_KEY = "titleResId";
        public static final String SHOW_TOAST_KEY = "showToast";
        public static final String MESSAGE_KEY = "message";

        // The tag for finding the fragment again
        public static final String SEND_CONFIRM_TAG = "send confirm";

        public boolean showToast;

        /**
         * Create a new dialog with the specific title and message
         *
         * @param titleResId   The resource id for the title.
         * @param messageResId The resource id for the message.
         * @param showToast    Whether a toast should be shown.
         * @return the dialog fragment
         */
        @NonNull
        public static SendConfirmDialogFragment newInstanceWithTitle(@StringRes final int titleResId,
                                                                     @StringRes final int messageResId,
                                                                     final boolean showToast) {
            SendConfirmDialogFragment dialog = new SendConfirmDialogFragment();
            Bundle args = new Bundle(3);
            args.putInt(TITLE_RES_ID_KEY, titleResId);
            args.putInt(MESSAGE_RES_ID_KEY, messageResId);
            args.putBoolean(SHOW_TOAST_KEY, showToast);
            dialog.setArguments(args);
            return dialog;
        }

        /**
         * Create a new dialog with the specific message
         *
         * @param messageResId The resource id for the message.
         * @param showToast    Whether a toast should be shown.
         * @return the dialog fragment
         */
        @NonNull
        public static SendConfirmDialogFragment newInstanceWithMessageId(@StringRes final int messageResId,
                                                                         final boolean showToast) {
            final SendConfirmDialogFragment dialog = new SendConfirmDialogFragment();
            final Bundle args = new Bundle(2);
            args.putInt(MESSAGE_RES_ID_KEY, messageResId);
            args.putBoolean(SHOW_TOAST_KEY, showToast);
            dialog.setArguments(args);
            return dialog;
        }

        /**
         * Create a new dialog with the specific message string
         *
         * @param programMessage The string for the message.
         * @param showToast      Whether a toast should be shown.
         * @return the dialog fragment
         */
        @NonNull
        public static SendConfirmDialogFragment newInstanceWithMessage(
                @NonNull final String programMessage, final boolean showToast) {
            final SendConfirmDialogFragment dialog = new SendConfirmDialogFragment();
            final Bundle args = new Bundle(2);
            args.putString(MESSAGE_KEY, programMessage);
            // -1 marks that there is no resource id, so onCreateDialog shows programMessage
            // instead.
            args.putInt(MESSAGE_RES_ID_KEY, -1);
            args.putBoolean(SHOW_TOAST_KEY, showToast);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ComposeActivity activity = (ComposeActivity) super.getActivity();
            if (activity != null) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    activity.discardWithToast(showToast);
                } else {
                    // Track the cancelled send
                    activity.analytics.record("Send Email");
                }
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
            // Without arguments the dialog has no title and an empty message.
            int titleResId = -1;
            int messageResId = -1;
            String programMessage = null;
            if (getArguments() != null) {
                // A missing title is read as -1 and leaves the dialog untitled. The message id is
                // read without a default, so an absent key gives 0; every factory here sets it.
                titleResId = getArguments().getInt(TITLE_RES_ID_KEY, -1);
                messageResId = getArguments().getInt(MESSAGE_RES_ID_KEY);
                // Kept in a field so onClick uses the value given at creation.
                showToast = getArguments().getBoolean(SHOW_TOAST_KEY);
                programMessage = getArguments().getString(MESSAGE_KEY);
            }
            // The confirm_send_message prompt gets an OK button. Every other prompt gets a Send
            // button.
            int positiveText = messageResId == R.string.confirm_send_message ? R.string.ok : R.string.send;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
                    setPositiveButton(positiveText, this)
                    .setNegativeButton(com.ws1.wha.R.string.cancel, null);

            if (titleResId != -1) {
                builder.setTitle(titleResId);
            }

            // A program message wins over a resource id. The -1 id stored by
            // newInstanceWithMessage only matters when that message is empty, and then the dialog
            // shows no text.
            if (messageResId == -1 && TextUtils.isEmpty(programMessage)) {
                builder.setMessage("");
            } else if (TextUtils.isEmpty(programMessage)) {
                builder.setMessage(messageResId);
            } else {
                builder.setMessage(programMessage);
            }

            return builder.create();
        }
    }

    public static class CertRevokedDialog extends DialogFragment implements DialogInterface.OnClickListener {

        public static final String CERT_REVOKED_INFO_TAG = "cert revoked info";

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismiss();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setPositiveButton(R.string.ok, this);
            builder.setMessage(R.string.cert_revoked_info);
            builder.setTitle(R.string.unable_to_sign);
            return builder.create();
        }
    }

    /**
     * An object containing all of the information required to initiate the saving or sending a
     * pending message.
     */
    @VisibleForTesting
    public static class PendingMessage {

        public final ReplyFromAccount account;
        public final ContentValues values;
        public final int hash;

        @VisibleForTesting
        public final boolean save;

        public PendingMessage(final ReplyFromAccount account, final ContentValues values, boolean save) {
            this.account = account;
            this.values = values;
            this.save = save;
            // The identity mixes the hash of the values with this object's identity hash, so two
            // pending messages with equal values normally still get different identities. It is
            // fixed here, and later changes to values, such as the _id put in saveOrSend, do not
            // alter it.
            this.hash = values.hashCode() ^ hashCode();
        }

        public int getIdentity() {
            return hash;
        }
    }

    /**
     * {@link Runnable} for saving or sending a message.
     */
    @VisibleForTesting
    public static class SendOrSaveTask implements Runnable {

        /**
         * A final value given as the message id when there is no message id.
         */
        public static final int NO_MESSAGE_ID = -1;

        /**
         * The {@link Context} used to access the content provider.
         */
        public final Context context;

        /**
         * The message to send or save.
         */
        @VisibleForTesting
        public final PendingMessage message;

        /**
         * Callback into the activity that spawned the task
         */
        @VisibleForTesting
        public final ComposeMessageListener callback;

        /**
         * The account of the draft associated with the message.
         */
        public ReplyFromAccount draftAccount;

        /**
         * A unique identifier for the saved message
         */
        public final String randomKey;

        public SendOrSaveTask(Context context, PendingMessage message, ComposeMessageListener callback,
                              ReplyFromAccount draftAccount, final String randomKey) {
            this.context = context;
            this.callback = callback;
            this.message = message;
            this.draftAccount = draftAccount;
            this.randomKey = randomKey;
        }

        /**
         * Utility method to call a content provider with a {@link PendingMessage} that was given to the
         * {@link SendOrSaveTask}.
         *
         * @param resolver The content resolver to call the content provider with
         * @param account The account whose uri is called
         * @param methodName The method name
         * @param sendOrSaveMessage The message content
         * @return A bundle object if there is a result, otherwise null.
         */
        public static Bundle callContentProvider(final ContentResolver resolver, final Account account,
                                                 final String methodName, final PendingMessage sendOrSaveMessage) {

            // Bundle up the content values so they can be transmitted to the content provider
            final Set<Map.Entry<String, Object>> values = sendOrSaveMessage.values.valueSet();
            // Sized to the number of values. Only String, Boolean, Integer and Long values are
            // copied.
            final Bundle bundle = new Bundle(values.size());

            // Iterate through the bundle values and build the bundle depending on the type of the value
            for (Map.Entry<String, Object> entry : values) {
                final Object value = entry.getValue();
                final String key = entry.getKey();

                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value != null) {
                    // Other types, such as Double or byte[], are logged and left out. Null values
                    // are skipped without a log.
                    LogUtils.wtf(getLogTag(), "Unexpected object type: %s", value.getClass().getName());
                }
            }

            // Call the method in the content provider and get the result
            final String method = account.uri.toString();
            // The account URI is both the call target and, as a string, the call argument.
            return resolver.call(account.uri, methodName, method, bundle);
        }

        public static void addRecentContacts(final Context context, final String addressHeader) {
            // A null or empty header adds nothing.
            if (TextUtils.isEmpty(addressHeader)) {
                return;
            }
            final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressHeader);
            final ArrayList<String> recipients = new ArrayList<>(tokens.length);
            for (Rfc822Token token : tokens) {
                recipients.add(token.getAddress());
            }
            final RecentContacts recentContacts = new RecentContacts(context);
            recentContacts.add(context, recipients);
        }

        /**
         * Sets the phishing flag on the referenced message.
         *
         * @param context             to query the flags
         * @param sendOrSaveMessage   contains ReplyFromAccount information along with the content values.
         * @param contentResolver     for EmailProvider db access.
         */
        public static void markAsPhishing(@NonNull final Context context, @NonNull final PendingMessage sendOrSaveMessage,
                                          @NonNull final ContentResolver contentResolver) {
            // refMessageId must hold a message URI, and its last path segment is used as the row
            // id. A missing key makes Uri.parse throw.
            final Uri messageUri = Uri.parse(sendOrSaveMessage.values.getAsString("refMessageId"));
            final Uri contentUri = EmailContent.EmailMessage2.CONTENT_URI;
            // Reads column 8 of the projection, or -1 if no row is found.
            final int currentFlags = ProviderQueries.queryInt(context, contentUri, EmailContent.EmailMessage2.PROJECTION,
                    "_id= ?", new String[]{messageUri.getLastPathSegment()}, null,
                    8, -1);
            ContentValues cv = new ContentValues(1);
            // OR keeps the bits already set and adds this one: flags 0x3 become 0x1003.
            cv.put("flags", currentFlags | 0x1000);
            contentResolver.update(contentUri, cv, "_id = ? ",
                    new String[]{messageUri.getLastPathSegment()});
        }

        /**
         * Sets the spam flag on the referenced message.
         *
         * @param context             to query the flags
         * @param sendOrSaveMessage   contains ReplyFromAccount information along with the content values.
         * @param contentResolver     for EmailProvider db access.
         */
        public static void markAsSpam(@NonNull final Context context, @NonNull final PendingMessage sendOrSaveMessage,
                                      @NonNull final ContentResolver contentResolver) {
            final Uri messageUri = Uri.parse(sendOrSaveMessage.values.getAsString("refMessageId"));
            final Uri contentUri = EmailContent.EmailMessage2.CONTENT_URI;
            final int currentFlags = ProviderQueries.queryInt(context, contentUri, EmailContent.EmailMessage2.PROJECTION,
                    "_id= ?", new String[]{messageUri.getLastPathSegment()}, null,
                    8, -1);
            ContentValues cv = new ContentValues(1);
            // Same read-and-OR as markAsPhishing: flags 0x3 become 0x40000003.
            cv.put("flags", currentFlags | 0x40000000);
            contentResolver.update(contentUri, cv, "_id = ? ",
                    new String[]{messageUri.getLastPathSegment()});
        }

        /**
         * Strips HTML from {@code message} if {@code senderAccount} requires it.
         *
         * @param senderAccount the message's sender or {@code null}
         */
        @VisibleForTesting
        public void stripHtmlIfRestricted(@Nullable final com.jalvidor.emailcommon.provider.Account senderAccount,
                                          @Nullable final ContentValues message) {
            // A null message is left alone. Otherwise only the HTML body is cleared.
            if (isAccountDlpEnabled(senderAccount) && message != null) {
                LogUtils.d("ComposeActivity", "Nullifying html content due to restrictions");
                MessageContentValues.setBodyHtml(message, null);
            }
        }

        /**
         * Looks up a draft in the drafts mailbox of the sender's account for the original message.
         *
         * @param originalMessage {@code null} if there is no original message
         * @param messageData the outgoing message
         * @return the database id of the draft, or -1 if none was found.
         */
        public final long createDraftForReply(@Nullable final Message originalMessage, PendingMessage messageData,
                                              ReplyFromAccount messageSender) {
            // Any of these gives -1: no original message, no subject, no mailbox of type 3 for the
            // sender's account, or no draft with that subject.
            if (originalMessage == null) {
                return -1L;
            }
            final String subject = originalMessage.subject;
            final boolean hasSubject = EmailContent.EmailMessage2.hasSubject(subject);
            if (!hasSubject) {
                return -1L;
            }
            final long accountId = ContentUris.parseId(messageSender.account.uri);
            final long draftMailboxId = Mailbox.findMailboxOfType(
                    context, accountId, 3);
            if (draftMailboxId == -1L) {
                return -1;
            }
            final EmailContent draft =
                    EmailContent.EmailMessage2.findDraft(context, accountId, draftMailboxId, subject);
            if (draft == null) {
                return -1;
            }
            // The callback hears about the draft only when its row can be loaded. The id is
            // returned either way.
            final Message draftHeader = loadMessage(draft.id);
            if (draftHeader != null) {
                callback.onMessageUpdated(messageData, draftHeader);
            }
            return draft.id;
        }

        /**
         * Checks whether a draft exists for the current message, and if not handles the
         * potential stale id of a cached deleted draft.
         *
         * @param draftId the current value of the cached draft id.
         * @param message the outgoing message
         * @return the original {@code draftId} or a replacement id.
         */
        @VisibleForTesting
        public long resolveDraftId(long draftId, @Nullable final Message originalMessage,
                                   PendingMessage message, ReplyFromAccount messageSender) {
            // check to see that the draft exists in the account
            if (draftId != -1 && EmailContent.EmailMessage2.restore(context, draftId) == null) {
                // The cached draft is gone; look for another one
                final long replacementId = createDraftForReply(originalMessage, message, messageSender);
                // A cached id whose row is gone is replaced by a draft found by subject. If none
                // is found, -1 makes saveOrSend create a new message.
                if (replacementId != -1) {
                    return replacementId;
                }
                LogUtils.w(getLogTag(), "Cached draft row %d is stale; creating a fresh draft", draftId);
                return -1L;
            }
            // -1 is returned as is, without a database lookup, as is any id whose row still
            // exists.
            return draftId;
        }


        /**
         * Retrieves the current contents of a message from the database.
         */
        @Nullable
        public final Message loadMessage(final long messageId) {
            final ContentResolver resolver = context.getContentResolver();
            final Uri uri = EmailProvider.uiUri("uimessage", messageId);
            // The cursor is closed on every path. A null or empty cursor gives null.
            try (final Cursor messageCursor = resolver.query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null)) {
                if (messageCursor != null && messageCursor.moveToFirst()) {
                    return new Message(context, messageCursor);
                }
            }
            return null;
        }

        /**
         * Saves or sends a message through the content provider.
         * @param messageIdToSave the database id of the message.
         * @param sendOrSaveMessage  the account and content values for the message to save or send.
         * @param selectedAccount the account from which the message will be sent.
         */
        public final void saveOrSend(final long messageIdToSave, final PendingMessage sendOrSaveMessage,
                                     final ReplyFromAccount selectedAccount) {
            Uri resultUri = null;

            final ContentResolver resolver = context.getContentResolver();
            // Any id other than -1 updates an existing row; -1 creates a new one.
            final boolean isDraft = messageIdToSave != NO_MESSAGE_ID;

            final String methodName;
            if (sendOrSaveMessage.save) {
                methodName = "save_message";
            } else {
                methodName = "send_message";
            }

            if (isDraft) {
                // Update the message with up-to-date values
                sendOrSaveMessage.values.put("_id", messageIdToSave);
                // The _id is written into the pending message's own values. This path ends here:
                // no result URI is read, no spam or phishing flag is set and the callback is not
                // told.
                callContentProvider(resolver, selectedAccount.account, methodName, sendOrSaveMessage);
                return;
            } else {
                final Bundle result =
                        callContentProvider(resolver, selectedAccount.account, methodName, sendOrSaveMessage);

                if (result != null) {
                    resultUri = result.getParcelable("messageUri");
                    // Only saves remember the new URI under randomKey. Sent messages are not
                    // recorded.
                    if (resultUri != null && sendOrSaveMessage.save) {
                        MailPreferences.getInstance(context).setUriForMessage(randomKey,
                                resultUri);
                    }

                    // Mark the message as spam
                    final boolean markedAsSpam =
                            sendOrSaveMessage.values.getAsBoolean("messageMarkedAsSpam");
                    // getAsBoolean returns a Boolean that is unboxed into a primitive. Both
                    // messageMarkedAsSpam and messageMarkedAsPhishing must therefore be present in
                    // the values when a new message is created.
                    if (markedAsSpam) {
                        markAsSpam(context, sendOrSaveMessage, resolver);
                    }
                    // Mark the message as phishing
                    final boolean markedAsPhishing =
                            sendOrSaveMessage.values.getAsBoolean("messageMarkedAsPhishing");
                    if (markedAsPhishing) {
                        markAsPhishing(context, sendOrSaveMessage, resolver);
                    }
                }
            }

            // resultUri stays null on the draft path and when the provider returns no bundle, so
            // the callback only hears about newly created messages.
            if (resultUri != null) {
                // Load the new message and hand it to the callback
                try (Cursor msgCursor = resolver.query(resultUri, UIProvider.MESSAGE_PROJECTION, null, null, null)) {
                    if (msgCursor != null && msgCursor.moveToFirst()) {
                        final Message m = new Message(context, msgCursor);
                        callback.onMessageUpdated(sendOrSaveMessage, m);
                    }
                }
            }
        }

        @Override
        public void run() {

            final PendingMessage sendOrSaveMessage = message;
            final ReplyFromAccount selectedAccountInfo = sendOrSaveMessage.account;

            final Message originalMessage = callback.getMessage();

            // HTML is stripped before any save, send or draft move, so no path below sees the
            // restricted body.
            stripHtmlIfRestricted(
                    com.jalvidor.emailcommon.provider.Account.findByEmailAddress(context,
                            selectedAccountInfo.account.getEmailAddress()),
                    sendOrSaveMessage.values);

            // Use the id of the current message if there is one
            final long originalMessageId = (originalMessage != null ? originalMessage.messageId : -1L);

            // The id of the message being composed doubles as the draft id. resolveDraftId swaps a
            // stale one for a draft found by subject, or for -1.
            long draftId =
                    resolveDraftId(originalMessageId, originalMessage, sendOrSaveMessage,
                            selectedAccountInfo);

            // When the sender account differs from the draft's account, the old draft is updated
            // through its own account's drafts URI with only its _id. The message is then saved as
            // new in the selected account.
            if (draftAccount != null && !selectedAccountInfo.account.uri.equals(draftAccount.account.uri)
                    && draftId != -1L) {
                // Switching accounts: update the draft in the old account.
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues values = new ContentValues();
                values.put("_id", draftId);
                if (draftAccount.account.draftsUri != null) {
                    final ContentProviderBatchTask.UpdateTask updateTask = new ContentProviderBatchTask.UpdateTask();
                    updateTask.update(resolver, draftAccount.account.draftsUri, values, null, null);
                }

                // Save as a new message in the selected account
                draftId = -1L;
            }

            saveOrSend(draftId, sendOrSaveMessage, selectedAccountInfo);

            // Add the recipients of a sent message to the recent contacts.

            if (!sendOrSaveMessage.save) {
                // Recipients go to recent contacts only when sending, not when saving.
                addRecentContacts(context, (String) sendOrSaveMessage.values.get("toAddresses"));
                addRecentContacts(context, (String) sendOrSaveMessage.values.get("ccAddresses"));
                addRecentContacts(context, (String) sendOrSaveMessage.values.get("bccAddresses"));
            }

            // Runs after both saves and sends.
            callback.onRecipientChanged(this, true);
        }
    }

    /**
     * Source retention: these annotations are not kept in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateMarker {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ComposeModeType {}

    @VisibleForTesting
    public ImageButton imageButton;

    @VisibleForTesting
    public IrmPolicyRemovalDialogFragment irmPolicyRemovalDialogFragment;

    @VisibleForTesting
    public View view;

    public ReplyFromAccount replyFromAccount2;

    @VisibleForTesting
    public Settings settings;

    @VisibleForTesting
    public ExceptionRecorder analytics = AppComponent.getInstance().analytics();

    /**
     * Starts at -1, which isModeAvailable never accepts.
     */
    public int accountIndex = -1;

}
