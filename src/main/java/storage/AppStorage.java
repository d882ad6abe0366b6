package storage;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the storage root in the app's private files directory, the
 * attachment tree under it ({@code <root>/attachments/<accountId>/<attachmentId>}) and the cache
 * directory. Set once at start-up with {@link #initialize(Context)}.
 */
public final class AppStorage {

    /** Name of the attachment directory under the storage root. */
    public static final String ATTACHMENT_DIRECTORY = "attachments";

    private static final AppStorage INSTANCE = new AppStorage();

    private volatile File rootDirectory;
    private volatile File attachmentDirectory;
    private volatile File cacheDirectory;

    private AppStorage() {
    }

    public static AppStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves the directories from the application context and creates the attachment
     * directory if it is not there yet. Calling it again changes nothing.
     */
    public static void initialize(Context context) {
        INSTANCE.init(context.getApplicationContext());
    }

    private synchronized void init(Context appContext) {
        if (rootDirectory != null) {
            return;
        }
        File root = appContext.getFilesDir();
        File attachments = new File(root, ATTACHMENT_DIRECTORY);
        attachments.mkdirs();
        cacheDirectory = appContext.getCacheDir();
        attachmentDirectory = attachments;
        rootDirectory = root;
    }

    /** @return the absolute path of the storage root */
    public String getRootPath() {
        return require(rootDirectory).getAbsolutePath();
    }

    /** @return the directory that holds the attachment files, one sub-directory per account */
    public File getAttachmentRoot() {
        return require(attachmentDirectory);
    }

    /** @return the app's cache directory */
    public File getCacheDirectory() {
        return require(cacheDirectory);
    }

    private static File require(File directory) {
        if (directory == null) {
            throw new IllegalStateException("AppStorage is not initialized");
        }
        return directory;
    }
}
