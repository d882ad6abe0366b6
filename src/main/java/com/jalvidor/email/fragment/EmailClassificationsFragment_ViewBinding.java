/*
 * Fills an EmailClassificationsFragment's toolbar and listView from a source view. It nulls both
 * on unbind, which may run only once.
 */
package com.jalvidor.email.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class EmailClassificationsFragment_ViewBinding implements Unbinder {
  private EmailClassificationsFragment target;

  @UiThread
  public EmailClassificationsFragment_ViewBinding(EmailClassificationsFragment target,
      View source) {
    this.target = target;

    // The toolbar lookup is optional and leaves the field null when the layout has no tool_bar
    // view; the fragment's setupViews checks for that.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    // The list lookup is required, so binding fails if the layout lacks it.
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailClassificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;
  }
}
