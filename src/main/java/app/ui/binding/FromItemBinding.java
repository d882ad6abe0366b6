/*
 * Binds the from_item layout, whose root is itself the AWTextView, so rootView and
 * spinnerAccountAddress always refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation.NonNull2;

public final class FromItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull2
  public final AWTextView rootView;

  @NonNull2
  public final AWTextView spinnerAccountAddress;

  public FromItemBinding(@NonNull2 AWTextView rootView,
      @NonNull2 AWTextView spinnerAccountAddress) {
    this.rootView = rootView;
    this.spinnerAccountAddress = spinnerAccountAddress;
  }

  @Override
  @NonNull2
  public AWTextView getRoot() {
    return rootView;
  }

  @NonNull2
  public static FromItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static FromItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the inflated root rather than the parent;
    // attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.from_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static FromItemBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: the root is cast directly, so a root of another type fails with
    // ClassCastException rather than a missing-view error.
    AWTextView spinnerAccountAddress = (AWTextView) rootView;

    return new FromItemBinding((AWTextView) rootView, spinnerAccountAddress);
  }
}
