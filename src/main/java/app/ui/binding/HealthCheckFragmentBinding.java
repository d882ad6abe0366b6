/*
 * Wraps the health-check fragment layout: a LinearLayout root holding a progress bar and a
 * RecyclerView list. inflate without a parent delegates to the three-argument form. That form
 * inflates the layout without attaching it, adds it to the parent on request, and passes it to
 * bind. bind finds both children by id, and if one is missing it throws a NullPointerException
 * naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;

public final class HealthCheckFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ProgressBar healthCheckProgressBar;

  @NonNull
  public final RecyclerView healthCheckersList;

  public HealthCheckFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar healthCheckProgressBar, @NonNull RecyclerView healthCheckersList) {
    this.root = rootView;
    this.healthCheckProgressBar = healthCheckProgressBar;
    this.healthCheckersList = healthCheckersList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HealthCheckFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthCheckFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout parameters. That is why the code
    // below calls addView itself, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_health_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthCheckFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The progress bar is checked before the list. If both are absent, the labeled block is left
    // at the first null, so the message names health_check_progress_bar and never reaches
    // health_checkers_list.
    missingId: {
      ProgressBar healthCheckProgressBar = ViewBindings.findChildViewById(rootView,
          id = R.id.health_check_progress_bar);
      if (healthCheckProgressBar == null) {
        break missingId;
      }
      RecyclerView healthCheckersList = ViewBindings.findChildViewById(rootView,
          id = R.id.health_checkers_list);
      if (healthCheckersList == null) {
        break missingId;
      }
      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new HealthCheckFragmentBinding((LinearLayout) rootView, healthCheckProgressBar,
          healthCheckersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
