/*
 * Assigns a connector row holder's checkable name field from its view by id. unbind clears that
 * field and throws if the bindings were already cleared.
 */
package com.jalvidor.settings.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

public class MobileFlowsRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MobileFlowsRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public MobileFlowsRecyclerViewAdapter$ViewHolder_ViewBinding(
      MobileFlowsRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if the id is missing from the row view or the view is not a CheckedTextView.
    target.connectorCheckedTextView = Utils.findRequiredViewAsType(source, R.id.connectorNameField, "field 'connectorCheckedTextView'", CheckedTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileFlowsRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectorCheckedTextView = null;
  }
}
