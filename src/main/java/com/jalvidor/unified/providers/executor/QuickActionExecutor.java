/*
 * Runs the quick-reply action. initiate refuses with a restriction dialog when ConversationHelper
 * reports that the selected conversations are not all ready. Otherwise it inflates a
 * QuickReplyView, hands it to the callback to show, and returns WaitingOnUser. The view's listener
 * either stores the typed text in responseText and asks the callback to proceed, or dismisses the
 * view and cancels. performAction then sends that text to the selected conversations in the
 * background and marks the executor as sent, which is what makes it undoable.
 */
package com.jalvidor.unified.providers.executor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.ConversationHelper;
import com.jalvidor.unified.browse.QuickReplyView;
import com.jalvidor.unified.compose.ComposeHelper;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import java.lang.ref.WeakReference;
import java.util.List;

import restrictions.RestrictionDialogFragment;

import app.attachment2.ItemView2;

/**
 * Action that executes a quick action, ie send a quick response.
 */
public class QuickActionExecutor extends ActionExecutor {
    public static final Parcelable.Creator<QuickActionExecutor> CREATOR =
            new Parcelable.Creator<QuickActionExecutor>() {
                @Override
                public QuickActionExecutor createFromParcel(Parcel in) {
                    return new QuickActionExecutor(in);
                }

                @Override
                public QuickActionExecutor[] newArray(int size) {
                    return new QuickActionExecutor[size];
                }
            };

    /**
     * Held weakly so the executor does not keep the inflated view alive; it is assigned only after
     * the view is handed to onShowView, and it is cleared again on cancel.
     */
    public WeakReference<ItemView2> viewRef;

    /**
     * Filled only by the reply view's listener; performAction reads it as the message body.
     */
    public String responseText;

    /**
     * Becomes true once performAction has queued the send, and isUndoable simply reports it.
     */
    public boolean sent = false;

    public QuickActionExecutor(Action action) {
        super(action);
    }

    /**
     * Sets none of the fields declared in this class, so viewRef, responseText and sent hold their
     * defaults after unparcelling.
     */
    public QuickActionExecutor(Parcel in) {
        super(in);
    }

    @Override
    public boolean isUndoable() {
        return sent;
    }

    @Override
    public boolean canExecute() {
        return false;
    }

    @Override
    public boolean performAction() {
        Context context = callback.getActivity().getApplicationContext();

        Resources resources = context.getResources();

        // Chooses the singular or plural confirmation text from the number of conversations being
        // replied to.
        String messageDescription = resources.getQuantityString(R.plurals.quick_response_sent,
                conversations.size());

        ComposeHelper.sendMessagesAsync(conversations, null, responseText,
                3, context, messageDescription);

        sent = true;

        return true;
    }

    @Override
    public InitiateStatus initiate(final List<Conversation> conversations, final boolean fromConversationView,
                            final Callback callback) {
        super.initiate(conversations, fromConversationView, callback);

        // A single conversation that is not ready blocks the quick reply for the whole selection.
        if (!ConversationHelper.allConversationsReady(this.conversations)) {
            final Resources resources = callback.getContext().getResources();
            final FragmentManager fm = callback.getActivity().getSupportFragmentManager();

            final String restrictedText = String.format(
                        resources.getString(R.string.action_restricted_message_body),
                        resources.getString(R.string.restricted_action_quick_reply),
                        resources.getQuantityString(R.plurals.restricted_action,
                                this.conversations.size()));

            RestrictionDialogFragment.show(fm, restrictedText);
            return InitiateStatus.Cancel;
        }
        LayoutInflater inflater =
                (LayoutInflater) this.callback.getActivity().getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the callback decides where the view is placed.
        final QuickReplyView quickReplyView = (QuickReplyView)
                inflater.inflate(R.layout.quick_reply, null);

        if (quickReplyView != null) {
            quickReplyView.setConversations(conversations);
            quickReplyView.setListener(new QuickReplyView.QuickReplyListener() {
                @Override
                public void onResponse(final String text) {
                    // The text is stored before onProceed so that it is already in place if the
                    // callback goes on to run the action.
                    responseText = text;

                    QuickActionExecutor.this.callback.onProceed(QuickActionExecutor.this);
                }

                @Override
                public void onCancel() {
                    // viewRef is read before it is nulled below; being a weak reference, get() may
                    // already return null here.
                    QuickActionExecutor.this.callback.onViewDismissed(viewRef.get());

                    QuickActionExecutor.this.callback.onCancelled(QuickActionExecutor.this);

                    viewRef = null;
                }
            });

            this.callback.onShowView(this, quickReplyView);

            viewRef = new WeakReference<ItemView2>(quickReplyView);

            return InitiateStatus.WaitingOnUser;
        }

        // Reached only when inflation yields null, so no view is shown and the action is
        // cancelled.
        return InitiateStatus.Cancel;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
