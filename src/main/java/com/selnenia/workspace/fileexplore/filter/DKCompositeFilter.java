package com.selnenia.workspace.fileexplore.filter;

import com.selnenia.workspace.files.DKFile;

import java.util.ArrayList;
import java.util.List;

/**
 * A composite Filter. Allows composition of Filters into a Filter chain.
 */
public class DKCompositeFilter extends DKFilter {
  /**
   * Filters run in insertion order, and duplicates are kept, so a filter added twice runs twice.
   */
  final protected List<DKFilter> filters = new ArrayList<DKFilter>();

  public void addFilter(final DKFilter theFilter) {
    filters.add(theFilter);
  }

  public void removeFilter(final DKFilter theFilter) {
    // Removes only the first equal entry; because DKFilter equality is by class, any instance of
    // the same class matches.
    filters.remove(theFilter);
  }

  public boolean isEmpty() {
    return filters.isEmpty();
  }


  /**
   * Whether a given file will be accepted by this FileFilter.
   *
   * @param dkFile The file to check.
   * @return Whether this file 'passed' the filter.
   */
  @Override
  public boolean accepts(final DKFile dkFile) {
    // Null is always rejected; an empty chain accepts every non-null file.
    if (null != dkFile) {
      // Iterate through the filters until one returns false
      for (final DKFilter filter : filters) {
        if (!filter.accepts(dkFile)) {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  public void clear() {
    filters.clear();
  }
}
