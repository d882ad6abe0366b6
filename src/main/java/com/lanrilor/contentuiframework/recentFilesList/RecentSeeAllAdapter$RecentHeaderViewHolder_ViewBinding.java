/*
 * Assigns the header holder's two divider views and its title text to the holder's fields from the
 * inflated header layout. unbind nulls them and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.lanrilor.contentuiframework.R;

public class RecentSeeAllAdapter$RecentHeaderViewHolder_ViewBinding implements Unbinder {
  private RecentSeeAllAdapter.RecentHeaderViewHolder target;

  @UiThread
  public RecentSeeAllAdapter$RecentHeaderViewHolder_ViewBinding(RecentSeeAllAdapter.RecentHeaderViewHolder target, View source) {
    this.target = target;

    // The dividers are bound as plain Views because only their visibility is changed; the title is
    // typed as TextView so its text can be set.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.dividerUpShadow = Utils.findRequiredView(source, R.id.dividerUpShadow, "field 'dividerUpShadow'");
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentSeeAllAdapter.RecentHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.divider = null;
    target.dividerUpShadow = null;
    target.headerTitle = null;
  }
}
