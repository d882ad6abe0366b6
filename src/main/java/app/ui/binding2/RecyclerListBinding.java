/*
 * Binds the recycler_list layout: a RelativeLayout root with a title AWTextView above a
 * RecyclerView. inflate builds the tree and bind finds both children by ID, throwing
 * NullPointerException with the resource name of the first one missing.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootLayout;

  @n0_2
  public final AWTextView titleText;

  @n0_2
  public final RecyclerView recyclerView;

  public RecyclerListBinding(@n0_2 RelativeLayout rootLayout, @n0_2 AWTextView titleText,
      @n0_2 RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @n0_2
  public static RecyclerListBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static RecyclerListBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added only if attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.recycler_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static RecyclerListBinding bind(@n0_2 View rootView) {
    int id;
    missingId: {
      // The title is checked first. If both views are missing, only recycler_list_title appears in
      // the message.
      id = R.id.recycler_list_title;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_list_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a RelativeLayout fails only
      // once both children exist.
      return new RecyclerListBinding((RelativeLayout) rootView, titleText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
