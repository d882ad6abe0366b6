/*
 * Binds the attendees bottom sheet layout. Its root LinearLayout is also exposed as bottomSheet
 * and holds two text options: email everyone and email the organizer. inflate creates the tree and
 * passes it to bind. bind checks the two options in order and either builds the binding or throws
 * an exception naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

import annotation2.NonNull2;
import annotation2.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmailAttendeesBottomSheetBinding implements ViewBinding {
  @NonNull2
  public final LinearLayout root;

  /**
   * This is the same object as root, since bind passes the root view for both parameters.
   */
  @NonNull2
  public final LinearLayout bottomSheet;

  @NonNull2
  public final AWTextView emailEveryoneOption;

  @NonNull2
  public final AWTextView emailOrganizerOption;

  public EmailAttendeesBottomSheetBinding(@NonNull2 LinearLayout rootArg,
      @NonNull2 LinearLayout bottomSheetArg, @NonNull2 AWTextView emailEveryoneOptionArg,
      @NonNull2 AWTextView emailOrganizerOptionArg) {
    root = rootArg;
    bottomSheet = bottomSheetArg;
    emailEveryoneOption = emailEveryoneOptionArg;
    emailOrganizerOption = emailOrganizerOptionArg;
  }

  @Override
  @NonNull2
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull2
  public static EmailAttendeesBottomSheetBinding inflate(@NonNull2 LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull2
  public static EmailAttendeesBottomSheetBinding inflate(@NonNull2 LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; addView does that below. parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.email_attendees_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull2
  public static EmailAttendeesBottomSheetBinding bind(@NonNull2 View rootView) {
    int id;
    missingId: {
      // The root itself serves as the sheet, so it is never looked up and cannot cause the
      // missing-view error. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout bottomSheet = (LinearLayout) rootView;

      // id is set before each lookup so that, after a break, the message names the view that was
      // not found. If both options are missing, the everyone option is reported because it is
      // checked first.
      id = R.id.email_everyone_option;
      AWTextView emailEveryoneOption = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailEveryoneOption == null) {
        break missingId;
      }

      id = R.id.email_organizer_option;
      AWTextView emailOrganizerOption = (AWTextView) ViewBindings.findChildViewById(rootView, id);
      if (emailOrganizerOption == null) {
        break missingId;
      }

      return new EmailAttendeesBottomSheetBinding(bottomSheet, bottomSheet, emailEveryoneOption,
          emailOrganizerOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
