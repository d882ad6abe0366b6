/*
 * Wraps the edit date picker layout, whose root is itself the date Button, so root and date refer
 * to the same view. inflate creates the layout, and bind casts the given view without looking up
 * any children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;

public final class EditDatePickerBinding implements ViewBinding {
  @NonNull2
  public final Button root;

  @NonNull2
  public final Button date;

  public EditDatePickerBinding(@NonNull2 Button rootView, @NonNull2 Button date) {
    this.root = rootView;
    this.date = date;
  }

  @Override
  @NonNull2
  public Button getRoot() {
    return root;
  }

  @NonNull2
  public static EditDatePickerBinding bind(@NonNull2 View rootView) {
    // A null root is the only failure checked here, and it is reported by parameter name rather
    // than by resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    final Button date = (Button) rootView;

    return new EditDatePickerBinding((Button) rootView, date);
  }

  @NonNull2
  public static EditDatePickerBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EditDatePickerBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.edit_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
