/*
 * Encrypts bytes as they are written and sends the cipher output to a file, using a native cipher
 * context opened for encryption in the constructor. Each write passes its bytes through
 * cipherUpdate and writes whatever ciphertext comes back. Close finishes the cipher, writes its
 * last output, and then closes the file.
 */
package com.lanrilor.crypto.openssl;

import android.support.annotation.NonNull;

import com.lanrilor.util.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AWCipherFileOutputStream extends OutputStream {

    private FileOutputStream fileStream;
    private long cipherContext;
    /**
     * Zero or less means no length was promised, which lets close always finish the cipher.
     */
    private long expectedLength = 0;
    private long bytesWritten = 0;

    public AWCipherFileOutputStream(File file, boolean append, byte[] password, long bytesExpected) throws FileNotFoundException {
        try {
            fileStream = new FileOutputStream(file, append);
        } catch (FileNotFoundException e) {
            Logger.error("File not found", e);
        }
        cipherContext = OpenSSLCryptUtil.getInstance().initCipherContext(OpenSSLCryptUtil.MODE_ENCRYPT, password);
        expectedLength = bytesExpected;
    }

    public AWCipherFileOutputStream(File file, byte[] password) throws FileNotFoundException {
        this(file, false, password, 0);
    }

    public AWCipherFileOutputStream(FileDescriptor descriptor, byte[] password) {
        fileStream = new FileOutputStream(descriptor);
        cipherContext = OpenSSLCryptUtil.getInstance().initCipherContext(OpenSSLCryptUtil.MODE_ENCRYPT, password);
        expectedLength = 0;
    }

    @Override
    public void write(int oneByte) throws IOException {
        // A single byte goes through cipherUpdate on its own and counts as one byte toward the
        // expected length.
        byte[] buffer = new byte[1];
        buffer[0] = (byte) (oneByte & 0xFF);
        byte[] encryptedBytes = OpenSSLCryptUtil.getInstance().cipherUpdate(cipherContext, buffer, 1);
        fileStream.write(encryptedBytes);
        bytesWritten += 1;
    }

    @Override
    public void write(@NonNull byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int count) throws IOException {
        // A null or empty buffer, or a range running past its end, writes nothing and leaves the
        // count unchanged.
        if (buffer != null && buffer.length != 0 && offset + count <= buffer.length) {
            //trim the full buffer to the correct length before encrypting
            byte[] trimmedBuffer = new byte[count];
            System.arraycopy(buffer, offset, trimmedBuffer, 0, count);
            bytesWritten += count;
            byte[] encryptedBytes = OpenSSLCryptUtil.getInstance().cipherUpdate(cipherContext, trimmedBuffer, trimmedBuffer.length);
            fileStream.write(encryptedBytes);
        }
    }

    @Override
    public void close() throws IOException {
        // finish the cipher once all expected data is written, or when no expected length was given
        if (bytesWritten == expectedLength || expectedLength <= 0) {
            // Example: with 1000 bytes expected, writes of 512 and 488 reach 1000 and the final
            // block is written; stopping at 512 closes the file without calling cipherFinal.
            byte[] encryptedBytes = OpenSSLCryptUtil.getInstance().cipherFinal(cipherContext);
            fileStream.write(encryptedBytes);
        }
        super.close();
        fileStream.close();
    }
}
