/*
 * Binds the footer's expand image and its history text view by id, and clears them on unbind. The
 * one-argument constructor searches the footer itself, so NewMessageFooter is its own view root;
 * the two-argument form takes any source view. A missing or wrongly typed view throws, and so does
 * a second unbind.
 */
package com.jalvidor.unified.browse;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class NewMessageFooter_ViewBinding implements Unbinder {
  private NewMessageFooter target;

  @x0
  public NewMessageFooter_ViewBinding(NewMessageFooter target) {
    this(target, target);
  }

  @x0
  public NewMessageFooter_ViewBinding(NewMessageFooter target, View source) {
    this.target = target;

    target.viewFullMessage = Utils.findRequiredViewAsType(source, R.id.expand_full_message, "field 'viewFullMessage'", ImageView.class);
    target.showHideHistory = Utils.findRequiredViewAsType(source, R.id.show_hide_history, "field 'showHideHistory'", AWTextView.class);
  }

  @Override
  @i_2
  public void unbind() {
    NewMessageFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFullMessage = null;
    target.showHideHistory = null;
  }
}
