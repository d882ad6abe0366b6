package com.selnenia.workspace.app;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Argument order is name, then path, the reverse of FileHelper.openFile. Implementations must swap
 * when delegating.
 */
interface IFileHelperFactory {
    /**
     * check document is supported or not.
     * @param fileName file name of the document, checked by its extension
     * @return true if supported, else false.
     */
    boolean isSupported(@NonNull final String fileName);

    /**
     * open a file.
     *
     * @param context  hosting context.
     * @param fileName the file title
     * @param filePath absolute path of the file
     */
    void openFile(@NonNull final Context context,
                  @NonNull final String fileName,
                  @NonNull final String filePath);
}
