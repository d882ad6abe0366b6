/*
 * Looks up the five views FileListFragment needs from its inflated layout and stores them in the
 * fragment's fields. unbind sets each of them to null. The fragment calls unbind from
 * onDestroyView, and a second call throws IllegalStateException because the target has already
 * been cleared.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  @UiThread
  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.mEmptySpaceContainer = Utils.findRequiredViewAsType(source, R.id.empty_space_container, "field 'mEmptySpaceContainer'", EmptyStateView.class);
    target.mFileListContainer = Utils.findRequiredViewAsType(source, R.id.file_list_container, "field 'mFileListContainer'", LinearLayout.class);
    // A plain View is enough here because the fragment only toggles this container's visibility.
    target.mSearchHeaderContainer = Utils.findRequiredView(source, R.id.search_header_container, "field 'mSearchHeaderContainer'");
    target.mSearchHeader = Utils.findRequiredViewAsType(source, R.id.search_header, "field 'mSearchHeader'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  /**
   * Subclasses overriding unbind must call this version so these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    FileListFragment target = this.target;
    // A null target means the bindings were already cleared, so the repeat call fails instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptySpaceContainer = null;
    target.mFileListContainer = null;
    target.mSearchHeaderContainer = null;
    target.mSearchHeader = null;
    target.mRecyclerView = null;
  }
}
