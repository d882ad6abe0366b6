/*
 * Binds two required text views of the sheet, editThisOnly and editThisAndFuture, with no click
 * handling, and nulls both in unbind.
 */
package com.jalvidor.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.UiThread;

public final class EditEventBottomSheet_ViewBinding implements Unbinder {
  private EditEventBottomSheet target;

  @UiThread
  public EditEventBottomSheet_ViewBinding(EditEventBottomSheet target, View source) {
    this.target = target;

    target.editThisOnly = Utils.findRequiredViewAsType(source, R.id.edit_this_event, "field 'editThisOnly'", AWTextView.class);
    target.editThisAndFuture = Utils.findRequiredViewAsType(source, R.id.edit_all_or_this_and_fut, "field 'editThisAndFuture'", AWTextView.class);
  }

  @Override
  public void unbind() {
    EditEventBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editThisOnly = null;
    target.editThisAndFuture = null;
  }
}
