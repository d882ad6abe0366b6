/*
 * Stores files as encrypted data under a root directory and hands them out through pipes.
 * openForRead and openForWrite return one end of a reliable ParcelFileDescriptor pipe, while a
 * TaskScheduler task decrypts into, or encrypts from, the other end. LogicalFile maps logical
 * paths to physical files. Moving the root rewrites those mappings and saves the new path in the
 * SDK's shared preferences. If a background task fails, its failure callback closes a pipe end
 * with the exception's message.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.lanrilor.ext.storage.provider.LogicalFile;
import com.lanrilor.ext.storage.provider.SecureDocumentsProvider;

import app.AppType;

import app.preferences.secure.SDKContextHolder;

import app.task.CallbackFuture;
import app.task.FailureCallback;
import app.task.TaskScheduler;

import app.util2.Logger2;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class SecureFileStorage implements FileStorage {
    public static final String LOG_TAG = "SDKSecureStorage";
    public static final String READ_TASK_NAME = "SDKSecureStorageRead";
    public static final String WRITE_TASK_NAME = "SDKSecureStorageWrite";
    /**
     * Shared-preferences key under which setRootDirectory saves the new root path.
     */
    public static final String STORAGE_DIRECTORY_KEY = "storage_directory";

    public Context context;
    @k1_2
    public File rootDirectory;
    public final StorageCrypt crypt;

    public SecureFileStorage(Context context, StorageCrypt crypt, File rootDirectory) {
        // The constructor keeps the application context, while setContext stores whatever context
        // it is given and also passes it to the crypt.
        this.context = context.getApplicationContext();
        this.rootDirectory = rootDirectory;
        this.crypt = crypt;
    }

    @Override
    @k1_2
    public void setContext(Context context) {
        this.context = context;
        this.crypt.setContext(context);
    }

    @Override
    public File getDatabaseDirectory() {
        // The database folder sits in the app's internal files directory, not under the root. It
        // is created on first use, and an IllegalStateException is thrown if mkdirs fails.
        File databaseDirectory = new File(context.getFilesDir(), "database");
        if (!databaseDirectory.exists()) {
            if (!databaseDirectory.mkdirs()) {
                Logger2.error(LOG_TAG, "could not create db folder secure storage directory");
                throw new IllegalStateException("could not create root secure storage directory");
            }
        }
        return databaseDirectory;
    }

    @Override
    public void setRootDirectory(@n0_2 String rootDirectoryString) {
        //change the storage logical mapping
        Collection<LogicalFile> fileList = listFiles("/");
        Logger2.info(LOG_TAG, "SF -  Size of current logical files: " + fileList.size());
        File defaultDir = getDefaultRootDirectory();
        String defaultDirectory = defaultDir.getAbsolutePath();
        for(LogicalFile file : fileList) {
            String filePath = file.getPhysicalPath();
            Logger2.info(LOG_TAG, "SF -  File path before update: " + filePath);
            // Every occurrence of the default root's path is replaced. For example,
            // "<default>/a.txt" becomes "<new>/a.txt". A path that does not contain the default
            // root, such as one already moved to another root, keeps its value.
            String newFilePath = filePath.replace(defaultDirectory, rootDirectoryString);
            file.updateMapping(file.getLogicalPath(), newFilePath);
            Logger2.info(LOG_TAG, "SF -  File path after update: " + newFilePath);
        }
        //set the new storage directory
        rootDirectory = new File(rootDirectoryString);
        if (getPreferences().edit().putString(STORAGE_DIRECTORY_KEY, rootDirectoryString).commit()){
            Logger2.debug(LOG_TAG, "SF - Successfully set new root storage directory: " + rootDirectoryString);
        }

    }


    @Override
    public void wipePath(Uri uri) {
        String path = uri.getPath();
        // The path is resolved against getRootDirectory(), which creates the root if it is
        // missing.
        LogicalFile logicalFile = new LogicalFile(context, getRootDirectory(), true, path, false);
        if(logicalFile.isMaterialized()){
            // The physical content is deleted first, then the logical entry; a path that was never
            // materialized is only logged.
            FileUtils2.deleteRecursively(logicalFile.getFile());
            logicalFile.delete2();
        }else{
            Logger2.error(LOG_TAG, "SF - Wipe path does not exist "+ path);
        }
    }

    @Override
    public void destroy() {
        // Deletes the root field's directory as it stands. getDatabaseDirectory recreates the
        // database folder if it is missing, and that folder is then deleted too.
        FileUtils2.deleteRecursively(rootDirectory);
        FileUtils2.deleteRecursively(getDatabaseDirectory());
        Logger2.info(LOG_TAG, "Destroyed all file storage");
    }


    @Override
    public @n0_2 ParcelFileDescriptor openForWrite(@n0_2 File file, @p0_2 Runnable storeCallback,
                                                      long offset, boolean append, AppType appType) throws IOException {
        Logger2.info(LOG_TAG, "SF -  openForWrite: " + file.getName() +"  append : " + append);
        // Per Android's createReliablePipe, pipe[0] is the read end. The store task therefore
        // reads what the caller writes into the returned pipe[1].
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createReliablePipe();
        ParcelFileDescriptor writePipe = pipe[0];
        ParcelFileDescriptor readPipe = pipe[1];

        // If the store task fails, the returned descriptor is closed with the exception's message.
        scheduleStore(new ParcelFileDescriptor.AutoCloseInputStream(writePipe), file, storeCallback, append, offset, appType)
           .withFailureCallback(new FailureCallback() {
                @Override
                public void onFailure(Exception e) {
                    try {
                        closePipeWithError(e, readPipe);
                    } catch (IOException e1) {
                        Logger2.error(LOG_TAG, "could not close pipe with error message", e1);
                    }
                }
            });

        return readPipe;
    }

    @Override
    public @n0_2 Map<String, String> getFileMap(@n0_2 String path) {
        final Map<String, String> result = new HashMap<>();
        // Keys are physical paths and values are logical paths. If a physical path appears twice,
        // the later entry wins.
        for (LogicalFile logicalFile : listFiles(path)) {
            result.put(logicalFile.getPhysicalPath(), logicalFile.getLogicalPath());
        }

        return result;
    }

    @Override
    public @n0_2 File getRootDirectory() {
        // Creates the root on first access and throws IllegalStateException if it cannot.
        if (!rootDirectory.exists()) {
            if (!rootDirectory.mkdirs()) {
                Logger2.error(LOG_TAG, "could not create root secure storage directory");
                throw new IllegalStateException("could not create root secure storage directory");
            }
        }
        return rootDirectory;
    }

    @Override
    public @n0_2 File getDefaultRootDirectory() {
        // Builds external storage + "AWFileStorage" + package name. The directory is not created
        // here.
        String externalDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + FileStorage.ROOT_DIR_NAME;
        return new File(externalDirectory, context.getPackageName());
    }

    @Override
    public void deleteRecursively(File file) {
        FileUtils2.deleteRecursively(file);
    }

    @Override
    public ParcelFileDescriptor openUriForWrite(@n0_2 Uri uri, AppType appType) throws IOException{
        // Writes with no callback, offset 0 and append false.
        return openUriForWriteWithCallback(uri, null, 0, appType);
    }


    @Override
    public @n0_2 ParcelFileDescriptor openForRead(@n0_2 File file, AppType appType)
            throws IOException {
        Logger2.debug(LOG_TAG, "SF -  Opening For Read: " + file);

        ParcelFileDescriptor[] pfdPipe = ParcelFileDescriptor.createReliablePipe();
        // The caller gets the read end, and ReadFileTask writes decrypted bytes into the write
        // end.
        final ParcelFileDescriptor readPipe = pfdPipe[0];
        final ParcelFileDescriptor writePipe = pfdPipe[1];

        // schedule a task to read from an encrypted input stream to an unencrypted output stream
        TaskScheduler.getInstance().submit(READ_TASK_NAME, new ReadFileTask(appType, crypt, file,
                new ParcelFileDescriptor.AutoCloseOutputStream(writePipe), null))
                .withFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure(Exception e) {
                        try {
                            // Closing the write end with an error lets the reader of the returned
                            // descriptor see the failure instead of a normal end of data.
                            closePipeWithError(e, writePipe);
                        } catch (IOException e1) {
                            Logger2.error(LOG_TAG, "could not close pipe with error message", e1);
                        }
                    }
                });
        return readPipe;
    }

    @Override
    public @n0_2 ParcelFileDescriptor openUriForRead(@n0_2 Uri uri, AppType appType) throws IOException {
        Logger2.debug(LOG_TAG, "SF -  Opening For Read: " + uri);
        return openForRead(resolveUriFile(uri), appType);
    }

    public final void closePipeWithError(Exception e, ParcelFileDescriptor writePipe) throws IOException {
        Logger2.error(LOG_TAG, "closeWithError", e);
        // closeWithError is given a fixed fallback message when the exception has none.
        writePipe.closeWithError(e.getMessage() != null ? e.getMessage() : "close with error");
    }

    //========================== RETURN COLLECTIONS OF LOCAL FILES ======================= //
    public final @n0_2 Collection<LogicalFile> listFiles(@n0_2 String inlineFolder) {
        // Lists the stored children of the logical folder under the current root field.
        LogicalFile inlineFolderFile = new LogicalFile(context, rootDirectory, true, inlineFolder, true);
        return inlineFolderFile.listStoredChildren();
    }

    public File getUriDirectory(Uri uri) {
        // Goes through getRootDirectory, so resolving a URI creates the root if it is missing.
        return SecureDocumentsProvider.resolveDirectory(uri, getRootDirectory());
    }

    public ParcelFileDescriptor openUriForWriteWithCallback(@n0_2 Uri uri, Runnable storeCallback,
                                                                    long offset, AppType appType) throws IOException {
        Logger2.debug(LOG_TAG, "SF -  openForWrite: " + uri);
        return openForWrite(resolveUriFile(uri), storeCallback, offset, false, appType);
    }

    public final SharedPreferences getPreferences(){
        return SDKContextHolder.getSDKContext().getSharedPreferences();
    }

    public File resolveUriFile(Uri uri) {
        // The file name is the URI's last path segment, placed in the directory resolved for the
        // URI.
        return new File(getUriDirectory(uri), uri.getLastPathSegment());
    }

    @n0_2
    public CallbackFuture<FileDescriptor> scheduleStore(@n0_2 InputStream inputStream, @n0_2 File file, @p0_2 Runnable storeCallback, boolean append, long offset, AppType appType) {
        // The returned future lets openForWrite attach its failure callback.
        return TaskScheduler.getInstance().submit(WRITE_TASK_NAME,
                new StoreFileTask(crypt, inputStream, file, storeCallback, append, offset, appType));
    }

}
