/*
 * Accepts a non-null entry only when isFolder() returns true and its file type is PPT; null is
 * rejected.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.FileType;

public class DKPresentationFileFilter extends DKFilter {

    @Override public boolean accepts(DKFile dkFile) {
        return null != dkFile
                && dkFile.isFolder()
                && dkFile.getFileType() == FileType.PPT;
    }
}
