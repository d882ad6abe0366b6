/*
 * Wraps the inflated activity_fragment_container layout, whose root view is itself the
 * FragmentContainerView, so `root` and `fragmentContainer` hold the same object. A caller gets an
 * instance from inflate, which builds the view tree, or from bind, which wraps a tree that already
 * exists; both inflate overloads end by calling bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;

import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ActivityFragmentContainerBinding implements ViewBinding {
  @NonNull
  public final FragmentContainerView root;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  public ActivityFragmentContainerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.root = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return root;
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the view by hand afterwards, so parent only
    // supplies layout parameters unless attachToParent is true. In that case parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup because the layout is a single view: the root is cast straight to
    // the container type, so any other view type throws ClassCastException.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    return new ActivityFragmentContainerBinding((FragmentContainerView) rootView,
        fragmentContainer);
  }
}
