/*
 * Wires an AttachmentEditView's name, size, delete-button and icon fields to child views looked up
 * by resource id, and clears them again. The constructor looks up and casts each required child in
 * the source view. unbind drops the target reference before nulling the fields, so a second call
 * throws instead of running twice.
 */
package com.jalvidor.calendar.event;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class AttachmentEditView_ViewBinding implements Unbinder {
  private AttachmentEditView target;

  @UiThread
  public AttachmentEditView_ViewBinding(AttachmentEditView target) {
    // The view is both the owner of the fields and the hierarchy searched for the children.
    this(target, target);
  }

  @UiThread
  public AttachmentEditView_ViewBinding(AttachmentEditView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is absent or
    // the view has another type, so the layout must contain all four ids.
    target.attachmentNameTextView = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'attachmentNameTextView'", TextView.class);
    target.attachmentSizeTextView = Utils.findRequiredViewAsType(source, R.id.attachment_size, "field 'attachmentSizeTextView'", TextView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.remove_attachment, "field 'deleteButton'", ImageButton.class);
    target.attIcon = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'attIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentEditView target = this.target;
    // This guard makes unbind a one-shot call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentNameTextView = null;
    target.attachmentSizeTextView = null;
    target.deleteButton = null;
    target.attIcon = null;
  }
}
