package com.privenex.porting;

import java.io.File;

/**
 * The porting layer's file: the base PLFile builds on, where a host build can put its own file
 * system. This build keeps documents in plain files on the app's storage.
 */
public class CustomFile extends File {

    private static final long serialVersionUID = 1L;

    public CustomFile(String pathname) {
        super(pathname);
    }

    public CustomFile(String parent, String child) {
        super(parent, child);
    }

    public CustomFile(File parent, String child) {
        super(parent, child);
    }
}
