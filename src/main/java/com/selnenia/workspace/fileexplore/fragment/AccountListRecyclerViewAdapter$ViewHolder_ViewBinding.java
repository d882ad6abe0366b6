/*
 * Looks up the email and file-count text views inside one account row and stores them on that
 * row's view holder. unbind nulls both fields, and a second unbind throws IllegalStateException
 * because the target is already cleared.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class AccountListRecyclerViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountListRecyclerViewAdapter.ViewHolder target;

  @UiThread
  public AccountListRecyclerViewAdapter$ViewHolder_ViewBinding(AccountListRecyclerViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mAccountEmail = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'mAccountEmail'", TextView.class);
    target.mFileCount = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'mFileCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountListRecyclerViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountEmail = null;
    target.mFileCount = null;
  }
}
