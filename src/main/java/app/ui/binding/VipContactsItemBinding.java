/*
 * Gives typed access to the vip_contacts_item layout: a RelativeLayout root that holds a contact
 * text view and a remove ImageButton. inflate builds the tree and passes it to bind, which looks
 * up both children and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class VipContactsItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final AWTextView vipContact;

  @NonNull
  public final ImageButton vipContactRemove;

  public VipContactsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AWTextView vipContact, @NonNull ImageButton vipContactRemove) {
    this.root = rootView;
    this.vipContact = vipContact;
    this.vipContactRemove = vipContactRemove;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static VipContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds the root wherever it is used.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root. Attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.vip_contacts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipContactsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run text view first, then button. When both are missing, the message names
    // vip_contact, because the first failure breaks out.
    missingId: {
      AWTextView vipContact = ViewBindings.findChildViewById(rootView, R.id.vip_contact);
      if (vipContact == null) {
        id = R.id.vip_contact;
        break missingId;
      }
      ImageButton vipContactRemove = ViewBindings.findChildViewById(rootView, R.id.vip_contact_remove);
      if (vipContactRemove == null) {
        id = R.id.vip_contact_remove;
        break missingId;
      }
      // The cast assumes the root is a RelativeLayout; another root type throws
      // ClassCastException.
      return new VipContactsItemBinding((RelativeLayout) rootView, vipContact, vipContactRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
