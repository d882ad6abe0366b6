/*
 * Binds the contacts_unavailable_fragment layout, a FrameLayout that includes a nested layout
 * bound through ContactsUnavailableBinding. bind finds the included root by id and hands it to
 * that class's bind, so the nested views get their own typed fields. It then wraps the root and
 * the nested binding together.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalvidor.email.R;

import annotation2.NonNull;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactsUnavailableFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A nested binding rather than a view; its own fields expose the views inside the included
   * layout.
   */
  @NonNull
  public final ContactsUnavailableBinding contactsUnavailableFragmentContentLayout;

  public ContactsUnavailableFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ContactsUnavailableBinding contactsUnavailableFragmentContentLayout) {
    this.rootView = rootView;
    this.contactsUnavailableFragmentContentLayout = contactsUnavailableFragmentContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsUnavailableFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactsUnavailableFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_unavailable_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsUnavailableFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contacts_unavailable_fragment_content_layout;
      // Looked up as a plain View, because its concrete type is set by the included layout rather
      // than by this one.
      View contactsUnavailableFragmentContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactsUnavailableFragmentContentLayout == null) {
        break missingId;
      }
      // Any checks on the included layout's own children happen inside
      // ContactsUnavailableBinding.bind, not in the null check above.
      ContactsUnavailableBinding binding_contactsUnavailableFragmentContentLayout = ContactsUnavailableBinding.bind(contactsUnavailableFragmentContentLayout);

      // The root is cast rather than looked up and must be a FrameLayout.
      return new ContactsUnavailableFragmentBinding((FrameLayout) rootView, binding_contactsUnavailableFragmentContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
