/*
 * Binds the contact picker content layout: a FrameLayout root holding one list view that uses the
 * platform list id. bind throws a NullPointerException naming that id when the list is missing, so
 * a returned binding always has its list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvidor.contacts.list.PinnedHeaderListView;
import com.jalvidor.email.R;

/**
 * A View Binding generated for {@link R.layout#contact_picker_content} layout.
 */
public final class ContactPickerContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PinnedHeaderListView contactList;

  public ContactPickerContentBinding(@NonNull FrameLayout rootView,
      @NonNull PinnedHeaderListView list) {
    this.rootView = rootView;
    // Stored under a different name than the constructor parameter.
    this.contactList = list;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactPickerContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactPickerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens by hand below. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_picker_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactPickerContentBinding bind(@NonNull View rootView) {
    // The platform list id is used rather than an app id, so the layout must declare that id on
    // the list view.
    int id = android.R.id.list;
    PinnedHeaderListView list = ViewBindings.findChildViewById(rootView, id);
    if (list == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ContactPickerContentBinding((FrameLayout) rootView, list);
  }
}
