/*
 * Fills a header holder's divider and account-name fields from its row view by id. unbind clears
 * both fields and throws if the bindings were already cleared, so it must be called at most once
 * per binding.
 */
package com.jalvidor.settings.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public final class DefaultCalendarFragmentAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private DefaultCalendarFragmentAdapter.HeaderViewHolder target;

  @UiThread
  public DefaultCalendarFragmentAdapter$HeaderViewHolder_ViewBinding(
      DefaultCalendarFragmentAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // The divider is fetched as a plain View, so no type check is made on it. The account name
    // must be a TextView or the lookup fails.
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'mAccountName'", TextView.class);
  }

  @Override
  public void unbind() {
    DefaultCalendarFragmentAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDivider = null;
    target.mAccountName = null;
  }
}
