/*
 * Wraps a layout whose root is a single TextView and exposes that one view both as the binding
 * root and as the header field. Both inflate overloads end in bind. bind only checks for null and
 * then casts the root.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.network.ResourceIds;
import app.util2.Preconditions2;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

public final class CategoryHeaderBinding implements ViewBinding {
  @n0_2
  public final TextView root;

  @n0_2
  public final TextView categoryHeader;

  public CategoryHeaderBinding(@n0_2 TextView rootView, @n0_2 TextView categoryHeader) {
    this.root = rootView;
    this.categoryHeader = categoryHeader;
  }

  @Override
  @n0_2
  public TextView getRoot() {
    return root;
  }

  @n0_2
  public static CategoryHeaderBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CategoryHeaderBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here because the inflater is told not to
    // attach. Adding happens below, so passing true requires a non-null parent, and the returned
    // root is the inflated view rather than the parent.
    View root = inflater.inflate(ResourceIds.Layout2.S, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CategoryHeaderBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      Preconditions2.fail("rootView");
      return null;
    }
    TextView categoryHeader = (TextView) rootView;
    return new CategoryHeaderBinding((TextView) rootView, categoryHeader);
  }
}
