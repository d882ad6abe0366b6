/*
 * Archives the selected conversations. performAction first refreshes the conversation view when
 * started from it. Then, unless the current folder's type is 512, it archives through the cursor,
 * or with no cursor through an async batch of "archive" updates.
 */
package com.jalvidor.unified.providers.executor;

import android.os.Parcel;

import com.jalvidor.email.R;
import com.jalvidor.unified.browse.ConversationCursor;
import com.jalvidor.unified.providers.action.Action;

/**
 * Actor class for archiving a {@link com.jalvidor.unified.providers.Conversation}.
 */
public class ArchiveActionExecutor extends ActionExecutor {
    public ArchiveActionExecutor(final Action action) {
        super(action);
    }

    @Override
    public String getTitle() {
        return "Add Email to Archive";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean performAction() {

        if (fromConversationView) {
            refreshConversations();
        }
        if (needsCursorUpdate()) {
            final ConversationCursor cursor = callback.getCursor();
            if (cursor != null) {
                cursor.archive(conversations, getMailboxKey());
            } else {
                // Values are null, so each update carries only the "archive" operation column.
                updateConversations(null, "archive");
            }
        }
        return true;
    }

    @Override
    public boolean needsCursorUpdate() {
        // Needs a set callback with a non-null folder. For a type-512 folder this is false, so
        // initiate marks nothing and performAction archives nothing.
        return callback.getFolder().type != 512;
    }

    @Override
    public int getMenuItemId() {
        return R.id.archive;
    }

    public static final Creator<ArchiveActionExecutor> CREATOR = new Creator<ArchiveActionExecutor>() {
        @Override
        public ArchiveActionExecutor createFromParcel(Parcel source) {
            return new ArchiveActionExecutor(source);
        }

        @Override
        public ArchiveActionExecutor[] newArray(int size) {
            return new ArchiveActionExecutor[size];
        }
    };

    public ArchiveActionExecutor(Parcel in) {
        super(in);
    }
}
