/*
 * Moves file data between the storage framework and local files through a DocumentStorage.
 * downloadFile checks the target name against the destination folder, opens the stored file by its
 * logical path and copies it to disk. writeStreamToFile copies an input stream into storage at a
 * logical path, and deleteFile removes a previously copied local file. The local paths for
 * download and delete both come from resolveInFolder, which rejects names that resolve outside the
 * folder.
 */
package storage;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.entities.FileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import common.delivery.StringResources;

import v.k1_2;

import app.logging.Logger2;

@k1_2(otherwise = 3)
public class SfFileHelper implements FileHelper {
    public final String TAG;

    public Logger2 logger;

    /**
     * All storage reads and writes go through this field, which is set once in the constructor.
     */
    public DocumentStorage storage;

    public SfFileHelper(Logger2 logger, DocumentStorage storage) {
        TAG = "SFFileHelper";
        this.logger = logger;
        this.storage = storage;
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, writing only the bytes read each time. The
     * output file is closed in finally whether the copy succeeds or fails, and the original
     * exception is rethrown after logging.
     */
    public final String copyStreamToFile(InputStream inputStream, String filePath) throws Exception {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            int read = 0;
            byte[] bytes = new byte[4096];

            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        } catch (Exception e) {
            logger.error(TAG, "File not found", e);
            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
        return filePath;
    }

    @Override
    public String downloadFile(FileEntity fileEntity, String destinationFolder) throws Exception {

        // A null entity fails before any path is built, with a message taken from the app's string
        // resources.
        if(null == fileEntity)
        {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.nullFileEntityError));
        }

        try {
            // The path is checked before the stored stream is opened, so a rejected name opens
            // nothing.
            String filePath = resolveInFolder(destinationFolder, fileEntity.getName());
            InputStream inputStream = storage.openInputStream(fileEntity.getLogicalPath());
            return copyStreamToFile(inputStream, filePath);
        } catch (Exception e) {
            logger.warn(TAG, "unable to write file to local");
            throw e;
        }
    }

    @Override
    public boolean writeStreamToFile(final InputStream readStream, final String path) throws Exception
    {
        OutputStream outputStream = null;
        try {
            // Opens with the single-path overload, so the storage writes from the start rather
            // than appending.
            outputStream = storage.openOutputStream(path);

            int read = 0;
            byte[] bytes = new byte[4096];
            while ((read = readStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
            return true;
        } catch (Exception e) {
            logger.error(TAG, "File not found", e);
            return false;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    @Override
    public void deleteFile(FileEntity fileEntity, String destinationFolder)
    {
        if(null == fileEntity)
        {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.nullFileEntityError));
        }

        String path;
        try {
            // If the name resolves outside the folder, or canonicalizing fails, nothing is deleted
            // and the method returns after logging.
            path = resolveInFolder(destinationFolder, fileEntity.getName());
        } catch (IOException e) {
            logger.warn(TAG, "Failed to delete file " + fileEntity.getName());
            return;
        }
        File file = new File(path);
        // A false result from delete, such as for a missing file, is only logged; no exception
        // reaches the caller.
        if(file.delete())
        {
            logger.info(TAG, fileEntity.getName() + " is deleted");
        }
        else
        {
            logger.warn(TAG, "Failed to delete file " + fileEntity.getName());
        }
    }

    private String resolveInFolder(String destinationFolder, String name) throws IOException {
        // The name is appended directly, so destinationFolder is expected to end with a separator,
        // as in "/download/".
        String path = destinationFolder + name;
        // Appending "x" and taking the parent yields the folder itself when it ends with a
        // separator: "/data/cache/" gives "/data/cache". Without a trailing separator,
        // "/data/cache" gives "/data".
        File base = new File(destinationFolder + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        // Adding the separator stops a sibling such as "/data/cache2" from counting as inside
        // "/data/cache". A root path already ends with one.
        String basePrefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        // Example: folder "/data/cache/" and name "../other/a.txt" canonicalize to
        // "/data/other/a.txt". That lacks the prefix "/data/cache/", so it is rejected.
        if (!target.getPath().startsWith(basePrefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        // Returns the plain concatenation, not the canonical path.
        return path;
    }
}
