/*
 * Connects a HealthCheckFragment to its layout: the constructor looks up the checker list and the
 * progress bar under the given root View and writes them into the fragment's fields, and unbind
 * clears those fields again. Each binding can be unbound only once.
 */
package com.jalvidor.settings.fragments.healthcheck;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class HealthCheckFragment_ViewBinding implements Unbinder {
  private HealthCheckFragment target;

  @x0
  public HealthCheckFragment_ViewBinding(HealthCheckFragment target, View source) {
    this.target = target;

    target.itemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.health_checkers_list, "field 'itemsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.health_check_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @i_2
  public void unbind() {
    HealthCheckFragment target = this.target;
    // target is set to null on the first call, so any second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsRecyclerView = null;
    target.progressBar = null;
  }
}
