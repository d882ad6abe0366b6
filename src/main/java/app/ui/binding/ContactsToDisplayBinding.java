/*
 * Wraps a screen layout whose LinearLayout root holds one required toolbar. inflate builds the
 * layout, and bind confirms the toolbar is present before wrapping both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import v.n0_2;
import v.p0_2;

import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactsToDisplayBinding implements ViewBinding {
  @n0_2
  public final LinearLayout root;

  @n0_2
  public final Toolbar toolbar;

  public ContactsToDisplayBinding(@n0_2 LinearLayout root, @n0_2 Toolbar toolbar) {
    this.root = root;
    this.toolbar = toolbar;
  }

  @Override
  @n0_2
  public LinearLayout getRoot() {
    return root;
  }

  @n0_2
  public static ContactsToDisplayBinding inflate(@n0_2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @n0_2
  public static ContactsToDisplayBinding inflate(@n0_2 LayoutInflater inflater,
      @p0_2 ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation. The root is added to it only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.contacts_to_display_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @n0_2
  public static ContactsToDisplayBinding bind(@n0_2 View rootView) {
    // The toolbar is the only required child. If it is absent, the exception carries its resource
    // name. A child that is not a Toolbar, or a root that is not a LinearLayout, fails at the cast
    // instead.
    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.contacts_to_display_toolbar);
    if (toolbar == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.contacts_to_display_toolbar)));
    }

    return new ContactsToDisplayBinding((LinearLayout) rootView, toolbar);
  }
}
