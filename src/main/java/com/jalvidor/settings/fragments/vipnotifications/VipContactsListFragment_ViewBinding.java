/*
 * Fills VipContactsListFragment's recyclerView field from the given root View and sets it back to
 * null on unbind; a second unbind throws because the stored target has already been cleared.
 */
package com.jalvidor.settings.fragments.vipnotifications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.x0;

public final class VipContactsListFragment_ViewBinding implements Unbinder {
  private VipContactsListFragment target;

  @x0
  public VipContactsListFragment_ViewBinding(VipContactsListFragment target, View source) {
    this.target = target;

    // Fails if the layout has no view with this id, or if that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.vip_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VipContactsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
