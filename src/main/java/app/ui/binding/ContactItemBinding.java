/*
 * Wraps the contact_item layout: a LinearLayout root holding four AWTextView children for a name,
 * an organizer and two attendee type labels. inflate builds the views and hands the root to bind.
 * bind looks up each child by id and either returns a binding with all four set or throws naming
 * the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactItemBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AWTextView attendeeTypeOptional;

  @NonNull2
  public final AWTextView attendeeTypeRequired;

  @NonNull2
  public final AWTextView name;

  @NonNull2
  public final AWTextView organizer;

  public ContactItemBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AWTextView attendeeTypeOptional, @NonNull2 AWTextView attendeeTypeRequired,
      @NonNull2 AWTextView name, @NonNull2 AWTextView organizer) {
    this.rootView = rootView;
    this.attendeeTypeOptional = attendeeTypeOptional;
    this.attendeeTypeRequired = attendeeTypeRequired;
    this.name = name;
    this.organizer = organizer;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static ContactItemBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static ContactItemBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation, so bind always receives the layout's own root and never
    // parent.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static ContactItemBinding bind(@NonNull2 View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order attendee_type_optional, attendee_type_required, name, organizer. If
    // both name and organizer are missing, only name is reported, because id still holds R.id.name
    // at the break.
    missingId: {
      id = R.id.attendee_type_optional;
      AWTextView attendeeTypeOptional = ViewBindings.findChildViewById(rootView, id);
      if (attendeeTypeOptional == null) {
        break missingId;
      }

      id = R.id.attendee_type_required;
      AWTextView attendeeTypeRequired = ViewBindings.findChildViewById(rootView, id);
      if (attendeeTypeRequired == null) {
        break missingId;
      }

      id = R.id.name;
      AWTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.organizer;
      AWTextView organizer = ViewBindings.findChildViewById(rootView, id);
      if (organizer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ContactItemBinding((LinearLayout) rootView, attendeeTypeOptional,
          attendeeTypeRequired, name, organizer);
    }
    // getResourceName turns the stored integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
