/*
 * Looks up the wipe-and-restart button, the force-kill button and the root layout of
 * AppUnusableInfoActivity by id and assigns them to its fields. Butterknife's
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls the three
 * fields and the stored activity, so any later call throws.
 */
package com.jalvidor.app;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class AppUnusableInfoActivity_ViewBinding implements Unbinder {
  private AppUnusableInfoActivity activity;

  @x0
  public AppUnusableInfoActivity_ViewBinding(AppUnusableInfoActivity target) {
    // Uses the decor view, so call this only after the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public AppUnusableInfoActivity_ViewBinding(AppUnusableInfoActivity target, View source) {
    this.activity = target;

    target.wipeRestartButton = Utils.findRequiredViewAsType(source, R.id.wipe_restart_button, "field 'wipeRestartButton'", Button.class);
    target.forceKillButton = Utils.findRequiredViewAsType(source, R.id.force_kill_button, "field 'forceKillButton'", Button.class);
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", ConstraintLayout.class);
  }

  @i_2
  @Override
  public void unbind() {
    AppUnusableInfoActivity target = this.activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.wipeRestartButton = null;
    target.forceKillButton = null;
    target.layoutRoot = null;
  }
}
