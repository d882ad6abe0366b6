/*
 * Binds the avl_list_item_row layout, a LinearLayout row. Its children are a remove button,
 * required and optional type labels, an availability icon, a contact name field, a loading spinner
 * and an organizer label. inflate creates the row and hands it to bind. bind resolves all seven
 * children by id in declaration order and fails fast on the first one that is absent. The
 * resulting object only exposes final references, so callers reach row content through these
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.common.ui.ExternalRecipientTextView;
import com.jalvidor.email.R;

import annotation.NonNull;
import annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvailabilityListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageButton attendeeRemove;

  @NonNull
  public final AWTextView attendeeTypeOptional;

  @NonNull
  public final AWTextView attendeeTypeRequired;

  @NonNull
  public final ImageView availabilityIcon;

  @NonNull
  public final ExternalRecipientTextView contactName;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final AWTextView organizer;

  public AvailabilityListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton attendeeRemove, @NonNull AWTextView attendeeTypeOptional,
      @NonNull AWTextView attendeeTypeRequired, @NonNull ImageView availabilityIcon,
      @NonNull ExternalRecipientTextView contactName, @NonNull ProgressBar loadingSpinner,
      @NonNull AWTextView organizer) {
    this.root = rootView;
    this.attendeeRemove = attendeeRemove;
    this.attendeeTypeOptional = attendeeTypeOptional;
    this.attendeeTypeRequired = attendeeTypeRequired;
    this.availabilityIcon = availabilityIcon;
    this.contactName = contactName;
    this.loadingSpinner = loadingSpinner;
    this.organizer = organizer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvailabilityListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is avl_list_item_row even though the class name differs. Changing the
    // layout file means checking the ids bind expects.
    View root = inflater.inflate(R.layout.avl_list_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityListItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming exactly the view that was
    // missing. The constructor call is reached only after all seven lookups succeed.
    missingId: {
      id = R.id.attendee_remove;
      ImageButton attendeeRemove = ViewBindings.findChildViewById(rootView, id);
      if (attendeeRemove == null) {
        break missingId;
      }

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

      id = R.id.availability_icon;
      ImageView availabilityIcon = ViewBindings.findChildViewById(rootView, id);
      if (availabilityIcon == null) {
        break missingId;
      }

      id = R.id.contact_name;
      ExternalRecipientTextView contactName = ViewBindings.findChildViewById(rootView, id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // organizer is the last lookup, so it is reported only when all six earlier views were
      // found.
      id = R.id.organizer;
      AWTextView organizer = ViewBindings.findChildViewById(rootView, id);
      if (organizer == null) {
        break missingId;
      }

      // The root is cast, not searched for, so a root of any type other than LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      return new AvailabilityListItemBinding((LinearLayout) rootView, attendeeRemove,
          attendeeTypeOptional, attendeeTypeRequired, availabilityIcon, contactName, loadingSpinner,
          organizer);
    }
    // Runs only after a break. The resource name, not the raw integer, goes into the message, so
    // the failing view can be found by name in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
