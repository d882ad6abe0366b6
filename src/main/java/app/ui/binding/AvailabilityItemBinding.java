/*
 * Binds one attendee row of the item_redesigned_event_availability layout. The row has name and
 * email text, a profile image, a status image and a divider under a ConstraintLayout root. inflate
 * builds the row and delegates to bind, which resolves each child by id and throws on the first
 * one missing, so a constructed binding never holds a null view. Because attachToParent defaults
 * to false in the one-argument overload, callers such as list adapters can inflate rows without
 * attaching them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvailabilityItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AWTextView attendeeEmail;

  @NonNull
  public final AWTextView attendeeName;

  @NonNull
  public final ImageView imageProfile;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final View viewDivider;

  public AvailabilityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AWTextView attendeeEmail, @NonNull AWTextView attendeeName,
      @NonNull ImageView imageProfile, @NonNull ImageView imageStatus, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.attendeeEmail = attendeeEmail;
    this.attendeeName = attendeeName;
    this.imageProfile = imageProfile;
    this.imageStatus = imageStatus;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent supplies layout parameters for the row. Leaving attachment to addView
    // keeps the returned view the row root. A null parent with attachToParent true would fail at
    // addView.
    View root = inflater.inflate(R.layout.item_redesigned_event_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilityItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order email, name, profile image, status image, divider. For example, if
    // the layout lacks imageStatus, the first three succeed, id is left at R.id.imageStatus, and
    // the exception names that id.
    missingId: {
      id = R.id.attendeeEmail;
      AWTextView attendeeEmail = ViewBindings.findChildViewById(rootView, id);
      if (attendeeEmail == null) {
        break missingId;
      }

      id = R.id.attendeeName;
      AWTextView attendeeName = ViewBindings.findChildViewById(rootView, id);
      if (attendeeName == null) {
        break missingId;
      }

      id = R.id.imageProfile;
      ImageView imageProfile = ViewBindings.findChildViewById(rootView, id);
      if (imageProfile == null) {
        break missingId;
      }

      id = R.id.imageStatus;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      // viewDivider is declared as a plain View, so a view of any class with this id satisfies the
      // lookup.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a ConstraintLayout.
      return new AvailabilityItemBinding((ConstraintLayout) rootView, attendeeEmail, attendeeName,
          imageProfile, imageStatus, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
