/*
 * Binds the linear_frame layout, whose LinearLayout root holds a single FrameLayout container.
 * inflate builds the tree and bind looks up the container by ID, throwing NullPointerException
 * with the ID's resource name when it is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearFrameBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootLayout;

  @n0_2
  public final FrameLayout frameContainer;

  public LinearFrameBinding(@n0_2 LinearLayout rootLayout,
      @n0_2 FrameLayout frameContainer) {
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static LinearFrameBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static LinearFrameBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Added to the parent by hand only on request; a null parent then throws.
    View root = inflater.inflate(R.layout.linear_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static LinearFrameBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // With a single lookup, the break can only come from this ID, so the message always names
      // linear_frame_container.
      id = R.id.linear_frame_container;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root is cast only after the container is found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new LinearFrameBinding((LinearLayout) rootView, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
