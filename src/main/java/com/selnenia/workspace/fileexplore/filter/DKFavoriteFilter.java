/*
 * Accepts every entry, null included, so adding it to an AND chain never removes anything.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

public class DKFavoriteFilter extends DKFilter {

    @Override public boolean accepts(final DKFile dkFile) {
        return true;
    }
}
