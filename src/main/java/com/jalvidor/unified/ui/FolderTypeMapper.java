/*
 * Maps a Folder's numeric type to an index from 0 to 9 by exact match: for example, type 2 gives
 * 0, 128 gives 1 and 2048 gives 2. Any unlisted value, including a sum of listed values such as
 * 10, gives 9.
 */
package com.jalvidor.unified.ui;

import com.jalvidor.unified.providers.Folder;

public class FolderTypeMapper
{
    /**
     * Get the folder type index for the given folder.
     */
    public static int getFolderTypeIndex(Folder folder) {
        // A null folder throws NullPointerException here.
        switch (folder.type) {
            case 2048:
                return 2;

            case 8:
                return 3;

            case 2:
                return 0;

            case 4:
                return 4;

            case 512:
                return 5;

            case 16:
                return 6;

            case 64:
                return 7;

            case 32:
                return 8;

            case 128:
                return 1;

            default:
                return 9;
        }
    }
}
