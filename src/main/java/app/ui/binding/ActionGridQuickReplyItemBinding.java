/*
 * Holds a layout whose root is a single AWTextView, exposed under two field names. inflate always
 * inflates without attaching, optionally adds the root to the parent with addView, then passes the
 * view to bind, which casts it and builds the holder.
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

public final class ActionGridQuickReplyItemBinding implements ViewBinding {
  @n0_2
  public final AWTextView rootView;

  @n0_2
  public final AWTextView quickResponseText;

  public ActionGridQuickReplyItemBinding(@n0_2 AWTextView rootView,
      @n0_2 AWTextView quickResponseText) {
    this.rootView = rootView;
    this.quickResponseText = quickResponseText;
  }

  @Override
  @n0_2
  public AWTextView getRoot() {
    return rootView;
  }

  @n0_2
  public static ActionGridQuickReplyItemBinding inflate(@n0_2 LayoutInflater inflater) {
    // A null parent with false means the root is returned unattached, and the addView branch is
    // skipped.
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ActionGridQuickReplyItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the inflated root rather than the parent, and attachment happens
    // only through addView. If attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.action_grid_quick_reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ActionGridQuickReplyItemBinding bind(@n0_2 View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text view is the root itself, so both fields reference one object. A root of another
    // type fails here with ClassCastException.
    AWTextView quickResponseText = (AWTextView) rootView;

    return new ActionGridQuickReplyItemBinding((AWTextView) rootView, quickResponseText);
  }
}
