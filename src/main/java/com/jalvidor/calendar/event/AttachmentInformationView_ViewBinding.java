/*
 * Wires an AttachmentInformationView's title, subtitle, overflow and icon fields to child views
 * found by resource id. The constructor looks up and casts each required child in the source view.
 * unbind clears the target reference before nulling the four fields, so a second call throws.
 */
package com.jalvidor.calendar.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class AttachmentInformationView_ViewBinding implements Unbinder {
  private AttachmentInformationView target;

  @UiThread
  public AttachmentInformationView_ViewBinding(AttachmentInformationView target) {
    // The view is passed as both target and source, so the ids are looked up among its own
    // children.
    this(target, target);
  }

  @UiThread
  public AttachmentInformationView_ViewBinding(AttachmentInformationView target, View source) {
    this.target = target;

    // The field is bound to the attachment_title id and the size field to attachment_subtitle; a
    // missing or mistyped id fails with an error naming the quoted field.
    target.attachmentNameTextView = Utils.findRequiredViewAsType(source, R.id.attachment_title, "field 'attachmentNameTextView'", TextView.class);
    target.attachmentSizeTextView = Utils.findRequiredViewAsType(source, R.id.attachment_subtitle, "field 'attachmentSizeTextView'", TextView.class);
    target.overflow = Utils.findRequiredViewAsType(source, R.id.overflow, "field 'overflow'", ImageView.class);
    target.attIcon = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'attIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentInformationView target = this.target;
    // One-shot guard: the reference is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentNameTextView = null;
    target.attachmentSizeTextView = null;
    target.overflow = null;
    target.attIcon = null;
  }
}
