/*
 * Fills the activity's bottomNavigationView field from its window and empties it again on unbind.
 */
package com.jalvidor.common.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanrilor.pelmetra.ui.components.BottomNavigationView;
import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class NavigationBaseActivity_ViewBinding implements Unbinder {
  private NavigationBaseActivity target;

  @UiThread
  public NavigationBaseActivity_ViewBinding(NavigationBaseActivity target) {
    // Searches the window's decor view, so the activity's content view has to be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationBaseActivity_ViewBinding(NavigationBaseActivity target, View source) {
    this.target = target;

    // The optional lookup leaves the field null when no view with this id exists instead of
    // throwing, so code reading bottomNavigationView must allow for null.
    target.bottomNavigationView = Utils.findOptionalViewAsType(source, R.id.bottomNav,
        "field 'bottomNavigationView'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationBaseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationView = null;
  }
}
