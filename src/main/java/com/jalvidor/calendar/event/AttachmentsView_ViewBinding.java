/*
 * Wires an AttachmentsView's attachment list, extra-attachments panel and count label to child
 * views by resource id. It uses the same three ids and types as the AttachmentInfoView binding.
 * unbind nulls the target first, so a repeated call throws.
 */
package com.jalvidor.calendar.event;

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
    // The view serves as its own lookup source.
    this(target, target);
  }

  @UiThread
  public AttachmentsView_ViewBinding(AttachmentsView target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field if the layout lacks the id
    // or holds a different view type.
    target.attachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_bar_list, "field 'attachmentLayout'", LinearLayout.class);
    target.extraAttachmentsView = Utils.findRequiredViewAsType(source, R.id.extra_attachments_viewer, "field 'extraAttachmentsView'", ConstraintLayout.class);
    target.attachmentsCount = Utils.findRequiredViewAsType(source, R.id.message_attachment_expandable, "field 'attachmentsCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsView target = this.target;
    // Prevents double unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentLayout = null;
    target.extraAttachmentsView = null;
    target.attachmentsCount = null;
  }
}
