/*
 * Toggles the read state of the selected conversations: if any is unread they all become read,
 * otherwise they all become unread. The new state goes to the callback's cursor when one exists
 * and through updateConversations otherwise. When marking read while the read-receipt settings say
 * SUPPRESS, it also adds a flag asking for no read receipt.
 */
package com.jalvidor.unified.providers.executor;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvidor.exchange.eas.ReadReceiptAction;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;

import app.di4.AppComponent;

public class ReadActionExecutor extends ActionExecutor {

    public static final Parcelable.Creator<ReadActionExecutor> CREATOR =
            new Parcelable.Creator<ReadActionExecutor>() {
                @Override
                public ReadActionExecutor createFromParcel(Parcel in) {
                    return new ReadActionExecutor(in);
                }

                @Override
                public ReadActionExecutor[] newArray(int size) {
                    return new ReadActionExecutor[size];
                }
            };

    public ReadActionExecutor(Action action) {
        super(action);
    }

    public ReadActionExecutor(Parcel in) {
        super(in);
    }

    public final boolean isReadReceiptSuppressed() {
        Context context = callback.getContext();

        final ReadReceiptAction rra =
                AppComponent.getInstance().getReadReceiptSettings().getReadReceiptAction(true, false, context);

        return rra == ReadReceiptAction.SUPPRESS;
    }

    @Override
    public boolean performAction() {
        // Example: three conversations with one unread give markRead true, and all three become
        // read; three already read give false, and all three become unread; an empty list leaves
        // markRead false with nothing to change.
        boolean markRead = false;
        for (Conversation conversation : conversations) {
            if (!conversation.read) {
                markRead = true;
                break;
            }
        }

        for (Conversation conversation : conversations) {
            conversation.read = markRead;
        }

        ConversationCursor c = callback.getCursor();
        if (c != null) {
            // A capacity of two covers the read key plus the optional suppressReadReceipt key.
            final ContentValues values = new ContentValues(2);
            final Boolean readBool = markRead;
            values.put("read", readBool);
            // The read-receipt settings are consulted only when marking read, so marking unread
            // never carries the suppress flag.
            if (markRead && isReadReceiptSuppressed()) {
                values.put("suppressReadReceipt", Boolean.TRUE);
            }

            c.updateValues(conversations, values, getMailboxKey());
        } else {
            final ContentValues values = new ContentValues(2);
            final Boolean readBool = markRead;
            values.put("read", readBool);
            if (markRead && isReadReceiptSuppressed()) {
                values.put("suppressReadReceipt", Boolean.TRUE);
            }

            updateConversations(values, null);
        }

        // Only marking unread from the conversation view asks the activity's conversation updater
        // to refresh.
        if (fromConversationView && !markRead) {
            callback.getActivity().getConversationUpdater().refresh(null, false);
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
