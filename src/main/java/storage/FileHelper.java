/*
 * Declares three operations: copying a stored file into a local folder, writing a stream to a
 * logical storage path, and deleting a copied file.
 */
package storage;

import com.lanrilor.contentsdk.entities.FileEntity;

import java.io.InputStream;

public interface FileHelper
{

    String downloadFile(FileEntity fileEntity, String destinationFolder) throws Exception;

    boolean writeStreamToFile(final InputStream readStream, final String logicDestinationPath) throws Exception;

    void deleteFile(FileEntity fileEntity, String destinationFolder);
}
