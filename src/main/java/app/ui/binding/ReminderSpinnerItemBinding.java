/*
 * Binds a spinner item layout whose root is itself a TextView, so rootView and text1 always refer
 * to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;

public final class ReminderSpinnerItemBinding implements ViewBinding {
  @NonNull2
  public final TextView rootView;

  @NonNull2
  public final TextView text1;

  public ReminderSpinnerItemBinding(@NonNull2 TextView rootView, @NonNull2 TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull2
  public TextView getRoot() {
    return rootView;
  }

  @NonNull2
  public static ReminderSpinnerItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ReminderSpinnerItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, the call fails at addView, so a parent is needed
    // in that case.
    View root = inflater.inflate(R.layout.reminder_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ReminderSpinnerItemBinding bind(@NonNull2 View rootView) {
    // No lookup by id happens here, so this check is the only guard against a null root; a root
    // that is not a TextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text1 = (TextView) rootView;
    return new ReminderSpinnerItemBinding((TextView) rootView, text1);
  }
}
