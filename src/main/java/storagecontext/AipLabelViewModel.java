package storagecontext;

import android.content.Context;

import app.AppType;
import app.storage.FileStorage;

/**
 * The storage context that SecureDocumentsProvider serves its documents through: the application
 * implements it to hand the provider its file storage, its root's configuration, its icons and the
 * checker that decides who may read or write a document. It is also the key source its files are
 * opened with (FileStorage.openForRead/openForWrite).
 */
public interface AipLabelViewModel extends AppType {

    RootConfig getRootConfig(Context context);

    /** The icon resource for a MIME type, or null for the platform's default icon. */
    Integer iconForMime(Context context, String mimeType);

    FileStorage getFileStorage();

    UriPermissionChecker getPermissionChecker();
}
