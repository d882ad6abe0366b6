/*
 * Finds the name and size labels, the remove button and the icon inside an AttachmentComposeView
 * and stores them in the view's fields. The constructor does all binding at once, and unbind may
 * run only once afterwards.
 */
package com.jalvidor.unified.compose;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

public class AttachmentComposeView_ViewBinding implements Unbinder {
  private AttachmentComposeView target;

  @UiThread
  public AttachmentComposeView_ViewBinding(AttachmentComposeView target) {
    // The view itself is the search root, so these ids must be found among its own descendants.
    this(target, target);
  }

  @UiThread
  public AttachmentComposeView_ViewBinding(AttachmentComposeView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted field
    // description goes into that error message.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'nameView'", TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.attachment_size, "field 'sizeView'", TextView.class);
    target.removeButton = Utils.findRequiredViewAsType(source, R.id.remove_attachment, "field 'removeButton'", ImageButton.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.attachment_icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentComposeView target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.sizeView = null;
    target.removeButton = null;
    target.iconView = null;
  }
}
