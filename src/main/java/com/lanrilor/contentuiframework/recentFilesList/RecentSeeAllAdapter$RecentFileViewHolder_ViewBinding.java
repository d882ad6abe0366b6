/*
 * Binds a RecentSeeAllAdapter file row. It assigns the row's five view fields and attaches
 * debounced click listeners: taps on the info icon go to onRecentInfoOptionClick, and taps on the
 * whole row go to onListItemClick. The two clicked views are kept in fields so that unbind can
 * remove their listeners. unbind also nulls the holder's fields and throws if called twice.
 */
package com.lanrilor.contentuiframework.recentFilesList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.lanrilor.contentuiframework.R;

public class RecentSeeAllAdapter$RecentFileViewHolder_ViewBinding implements Unbinder {
  private RecentSeeAllAdapter.RecentFileViewHolder target;

  private View fileItemInfoView;

  private View listItemView;

  @UiThread
  public RecentSeeAllAdapter$RecentFileViewHolder_ViewBinding(final RecentSeeAllAdapter.RecentFileViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvImage = Utils.findRequiredViewAsType(source, R.id.imageList, "field 'tvImage'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'tvFileName'", TextView.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.file_item_size, "field 'fileSize'", TextView.class);
    target.fileAccount = Utils.findRequiredViewAsType(source, R.id.file_account, "field 'fileAccount'", TextView.class);
    // The info view is both a field and a click source. It is fetched once untyped, cast for the
    // field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.file_item_info, "field 'fileItemInfo' and method 'onRecentInfoOptionClick'");
    target.fileItemInfo = Utils.castView(view, R.id.file_item_info, "field 'fileItemInfo'", ImageView.class);
    fileItemInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRecentInfoOptionClick(clicked);
      }
    });
    // The row's base layout is only a click source and gets no field on the holder.
    view = Utils.findRequiredView(source, R.id.content_list_item_base_layout, "method 'onListItemClick'");
    listItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onListItemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentSeeAllAdapter.RecentFileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvImage = null;
    target.tvFileName = null;
    target.fileSize = null;
    target.fileAccount = null;
    target.fileItemInfo = null;

    // Removing the listeners stops the views from calling back into a holder whose bindings are
    // cleared.
    fileItemInfoView.setOnClickListener(null);
    fileItemInfoView = null;
    listItemView.setOnClickListener(null);
    listItemView = null;
  }
}
