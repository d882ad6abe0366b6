package com.selnenia.workspace.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Extends RandomAccessFile; close only defers to the superclass, and the protected constructor
 * passes a null file and mode up.
 */
public class DKRandomAccessFile extends RandomAccessFile {

    protected DKRandomAccessFile() throws FileNotFoundException {
        super((File) null, (String) null);
    }

    @Override
    public void close() throws IOException {
        super.close();
    }
}
