/*
 * Binds the frame_include layout: a LinearLayout root with a FrameLayout container and an included
 * toolbar layout. bind finds the container, then finds the include's root view and hands it to
 * ToolbarBinding.bind, nesting that result as includedLayout. A missing view of either kind throws
 * NullPointerException with its resource name.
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

public final class FrameIncludeBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootLayout;

  @n0_2
  public final FrameLayout frameContainer;

  /**
   * A child binding rather than a view; its own views are reached through its fields.
   */
  @n0_2
  public final ToolbarBinding includedLayout;

  public FrameIncludeBinding(@n0_2 LinearLayout rootLayout,
      @n0_2 FrameLayout frameContainer, @n0_2 ToolbarBinding includedLayout) {
    this.rootLayout = rootLayout;
    this.frameContainer = frameContainer;
    this.includedLayout = includedLayout;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static FrameIncludeBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static FrameIncludeBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.frame_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static FrameIncludeBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      id = R.id.frame_include_container;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.frame_include_toolbar;
      // Only the include's root is checked here. The views inside it are checked by
      // ToolbarBinding.bind, whose exceptions pass through this method without its message.
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_includedLayout = ToolbarBinding.bind(includedLayout);

      return new FrameIncludeBinding((LinearLayout) rootView, frameContainer, binding_includedLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
