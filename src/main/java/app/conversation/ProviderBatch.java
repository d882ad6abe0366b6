/*
 * Collects content provider operations for two providers in separate lists and applies both lists
 * in applyAll. Callers add operations with the add methods, call applyAll with a Context, and call
 * clear before reusing the batch, since applying does not empty the lists. The count and isEmpty
 * methods report the sizes of both lists without changing them.
 */
package app.conversation;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * A simple wrapper over the operation lists for the email provider and file manager provider.
 */
public class ProviderBatch {

    public final ArrayList<ContentProviderOperation> emailOperations = new ArrayList<>();

    public final ArrayList<ContentProviderOperation> fileManagerOperations = new ArrayList<>();

    public void addEmailOperation(@NonNull ContentProviderOperation op) {
        emailOperations.add(op);
    }

    public void addFileManagerOperation(@NonNull ContentProviderOperation op) {
        fileManagerOperations.add(op);
    }

    public void applyAll(@NonNull Context context) throws RemoteException,
            OperationApplicationException {
        final ContentResolver resolver = context.getContentResolver();
        // The two batches are applied one after the other, not as one unit. If the email batch
        // throws, the file manager batch is never applied, and if the second batch fails, the
        // first has already been applied.
        resolver.applyBatch("com.jalvidor.email.provider", emailOperations);
        resolver.applyBatch("com.jalvidor.email.filemanagerprovider", fileManagerOperations);
    }

    public void clear() {
        emailOperations.clear();
        fileManagerOperations.clear();
    }

    /**
     * @param index The index in the operation array
     * @return The content provider operation at the specified index.
     */
    @Nullable
    public ContentProviderOperation getEmailOperation(int index) {
        // An index outside 0 to getEmailOperationCount() - 1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return emailOperations.get(index);
    }

    public int getEmailOperationCount() {
        return emailOperations.size();
    }

    public int getFileManagerOperationCount() {
        return fileManagerOperations.size();
    }

    public boolean isEmpty() {
        return emailOperations.isEmpty() && fileManagerOperations.isEmpty();
    }

    public int getTotalOperationCount() {
        // The sum of both list sizes, so it is 0 exactly when isEmpty returns true.
        return getEmailOperationCount() + getFileManagerOperationCount();
    }

}
