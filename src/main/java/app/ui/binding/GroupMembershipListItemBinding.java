/*
 * Wraps a list row whose layout is a single CheckedTextView, exposing that one view both as the
 * root and as the text field. bind only checks that a view was passed and casts it; there are no
 * child lookups, so nothing can be reported missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.email.R;

public final class GroupMembershipListItemBinding implements androidx.viewbinding.ViewBinding {
  @v.n0_2
  public final CheckedTextView rootView;

  @v.n0_2
  public final CheckedTextView text;

  public GroupMembershipListItemBinding(@v.n0_2 CheckedTextView rootView,
      @v.n0_2 CheckedTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @v.n0_2
  public CheckedTextView getRoot() {
    return rootView;
  }

  @v.n0_2
  public static GroupMembershipListItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Creates the row with no parent, so it stays unattached.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static GroupMembershipListItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflated unattached first; addView happens only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.group_membership_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static GroupMembershipListItemBinding bind(@v.n0_2 View rootView) {
    // A null view throws NullPointerException with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text view is the root itself; a root of another type throws ClassCastException here.
    CheckedTextView text = (CheckedTextView) rootView;

    return new GroupMembershipListItemBinding((CheckedTextView) rootView, text);
  }
}
