/*
 * Fills an EmailClassificationsViewHolder's name and description text views from its row view and
 * nulls them on unbind. A second unbind throws.
 */
package com.jalvidor.email.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class EmailClassificationsViewHolder_ViewBinding implements Unbinder {
  private EmailClassificationsViewHolder target;

  @UiThread
  public EmailClassificationsViewHolder_ViewBinding(EmailClassificationsViewHolder target,
      View source) {
    this.target = target;

    // Both lookups are required, so every row layout must contain name and description views; the
    // holder's setChecked uses both.
    target.classificationName = Utils.findRequiredViewAsType(source, R.id.name, "field 'classificationName'", TextView.class);
    target.classificationDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'classificationDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailClassificationsViewHolder target = this.target;
    // A null target marks an unbind that has already completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classificationName = null;
    target.classificationDescription = null;
  }
}
