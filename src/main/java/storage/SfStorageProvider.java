package storage;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import v.n0_2;

import cryptosetup.CryptoProviderBuilder;
import app.logging.Logger2;

/**
 * Forwards to one SfDocumentStorage and one SfFileHelper built over it, so both operate on the
 * same storage.
 */
public class SfStorageProvider implements FileStorage {

  public final String TAG;

  public Logger2 logger;

  /**
   * Document storage.
   */
  public DocumentStorage storage = null;

  /**
   * File helper working on the document storage.
   */
  public FileHelper helper = null;

  public SfStorageProvider(Logger2 logger) {
    TAG = "SFStorageProvider";
    this.logger = logger;
    // Storage must exist before the helper, which keeps a reference to it.
    storage = new SfDocumentStorage(logger);
    helper = new SfFileHelper(logger, storage);
  }

  @Override
  public boolean isAppendSupported() {
    return storage.isAppendSupported();
  }

  @Override
  public long getAllocatedSpace() {
    return storage.getAllocatedSpace();
  }

  @Override
  public OutputStream openOutputStream(@n0_2 String path, boolean append, long sizeToWrite)
      throws FileNotFoundException, IllegalConfigException {
    // Append rules come from the storage; this layer adds no checks.
    return storage.openOutputStream(path, append, sizeToWrite);
  }

  /**
   * Copies the file from the storage framework to the given folder
   *
   * @param fileEntity
   *            Entity to download
   * @param cachePath
   *            Path of download folder. Eg: /download/
   * @return downloaded file path
   * @throws Exception
   */
  public String downloadFile(FileEntity fileEntity, String cachePath) throws Exception {
    // Throws IllegalArgumentException for a null entity and rethrows open or copy failures.
    return helper.downloadFile(fileEntity, cachePath);
  }

  /**
   * dispose resources.
   */
  public void dispose() {
    ((SfDocumentStorage) storage).getStorageFrameworkClient().clearAll();
    // Runs after the client is cleared, mirroring SfDocumentStorage.dispose without its log line.
    // The cast above throws ClassCastException if storage is replaced by another DocumentStorage.
    CryptoProviderBuilder.getInstance(ContentApplication.getAppContext()).getDatabaseHelper().destroy();
  }

  /**
   * Returns the total size of all the downloaded files
   * @return size in bytes
   */
  public long getDownloadedSize() {
    return storage.getDownloadedSize();
  }

  /**
   * Returns the OutputStream to get data to write on File created against the logicalPath.
   * @param logicalPath
   * @throws FileNotFoundException
   */
  @Override
  public OutputStream openOutputStream(@n0_2 String logicalPath) throws FileNotFoundException, IllegalConfigException {
    return storage.openOutputStream(logicalPath);
  }

  /**
   * Writes the stream to the file at the given logical path.
   * @param inputStream
   *            Input stream to read from.
   * @param filePath
   *            Logical path of the destination file.
   * @return True, if writing is successful.
   */
  public boolean writeStreamToFile(
      InputStream inputStream,
      String filePath) throws Exception
  {
    return helper.writeStreamToFile(inputStream, filePath);
  }

  /**
   * Deletes the file from the given folder
   * @param fileEntity
   *          - File entity to delete
   * @param cachePath
   *          - Path to the file location.
   */
  public void deleteFile(FileEntity fileEntity, String cachePath) {
    // A null entity throws IllegalArgumentException; other failures are only logged.
    helper.deleteFile(fileEntity, cachePath);
  }

  @Override
  public void onUpgrade(int oldVersion, int newVersion) {

  }

  @Override
  public InputStream openInputStream(String path) throws FileNotFoundException {
    return storage.openInputStream(path);
  }
}
