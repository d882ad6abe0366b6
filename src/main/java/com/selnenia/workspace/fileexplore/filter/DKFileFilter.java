/*
 * Accepts any non-null entry whose isFolder() returns true, whatever its file type.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

public class DKFileFilter extends DKFilter {

    @Override public boolean accepts(final DKFile dkFile) {

        return (null != dkFile && dkFile.isFolder());
    }
}
