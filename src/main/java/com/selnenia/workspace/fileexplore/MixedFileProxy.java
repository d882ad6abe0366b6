package com.selnenia.workspace.fileexplore;

import android.content.Context;

import com.selnenia.workspace.files.DKFile;

import java.util.ArrayList;
import java.util.List;

/**
 * MixedFileProxy handles multiple different proxies for a file.
 */
public class MixedFileProxy {

    /**
     * Delete local files.
     * @param context  Caller's context to operate on for the deletion.
     * @param files Files to delete.
     * @return True if local files are successfully deleted or delete operation is not applicable;
     *  false otherwise.
     */
    public static boolean deleteLocalFiles(Context context, List<DKFile> files) {
        boolean result = true;
        List<DKFile> localFiles = new ArrayList<>();
        if (files != null) {
            for (DKFile file : files) {
                // Only files backed by a LocalFileProxy are collected; files with other proxies
                // are left untouched.
                if (file.proxy instanceof LocalFileProxy) {
                    localFiles.add(file);
                }
            }
            if (!localFiles.isEmpty())
                result = localFiles.get(0).proxy.populateChildren(context, localFiles);
        }
        return result;
    }
}
