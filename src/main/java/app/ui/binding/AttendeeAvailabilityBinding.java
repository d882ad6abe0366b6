/*
 * Wraps the attendee_availability_view layout, whose root is a LinearLayout, and exposes its two
 * AccessibilityTextView children. inflate creates the view tree and bind resolves both children by
 * id. Callers get either a fully populated binding or an exception naming the absent view. The
 * fields are final and set only in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalvidor.email.R;
import com.jalvidor.unified.ui.AccessibilityTextView;

import annotation2.NonNull2;
import annotation2.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttendeeAvailabilityBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout rootView;

  @NonNull2
  public final AccessibilityTextView attendeeDetails;

  @NonNull2
  public final AccessibilityTextView inviteesTitle;

  public AttendeeAvailabilityBinding(@NonNull2 LinearLayout rootView,
      @NonNull2 AccessibilityTextView attendeeDetails, @NonNull2 AccessibilityTextView inviteesTitle) {
    this.rootView = rootView;
    this.attendeeDetails = attendeeDetails;
    this.inviteesTitle = inviteesTitle;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull2
  public static AttendeeAvailabilityBinding inflate(@NonNull2 LayoutInflater inflater) {
    return AttendeeAvailabilityBinding.inflate(inflater, null, false);
  }

  @NonNull2
  public static AttendeeAvailabilityBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent only to obtain layout params. It is added below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.attendee_availability_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return AttendeeAvailabilityBinding.bind(root);
  }

  @NonNull2
  public static AttendeeAvailabilityBinding bind(@NonNull2 View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // attendee_details is checked before invitees_title, so if both are missing the error names
      // attendee_details.
      id = R.id.attendee_details;
      AccessibilityTextView attendeeDetails = (AccessibilityTextView) ViewBindings.findChildViewById(rootView, id);
      if (attendeeDetails == null) {
        break missingId;
      }

      id = R.id.invitees_title;
      AccessibilityTextView inviteesTitle = (AccessibilityTextView) ViewBindings.findChildViewById(rootView, id);
      if (inviteesTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails with ClassCastException after
      // both children were found.
      return new AttendeeAvailabilityBinding((LinearLayout) rootView, attendeeDetails,
          inviteesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
