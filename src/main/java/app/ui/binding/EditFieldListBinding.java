/*
 * Wraps the edit_field_list layout, whose LinearLayout root is also exposed as editors. There are
 * no child lookups, so bind only checks for null and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;

public final class EditFieldListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final LinearLayout editors;

  public EditFieldListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout editors) {
    this.rootView = rootView;
    this.editors = editors;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFieldListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFieldListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_field_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFieldListBinding bind(@NonNull View rootView) {
    // With no ids to resolve, a null root is the only failure bind reports, as a
    // NullPointerException with the message rootView. A root that is not a LinearLayout throws
    // ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout editors = (LinearLayout) rootView;
    return new EditFieldListBinding((LinearLayout) rootView, editors);
  }
}
