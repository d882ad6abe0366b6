package com.jalvidor.unified.providers.executor;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;

import com.jalvidor.R;
import com.jalvidor.emailcommon.utility.HtmlConverter;
import com.jalvidor.unified.providers.MailAppProvider;
import com.jalvidor.unified.providers.Message;
import com.jalvidor.unified.providers.UIProvider;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.ui.ControllableActivity;

/**
 * Turns one selected conversation into a note by sending its first message's subject and body to
 * whichever app handles the create-note intent.
 */
public class EvernoteActionExecutor extends ActionExecutor {

    private static final String SOURCE_APP_KEY = "SOURCE_APP";
    private static final String ACTION_CREATE_NEW_NOTE = "com.evernote.action.CREATE_NEW_NOTE";

    public  EvernoteActionExecutor (Action action) {
        super(action);
    }

    @Override
    public boolean execute() {

        // Only one conversation can become a note. With more, the user gets a dialog and the
        // action is cancelled, yet true is still returned.
        if (conversations.size() > 1) {
            showInvalidSelectionDialog();
            callback.cancelAction(this);
            return true;
        }

        // An admin block returns false and, unlike the case above, does not cancel the action
        // through the callback.
        if (MailAppProvider.getInstance()
                .isDisabledByAdmin(conversations)){
            showMessage(callback.getContext().getString(R.string.toast_disabled_by_admin));
            return false;
        }

        // The size check above leaves at most one conversation, so index 0 is the selection.
        final Uri uri = conversations.get(0).messageListUri;

        //retrieve the message
        final ContentResolver contentResolver = callback.getActivity().getContentResolver();
        final Cursor msgCursor = contentResolver.query(uri, UIProvider.MESSAGE_PROJECTION, null, null, null);

        // A null cursor ends the action as done without creating a note.
        if(msgCursor == null){
            return true;
        }

        try{
            // Only the first message becomes the note; an empty cursor creates nothing. The
            // finally block closes the cursor on every path.
            if(msgCursor.moveToFirst()) {
                final Context ctx = callback.getContext();
                final Message msg = new Message(ctx, msgCursor);
                createNoteFromMessage(msg);
            }
        }
        finally {
            msgCursor.close();
        }
        return true;
    }

    /**
     * Takes a Message and builds an intent from its subject and body
     * and fires it to Evernote.
     * @param msg - the message to create the note from
     */
    private void createNoteFromMessage (Message msg) {

        ControllableActivity activity = callback.getActivity();

        Intent intent = new Intent(ACTION_CREATE_NEW_NOTE);
        intent.putExtra(Intent.EXTRA_TITLE, msg.subject);
        intent.putExtra(SOURCE_APP_KEY, getAppLabel(activity
                .getApplicationContext()));
        // HTML is preferred over plain text, with an empty string as the last fallback so the
        // converter never gets null. Plain text also passes through htmlToText.
        String body = msg.bodyHtml != null ?
                msg.bodyHtml : ((msg.bodyText != null) ? msg.bodyText : "");
        intent.putExtra(Intent.EXTRA_TEXT, HtmlConverter.htmlToText(body));

        // When no installed app handles the intent, startActivity throws and a dialog is shown
        // instead.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNotInstalledDialog();
        }
    }


    /** Shows a dialog indicating that Evernote not being installed **/
    private void showNotInstalledDialog() {
        new AlertDialog.Builder(callback.getActivity().getContext())
                .a(R.string.not_installed)
                .b(R.string.evernote_not_installed)
                .a(android.R.string.ok, null).c();
    }

    private void showInvalidSelectionDialog() {
        new AlertDialog.Builder(callback.getActivity().getContext())
                .a(R.string.invalid_selection)
                .b(R.string.action_more_than_one_conversation)
                .c(android.R.string.ok, null).c();
    }

    /**
     * Shared by all instances. It is filled only once a label is actually read, so a call made
     * with a null context can succeed later.
     */
    private static String cachedAppLabel;

    /**
     * Simple method that if necessary loads the application label and caches it for faster
     * subsequent retrieval. If unable to parse it, does not cache it until it can be successfully
     * retrieved.
     *
     * Cannot return NULL if it is called correctly, if the context would yield NULL it simply
     * returns an empty String.
     *
     * @param context - The context we are loading the application label from
     * @return The application label defined in the manifest
     */
    private static String getAppLabel(Context context) {
        if(cachedAppLabel != null){
            return cachedAppLabel;
        }

        if(context == null){
            return "";
        }

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if(applicationInfo == null){
            return "";
        }

        cachedAppLabel = context.getString(applicationInfo.labelRes);
        return cachedAppLabel;
    }



    /**
     * Required for Parcelable; all state is restored by the superclass parcel constructor.
     */
    public static final Parcelable.Creator<EvernoteActionExecutor> CREATOR = new Parcelable
            .Creator<EvernoteActionExecutor>() {
        @Override
        public EvernoteActionExecutor createFromParcel(Parcel source) {
            return new EvernoteActionExecutor(source);
        }

        @Override
        public EvernoteActionExecutor[] newArray(int size) {
            return new EvernoteActionExecutor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Constructor to recreate the ActionExecutor from a Parcel.
     * @param parcel - the parcel to recreate the ActionExecutor.
     */
    protected EvernoteActionExecutor (Parcel parcel) {
        super(parcel);
    }
}
