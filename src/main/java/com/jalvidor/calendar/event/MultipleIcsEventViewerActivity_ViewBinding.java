/*
 * Binds a MultipleIcsEventViewerActivity's root, list, toolbar title, add-all and close fields to
 * views from its window by resource id. The one-argument constructor uses the window's decor view
 * as source. unbind nulls the target before the fields, so a second call throws.
 */
package com.jalvidor.calendar.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class MultipleIcsEventViewerActivity_ViewBinding implements Unbinder {
  private MultipleIcsEventViewerActivity target;

  @UiThread
  public MultipleIcsEventViewerActivity_ViewBinding(MultipleIcsEventViewerActivity target) {
    // Looks up through the decor view, so the activity's content layout must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultipleIcsEventViewerActivity_ViewBinding(MultipleIcsEventViewerActivity target,
      View source) {
    this.target = target;

    // The root is kept as a plain View with no type check.
    target.rootOfLayout = Utils.findRequiredView(source, R.id.root, "field 'rootOfLayout'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'listView'", RecyclerView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // addAllButton is typed as a TextView, so the add_all_button id must be a TextView or a
    // subclass.
    target.addAllButton = Utils.findRequiredViewAsType(source, R.id.add_all_button, "field 'addAllButton'", TextView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.navigation_button, "field 'closeButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleIcsEventViewerActivity target = this.target;
    // Detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootOfLayout = null;
    target.listView = null;
    target.toolbarTitle = null;
    target.addAllButton = null;
    target.closeButton = null;
  }
}
