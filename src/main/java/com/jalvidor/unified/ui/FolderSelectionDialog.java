package com.jalvidor.unified.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.ListView;

import com.jalvidor.emailcommon.provider.SmartMailboxHelper;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.Folder;

import java.util.Collection;
import java.util.List;

/**
 * Base of the folder pickers (ChangeFoldersDialog, MoveToFolderDialog): a list of folder sections
 * in an alert dialog, filled by loadFolders; a tap on a row goes to onItemClick. When the dialog
 * is dismissed the result listener gets getResult().
 */
public abstract class FolderSelectionDialog implements DialogInterface.OnClickListener {
    public static final String TAG = "FolderSelectionDialog";

    public enum Result {
        OK,
        CANCEL
    }

    public interface ResultListener {
        void onResult(Result result);
    }

    protected final Context context;
    protected final Account account;
    protected final ConversationActionListener updater;
    protected final Collection<Conversation> target;
    protected final boolean isBatch;
    protected final Folder currentFolder;
    protected final AlertDialog.Builder builder;
    protected final SectionedAdapter adapter = new SectionedAdapter();
    protected AlertDialog dialog;
    private ResultListener resultListener;

    protected FolderSelectionDialog(Context context, Account account, ConversationActionListener updater,
            Collection<Conversation> target, boolean isBatch, Folder currentFolder) {
        this.context = context;
        this.account = account;
        this.updater = updater;
        this.target = target;
        this.isBatch = isBatch;
        this.currentFolder = currentFolder;
        builder = new AlertDialog.Builder(context);
        loadFolders(context);
        // A list view of its own: the builder's item list would close the dialog on every tap,
        // while ChangeFoldersDialog toggles several rows before OK.
        final ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        builder.setView(list);
    }

    /** Adds the folder sections to the adapter. */
    protected abstract void loadFolders(Context context);

    /** A tap on the row at this position of the adapter. */
    protected abstract void onItemClick(int position);

    public abstract Result getResult();

    public Account getAccount() {
        return account;
    }

    /** The e-mail address the smart-mailbox rows of this conversation are kept under. */
    protected String getAccountEmail(Conversation conversation) {
        return conversation.conversationInfo.getAccountEmail();
    }

    /** Marks the chosen folders as last used for the targets' address (the smart section). */
    protected void onFoldersSelected(List<Long> folderIds) {
        final String email = getAccountEmail(target.iterator().next());
        for (Long folderId : folderIds) {
            SmartMailboxHelper.updateLastUsed(context, email, folderId);
        }
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void show() {
        dialog = builder.create();
        dialog.setOnDismissListener(d -> {
            if (resultListener != null) {
                resultListener.onResult(getResult());
            }
        });
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private Account account;
        private Folder currentFolder;
        private Collection<Conversation> conversations;
        private ConversationActionListener updater;
        private boolean batch;
        private boolean moveTo;
        private ResultListener resultListener;
        // Set by the callers; no dialog of the tree reads them.
        private boolean showAll = true;
        private boolean createEnabled;
        private Cursor conversationCursor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public Builder setCurrentFolder(Folder folder) {
            this.currentFolder = folder;
            return this;
        }

        public Builder setConversations(Collection<Conversation> conversations) {
            this.conversations = conversations;
            return this;
        }

        public Builder setUpdater(ConversationActionListener updater) {
            this.updater = updater;
            return this;
        }

        public Builder setBatch(boolean batch) {
            this.batch = batch;
            return this;
        }

        public Builder setMoveTo(boolean moveTo) {
            this.moveTo = moveTo;
            return this;
        }

        public Builder setResultListener(ResultListener listener) {
            this.resultListener = listener;
            return this;
        }

        public Builder setShowAll(boolean showAll) {
            this.showAll = showAll;
            return this;
        }

        public Builder setCreateEnabled(boolean createEnabled) {
            this.createEnabled = createEnabled;
            return this;
        }

        public Builder setConversationCursor(Cursor cursor) {
            this.conversationCursor = cursor;
            return this;
        }

        /** setMoveTo(true): the move picker; otherwise the add/remove-folders picker. */
        public FolderSelectionDialog build() {
            final FolderSelectionDialog dialog = moveTo
                    ? new SingleFolderSelectionDialog(context, account, updater, conversations, batch, currentFolder)
                    : new ChangeFoldersDialog(context, account, updater, conversations, batch, currentFolder);
            dialog.setResultListener(resultListener);
            return dialog;
        }
    }
}
