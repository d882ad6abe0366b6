/*
 * Binds a custom mailbox list row with a RelativeLayout root and five children: a shadow view, a
 * CheckBox, a divider, an icon and a name label. inflate creates the row unattached, optionally
 * adds it to parent and calls bind. bind looks up each child in order and throws
 * NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import v.n0_2;
import v.p0_2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CustomMailboxItemBinding implements ViewBinding {
  @n0_2
  public final RelativeLayout rootView;

  @n0_2
  public final View bottomShadow;

  @n0_2
  public final CheckBox checkbox;

  @n0_2
  public final View divider;

  @n0_2
  public final ImageView icon;

  @n0_2
  public final AWTextView name;

  public CustomMailboxItemBinding(@n0_2 RelativeLayout rootView,
      @n0_2 View bottomShadow, @n0_2 CheckBox checkbox, @n0_2 View divider,
      @n0_2 ImageView icon, @n0_2 AWTextView name) {
    this.rootView = rootView;
    this.bottomShadow = bottomShadow;
    this.checkbox = checkbox;
    this.divider = divider;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @n0_2
  public RelativeLayout getRoot() {
    return rootView;
  }

  @n0_2
  public static CustomMailboxItemBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static CustomMailboxItemBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from attaching. The explicit addView below attaches only
    // on request and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.custom_mailbox_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static CustomMailboxItemBinding bind(@n0_2 View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.bottom_shadow;
      // bottomShadow and divider stay plain Views, so no cast can fail for them; only checkbox,
      // icon, name and the root are cast.
      View bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      // Three of the five ids, checkbox, divider and icon, come from a second resource class,
      // while bottom_shadow and name come from the imported R. The lookup treats both kinds alike
      // and searches the same tree.
      id = com.ws1.wha.R.id.checkbox;
      CheckBox checkbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = com.ws1.wha.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AWTextView name = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CustomMailboxItemBinding((RelativeLayout) rootView, bottomShadow, checkbox,
          divider, icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
