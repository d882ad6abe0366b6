package com.selnenia.workspace.fileexplore;

import android.content.Context;

import com.selnenia.workspace.files.DKFile;

import java.util.List;

/**
 * ZipHelper is the entry point for zipping up files.
 */
public class ZipHelper {

    /**
     * Entry point for zipping a list of files into the given path; currently does nothing.
     * @param context Context of the caller.
     * @param files List of files to zip.
     * @param zipPath Path to the zipped file.
     */
    public static void zipFiles(final Context context, final List<DKFile> files, final String zipPath) {
    }

}
