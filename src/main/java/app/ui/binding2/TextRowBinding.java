/*
 * Binds R.layout.l, a LinearLayout row with one AWTextView. inflate inflates the tree and
 * optionally attaches it, and bind resolves the text by id or throws a NullPointerException naming
 * that id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.contentuiframework.R;
import com.lanrilor.ui.widget.AWTextView;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextRowBinding implements ViewBinding {
  @n0_2
  public final LinearLayout rootView;

  @n0_2
  public final AWTextView textView;

  public TextRowBinding(@n0_2 LinearLayout rootView, @n0_2 AWTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static TextRowBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static TextRowBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the row itself; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static TextRowBinding bind(@n0_2 View rootView) {
    // Leaves the block with the id of the view that is not found.
    int id;
    missingId: {
      id = R.id.b;
      AWTextView textView = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a LinearLayout, and it
      // runs only after the text lookup succeeds.
      return new TextRowBinding((LinearLayout) rootView, textView);
    }
    // With a single lookup, id can only be R.id.b here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
