/*
 * Moves the selected conversations to a folder the user picks. initiate cancels for an empty
 * selection, or shows an alert and cancels when the conversations belong to different accounts.
 * Otherwise it finds the account and opens a FolderSelectionDialog, returning WaitingOnUser. The
 * dialog's result goes to onFolderSelected, which calls onProceed for OK and onCancelled
 * otherwise; performAction itself does no work.
 */
package com.jalvidor.unified.providers.executor;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Parcel;

import androidx.appcompat.app.AlertDialog;

import com.jalvidor.email.R;
import com.jalvidor.unified.providers.Account;
import com.jalvidor.unified.providers.Conversation;
import com.jalvidor.unified.providers.action.Action;
import com.jalvidor.unified.ui.FolderSelectionDialog;

import java.util.List;

/**
 * Actor class for filing a {@link com.jalvidor.unified.providers.Conversation} into a folder.
 */
public class FileActionExecutor extends ActionExecutor {
    public FileActionExecutor(Action action) {
        super(action);
    }

    @Override
    public boolean isUndoable() {
        return false;
    }

    public final FolderSelectionDialog.ResultListener getResultListener() {
        // Each call returns a new listener that is bound to this executor.
        return result -> onFolderSelected(result);
    }

    public final void onFolderSelected(FolderSelectionDialog.Result result) {
        // Any result other than OK counts as a cancel.
        if (result == FolderSelectionDialog.Result.OK) {
            callback.onProceed(this);
        } else {
            callback.onCancelled(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean performAction() {
        return true;
    }

    @Override
    public InitiateStatus initiate(final List<Conversation> conversations, final boolean fromConversationView,
                                   final Callback callback) {
        // State is stored and the tracker flow begun before the checks below, so a Cancel return
        // still leaves them set.
        super.initiate(conversations, fromConversationView, callback);

        // Also keeps get(0) below from running on an empty list.
        if (conversations.isEmpty()) {
            callback.onCancelled(this);
            return InitiateStatus.Cancel;
        }

        /*
         * All conversations must belong to the same account.
         */
        final Uri account = conversations.get(0).accountUri;

        // Every accountUri is compared with the first. For URIs A, A, B, the third fails, so the
        // alert is shown (its OK button only closes it) and Cancel is returned.
        for (Conversation c : conversations) {
            if (!account.equals(c.accountUri)) {
                new AlertDialog.Builder(callback.getActivity().getContext())
                        .setTitle(R.string.invalid_selection)
                        .setMessage(R.string.file_action_more_than_one_account)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, final int i) {
                            }
                        }).create().show();
                callback.onCancelled(this);
                return InitiateStatus.Cancel;
            }
        }

        final Account curAccount;

        // Uses the callback's account when it matches; otherwise the account is looked up through
        // the activity's account controller.
        if (account.equals(callback.getAccount().uri)) {
            curAccount = callback.getAccount();
        } else {
            curAccount = callback.getActivity().getAccountController().findAccount(account);
        }

        // The dialog gets the resolved account, the current folder, the selection and the host
        // updater. Folder creation is turned off when the account supports capability 8192, and
        // show-all is off.
        new FolderSelectionDialog.Builder(callback.getActivity().getContext())
                .setAccount(curAccount)
                .setCurrentFolder(callback.getFolder())
                .setConversations(conversations)
                .setUpdater(callback.getActivity().getConversationUpdater())
                .setShowAll(false)
                .setCreateEnabled(!curAccount.supportsCapability(8192))
                .setResultListener(getResultListener())
                .build().show();

        return InitiateStatus.WaitingOnUser;
    }

    public static final Creator<FileActionExecutor> CREATOR = new Creator<FileActionExecutor>() {
        @Override
        public FileActionExecutor createFromParcel(Parcel source) {
            return new FileActionExecutor(source);
        }

        @Override
        public FileActionExecutor[] newArray(int size) {
            return new FileActionExecutor[size];
        }
    };

    public FileActionExecutor(Parcel in) {
        super(in);
    }
}
