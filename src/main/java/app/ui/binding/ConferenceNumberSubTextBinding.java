/*
 * Holds the LinearLayout root of conf_number_sub_text and its two AWTextViews for the conference
 * code and number. The inflate overloads inflate the layout and pass the root to bind. bind looks
 * up both children and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;

public final class ConferenceNumberSubTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView conferenceCode;

  @NonNull
  public final AWTextView conferenceNumber;

  public ConferenceNumberSubTextBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView conferenceCode, @NonNull AWTextView conferenceNumber) {
    this.rootView = rootView;
    this.conferenceCode = conferenceCode;
    this.conferenceNumber = conferenceNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConferenceNumberSubTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConferenceNumberSubTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. When attachToParent is true, parent must be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.conf_number_sub_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConferenceNumberSubTextBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the constructor and falls through to the error path, with id
    // set to the lookup that failed; conference_code is checked before conference_number.
    missingId: {
      id = R.id.conference_code;
      AWTextView conferenceCode = ViewBindings.findChildViewById(rootView, id);
      if (conferenceCode == null) {
        break missingId;
      }

      id = R.id.conference_number;
      AWTextView conferenceNumber = ViewBindings.findChildViewById(rootView, id);
      if (conferenceNumber == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; any other type throws
      // ClassCastException.
      return new ConferenceNumberSubTextBinding((LinearLayout) rootView, conferenceCode,
          conferenceNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
