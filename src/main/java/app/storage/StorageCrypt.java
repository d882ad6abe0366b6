/*
 * Declares the encryption layer that storage uses: decrypting reads from a descriptor, and
 * encrypting writes to a descriptor or a file, each keyed by the AppType passed as key source.
 */
package app.storage;

import android.content.Context;

import app.AppType;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

import v.k1_2;
import v.n0_2;

public interface StorageCrypt {
    @k1_2
    void setContext(Context context);

    InputStream openInputStream(FileDescriptor fd, AppType keySource) throws IOException;

    FileDescriptor writeToDescriptor(InputStream inputStream, FileDescriptor fd, AppType keySource) throws IOException;

    void writeToFile(@n0_2 InputStream inputStream, @n0_2 File file, boolean append, long offset, AppType keySource) throws IOException;
}
