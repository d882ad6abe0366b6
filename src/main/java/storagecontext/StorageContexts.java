package storagecontext;

import android.content.Context;

/** Finds the storage context: the application, where it implements AipLabelViewModel. */
public final class StorageContexts {

    private StorageContexts() {
    }

    /** The application as storage context, or null where it does not implement one (SecureDocumentsProvider then refuses). */
    public static AipLabelViewModel getStorageContext(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof AipLabelViewModel ? (AipLabelViewModel) app : null;
    }
}
