/*
 * Declares what callers use to place, map, open and wipe files under a root directory. Each open
 * returns a ParcelFileDescriptor and takes an AppType that selects the storage key.
 * SecureFileStorage implements it with encrypted files and a mapping from logical to physical
 * paths.
 */
package app.storage;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.AppType;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import v.l1_2;
import v.n0_2;
import v.p0_2;

public interface FileStorage {
    /**
     * Name of the folder under external storage that SecureFileStorage.getDefaultRootDirectory
     * puts each package's root in.
     */
    static final String ROOT_DIR_NAME = "AWFileStorage";

    void setContext(Context context);

    File getDatabaseDirectory();

    @l1_2
    void setRootDirectory(@n0_2 String rootDirectoryString);

    void wipePath(Uri uri);

    void destroy();

    /**
     * In SecureFileStorage, the caller writes into the returned descriptor while a background task
     * encrypts the data into the file and then runs storeCallback.
     */
    @n0_2 ParcelFileDescriptor openForWrite(@n0_2 File file, @p0_2 Runnable storeCallback,
                                               long offset, boolean append, AppType appType) throws IOException;

    @l1_2
    @n0_2 Map<String, String> getFileMap(@n0_2 String path);

    @n0_2 File getRootDirectory();

    @n0_2 File getDefaultRootDirectory();

    void deleteRecursively(File file);

    ParcelFileDescriptor openUriForWrite(@n0_2 Uri uri, AppType appType) throws IOException;

    @n0_2 ParcelFileDescriptor openForRead(@n0_2 File file, AppType keySource)
            throws IOException;

    ParcelFileDescriptor openUriForRead(@n0_2 Uri uri, AppType appType) throws IOException;
}
