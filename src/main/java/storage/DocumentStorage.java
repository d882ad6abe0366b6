/*
 * Declares the storage contract that adds stream access and space accounting on top of
 * ContentStorageBase and DocumentHandler. SfDocumentStorage implements it by handing streams to a
 * storage framework client.
 */
package storage;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

import common.delivery.ContentStorageBase;
import delivery.DocumentHandler;

import v.n0_2;

public interface DocumentStorage extends ContentStorageBase, DocumentHandler
{
    boolean isAppendSupported();

    public long getAllocatedSpace();

    /**
     * In SfDocumentStorage, a request with append set is rejected with IllegalConfigException when
     * isAppendSupported returns false.
     */
    public OutputStream openOutputStream(@n0_2 String filePath, boolean append, long sizeToWrite)
            throws FileNotFoundException, IllegalConfigException;

    long getDownloadedSize();

    OutputStream openOutputStream(@n0_2 String path)
            throws FileNotFoundException, IllegalConfigException;

    InputStream openInputStream(@n0_2 String path) throws FileNotFoundException;
}
