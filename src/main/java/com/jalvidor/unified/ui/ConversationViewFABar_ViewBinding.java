/*
 * Binds the five image buttons of a floating action bar into the bar's fields: move, delete,
 * reply, unread and archive. Without a separate root, the bar searches its own children. Every
 * lookup is required, so a missing id fails during construction with an exception that names the
 * field.
 */
package com.jalvidor.unified.ui;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class ConversationViewFABar_ViewBinding implements Unbinder {
  private ConversationViewFABar target;

  @x0
  public ConversationViewFABar_ViewBinding(ConversationViewFABar target) {
    this(target, target);
  }

  @x0
  public ConversationViewFABar_ViewBinding(ConversationViewFABar target, View source) {
    this.target = target;

    target.move = Utils.findRequiredViewAsType(source, R.id.move, "field 'move'", ImageButton.class);
    target.deleteImageButton = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteImageButton'", ImageButton.class);
    target.replyImageButton = Utils.findRequiredViewAsType(source, R.id.reply, "field 'replyImageButton'", ImageButton.class);
    target.unreadImageButton = Utils.findRequiredViewAsType(source, R.id.unread, "field 'unreadImageButton'", ImageButton.class);
    target.archiveImageButton = Utils.findRequiredViewAsType(source, R.id.archive, "field 'archiveImageButton'", ImageButton.class);
  }

  @Override
  @i_2
  public void unbind() {
    // Reading and then clearing this.target first is what makes a second unbind call throw instead
    // of nulling the fields again.
    ConversationViewFABar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.move = null;
    target.deleteImageButton = null;
    target.replyImageButton = null;
    target.unreadImageButton = null;
    target.archiveImageButton = null;
  }
}
