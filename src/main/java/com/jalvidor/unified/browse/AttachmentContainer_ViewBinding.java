/*
 * Writes the attachmentBarList field of an AttachmentContainer from a view found under a root View
 * and clears it on unbind; unbinding twice throws.
 */
package com.jalvidor.unified.browse;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class AttachmentContainer_ViewBinding implements Unbinder {
  private AttachmentContainer target;

  @x0
  public AttachmentContainer_ViewBinding(AttachmentContainer target) {
    // The container searches its own children, acting as both target and root.
    this(target, target);
  }

  @x0
  public AttachmentContainer_ViewBinding(AttachmentContainer target, View source) {
    this.target = target;

    // Fails if no LinearLayout with this id exists under source.
    target.attachmentBarList = Utils.findRequiredViewAsType(source, R.id.attachment_bar_list, "field 'attachmentContainer'", LinearLayout.class);
  }

  @Override
  @i_2
  public void unbind() {
    AttachmentContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attachmentBarList = null;
  }
}
