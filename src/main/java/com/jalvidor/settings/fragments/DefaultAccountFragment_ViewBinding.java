/*
 * Binds the account list RecyclerView of DefaultAccountFragment from the platform id
 * android.R.id.list. unbind nulls the field and its own target, and throws if it is called a
 * second time.
 */
package com.jalvidor.settings.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import e.b.i_2;
import e.b.x0;

public class DefaultAccountFragment_ViewBinding implements Unbinder {
  private DefaultAccountFragment target;

  @x0
  public DefaultAccountFragment_ViewBinding(DefaultAccountFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  @i_2
  public void unbind() {
    DefaultAccountFragment target = this.target;
    // The null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
