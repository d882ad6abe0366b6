/*
 * Accepts a non-null entry whose isFolder() returns true and whose type is MOV, MP4 or AVI; the
 * type is read once, and every other case leaves the result false.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.FileType;

public class DKVideoFileFilter extends DKFilter {

    @Override public boolean accepts(final DKFile dkFile) {
        boolean ok = false;

        if (null != dkFile && dkFile.isFolder()) {
            FileType type = dkFile.getFileType();
            ok = (type == FileType.MOV || type == FileType.MP4 || type == FileType.AVI);
        }

        return ok;
    }
}
