package com.jalvidor.email.provider;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Holds content provider operations for the email and file manager providers to be applied
 * later in a batch.
 */
class LastSequenceOperations {
    /**
     * Kept separate because each list is applied as its own batch to a different provider
     * authority.
     */
    private final ArrayList<ContentProviderOperation> emailOperations;
    private final ArrayList<ContentProviderOperation> fileManagerOperations;

    public LastSequenceOperations() {
        emailOperations = new ArrayList<>();
        fileManagerOperations = new ArrayList<>();
    }

    /**
     * Clears operations for email and file manager providers.
     */
    public void clearOperations() {
        emailOperations.clear();
        fileManagerOperations.clear();
    }

    /**
     * Adds an operation for the file manager provider to be applied later in a batch apply.
     * @param operation Operation to apply to file manager provider.
     */
    void addFileManagerOperation(@NonNull final ContentProviderOperation operation) {
        fileManagerOperations.add(operation);
    }

    /**
     * Adds an operation for the email provider to be applied later in a batch apply.
     * @param operation Operation to apply to email provider.
     */
    void addEmailOperation(@NonNull final ContentProviderOperation operation) {
        emailOperations.add(operation);
    }

    /**
     * @return {@code true} if there are no pending email or file manager operations.
     */
    boolean isEmpty() {
        return emailOperations.isEmpty() && fileManagerOperations.isEmpty();
    }

    /**
     * @return count of all operations for all content providers.
     */
    int totalOperationCount() {
        // Counts both lists together, for example 3 email plus 2 file manager operations gives 5.
        return getEmailOperationCount() + getFileManagerOperationCount();
    }

    /**
     * @return count of all operations for file manager provider.
     */
    int getFileManagerOperationCount() {
        return fileManagerOperations.size();
    }

    /**
     * @return count of all operations for email provider.
     */
    int getEmailOperationCount() {
        return emailOperations.size();
    }

    /**
     * @param index Index of email operation to return.
     * @return Operation at {@param index} in email operation list.
     */
    @Nullable
    ContentProviderOperation getEmailOperation(int index) {
        // An index outside 0 to getEmailOperationCount() - 1 throws IndexOutOfBoundsException.
        return emailOperations.get(index);
    }

    /**
     * Applies all operations for all providers.
     * @param context used to get access to content providers to apply operations.
     */
    void applyAll(@NonNull final Context context) throws RemoteException, OperationApplicationException {
        // The email batch runs first. If it throws, the file manager batch is never applied.
        // Neither list is cleared afterwards, so clearOperations() must be called before reuse.
        context.getContentResolver().applyBatch("com.jalvidor.email.provider", emailOperations);
        context.getContentResolver().applyBatch("com.jalvidor.email.filemanagerprovider", fileManagerOperations);
    }
}
