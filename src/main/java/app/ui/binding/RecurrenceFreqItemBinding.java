/*
 * View binding for recurrencepicker_freq_item, a layout that is a single text view: bind checks
 * for null and stores that one view as both root and spinnerItem, with no child lookup.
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

public final class RecurrenceFreqItemBinding implements ViewBinding {
  @NonNull
  public final AWTextView root;

  @NonNull
  public final AWTextView spinnerItem;

  public RecurrenceFreqItemBinding(@NonNull AWTextView rootView, @NonNull AWTextView spinnerItem) {
    this.root = rootView;
    this.spinnerItem = spinnerItem;
  }

  @Override
  @NonNull
  public AWTextView getRoot() {
    return root;
  }

  @NonNull
  public static RecurrenceFreqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecurrenceFreqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the layout is a single view, attaching is the only change made to the tree; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.recurrencepicker_freq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecurrenceFreqItemBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check the binding would hold null in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the inflated root is not an AWTextView.
    AWTextView spinnerItem = (AWTextView) rootView;

    return new RecurrenceFreqItemBinding((AWTextView) rootView, spinnerItem);
  }
}
