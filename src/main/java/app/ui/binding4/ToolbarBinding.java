/*
 * Wraps a layout whose root is a single Toolbar, held as both root and toolbar. bind only rejects
 * a null view and casts, so a root that is not a Toolbar throws ClassCastException.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  @n0_2
  public final Toolbar root;

  @n0_2
  public final Toolbar toolbar;

  public ToolbarBinding(@n0_2 Toolbar rootView, @n0_2 Toolbar awsdkMatdToolbar) {
    this.root = rootView;
    this.toolbar = awsdkMatdToolbar;
  }

  @Override
  @n0_2
  public Toolbar getRoot() {
    return root;
  }

  @n0_2
  public static ToolbarBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ToolbarBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here. The view is added to it separately
    // if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(ResourceIds.Layout2.u0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ToolbarBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      Preconditions2.fail("rootView");
      return null;
    }
    Toolbar toolbar = (Toolbar) rootView;
    return new ToolbarBinding((Toolbar) rootView, toolbar);
  }
}
