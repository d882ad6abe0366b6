package com.lanrilor.crypto.openssl;

import com.lanrilor.util.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts a file while it is read, passing 512-byte ciphertext chunks through a native cipher
 * context.
 */
public class AWCipherFileInputStream extends InputStream {

    private FileInputStream fileStream;
    private long cipherContext;
    private boolean endOfFile = false;
    private final int chunkSize = 512; // bytes
    private byte[] rawChunk = new byte[chunkSize];
    private byte[] decryptedChunk;
    private int chunkPosition;

    public AWCipherFileInputStream(File file, byte[] password) {
        try {
            fileStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Logger.error("File not found", e);
        }
        cipherContext = OpenSSLCryptUtil.getInstance().initCipherContext(OpenSSLCryptUtil.MODE_DECRYPT, password);
    }

    public AWCipherFileInputStream(FileDescriptor descriptor, byte[] password) {
        fileStream = new FileInputStream(descriptor);
        cipherContext = OpenSSLCryptUtil.getInstance().initCipherContext(OpenSSLCryptUtil.MODE_DECRYPT, password);
    }

    public AWCipherFileInputStream(String name, byte[] password) throws FileNotFoundException {
        fileStream = new FileInputStream(name);
        cipherContext = OpenSSLCryptUtil.getInstance().initCipherContext(OpenSSLCryptUtil.MODE_DECRYPT, password);
    }

    @Override
    public int read() throws IOException {
        int returnValue = -1;
        // Once end of file is seen, only the bytes left from the final cipher output are returned,
        // and after that -1 on every call.
        if (endOfFile) {
            // file was previously recognized as over, but we may still have decrypted chunk data to use
            if (decryptedChunk != null && chunkPosition != decryptedChunk.length) {
                // return the next byte of the decryptedChunk
                returnValue = decryptedChunk[chunkPosition++] & 0xFF;
            }
        } else {
            // file isn't over yet, check whether we need to read (and decrypt) another chunk or if we can just return the next byte
            if (decryptedChunk == null || chunkPosition >= decryptedChunk.length) {
                // we need to read another chunk from the file and decrypt it
                decryptedChunk = null;
                chunkPosition = 0;
                int bytesRead = -1;
                // This loops only while updateCipher returns null. A non-null empty chunk instead
                // makes the recursive read fetch the next chunk.
                while (decryptedChunk == null) {
                    bytesRead = fileStream.read(rawChunk);
                    // finishCipher runs once, here at end of file; close skips it because
                    // endOfFile is then set.
                    if (bytesRead == -1) {
                        // EOF has been reached
                        endOfFile = true;
                        // get the remaining output from the cipher
                        decryptedChunk = OpenSSLCryptUtil.getInstance().cipherFinal(cipherContext);
                        if (decryptedChunk != null && decryptedChunk.length > 0) {
                            // return the byte
                            returnValue = decryptedChunk[chunkPosition++] & 0xFF;
                        }
                        return returnValue;
                    } else {
                        // stream the bytes into the cipher and decrypt them
                        decryptedChunk = OpenSSLCryptUtil.getInstance().cipherUpdate(cipherContext, rawChunk, bytesRead);
                    }
                }
                // we should have a decrypted Chunk, so return the next byte from it
                return read();
            } else {
                // there is already a decrypted chunk with more data left to read, so simply return the next byte
                returnValue = decryptedChunk[chunkPosition++] & 0xFF;
            }
        }
        return returnValue;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        // A null buffer returns -1 and a count of 0 returns 0. Otherwise bytes are copied one at a
        // time until count is filled or the data ends.
        int bytesWritten = -1;
        if (buffer != null) {
            bytesWritten = 0;
            while (bytesWritten < count) {
                int b = read();
                if (b == -1 && bytesWritten == 0) {
                    return -1; // EOF reached
                } else if (b == -1 && bytesWritten > 0) {
                    return bytesWritten;
                } else {
                    buffer[offset++] = (byte) b;
                    bytesWritten++;
                }
            }
        }
        return bytesWritten;
    }

    @Override
    public void close() throws IOException {
        super.close();
        fileStream.close();
        // The context is finished here only when reading stopped early, so it is never finished
        // twice.
        if (!endOfFile) {
            endOfFile = true;
            OpenSSLCryptUtil.getInstance().cipherFinal(cipherContext);
        }
    }
}
