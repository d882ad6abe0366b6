package com.selnenia.workspace.app;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Argument order is path, then name. IFileHelperFactory.openFile takes name, then path.
 */
interface FileHelper {

    /**
     * open a file for view in read-only mode.
     *
     * @param context  hosting Activity instance.
     * @param filePath absolute path of the file
     * @param fileName the file name of file
     */
    void openFile(@NonNull final Context context,
                  @NonNull final String filePath,
                  @NonNull final String fileName);
}
