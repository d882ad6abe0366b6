/*
 * Binds a DefaultCalendarViewHolder's title text and colour circle by id, failing if either view
 * is missing or of another type. unbind clears both fields and throws if called a second time.
 */
package com.jalvidor.settings.adapters;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.calendar.selectcalendars.CalendarColorCircle;
import com.jalvidor.common.ui.CheckedTextView;

public class DefaultCalendarViewHolder_ViewBinding implements Unbinder {
  private DefaultCalendarViewHolder target;

  @UiThread
  public DefaultCalendarViewHolder_ViewBinding(DefaultCalendarViewHolder target, View source) {
    this.target = target;

    // The title id is taken from the ButterKnife library's R class and the colour id from the
    // app's R, matching the holder's own annotations.
    target.accountEmailTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'accountEmailTextView'", CheckedTextView.class);
    target.colorCircle = Utils.findRequiredViewAsType(source, com.jalvidor.email.R.id.color, "field 'colorCircle'", CalendarColorCircle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DefaultCalendarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEmailTextView = null;
    target.colorCircle = null;
  }
}
