/*
 * Wires an AttachmentInfoView's attachment list, extra-attachments panel and count label to child
 * views found by resource id. The constructor looks up and casts each required child in the source
 * view. unbind nulls the target reference first, so calling it again throws rather than silently
 * repeating.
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

public class AttachmentInfoView_ViewBinding implements Unbinder {
  private AttachmentInfoView target;

  @UiThread
  public AttachmentInfoView_ViewBinding(AttachmentInfoView target) {
    // The view searches its own hierarchy for the three children.
    this(target, target);
  }

  @UiThread
  public AttachmentInfoView_ViewBinding(AttachmentInfoView target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the quoted field when the id is missing or the view
    // is not the expected type.
    target.attachmentLayout = Utils.findRequiredViewAsType(source, R.id.attachment_bar_list, "field 'attachmentLayout'", LinearLayout.class);
    target.extraAttachmentsView = Utils.findRequiredViewAsType(source, R.id.extra_attachments_viewer, "field 'extraAttachmentsView'", ConstraintLayout.class);
    target.attachmentsCount = Utils.findRequiredViewAsType(source, R.id.message_attachment_expandable, "field 'attachmentsCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentInfoView target = this.target;
    // Detects a repeated unbind, since the reference is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentLayout = null;
    target.extraAttachmentsView = null;
    target.attachmentsCount = null;
  }
}
