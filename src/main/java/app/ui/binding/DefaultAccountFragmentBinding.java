/*
 * Wraps a layout whose LinearLayout root contains a RecyclerView registered under the platform
 * list id. bind checks that this view exists and wraps both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DefaultAccountFragmentBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final RecyclerView list;

  public DefaultAccountFragmentBinding(@n0_2 LinearLayout root,
      @n0_2 RecyclerView list) {
    this.root = root;
    this.list = list;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  @n0_2
  public static DefaultAccountFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static DefaultAccountFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params during inflation. addView runs only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.default_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static DefaultAccountFragmentBinding bind(@n0_2 View rootView) {
    // The id comes from android.R, not the app's R, so the error message resolves a name in the
    // android package. A view there that is not a RecyclerView fails the cast.
    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, android.R.id.list);
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(android.R.id.list)));
    }

    return new DefaultAccountFragmentBinding((LinearLayout) rootView, list);
  }
}
