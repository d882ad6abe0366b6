/*
 * Binds the add-contact dialog layout: a text view plus cancel and OK buttons under a LinearLayout
 * root. inflate creates the tree from the layout resource and passes its root to bind. bind looks
 * each child up by id and throws a NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AddContactDialogBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView addContactContent;

  @NonNull2
  public final Button cancelButton;

  @NonNull2
  public final Button okButton;

  public AddContactDialogBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView addContactContent, @NonNull2 Button cancelButton,
      @NonNull2 Button okButton) {
    this.rootView = rootView;
    this.addContactContent = addContactContent;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AddContactDialogBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AddContactDialogBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; when attachToParent is true it is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.add_contact_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AddContactDialogBinding bind(@NonNull2 View rootView) {
    int id;
    // Lookups run in field order, and a null result records that id and breaks to the throw; for
    // example, a layout lacking both buttons reports cancel_button only.
    missingId: {
      AWTextView addContactContent = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.add_contact_content);
      if (addContactContent == null) {
        id = R.id.add_contact_content;
        break missingId;
      }
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, R.id.cancel_button);
      if (cancelButton == null) {
        id = R.id.cancel_button;
        break missingId;
      }
      Button okButton = (Button) ViewBindings.findChildViewById(rootView, R.id.ok_button);
      if (okButton == null) {
        id = R.id.ok_button;
        break missingId;
      }
      return new AddContactDialogBinding((LinearLayout) rootView, addContactContent, cancelButton, okButton);
    }
    // Turns the numeric id into its resource name so the message identifies which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
