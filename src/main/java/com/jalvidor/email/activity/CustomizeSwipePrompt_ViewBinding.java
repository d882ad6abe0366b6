/*
 * Looks up the five views of the customize-swipe prompt by id and assigns them to the
 * CustomizeSwipePrompt's fields, failing if any is missing or of the wrong type. The one-argument
 * constructor searches the window's decor view. unbind() nulls the same five fields so the prompt
 * no longer holds its views, and it may run only once.
 */
package com.jalvidor.email.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.x0;

public final class CustomizeSwipePrompt_ViewBinding implements Unbinder {
  private CustomizeSwipePrompt target;

  @x0
  public CustomizeSwipePrompt_ViewBinding(CustomizeSwipePrompt target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public CustomizeSwipePrompt_ViewBinding(CustomizeSwipePrompt target, View source) {
    this.target = target;

    target.goToSetting = Utils.findRequiredViewAsType(source, R.id.customize_swipe, "field 'goToSetting'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.customize_later, "field 'cancel'", Button.class);
    target.swipeHeader = Utils.findRequiredViewAsType(source, R.id.customize_swipe_hearder, "field 'swipeHeader'", TextView.class);
    target.swipeMessage = Utils.findRequiredViewAsType(source, R.id.customize_swipe_message, "field 'swipeMessage'", TextView.class);
    target.swipeBottomMessage = Utils.findRequiredViewAsType(source, R.id.customize_swipe_bottom_message, "field 'swipeBottomMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomizeSwipePrompt target = this.target;
    // Throws on a second unbind(), since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goToSetting = null;
    target.cancel = null;
    target.swipeHeader = null;
    target.swipeMessage = null;
    target.swipeBottomMessage = null;
  }
}
