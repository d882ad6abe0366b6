/*
 * Wraps the wait_default layout, whose only referenced view is its RelativeLayout root. With no
 * children to look up, bind only checks the root for null and casts it, and both inflate overloads
 * end there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;

public final class WaitDefaultBinding implements ViewBinding {
  @NonNull2
  public final RelativeLayout rootView;

  public WaitDefaultBinding(@NonNull2 RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static WaitDefaultBinding inflate(@NonNull2 LayoutInflater inflater) {
    return WaitDefaultBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static WaitDefaultBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the parent must be non-null. The view is inflated unattached
    // first and added afterwards.
    View root = inflater.inflate(R.layout.wait_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return WaitDefaultBinding.bind(root);
  }

  @NonNull2
  public static WaitDefaultBinding bind(@NonNull2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WaitDefaultBinding((RelativeLayout) rootView);
  }
}
