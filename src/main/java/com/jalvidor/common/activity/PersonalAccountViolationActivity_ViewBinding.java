/*
 * Binds the title text of PersonalAccountViolationActivity and sends clicks on the keep-managed
 * and keep-personal buttons to the activity's matching handlers. The buttons get no field on the
 * activity. The two View fields here are the only references to them, and unbind uses these to
 * detach both listeners before dropping them.
 */
package com.jalvidor.common.activity;

import android.view.View;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class PersonalAccountViolationActivity_ViewBinding implements Unbinder {
  private PersonalAccountViolationActivity target;

  private View keepManagedAccountsView;
  private View keepPersonalAccountsView;

  @UiThread
  public PersonalAccountViolationActivity_ViewBinding(PersonalAccountViolationActivity target) {
    // The decor view is searched, so the activity's content must already be in place before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalAccountViolationActivity_ViewBinding(final PersonalAccountViolationActivity target,
      View source) {
    this.target = target;

    View view;
    // R.id.title resolves through the butterknife.R import, while the two button ids below name
    // com.jalvidor.email.R in full.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", AWTextView.class);
    // Only a method is bound here, so the error for a missing button names
    // onClickKeepManagedAccounts instead of a field.
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.keep_managed_accounts, "method 'onClickKeepManagedAccounts'");
    keepManagedAccountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeepManagedAccounts();
      }
    });
    view = Utils.findRequiredView(source, com.jalvidor.email.R.id.keep_personal_accounts, "method 'onClickKeepPersonalAccounts'");
    keepPersonalAccountsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKeepPersonalAccounts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalAccountViolationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;

    // Detaching the listeners releases their captured activity reference, so the buttons stop
    // keeping the activity reachable.
    keepManagedAccountsView.setOnClickListener(null);
    keepManagedAccountsView = null;
    keepPersonalAccountsView.setOnClickListener(null);
    keepPersonalAccountsView = null;
  }
}
