/*
 * Binds the passcode screen's status icon, input field, status text and go button into
 * PasscodeActivity, and routes go clicks to onGo through a debouncing listener. unbind clears the
 * four fields, detaches that listener, and may run only once per binding.
 */
package com.jalvidor.common.passcode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class PasscodeActivity_ViewBinding implements Unbinder {
  private PasscodeActivity target;

  private View goView;

  @UiThread
  public PasscodeActivity_ViewBinding(PasscodeActivity target) {
    // Uses the window's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasscodeActivity_ViewBinding(final PasscodeActivity target, View source) {
    this.target = target;

    View view;
    target.statusIndicator = Utils.findRequiredViewAsType(source, R.id.status_indicator,
        "field 'statusIndicator'", ImageView.class);
    target.passcode = Utils.findRequiredViewAsType(source, R.id.passcode, "field 'passcode'",
        EditText.class);
    target.statusText = Utils.findRequiredViewAsType(source, R.id.status_text, "field 'statusText'",
        TextView.class);
    // Fetched as a plain View so the same object can be cast into the go field and also receive
    // the listener, which goView keeps for later removal.
    view = Utils.findRequiredView(source, R.id.go, "field 'go' and method 'onGo'");
    target.go = Utils.castView(view, R.id.go, "field 'go'", Button.class);
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasscodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusIndicator = null;
    target.passcode = null;
    target.statusText = null;
    target.go = null;

    goView.setOnClickListener(null);
    goView = null;
  }
}
