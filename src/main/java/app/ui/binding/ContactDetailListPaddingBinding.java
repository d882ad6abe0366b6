/*
 * Binds the contact detail padding layout: a FrameLayout root holding one required padding view.
 * bind finds that child and throws with its resource name if it is absent, so a returned binding
 * always has both references non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactDetailListPaddingBinding implements ViewBinding {
  @v.n0_2
  public final FrameLayout rootView;

  @v.n0_2
  public final View contactDetailListPadding;

  public ContactDetailListPaddingBinding(@v.n0_2 FrameLayout rootView,
      @v.n0_2 View contactDetailListPadding) {
    this.rootView = rootView;
    this.contactDetailListPadding = contactDetailListPadding;
  }

  @Override
  @v.n0_2
  public FrameLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static ContactDetailListPaddingBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // No parent is passed, so the inflated view stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static ContactDetailListPaddingBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. addView below does it only when attachToParent is true,
    // and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.contact_detail_list_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static ContactDetailListPaddingBinding bind(@v.n0_2 View rootView) {
    // With only one required child, a direct null check takes the place of the labeled-block
    // pattern used for several children.
    View contactDetailListPadding = ViewBindings.findChildViewById(rootView, R.id.contact_detail_list_padding);
    if (contactDetailListPadding == null) {
      String missingId = rootView.getResources().getResourceName(R.id.contact_detail_list_padding);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws.
    return new ContactDetailListPaddingBinding((FrameLayout) rootView, contactDetailListPadding);
  }
}
