/*
 * Accepts non-null entries whose isFolder() returns false and that are not shortcuts; null is
 * rejected.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

public class DKFolderFilter extends DKFilter {

  @Override
  public boolean accepts(final DKFile dkFile) {
    return null != dkFile
           && !dkFile.isFolder()
           && !dkFile.isShortcut();
  }
}
