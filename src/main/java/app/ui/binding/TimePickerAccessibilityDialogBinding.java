/*
 * Holds typed references to the views of the accessible time picker dialog layout. The inflate
 * overloads inflate that layout, optionally add it to a parent, and pass the root to bind. bind
 * looks up nine children by id in a fixed order and takes the dialog container to be the root
 * itself. At the first missing child it throws a NullPointerException naming that id, and no
 * holder is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrilor.ui.widget.AWEditText;
import com.android.datetimepicker.AccessibleTextView;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TimePickerAccessibilityDialogBinding implements ViewBinding {
  @v.n0_2
  public final LinearLayout rootView;

  @v.n0_2
  public final AccessibleTextView ampmHitspace;

  @v.n0_2
  public final TextView ampmLabel;

  /**
   * A plain View, found by the id center_view; bind checks only that it is present, not its type.
   */
  @v.n0_2
  public final View centerView;

  @v.n0_2
  public final Button doneButton;

  @v.n0_2
  public final AWEditText hourTextBox;

  /**
   * Found by the id line.
   */
  @v.n0_2
  public final View dividerLine;

  @v.n0_2
  public final AWEditText minutesTextBox;

  /**
   * Found by the id separator.
   */
  @v.n0_2
  public final TextView separatorText;

  @v.n0_2
  public final RelativeLayout timeDisplay;

  /**
   * Refers to the same object as rootView, because bind sets both from the root.
   */
  @v.n0_2
  public final LinearLayout timePickerDialog;

  public TimePickerAccessibilityDialogBinding(@v.n0_2 LinearLayout rootView,
      @v.n0_2 AccessibleTextView ampmHitspace,
      @v.n0_2 TextView ampmLabel, @v.n0_2 View centerView,
      @v.n0_2 Button doneButton, @v.n0_2 AWEditText hourTextBox,
      @v.n0_2 View dividerLine, @v.n0_2 AWEditText minutesTextBox,
      @v.n0_2 TextView separatorText, @v.n0_2 RelativeLayout timeDisplay,
      @v.n0_2 LinearLayout timePickerDialog) {
    this.rootView = rootView;
    this.ampmHitspace = ampmHitspace;
    this.ampmLabel = ampmLabel;
    this.centerView = centerView;
    this.doneButton = doneButton;
    this.hourTextBox = hourTextBox;
    this.dividerLine = dividerLine;
    this.minutesTextBox = minutesTextBox;
    this.separatorText = separatorText;
    this.timeDisplay = timeDisplay;
    this.timePickerDialog = timePickerDialog;
  }

  @Override
  @v.n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static TimePickerAccessibilityDialogBinding inflate(
      @v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static TimePickerAccessibilityDialogBinding inflate(
      @v.n0_2 LayoutInflater inflater, @v.p0_2 ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; the view is added explicitly below, so a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.time_picker_accessibility_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static TimePickerAccessibilityDialogBinding bind(@v.n0_2 View rootView) {
    // id holds the view being looked up, reported if that view is missing
    int id;
    // Labeled block: a null result breaks out with id still naming the view being sought, and
    // success returns from inside.
    missingId: {
      id = R.id.ampm_hitspace;
      AccessibleTextView ampmHitspace = ViewBindings.findChildViewById(rootView, id);
      if (ampmHitspace == null) {
        break missingId;
      }

      id = R.id.ampm_label;
      TextView ampmLabel = ViewBindings.findChildViewById(rootView, id);
      if (ampmLabel == null) {
        break missingId;
      }

      id = R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // Found by the id done_button, unlike the recurrence picker's Done button, which uses done.
      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.hour_text_box;
      AWEditText hourTextBox = ViewBindings.findChildViewById(rootView, id);
      if (hourTextBox == null) {
        break missingId;
      }

      // The id line is bound to the field dividerLine.
      id = R.id.line;
      View dividerLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.minutes_text_box;
      AWEditText minutesTextBox = ViewBindings.findChildViewById(rootView, id);
      if (minutesTextBox == null) {
        break missingId;
      }

      id = R.id.separator;
      TextView separatorText = ViewBindings.findChildViewById(rootView, id);
      if (separatorText == null) {
        break missingId;
      }

      id = R.id.time_display;
      RelativeLayout timeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (timeDisplay == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so no id check applies and a root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout timePickerDialog = (LinearLayout) rootView;

      return new TimePickerAccessibilityDialogBinding((LinearLayout) rootView, ampmHitspace,
          ampmLabel, centerView, doneButton, hourTextBox, dividerLine, minutesTextBox, separatorText,
          timeDisplay, timePickerDialog);
    }
    // Reached only after a break; getResourceName gives the package:type/name form of id for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
