/*
 * Binds a contact list row whose avatar, email, name and sync views sit under a ConstraintLayout
 * root. bind checks each required child in turn and throws naming the first absent one. The
 * list-item field is not looked up but taken from the root itself, so daContactListItem and
 * rootView refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GarsaVoContactListItemBinding implements ViewBinding {
  @v.n0_2
  public final ConstraintLayout rootView;

  @v.n0_2
  public final ImageView daContactAvatar;

  @v.n0_2
  public final AWTextView daContactEmail;

  @v.n0_2
  public final ConstraintLayout daContactListItem;

  @v.n0_2
  public final AWTextView daContactName;

  @v.n0_2
  public final AWTextView daContactSync;

  public GarsaVoContactListItemBinding(@v.n0_2 ConstraintLayout rootView,
      @v.n0_2 ImageView daContactAvatar, @v.n0_2 AWTextView daContactEmail,
      @v.n0_2 ConstraintLayout daContactListItem, @v.n0_2 AWTextView daContactName,
      @v.n0_2 AWTextView daContactSync) {
    this.rootView = rootView;
    this.daContactAvatar = daContactAvatar;
    this.daContactEmail = daContactEmail;
    this.daContactListItem = daContactListItem;
    this.daContactName = daContactName;
    this.daContactSync = daContactSync;
  }

  @Override
  @v.n0_2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static GarsaVoContactListItemBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Standalone inflation with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static GarsaVoContactListItemBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.delegated_access_contact_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static GarsaVoContactListItemBinding bind(@v.n0_2 View rootView) {
    int id;
    // Lookup order is avatar, email, name, sync. For example, if both name and sync are missing,
    // only the name is reported, because the block exits at the first null.
    missingId: {
      ImageView daContactAvatar = (ImageView) ViewBindings.findChildViewById(rootView, R.id.da_contact_avatar);
      id = R.id.da_contact_avatar;
      if (daContactAvatar == null) {
        break missingId;
      }
      AWTextView daContactEmail = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.da_contact_email);
      id = R.id.da_contact_email;
      if (daContactEmail == null) {
        break missingId;
      }
      // the root view itself is the list item
      ConstraintLayout daContactListItem = (ConstraintLayout) rootView;

      // id still holds the email ID at this point, but the root cast above never breaks out of the
      // block. A wrong root type throws ClassCastException there, before name and sync are looked
      // up.
      AWTextView daContactName = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.da_contact_name);
      id = R.id.da_contact_name;
      if (daContactName == null) {
        break missingId;
      }
      AWTextView daContactSync = (AWTextView) ViewBindings.findChildViewById(rootView, R.id.da_contact_sync);
      id = R.id.da_contact_sync;
      if (daContactSync == null) {
        break missingId;
      }
      // rootView is passed twice, once as the root and once as the list item.
      return new GarsaVoContactListItemBinding((ConstraintLayout) rootView, daContactAvatar,
          daContactEmail, daContactListItem, daContactName, daContactSync);
    }
    // Uses the last stored ID, which names the view whose check failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
