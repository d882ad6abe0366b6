/*
 * Accepts only non-null entries whose isFolder() returns true and whose file type is DOC; null is
 * rejected before any call on it.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;
import com.selnenia.workspace.files.FileType;

public class DKDocumentFileFilter extends DKFilter {

    @Override
    public boolean accepts(final DKFile dkFile) {
        return null != dkFile
                && dkFile.isFolder()
                && dkFile.getFileType() == FileType.DOC;
    }
}
