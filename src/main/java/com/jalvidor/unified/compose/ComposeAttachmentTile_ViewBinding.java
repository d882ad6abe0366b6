/*
 * Butter Knife binding that finds the delete ImageButton by id in source and assigns it to
 * ComposeAttachmentTile.mDeleteButton; the one-argument constructor searches the tile itself, and
 * a missing view makes the constructor throw. unbind clears both the field and the stored target,
 * so a second unbind throws IllegalStateException.
 */
package com.jalvidor.unified.compose;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.R;

public class ComposeAttachmentTile_ViewBinding implements Unbinder {
  private ComposeAttachmentTile target;

  @UiThread
  public ComposeAttachmentTile_ViewBinding(ComposeAttachmentTile target) {
    this(target, target);
  }

  @UiThread
  public ComposeAttachmentTile_ViewBinding(ComposeAttachmentTile target, View source) {
    this.target = target;

    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.attachment_tile_close_button, "field 'mDeleteButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComposeAttachmentTile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeleteButton = null;
  }
}
