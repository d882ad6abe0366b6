/*
 * Looks up the two list views of ABExperimentSetupActivity by id and assigns them to its public
 * fields. The one-argument constructor searches the window's decor view, so the content view must
 * already be set. unbind clears both fields and the stored activity.
 */
package com.jalvidor.ab.experiment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import e.b.i_2;
import e.b.x0;

public class ABExperimentSetupActivity_ViewBinding implements Unbinder {
  private ABExperimentSetupActivity activity;

  @x0
  public ABExperimentSetupActivity_ViewBinding(ABExperimentSetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @x0
  public ABExperimentSetupActivity_ViewBinding(ABExperimentSetupActivity target, View source) {
    this.activity = target;

    target.experimentListView = Utils.findRequiredViewAsType(source, R.id.experiment_listview, "field 'experimentListView'", ListView.class);
    target.variablesListView = Utils.findRequiredViewAsType(source, R.id.variables_listview, "field 'variablesListView'", ListView.class);
  }

  @i_2
  @Override
  public void unbind() {
    ABExperimentSetupActivity target = this.activity;
    // A second unbind finds activity already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.experimentListView = null;
    target.variablesListView = null;
  }
}
