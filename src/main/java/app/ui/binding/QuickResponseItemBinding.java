/*
 * Binds a quick-response row whose whole layout is a single AWTextView, so root and
 * quickResponseText are the same view. inflate builds it detached, optionally adds it to the
 * parent, then bind wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import v.n0_2;
import v.p0_2;

import androidx.viewbinding.ViewBinding;

public final class QuickResponseItemBinding implements ViewBinding {
  @n0_2
  public final AWTextView root;
  @n0_2
  public final AWTextView quickResponseText;

  public QuickResponseItemBinding(@n0_2 AWTextView rootView,
      @n0_2 AWTextView quickResponseText) {
    this.root = rootView;
    this.quickResponseText = quickResponseText;
  }

  @Override
  @n0_2
  public AWTextView getRoot() {
    return root;
  }

  @n0_2
  public static QuickResponseItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static QuickResponseItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quick_response_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static QuickResponseItemBinding bind(@n0_2 View rootView) {
    // There are no children to look up, so the only check is that the root is present; a non-null
    // root of another type fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields point at the same object, so changing the text through either one changes the
    // same view.
    AWTextView quickResponseText = (AWTextView) rootView;
    return new QuickResponseItemBinding((AWTextView) rootView, quickResponseText);
  }
}
