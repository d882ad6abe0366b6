/*
 * Binds a DebugFragmentViewHolder to its row layout. The constructor looks up the feature
 * container, the name label and the checkbox by id and assigns them to the holder's fields. unbind
 * clears those fields again and may run only once.
 */
package com.jalvidor.settings.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

public final class DebugFragmentViewHolder_ViewBinding implements Unbinder {
  private DebugFragmentViewHolder target;

  @UiThread
  public DebugFragmentViewHolder_ViewBinding(DebugFragmentViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the source view or the view is not of
    // the requested type. The quoted field name is used in that error.
    target.feature = Utils.findRequiredViewAsType(source, R.id.feature, "field 'feature'", ViewGroup.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    DebugFragmentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feature = null;
    target.name = null;
    target.checkbox = null;
  }
}
