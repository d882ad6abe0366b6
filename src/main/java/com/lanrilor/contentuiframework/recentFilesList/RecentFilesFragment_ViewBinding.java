/*
 * Connects RecentFilesFragment's view fields to the views of its inflated layout, and clears them
 * again. The constructor looks up each required id and assigns it to the matching field; the
 * lookup fails if a view is missing or has another type. unbind nulls those fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.lanrilor.contentuiframework.R;

public class RecentFilesFragment_ViewBinding implements Unbinder {
  private RecentFilesFragment target;

  @UiThread
  public RecentFilesFragment_ViewBinding(RecentFilesFragment target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its id is absent from the
    // layout.
    target.recentFileListView = Utils.findRequiredViewAsType(source, R.id.recentFilesListView, "field 'recentFileListView'", RecyclerView.class);
    target.tvRecentFileTitle = Utils.findRequiredViewAsType(source, R.id.recentFile_fragment_title, "field 'tvRecentFileTitle'", TextView.class);
    target.tvRecentFileSeeAll = Utils.findRequiredViewAsType(source, R.id.recentFile_fragment_seeAll, "field 'tvRecentFileSeeAll'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.recentsFragmentLayout = Utils.findRequiredViewAsType(source, R.id.recent_list_base_layout, "field 'recentsFragmentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentFilesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentFileListView = null;
    target.tvRecentFileTitle = null;
    target.tvRecentFileSeeAll = null;
    target.header = null;
    target.recentsFragmentLayout = null;
  }
}
