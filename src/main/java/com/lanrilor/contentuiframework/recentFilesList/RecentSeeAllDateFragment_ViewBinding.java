/*
 * Binds the fragment's recycler view field from the inflated layout and clears it again on unbind.
 * The lookup fails if R.id.recyclerView is absent or is not a RecyclerView.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.contentuiframework.R;

 public class RecentSeeAllDateFragment_ViewBinding<T extends RecentSeeAllDateFragment> implements Unbinder {
  protected T target;

  @UiThread public RecentSeeAllDateFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.seeAllFilesListView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'seeAllFilesListView'", RecyclerView.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // Clearing target makes the binding single-use, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.seeAllFilesListView = null;

    this.target = null;
  }
}
