/*
 * Binds the setup activity's button bar and its next, back and manual-setup buttons to
 * AbstractAccountSetupActivity's fields, with the one-argument constructor searching the window's
 * decor view. The button bar is bound as a plain View with no type check, unlike the three
 * buttons. unbind() clears all four fields and throws if called again.
 */
package com.jalvidor.email.activity.setup;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class AbstractAccountSetupActivity_ViewBinding implements Unbinder {
  private AbstractAccountSetupActivity target;

  @x0
  public AbstractAccountSetupActivity_ViewBinding(AbstractAccountSetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public AbstractAccountSetupActivity_ViewBinding(AbstractAccountSetupActivity target, View source) {
    this.target = target;

    target.mButtonBar = Utils.findRequiredView(source, R.id.button_bar, "field 'mButtonBar'");
    target.mNextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNextButton'", Button.class);
    target.mPreviousBtn = Utils.findRequiredViewAsType(source, R.id.back, "field 'mPreviousBtn'", Button.class);
    target.mManualSetupButton = Utils.findRequiredViewAsType(source, R.id.manual_setup_btn_bar, "field 'mManualSetupButton'", Button.class);
  }

  @Override
  @i_2
  public void unbind() {
    AbstractAccountSetupActivity target = this.target;
    // target is nulled on the first call, which is what makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonBar = null;
    target.mNextButton = null;
    target.mPreviousBtn = null;
    target.mManualSetupButton = null;
  }
}
