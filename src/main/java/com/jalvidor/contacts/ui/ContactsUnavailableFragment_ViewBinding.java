/*
 * Fills the three @BindView fields of ContactsUnavailableFragment (message, progress bar,
 * empty-state view) from the given root, and nulls them on unbind. updateProviderStatus uses these
 * fields once the root exists, so all three ids must be in the layout; otherwise the lookup throws
 * IllegalStateException.
 */
package com.jalvidor.contacts.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.common.ui.EmptyStateView;
import com.jalvidor.email.R;

public class ContactsUnavailableFragment_ViewBinding implements Unbinder {
  private ContactsUnavailableFragment target;

  @UiThread
  public ContactsUnavailableFragment_ViewBinding(ContactsUnavailableFragment target, View source) {
    this.target = target;

    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mMessageView'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mEmptyStateView = Utils.findRequiredViewAsType(source, R.id.empty_space_container_contacts, "field 'mEmptyStateView'", EmptyStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // @CallSuper on this non-final class means subclass overrides must call it; a second call
    // throws here.
    ContactsUnavailableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mProgress = null;
    target.mEmptyStateView = null;
  }
}
