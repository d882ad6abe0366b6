/*
 * Matches entries by a case-insensitive substring of their display name, using whatever keyword
 * was last given to setKeyword.
 */
package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

public class DKKeywordFilter extends DKFilter {

  private String keyword = null;

  public DKKeywordFilter() {

  }

  public void setKeyword(final String aKeyword) {
    keyword = aKeyword;
  }

  public String getKeyword() {
    return keyword;
  }

  @Override
  public boolean accepts(final DKFile dkFile) {

    if (null == dkFile) {
      return false;
    }

    // A null or empty keyword accepts every non-null file.
    if (keyword == null || keyword.length() < 1) {
      return true;
    }

    // Both sides are lowercased, so the keyword "Rep" matches the display name "Q3 report".
    return dkFile.getDisplayName().toLowerCase().contains(keyword.toLowerCase());
  }
}
