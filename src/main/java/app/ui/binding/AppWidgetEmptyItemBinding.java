/*
 * Wraps the root FrameLayout of the empty widget item layout; no child views are referenced, so
 * bind only checks and casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;

public final class AppWidgetEmptyItemBinding implements ViewBinding {
  @v.n0_2
  public final FrameLayout rootView;

  public AppWidgetEmptyItemBinding(@v.n0_2 FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @v.n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static AppWidgetEmptyItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static AppWidgetEmptyItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.appwidget_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static AppWidgetEmptyItemBinding bind(@v.n0_2 View rootView) {
    // With no child lookups, the only failures are a null root, reported with the message
    // "rootView", and a root that is not a FrameLayout, which fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AppWidgetEmptyItemBinding((FrameLayout) rootView);
  }
}
