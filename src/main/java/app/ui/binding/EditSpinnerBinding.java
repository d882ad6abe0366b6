/*
 * Binds the edit spinner layout, whose root view is itself the spinner. inflate creates the view
 * unattached, adds it to the parent only when asked, and then calls bind. bind casts the root to a
 * Spinner and passes it as both root and spinner, so there is no child lookup that could fail.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.jalvidor.email.R;

public final class EditSpinnerBinding implements ViewBinding {
  @NonNull
  public final Spinner root;

  @NonNull
  public final Spinner spinner;

  public EditSpinnerBinding(@NonNull Spinner rootView, @NonNull Spinner spinner) {
    this.root = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public Spinner getRoot() {
    return root;
  }

  @NonNull
  public static EditSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_spinner, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditSpinnerBinding bind(@NonNull View rootView) {
    // Checked by hand because @NonNull is not enforced at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Spinner spinner = (Spinner) rootView;

    // The same instance is passed twice, so root and spinner always refer to one view.
    return new EditSpinnerBinding(spinner, spinner);
  }
}
