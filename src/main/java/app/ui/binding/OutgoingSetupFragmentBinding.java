/*
 * Wraps account_setup_outgoing_fragment and exposes only its LinearLayout root; no child views are
 * looked up. inflate creates the tree, and bind rejects a null view and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;

import com.jalvidor.email.R;

public final class OutgoingSetupFragmentBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  public OutgoingSetupFragmentBinding(@n0_2 LinearLayout rootView) {
    this.root = rootView;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return this.root;
  }

  @n0_2
  public static OutgoingSetupFragmentBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static OutgoingSetupFragmentBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the LinearLayout root itself; it is added to the parent only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.account_setup_outgoing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static OutgoingSetupFragmentBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    return new OutgoingSetupFragmentBinding((LinearLayout) rootView);
  }
}
