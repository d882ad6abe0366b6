/*
 * Binds an experiment list row: a text view for the name and a Spinner for the value under a
 * LinearLayout root. inflate creates the tree unattached, optionally adds it to the parent, and
 * hands the root to bind. bind checks both children and throws a NullPointerException naming the
 * first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ExperimentItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView experimentName;

  @NonNull
  public final Spinner experimentValue;

  public ExperimentItemBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView experimentName, @NonNull Spinner experimentValue) {
    this.rootView = rootView;
    this.experimentName = experimentName;
    this.experimentValue = experimentValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExperimentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExperimentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the row itself. When attachToParent is true the row
    // is added by hand, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.experiement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExperimentItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error path reports which view was absent. With both
    // views missing, experiment_name is the one reported.
    missingId: {
      id = R.id.experiment_name;
      AWTextView experimentName = ViewBindings.findChildViewById(rootView, id);
      if (experimentName == null) {
        break missingId;
      }

      id = R.id.experiment_value;
      Spinner experimentValue = ViewBindings.findChildViewById(rootView, id);
      if (experimentValue == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout ends in ClassCastException here.
      return new ExperimentItemBinding((LinearLayout) rootView, experimentName, experimentValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
