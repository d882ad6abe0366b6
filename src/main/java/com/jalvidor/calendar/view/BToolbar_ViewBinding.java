/*
 * Binds the toolbar's title text and date-picker toggle image into fields of the given BToolbar,
 * and clears both again in unbind.
 */
package com.jalvidor.calendar.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.UiThread;

public final class BToolbar_ViewBinding implements Unbinder {
  private BToolbar target;

  @UiThread
  public BToolbar_ViewBinding(BToolbar target) {
    // The toolbar is its own search root, so both child views must already be inflated into it
    // when this runs.
    this(target, target);
  }

  @UiThread
  public BToolbar_ViewBinding(BToolbar target, View source) {
    this.target = target;

    target.mActionBarTitleTextView = Utils.findRequiredViewAsType(source, R.id.actionbar_title,
        "field 'mActionBarTitleTextView'", TextView.class);
    target.mDatePickerToggleImage = Utils.findRequiredViewAsType(source, R.id.title_dropdown,
        "field 'mDatePickerToggleImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first one nulled target.
    BToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBarTitleTextView = null;
    target.mDatePickerToggleImage = null;
  }
}
