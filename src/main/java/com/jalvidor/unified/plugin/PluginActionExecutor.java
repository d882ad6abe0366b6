/*
 * Runs a plugin action on the single selected conversation: in the background it reads the
 * conversation's newest message and asks the plugin's service for an Intent built from the
 * subject, text, date and recipients, then starts that Intent for a result on the main thread.
 * When more than one conversation is selected it shows an error dialog and reports itself finished
 * to the controller instead. A result handler registered with the activity reloads the
 * controller's cursor once the plugin's activity returns OK.
 */
package com.jalvidor.unified.plugin;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.jalvidor.R;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.utility.EmailAsyncTask;
import com.jalvidor.emailcommon.utility.HtmlConverter;
import com.jalvidor.plugin.PluginInfo;
import com.jalvidor.plugin.PluginServiceProxy;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.providers.executor.ActionExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An {@link ActionExecutor} for actions supplied by a plugin.
 */
public class PluginActionExecutor extends ActionExecutor {

    /**
     * Tag for the debug line written when a plugin returns no intent.
     */
    static final String logTag = LogTag.getLogTag() + "/EmailUtils";

    /**
     * The action passed in must be a PluginAction, since execute casts it to reach the plugin
     * info.
     */
    public PluginActionExecutor(@NonNull Action action) {
        super(action);
    }

    @Override
    public boolean execute() {
        // Plugin actions handle one conversation; only this branch calls onExecutorFinished
        // itself.
        if (conversations.size() > 1) {
            showMultipleSelectionError();
            controller.onExecutorFinished(this);
        } else {
            final PluginInfo info = ((PluginAction) action).getPluginInfo();
            Intent serviceIntent = info.getServiceIntent();
            // The proxy is created on the calling thread and captured by the background task,
            // which makes the service call.
            final PluginServiceProxy proxy = new PluginServiceProxy(controller.getContext(), serviceIntent);

            AsyncTask<Void, Void, Intent> getActionIntentTask = new AsyncTask<Void, Void, Intent>() {
                @Nullable
                @Override
                protected Intent doInBackground(Void... params) {
                    // Takes the first conversation; the branch above leaves at most one.
                    final Conversation conversation = conversations.get(0);
                    // Grab the most recent message in the conversation so we can pass the contents to the plugin action
                    // Limit query to one result as this is the only message actions will care about
                    Uri messagesUri = conversation.messageListUri.buildUpon().appendQueryParameter("limit", String.valueOf(1)).build();
                    String contents = null;
                    String participants = null;
                    Cursor cursor = null;
                    try {
                        // The projection order fixes the column indexes read below (0 html, 1
                        // text, 2 to, 3 cc); sorting by receive time descending with the limit of
                        // one yields the newest message.
                        cursor = controller.getContext().getContentResolver().query(
                                messagesUri,
                                new String[]{"bodyHtml", "bodyText", "toAddresses", "ccAddresses"},
                                null, null, "dateReceivedMs DESC"
                            );
                        if (cursor != null && cursor.moveToFirst()) {
                            String html = cursor.getString(0);
                            String text = cursor.getString(1);
                            String to = cursor.getString(2);
                            String cc = cursor.getString(3);
                            // Plain text is preferred; the HTML body is converted only when the
                            // text is null or empty.
                            if (TextUtils.isEmpty(text)) {
                                text = HtmlConverter.htmlToText(html);
                            }
                            contents = text;
                            // Recipients are joined with a comma: to "a@x" and cc "b@y" give
                            // "a@x,b@y", to null and cc "b@y" give ",b@y", and both null give "".
                            participants = (to == null ? "" : to) + (cc == null ? "" : ("," + cc));
                        }
                    } finally {
                        // Closing in finally releases the cursor even if reading a column throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    // An empty cursor leaves these null; they become empty strings before being
                    // sent to the plugin.
                    if (contents == null) {
                        contents = "";
                    }
                    if (participants == null) {
                        participants = "";
                    }
                    // The date is formatted with the default locale's date-only format.
                    Intent intent = proxy.getMessageActionIntent(conversation.uri, conversation.subject,
                            contents, SimpleDateFormat.getDateInstance().format(new Date(conversation.dateMs)), participants);
                    // A null intent is only logged; onPostExecute then does nothing.
                    if (intent == null) {
                        LogUtils.d(logTag, "Plugin '%s' returned null message action intent when executing action", info.getName());
                    }
                    return intent;
                }

                @Override
                protected void onPostExecute(@Nullable Intent intent) {
                    if (intent != null) {
                        // Request a callback from the results manager to reload cursor when the intent is finished
                        final int requestCode = controller.getActivity().registerActivityResultHandler(resultCode -> {
                            // Only an OK result triggers the reload, and only when the controller
                            // still has a cursor.
                            if (resultCode == Activity.RESULT_OK &&
                                    controller.getCursor() != null) {
                                controller.getCursor().reload();
                            }
                        });
                        controller.getActivity().asActivity().startActivityForResult(intent, requestCode);
                    }
                }
            };

            // Runs on the shared email executor rather than AsyncTask's default one.
            getActionIntentTask.executeOnExecutor(EmailAsyncTask.EXECUTOR);
        }

        // Returns true on both paths; in the single-conversation path the work continues
        // asynchronously after this returns.
        return true;
    }

    private void showMultipleSelectionError() {
        new AlertDialog.Builder(controller.getActivity().getActivityContext())
                .a(R.string.invalid_selection)
                .b(R.string.action_more_than_one_conversation)
                .a(android.R.string.ok, null)
                .c();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Reads only superclass state; this class adds no fields of its own.
     */
    PluginActionExecutor(Parcel in) {
        super(in);
    }

    /**
     * Used by Parcel to rebuild executors through the Parcel constructor.
     */
    public static final Parcelable.Creator<PluginActionExecutor> CREATOR
            = new Parcelable.Creator<PluginActionExecutor>() {
        public PluginActionExecutor createFromParcel(Parcel in) {
            return new PluginActionExecutor(in);
        }

        public PluginActionExecutor[] newArray(int size) {
            return new PluginActionExecutor[size];
        }
    };
}
