package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

/**
 * A composite Filter. Allows composition of Filters into a Filter chain, only one of which has to
 * accept a given item.
 */
public class DKCompositeORFilter extends DKCompositeFilter {

  /**
   * Whether a given file will be accepted by this FileFilter.
   *
   * @param dkFile The file to check.
   * @return Whether this file 'passed' the filter.
   */
  @Override
  public boolean accepts(final DKFile dkFile) {
    if (null != dkFile) {
      // Iterate through the filters until one returns true
      for (final DKFilter filter : filters) {
        // Stops at the first filter that accepts; later filters are not consulted.
        if (filter.accepts(dkFile)) {
          return true;
        }
      }

      // An empty chain rejects everything, unlike the AND chain, which accepts any non-null file.
      return false;
    }

    return false;
  }
}
