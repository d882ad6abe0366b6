/*
 * Wraps the pull-to-refresh decider layout, whose root is its only bound view, in a binding
 * object. bind does no child lookups and stores the same view in both fields. The inflate
 * overloads inflate the layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import annotation.NonNull;
import annotation.Nullable;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class PullToRefreshDeciderBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View pullToRefreshDeciderView;

  public PullToRefreshDeciderBinding(@NonNull View rootView,
      @NonNull View pullToRefreshDeciderView) {
    this.rootView = rootView;
    this.pullToRefreshDeciderView = pullToRefreshDeciderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PullToRefreshDeciderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullToRefreshDeciderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pull_to_refresh_decider_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullToRefreshDeciderBinding bind(@NonNull View rootView) {
    // This is the only check: a null root throws a NullPointerException with the message rootView
    // instead of producing a binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields refer to the same object, so pullToRefreshDeciderView and getRoot() always
    // return one view.
    return new PullToRefreshDeciderBinding(rootView, rootView);
  }
}
