/*
 * Binds the toolbar and expandable list of a CustomContactListFilterActivity, and routes taps on
 * both the done and the discard button to its single onClick(View) method. That method receives
 * the tapped view and so can tell the two apart. The one-argument constructor searches the
 * window's decor view. The two button Views are held here so unbind can detach their listeners
 * after clearing the target's fields.
 */
package com.jalvidor.contacts.list;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class CustomContactListFilterActivity_ViewBinding implements Unbinder {
  private CustomContactListFilterActivity target;

  private View doneButton;
  private View discardButton;

  @UiThread
  public CustomContactListFilterActivity_ViewBinding(CustomContactListFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomContactListFilterActivity_ViewBinding(final CustomContactListFilterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolbar'", Toolbar.class);
    // The list uses the platform id android.R.id.list, not an app id.
    target.mList = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mList'", ExpandableListView.class);
    // Neither button is stored on the target; the found view is kept only so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onClick'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_discard, "method 'onClick'");
    discardButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomContactListFilterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mList = null;

    // Both listeners are removed because each anonymous listener keeps a reference to the
    // activity.
    doneButton.setOnClickListener(null);
    doneButton = null;
    discardButton.setOnClickListener(null);
    discardButton = null;
  }
}
