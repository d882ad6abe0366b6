/*
 * Binds simple_frame_layout, whose root is itself the main frame, so rootView and mainFrame refer
 * to the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class SimpleFrameBinding implements ViewBinding {
  @n0_2
  public final FrameLayout rootView;

  @n0_2
  public final FrameLayout mainFrame;

  public SimpleFrameBinding(@n0_2 FrameLayout rootView, @n0_2 FrameLayout mainFrame) {
    this.rootView = rootView;
    this.mainFrame = mainFrame;
  }

  @Override
  @n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static SimpleFrameBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static SimpleFrameBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_frame_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static SimpleFrameBinding bind(@n0_2 View rootView) {
    // No child lookup happens here. The only checks are this null test and the cast below, which
    // throws ClassCastException for a root that is not a FrameLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout rootView_ = (FrameLayout) rootView;

    // The one FrameLayout fills both fields.
    return new SimpleFrameBinding(rootView_, rootView_);
  }
}
