/*
 * Wraps a layout whose root is one FrameLayout, used as both root and fragmentContainer, so the
 * two fields refer to the same view. inflate resolves the layout, adds it to the parent only when
 * asked, and hands it to bind.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding implements ViewBinding {
  @n0_2
  public final FrameLayout root;

  @n0_2
  public final FrameLayout fragmentContainer;

  public FragmentContainerBinding(@n0_2 FrameLayout rootView,
      @n0_2 FrameLayout awsdkFragment) {
    this.root = rootView;
    this.fragmentContainer = awsdkFragment;
  }

  @Override
  @n0_2
  public FrameLayout getRoot() {
    return root;
  }

  @n0_2
  public static FragmentContainerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static FragmentContainerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.Layout2.P, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static FragmentContainerBinding bind(@n0_2 View rootView) {
    // A null root is reported through Preconditions2.fail under the name "rootView". If that call
    // returns, bind returns null instead of a binding.
    if (rootView == null) {
      Preconditions2.fail("rootView");
      return null;
    }
    FrameLayout fragmentContainer = (FrameLayout) rootView;
    return new FragmentContainerBinding((FrameLayout) rootView, fragmentContainer);
  }
}
