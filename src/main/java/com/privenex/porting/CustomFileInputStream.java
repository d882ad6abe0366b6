package com.privenex.porting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The porting layer's input stream, under PLFileInputStream; plain file reads in this build (see
 * {@link CustomFile}).
 */
public class CustomFileInputStream extends FileInputStream {

    public CustomFileInputStream(File file) throws FileNotFoundException {
        super(file);
    }

    public CustomFileInputStream(String path) throws FileNotFoundException {
        super(path);
    }
}
