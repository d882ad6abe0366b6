/*
 * Binds the contact delete button layout: a FrameLayout root that also serves as the delete button
 * container, holding one Button. inflate creates the view unattached, optionally adds it to the
 * parent, and then calls bind. bind looks up the button by id and throws a NullPointerException
 * naming that id when the button is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.jalvidor.email.R;

public final class ContactDeleteButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final FrameLayout deleteButtonContainer;

  @NonNull
  public final Button deleteContactButton;

  public ContactDeleteButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout deleteButtonContainer, @NonNull Button deleteContactButton) {
    this.root = rootView;
    this.deleteButtonContainer = deleteButtonContainer;
    this.deleteContactButton = deleteContactButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactDeleteButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactDeleteButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_delete_button, parent, false);
    // Passing true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactDeleteButtonBinding bind(@NonNull View rootView) {
    // The root view itself is the delete button container.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a FrameLayout fails with a
      // ClassCastException rather than the missing-view error.
      FrameLayout deleteButtonContainer_ = (FrameLayout) rootView;

      id = R.id.delete_contact_button;
      Button deleteContactButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteContactButton == null) {
        break missingId;
      }

      // root and deleteButtonContainer end up as the same object, so a change made through one is
      // seen through the other.
      return new ContactDeleteButtonBinding((FrameLayout) rootView, deleteButtonContainer_, deleteContactButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
