/*
 * Binds one attendee row: two AWTextView labels, two ImageViews and a divider under a
 * ConstraintLayout root. The inflate overloads inflate the row layout, attach it only on request
 * and then call bind. bind resolves the five children in a fixed order and throws
 * NullPointerException naming the first id it fails to find. A row with every required child
 * present yields a binding whose final fields never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvailabilityItemBinding2 implements ViewBinding {
  @NonNull2
  public final ConstraintLayout rootView;

  @NonNull2
  public final AWTextView attendeeEmailText;

  @NonNull2
  public final AWTextView attendeeNameText;

  @NonNull2
  public final ImageView profileImage;

  @NonNull2
  public final ImageView statusImage;

  /**
   * Declared as a plain View, so any view type with the divider id satisfies the lookup.
   */
  @NonNull2
  public final View divider;

  public AvailabilityItemBinding2(@NonNull2 ConstraintLayout rootView,
      @NonNull2 AWTextView attendeeEmail, @NonNull2 AWTextView attendeeName,
      @NonNull2 ImageView imageProfile, @NonNull2 ImageView imageStatus,
      @NonNull2 View viewDivider) {
    this.rootView = rootView;
    this.attendeeEmailText = attendeeEmail;
    this.attendeeNameText = attendeeName;
    this.profileImage = imageProfile;
    this.statusImage = imageStatus;
    this.divider = viewDivider;
  }

  @Override
  @NonNull2
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AvailabilityItemBinding2 inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static AvailabilityItemBinding2 inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the row its parent's layout params, which fits
    // rows that are added to a container later.
    View root = inflater.inflate(R.layout.item_redesigned_event_availability_last, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static AvailabilityItemBinding2 bind(@NonNull2 View rootView) {
    // Each lookup records its id so that a missing view can be reported by resource name.
    int id;
    // The order of the checks decides what gets reported. If both image views are missing, the
    // error names imageProfile because it is checked before imageStatus.
    missingId: {
      id = R.id.attendeeEmail;
      // A view with this id that is not an AWTextView throws ClassCastException on assignment
      // instead of returning null.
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

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed, so a missing
      // child is reported before a wrong root type.
      return new AvailabilityItemBinding2((ConstraintLayout) rootView, attendeeEmail, attendeeName,
          imageProfile, imageStatus, viewDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
