/*
 * Holds a layout whose root view doubles as the classification divider, so bind needs no child
 * lookup and rejects only a null root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class AipClassificationViewBinding implements ViewBinding {
  @n0_2
  public final View rootView;

  @n0_2
  public final View classificationDivider;

  public AipClassificationViewBinding(@n0_2 View rootView,
      @n0_2 View classificationDivider) {
    this.rootView = rootView;
    this.classificationDivider = classificationDivider;
  }

  @Override
  @n0_2
  public View getRoot() {
    return rootView;
  }

  @n0_2
  public static AipClassificationViewBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static AipClassificationViewBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the inflated root instead of the parent, so bind
    // receives the divider view.
    View root = inflater.inflate(R.layout.aip_classification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static AipClassificationViewBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view is passed for both arguments, so rootView and classificationDivider are one
    // object, and styling either one affects the other.
    return new AipClassificationViewBinding(rootView, rootView);
  }
}
