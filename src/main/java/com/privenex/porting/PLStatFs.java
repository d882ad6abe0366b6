package com.privenex.porting;

import android.os.StatFs;

/**
 * File system statistics (free blocks, block size) for the volume that holds a document path.
 */
public class PLStatFs extends StatFs {

    /**
     * @throws IllegalArgumentException when the path is not on a mounted volume
     */
    public PLStatFs(String path) {
        super(path);
    }
}
