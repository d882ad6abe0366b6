/*
 * View binding for the wait fragment layout, whose root is a single RelativeLayout. bind checks
 * the root for null and reuses it as both rootView and waitLayout, so the two fields refer to one
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import annotation.NonNull2;
import annotation.Nullable;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;

public final class WaitFragmentBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  @NonNull2
  public final RelativeLayout waitLayout;

  public WaitFragmentBinding(@NonNull2 RelativeLayout rootView,
      @NonNull2 RelativeLayout waitLayout) {
    this.rootView = rootView;
    this.waitLayout = waitLayout;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static WaitFragmentBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static WaitFragmentBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the root is added below only when attachToParent is true, and
    // then the parent must be non-null.
    View root = inflater.inflate(R.layout.wait_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static WaitFragmentBinding bind(@NonNull2 View rootView) {
    // Null is rejected explicitly because there is no child lookup to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with a ClassCastException if the layout's root is not a RelativeLayout.
    RelativeLayout view = (RelativeLayout) rootView;
    return new WaitFragmentBinding((RelativeLayout) rootView, view);
  }
}
