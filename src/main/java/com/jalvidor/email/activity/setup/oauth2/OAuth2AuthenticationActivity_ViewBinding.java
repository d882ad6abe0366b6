/*
 * Sets an OAuth2AuthenticationActivity's progressBarView from a source view, or from the
 * activity's window decor view when no source is given. It clears that field again on unbind,
 * which may run only once.
 */
package com.jalvidor.email.activity.setup.oauth2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OAuth2AuthenticationActivity_ViewBinding implements Unbinder {

  private OAuth2AuthenticationActivity target;

  @UiThread
  public OAuth2AuthenticationActivity_ViewBinding(OAuth2AuthenticationActivity target) {
    // The window's decor view is the search root, so the progress bar may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OAuth2AuthenticationActivity_ViewBinding(OAuth2AuthenticationActivity target, View source) {
    this.target = target;

    target.progressBarView = Utils.findRequiredViewAsType(source, 16908301, "field 'progressBarView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OAuth2AuthenticationActivity target = this.target;
    if(target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.progressBarView = null;
    }
  }
}
