/*
 * Implements DocumentStorage over a SecureContentManager storage framework client, building a new
 * client from the application context on every call. Both openOutputStream overloads lead into
 * openWritableStream, which checks append support before asking the client for a sized stream;
 * reads go straight to the client. Allocated space combines usable external storage with a policy
 * percentile, and downloaded size sums file sizes from the content repository. dispose clears a
 * client and destroys the database helper obtained from CryptoProviderBuilder.
 */
package storage;

import android.os.Environment;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import v.k1_2;
import v.n0_2;

import cryptosetup.CryptoProviderBuilder;
import app.content4.ContentDao;
import database.DatabaseHelper;
import common.delivery.ContentManager;
import app.logging.Logger2;
import app.prefs2.PolicyConfiguration;
import app.prefs2.ContentPreferences;
import secure.content.SecureContentManager;

@k1_2(otherwise = 3)
public class SfDocumentStorage implements DocumentStorage
{
    /**
     * Log tag, set once in the constructor and passed to every logger call.
     */
    public final String TAG;

    @k1_2
    public Logger2 logger;

    public SfDocumentStorage(Logger2 logger)
    {
        TAG = "SFDocumentStorage";
        this.logger = logger;
    }

    public final OutputStream openWritableStream(
            @n0_2
            String path,
            boolean append,
            long sizeToWrite
    ) throws FileNotFoundException, IllegalConfigException
    {

        // isAppendSupported returns true in this class, so this rejection can only occur in a
        // subclass that overrides it. The check runs before any client is built.
        if(append && !isAppendSupported()){
            logger.warn(TAG, "Storage framework does not support append.");
            throw new IllegalConfigException("Storage framework does not support append.", ErrorCode.STORAGE_FRAMEWORK_APPEND_SUPPORT_ERROR, ContentModule.DOCUMENT_PROVIDER);
        }

        // Any failure from the client is logged with its message and rethrown unchanged, so
        // callers see the original exception type.
        try {
            return getStorageFrameworkClient().openSizedOutputStream(path, append, sizeToWrite);
        } catch (Exception e) {
            logger.warn(TAG, "Unable to get outputstream from storage framework" + e.getMessage());
            throw e;
        }
    }

    public boolean isAppendSupported() {
        return true;
    }

    public long getAllocatedSpace()
    {
        logger.debug(TAG, "Calculating total CSDK allocated space");
        // Multiplies before dividing by 100. For example, 50,000,000,000 usable bytes at a
        // percentile of 20 gives 50,000,000,000 × 20 / 100 = 10,000,000,000.
        long tempStorageSpace = (Environment.getExternalStorageDirectory().getUsableSpace() * (getSpacePolicy().getStorageLimitPercentile()) / 100);
        logger.debug(TAG, "Allocated space for CSDK is : " + tempStorageSpace);
        return tempStorageSpace;
    }

    @Override
    public OutputStream openOutputStream(
            @n0_2
            String path,
            boolean append,
            long sizeToWrite
    ) throws FileNotFoundException, IllegalConfigException {

        return openWritableStream(path, append, sizeToWrite);
    }

    @n0_2
    public ContentDao getContentConfig()
    {
        return ContentManager.getInstance().getRepositoryStore();
    }

    @k1_2
    public DatabaseHelper getDatabaseHelper()
    {
        return CryptoProviderBuilder.getInstance(ContentApplication.getAppContext()).getDatabaseHelper();
    }

    @Override
    public void dispose()
    {
        // The client is cleared before the database helper is destroyed. Each getter builds or
        // fetches its object anew for this call.
        getStorageFrameworkClient().clearAll();
        getDatabaseHelper().destroy();
        logger.info(TAG, "dispose");
    }

    @Override
    public long getDownloadedSize()
    {
        logger.debug(TAG, "Trying to get all downloaded files' size");
        // Reads the available file entities from the repository store that ContentManager returns,
        // and sums only those marked downloaded.
        return sumDownloadedSize(getContentConfig().getAvailableFiles());
    }

    @Override
    public OutputStream openOutputStream(
            @n0_2
            String path
    ) throws FileNotFoundException, IllegalConfigException {

        // The single-path overload always writes from the start, with a size of 0.
        return openWritableStream(path, false, 0);
    }

    public final long sumDownloadedSize(
            @n0_2
            List<FileEntity> allFiles
    )
    {
        logger.debug(TAG, "calculating all downloaded files' size");
        long totalCount = 0;
        // An empty list returns 0. Example: sizes 100 (downloaded), 50 (not downloaded) and 30
        // (downloaded) total 130.
        for(FileEntity fileEntity: allFiles)
        {
            if(fileEntity.getIsDownloaded())
            {
                totalCount += fileEntity.getSize();
            }
        }
        logger.debug(TAG, "All downloaded files' size is : " + totalCount);
        return totalCount;
    }

    @n0_2
    public PolicyConfiguration getSpacePolicy()
    {
        // A new ContentPreferences is created on every call; no instance is kept.
        return new ContentPreferences();
    }

    public SecureContentManager getStorageFrameworkClient()
    {
        // No client is cached, so every stream open and every dispose works with its own newly
        // built SecureContentManager.
        return new SecureContentManager(ContentApplication.getAppContext());
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {

    }

    public InputStream openInputStream(String path) throws FileNotFoundException {
        try {
            // Failures are logged and rethrown as is, the same way openWritableStream handles
            // them.
            return getStorageFrameworkClient().openInputStream(path);
        } catch (Exception e) {
            logger.warn(TAG, "Unable to get inputstream from storage framework" + e.getMessage());
            throw e;
        }
    }
}
