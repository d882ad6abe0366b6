/*
 * Binds R.layout.j, a LinearLayout holding a title, a separator, a ListView and a footer text.
 * inflate inflates the tree, attaches it to the parent only on request, and passes the root to
 * bind. bind resolves the four children in the order title, separator, list, footer, then returns
 * the binding or throws a NullPointerException naming the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListLayoutBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final AWTextView footerText;

  @n0_2
  public final ListView itemList;

  @n0_2
  public final View separatorView;

  @n0_2
  public final AWTextView titleText;

  /**
   * Parameters follow lookup order. titleText and footerText share a type, so swapping them
   * compiles but binds the wrong views.
   */
  public ListLayoutBinding(@n0_2 LinearLayout rootView, @n0_2 AWTextView titleText,
      @n0_2 View separatorView, @n0_2 ListView itemList, @n0_2 AWTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.separatorView = separatorView;
    this.itemList = itemList;
    this.footerText = footerText;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static ListLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ListLayoutBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated view, and the parent only supplies layout
    // params. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.j, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ListLayoutBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.h;
      AWTextView titleText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.S;
      // Looked up as a plain View, so any view type carrying this id is accepted.
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.A1;
      ListView itemList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.B1;
      AWTextView footerText = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new ListLayoutBinding((LinearLayout) rootView, titleText, separatorView, itemList,
          footerText);
    }
    // If only the list is missing, id holds R.id.A1 and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
