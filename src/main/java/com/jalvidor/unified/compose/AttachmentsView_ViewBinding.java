/*
 * Finds the attachment list layout, the extra-attachments container and the attachment count label
 * inside an AttachmentsView and writes them into its fields. Unbind nulls those fields and marks
 * this binding as spent.
 */
package com.jalvidor.unified.compose;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class AttachmentsView_ViewBinding implements Unbinder {
  private AttachmentsView target;

  @UiThread
  public AttachmentsView_ViewBinding(AttachmentsView target) {
    // Passing the view as its own source means the ids are searched only in its descendants.
    this(target, target);
  }

  @UiThread
  public AttachmentsView_ViewBinding(AttachmentsView target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws at bind time, and the message names the field.
    target.attachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_bar_list, "field 'attachmentLayout'", LinearLayout.class);
    target.extraAttachmentsView = Utils.findRequiredViewAsType(source, R.id.extra_attachments_viewer, "field 'extraAttachmentsView'", ConstraintLayout.class);
    target.attachmentsCount = Utils.findRequiredViewAsType(source, R.id.message_attachment_expandable, "field 'attachmentsCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsView target = this.target;
    // Checked before anything is cleared, so repeating unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentLayout = null;
    target.extraAttachmentsView = null;
    target.attachmentsCount = null;
  }
}
