/*
 * Binds the frame_container layout, a LinearLayout root with a FrameLayout child of id
 * frame_container, to typed fields. inflate builds the tree detached, adds it to the parent only
 * on request and hands it to bind, which throws a NullPointerException naming the id when the
 * child is absent.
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

public final class FrameContainerBinding implements androidx.viewbinding.ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final FrameLayout frameContainer;

  public FrameContainerBinding(@n0_2 LinearLayout rootView,
      @n0_2 FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static FrameContainerBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static FrameContainerBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent's layout params apply while the inflated root, not the parent,
    // comes back for bind.
    View root = inflater.inflate(R.layout.frame_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static FrameContainerBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.frame_container;
      FrameLayout frameContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root cast matches the rootView field type; a root of another type throws
      // ClassCastException.
      return new FrameContainerBinding((LinearLayout) rootView, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
