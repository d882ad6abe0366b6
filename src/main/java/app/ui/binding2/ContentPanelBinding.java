/*
 * Binds the content_panel layout, a LinearLayout root, to its content_view child (kept as a plain
 * View) and its list_layout LinearLayout. inflate creates the tree detached and hands it to bind,
 * which resolves both children in order and throws when either is absent.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.contentuiframework.R;

import v.n0_2;
import v.p0_2;

public final class ContentPanelBinding implements androidx.viewbinding.ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final View contentView;

  @n0_2
  public final LinearLayout listLayout;

  public ContentPanelBinding(@n0_2 LinearLayout rootView, @n0_2 View contentView,
      @n0_2 LinearLayout listLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.listLayout = listLayout;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ContentPanelBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ContentPanelBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so bind receives the inflated root view
    // itself; attaching is a separate step taken only when attachToParent is true.
    View root = inflater.inflate(R.layout.content_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ContentPanelBinding bind(@n0_2 View rootView) {
    // id is reassigned before each lookup, so after a break it names the first missing view; for
    // example, if content_view exists but list_layout does not, the message names list_layout.
    int id;
    missingId: {
      id = R.id.content_view;
      View contentView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the rootView field, so a root of another type
      // throws ClassCastException here.
      return new ContentPanelBinding((LinearLayout) rootView, contentView, listLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
