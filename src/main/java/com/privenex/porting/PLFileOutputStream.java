package com.privenex.porting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Output stream to a document file, the counterpart of {@link PLFileInputStream}. Opening it
 * creates the file (or empties an existing one).
 */
public class PLFileOutputStream extends FileOutputStream {

    public PLFileOutputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public PLFileOutputStream(String path) throws FileNotFoundException {
        super(path);
    }
}
