/*
 * Binds R.layout.linear_root, whose only exposed view is its LinearLayout root. inflate inflates
 * the layout and optionally attaches it, then bind rejects null and casts.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class LinearRootBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  public LinearRootBinding(@n0_2 LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static LinearRootBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LinearRootBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.linear_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LinearRootBinding bind(@n0_2 View rootView) {
    // A Java cast of null succeeds and there are no child lookups, so without this check a null
    // root would be stored and getRoot would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a LinearLayout.
    return new LinearRootBinding((LinearLayout) rootView);
  }
}
