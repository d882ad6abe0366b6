/*
 * Wraps the recurrencepicker_end_text layout, whose root is itself an AWTextView, so root and
 * spinnerItem reference the same view. inflate creates the view and passes it to bind, which needs
 * no child lookup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class RecurrencePickerEndTextBinding implements ViewBinding {
  @NonNull
  public final AWTextView root;

  @NonNull
  public final AWTextView spinnerItem;

  public RecurrencePickerEndTextBinding(@NonNull AWTextView rootView,
      @NonNull AWTextView spinnerItem) {
    this.root = rootView;
    this.spinnerItem = spinnerItem;
  }

  @Override
  @NonNull
  public AWTextView getRoot() {
    return root;
  }

  @NonNull
  public static RecurrencePickerEndTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurrencePickerEndTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recurrencepicker_end_text, parent, false);
    // When attachToParent is true, the parent must be non-null for this addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurrencePickerEndTextBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check both non-null fields would hold null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout root is not an AWTextView.
    AWTextView spinnerItem = (AWTextView) rootView;

    return new RecurrencePickerEndTextBinding((AWTextView) rootView, spinnerItem);
  }
}
