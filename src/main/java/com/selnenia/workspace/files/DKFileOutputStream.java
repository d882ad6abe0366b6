/*
 * Encrypting file output stream: bytes written pass through the encrypt cipher that DKFileMgr
 * builds from the key before reaching the file, which the second constructor can open in append
 * mode. The write and close overrides only delegate to CipherOutputStream.
 */
package com.selnenia.workspace.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.CipherOutputStream;

public class DKFileOutputStream extends CipherOutputStream {
    /**
     * Holds the target file and is set by both constructors.
     */
    File file;
    public DKFileOutputStream(DKFile file, byte[] key) throws FileNotFoundException {
        super(new FileOutputStream(file), DKFileMgr.getInstance().getEncryptCipher(key));
        this.file = file;
    }

    public DKFileOutputStream(File file, boolean append, byte[] key) throws FileNotFoundException {
        super(new FileOutputStream(file, append), DKFileMgr.getInstance().getEncryptCipher(key));
        this.file = file;
    }

    @Override
    public void write(int b) throws IOException {
        super.write(b);
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        super.write(data, off, len);
    }

    @Override
    public void close() throws IOException  {
        // CipherOutputStream's close finishes the cipher and closes the file stream, so the final
        // encrypted bytes reach the file only on close.
        super.close();
    }

}
