/*
 * Gives typed access to the views of the edit_event_attending_status layout: a label and a radio
 * group holding yes, maybe and no buttons under a LinearLayout root. An instance comes either from
 * inflate, which inflates the layout and passes its root to bind, or from bind on a view that
 * already exists. bind resolves every required child by id and throws if any is absent, so every
 * field of a constructed binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import annotation2.NonNull;
import annotation2.Nullable;
import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.email.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AttendingStatusBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AWTextView responseLabel;

  @NonNull
  public final RadioButton responseMaybe;

  @NonNull
  public final RadioButton responseNo;

  @NonNull
  public final RadioGroup responseRow;

  @NonNull
  public final RadioButton responseYes;

  public AttendingStatusBinding(@NonNull LinearLayout rootView,
      @NonNull AWTextView responseLabel, @NonNull RadioButton responseMaybe,
      @NonNull RadioButton responseNo, @NonNull RadioGroup responseRow,
      @NonNull RadioButton responseYes) {
    this.rootView = rootView;
    this.responseLabel = responseLabel;
    this.responseMaybe = responseMaybe;
    this.responseNo = responseNo;
    this.responseRow = responseRow;
    this.responseYes = responseYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendingStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives default layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendingStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root and not the parent. The
    // following addView does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_event_attending_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendingStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id holding the first view that was not
    // found. Views are checked in the order label, maybe, no, row, yes, and only the first miss is
    // reported.
    missingId: {
      id = R.id.response_label;
      AWTextView responseLabel = ViewBindings.findChildViewById(rootView, id);
      if (responseLabel == null) {
        break missingId;
      }

      id = R.id.response_maybe;
      RadioButton responseMaybe = ViewBindings.findChildViewById(rootView, id);
      if (responseMaybe == null) {
        break missingId;
      }

      id = R.id.response_no;
      RadioButton responseNo = ViewBindings.findChildViewById(rootView, id);
      if (responseNo == null) {
        break missingId;
      }

      id = R.id.response_row;
      RadioGroup responseRow = ViewBindings.findChildViewById(rootView, id);
      if (responseRow == null) {
        break missingId;
      }

      id = R.id.response_yes;
      RadioButton responseYes = ViewBindings.findChildViewById(rootView, id);
      if (responseYes == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new AttendingStatusBinding((LinearLayout) rootView, responseLabel, responseMaybe,
          responseNo, responseRow, responseYes);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
