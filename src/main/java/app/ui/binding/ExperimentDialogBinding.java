/*
 * Binds the experiment dialog layout, whose root is itself a ListView with no child views to look
 * up, so the binding holds only that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;

public final class ExperimentDialogBinding implements ViewBinding {
  @NonNull
  public final ListView rootView;

  public ExperimentDialogBinding(@NonNull ListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExperimentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExperimentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.experiment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExperimentDialogBinding bind(@NonNull View rootView) {
    // This is the only guard on the root; the cast below throws ClassCastException if the root is
    // not a ListView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ExperimentDialogBinding((ListView) rootView);
  }
}
