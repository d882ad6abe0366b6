/*
 * Binds AccountListFragment's mRecyclerView to the view with id recyclerview under the given root,
 * and fails if that view is missing or is not a RecyclerView. unbind clears the field again.
 * unbind can run only once per binding; a second call throws IllegalStateException.
 */
package com.selnenia.workspace.fileexplore.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class AccountListFragment_ViewBinding implements Unbinder {
  private AccountListFragment boundFragment;

  @UiThread
  public AccountListFragment_ViewBinding(final AccountListFragment target, View source) {
    boundFragment = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AccountListFragment boundFragment = this.boundFragment;
    if (boundFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.boundFragment = null;

    boundFragment.mRecyclerView = null;
  }
}
