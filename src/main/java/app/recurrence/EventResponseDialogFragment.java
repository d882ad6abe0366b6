/*
 * Dialog for replying to an event invite. newInstance stores the invitee email, the event title,
 * the recommended response and a string-array resource of options in the arguments, and
 * onCreateDialog turns these into a list dialog. The tapped item index is routed through
 * handleResponseChoice to one of three listener callbacks, and cancelling reports onCanceled. The
 * listener is set from outside and may be null; in that case choices and cancels reach no one.
 */
package app.recurrence;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Conversation;

import app.di4.AppComponent;

import annotation2.DepTypeE;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import workspace.intelligence.ExceptionRecorder;

public class EventResponseDialogFragment extends DialogFragment {
    public static final String TAG = "ResponseDialogFragment";
    @Keep2
    public static final String RESPONSE_KEY = "response_key";
    @Keep2
    public static final String EMAIL_KEY = "email_key";
    @Keep2
    public static final String TITLE_KEY = "title_key";
    @Keep2
    public static final String OPTIONS_RES_ID_KEY = "options_resId_key";
    public EventResponseDialogFragment.EventResponseListener listener;
   /**
    * Taken from the app component when the fragment is constructed.
    */
   @Keep2
    public ExceptionRecorder exceptionRecorder = AppComponent.get().exceptionRecorder();

    public static String getTagForConversation(@Nullable final Conversation conversation) {
        // Example: a conversation with id 42 gives ResponseDialogFragment-42, and null gives the
        // bare TAG.
        return TAG + (conversation != null ? "-" + conversation.id : "");
    }

    public static EventResponseDialogFragment newInstance(@NonNull2 final String email, @NonNull2 final String eventTitle, final int recommendedResponse, @DepTypeE int responseOptionsResId) {
        EventResponseDialogFragment eventResponseDialog = new EventResponseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EMAIL_KEY, email);
        bundle.putString(TITLE_KEY, eventTitle);
        bundle.putInt(RESPONSE_KEY, recommendedResponse);
        bundle.putInt(OPTIONS_RES_ID_KEY, responseOptionsResId);
        eventResponseDialog.setArguments(bundle);
        return eventResponseDialog;
    }

    /**
     * Adapter for the list click; only the item index is used, not the dialog.
     */
    public final void onResponseChosen(int recommendedResponse, String email, String eventTitle, DialogInterface dialog, int which) {
        this.handleResponseChoice(recommendedResponse, email, eventTitle, which);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is read once into a local, so the null check and the call see the same
        // reference.
        EventResponseDialogFragment.EventResponseListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onCanceled();
        }

        super.onCancel(dialog);
    }

    @Override
    @NonNull2
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int recommendedResponse = this.getArguments().getInt(RESPONSE_KEY);
        String email = this.getArguments().getString(EMAIL_KEY);
        String eventTitle = this.getArguments().getString(TITLE_KEY);
        // Falls back to the default label array when no options resource was stored. A missing
        // recommended response reads as 0.
        int optionsResId = this.getArguments().getInt(OPTIONS_RES_ID_KEY, R.array.respond_choice_labels);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());
        EventResponseDialogFragment me = this;
        dialogBuilder.setTitle(R.string.respond_dialog_title)
                .setItems(optionsResId, (dialog, which) -> me.onResponseChosen(recommendedResponse, email, eventTitle, dialog, which));
        return dialogBuilder.create();
    }

    /**
     * Wraps the listener call in a named begin/end pair on the exception recorder.
     */
    public void handleResponseChoice(int recommendedResponse, String email, String eventTitle, int which) {
        this.exceptionRecorder.begin("Reply to Event Invite");
        EventResponseDialogFragment.EventResponseListener currentListener = this.listener;
        if (currentListener != null) {
            // The chosen item index selects which kind of reply is sent
            switch (which) {
                // Example: index 0 sends a reply with the email and title, index 1 sends the
                // secondary response, and index 2 or any other value falls through to the tertiary
                // one. All three carry the recommended response.
                case 0:
                    currentListener.onResponseWithEmail(email, eventTitle, recommendedResponse);
                    break;
                case 1:
                    currentListener.onSecondaryResponse(recommendedResponse);
                    break;
                default:
                    currentListener.onTertiaryResponse(recommendedResponse);
            }

            this.exceptionRecorder.end("Reply to Event Invite");
        }
    }

    public void setListener(@NonNull2 EventResponseDialogFragment.EventResponseListener listener) {
        // Replaces any previous listener. The listener is not stored in the arguments, so a
        // recreated fragment has none until it is set again.
        this.listener = listener;
    }

    public interface EventResponseListener {
        void onResponseWithEmail(@NonNull2 final String email, @NonNull2 final String eventTitle, final int response);

        void onSecondaryResponse(final int response);

        void onTertiaryResponse(final int response);

        void onCanceled();
    }
}
