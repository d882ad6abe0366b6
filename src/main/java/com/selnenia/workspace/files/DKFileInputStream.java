/*
 * Decrypting file input stream: raw bytes read from the file pass through the decrypt cipher that
 * DKFileMgr builds from the given key.
 */
package com.selnenia.workspace.files;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.crypto.CipherInputStream;

public class DKFileInputStream extends CipherInputStream {
    public DKFileInputStream(DKFile file, byte[] key) throws FileNotFoundException {
        super(new FileInputStream(file), DKFileMgr.getInstance().getDecryptCipher(key));
    }

    public DKFileInputStream(String pathname, byte[] key) throws FileNotFoundException {
        super(new FileInputStream(pathname), DKFileMgr.getInstance().getDecryptCipher(key));
    }
}
