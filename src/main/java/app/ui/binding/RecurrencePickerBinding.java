/*
 * Holds typed references to the seventeen views of the recurrence picker layout, the root
 * included. The inflate overloads inflate that layout, optionally add it to a parent, and pass the
 * root to bind. bind looks up sixteen children by id in a fixed order and builds the holder only
 * when all are found. The lookups stop at the first null, and bind throws a NullPointerException
 * naming that id, so later views are never checked. For example, if both endDate and interval were
 * missing, only endDate would be reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;

import com.lanrilor.ui.widget.AWTextView;
import com.jalvidor.calendar.recurrencepicker.LinearLayoutWithMaxWidth;
import com.jalvidor.common.ui.SecureEditText;
import com.jalvidor.email.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecurrencePickerBinding implements ViewBinding {
  @v.n0_2
  public final LinearLayout rootView;

  /**
   * Found by the id done; several fields here carry a name that differs from their layout id.
   */
  @v.n0_2
  public final Button doneButton;

  /**
   * Found by the id endCount.
   */
  @v.n0_2
  public final SecureEditText endCountText;

  /**
   * Found by the id endDate.
   */
  @v.n0_2
  public final AWTextView endDateText;

  @v.n0_2
  public final Spinner endSpinner;

  @v.n0_2
  public final Spinner freqSpinner;

  /**
   * Found by the id interval.
   */
  @v.n0_2
  public final SecureEditText intervalText;

  @v.n0_2
  public final AWTextView intervalPostText;

  @v.n0_2
  public final AWTextView intervalPreText;

  @v.n0_2
  public final RadioGroup monthGroup;

  /**
   * Found by the id options.
   */
  @v.n0_2
  public final LinearLayout optionsLayout;

  /**
   * Found by the id postEndCount.
   */
  @v.n0_2
  public final AWTextView postEndCountText;

  /**
   * Found by the id repeatMonthlyByNthDayOfMonth; its sibling below uses
   * repeatMonthlyByNthDayOfTheWeek.
   */
  @v.n0_2
  public final RadioButton repeatMonthlyByNthDayOfMonthButton;

  @v.n0_2
  public final RadioButton repeatMonthlyByNthDayOfTheWeekButton;

  /**
   * Found by the id repeat_switch, the only snake_case id among these lookups.
   */
  @v.n0_2
  public final Switch repeatSwitch;

  /**
   * Found by the id weekGroup, while weekGroup2 has its own id and both share the same type.
   */
  @v.n0_2
  public final LinearLayoutWithMaxWidth weekGroup;

  @v.n0_2
  public final LinearLayoutWithMaxWidth weekGroup2;

  /**
   * Stores the views exactly as given; bind is the path that checks each of them before calling
   * this.
   */
  public RecurrencePickerBinding(@v.n0_2 LinearLayout rootView,
      @v.n0_2 Button doneButton, @v.n0_2 SecureEditText endCountText,
      @v.n0_2 AWTextView endDateText, @v.n0_2 Spinner endSpinner,
      @v.n0_2 Spinner freqSpinner, @v.n0_2 SecureEditText intervalText,
      @v.n0_2 AWTextView intervalPostText,
      @v.n0_2 AWTextView intervalPreText, @v.n0_2 RadioGroup monthGroup,
      @v.n0_2 LinearLayout optionsLayout,
      @v.n0_2 AWTextView postEndCountText,
      @v.n0_2 RadioButton repeatMonthlyByNthDayOfMonthButton,
      @v.n0_2 RadioButton repeatMonthlyByNthDayOfTheWeekButton,
      @v.n0_2 Switch repeatSwitch,
      @v.n0_2 LinearLayoutWithMaxWidth weekGroup,
      @v.n0_2 LinearLayoutWithMaxWidth weekGroup2) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.endCountText = endCountText;
    this.endDateText = endDateText;
    this.endSpinner = endSpinner;
    this.freqSpinner = freqSpinner;
    this.intervalText = intervalText;
    this.intervalPostText = intervalPostText;
    this.intervalPreText = intervalPreText;
    this.monthGroup = monthGroup;
    this.optionsLayout = optionsLayout;
    this.postEndCountText = postEndCountText;
    this.repeatMonthlyByNthDayOfMonthButton = repeatMonthlyByNthDayOfMonthButton;
    this.repeatMonthlyByNthDayOfTheWeekButton = repeatMonthlyByNthDayOfTheWeekButton;
    this.repeatSwitch = repeatSwitch;
    this.weekGroup = weekGroup;
    this.weekGroup2 = weekGroup2;
  }

  @Override
  @v.n0_2
  public LinearLayout getRoot() {
    return rootView;
  }

  @v.n0_2
  public static RecurrencePickerBinding inflate(@v.n0_2 LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @v.n0_2
  public static RecurrencePickerBinding inflate(@v.n0_2 LayoutInflater inflater,
      @v.p0_2 ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent only supplies layout params; the view is
    // added explicitly below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.recurrencepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @v.n0_2
  public static RecurrencePickerBinding bind(@v.n0_2 View rootView) {
    // id holds the view being looked up, reported if that view is missing
    int id;
    // Labeled block: each null result breaks out with id still set to the id being sought, and a
    // complete set of views returns from inside.
    missingId: {
      id = R.id.done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // Reordering these lookups changes which id is reported when more than one view is missing,
      // but not whether bind succeeds.
      id = R.id.endCount;
      SecureEditText endCountText = ViewBindings.findChildViewById(rootView, id);
      if (endCountText == null) {
        break missingId;
      }

      id = R.id.endDate;
      AWTextView endDateText = ViewBindings.findChildViewById(rootView, id);
      if (endDateText == null) {
        break missingId;
      }

      id = R.id.endSpinner;
      Spinner endSpinner = ViewBindings.findChildViewById(rootView, id);
      if (endSpinner == null) {
        break missingId;
      }

      id = R.id.freqSpinner;
      Spinner freqSpinner = ViewBindings.findChildViewById(rootView, id);
      if (freqSpinner == null) {
        break missingId;
      }

      id = R.id.interval;
      SecureEditText intervalText = ViewBindings.findChildViewById(rootView, id);
      if (intervalText == null) {
        break missingId;
      }

      id = R.id.intervalPostText;
      AWTextView intervalPostText = ViewBindings.findChildViewById(rootView, id);
      if (intervalPostText == null) {
        break missingId;
      }

      id = R.id.intervalPreText;
      AWTextView intervalPreText = ViewBindings.findChildViewById(rootView, id);
      if (intervalPreText == null) {
        break missingId;
      }

      id = R.id.monthGroup;
      RadioGroup monthGroup = ViewBindings.findChildViewById(rootView, id);
      if (monthGroup == null) {
        break missingId;
      }

      id = R.id.options;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.postEndCount;
      AWTextView postEndCountText = ViewBindings.findChildViewById(rootView, id);
      if (postEndCountText == null) {
        break missingId;
      }

      id = R.id.repeatMonthlyByNthDayOfMonth;
      RadioButton repeatMonthlyByNthDayOfMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatMonthlyByNthDayOfMonthButton == null) {
        break missingId;
      }

      id = R.id.repeatMonthlyByNthDayOfTheWeek;
      RadioButton repeatMonthlyByNthDayOfTheWeekButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatMonthlyByNthDayOfTheWeekButton == null) {
        break missingId;
      }

      id = R.id.repeat_switch;
      Switch repeatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (repeatSwitch == null) {
        break missingId;
      }

      id = R.id.weekGroup;
      LinearLayoutWithMaxWidth weekGroup = ViewBindings.findChildViewById(rootView, id);
      if (weekGroup == null) {
        break missingId;
      }

      id = R.id.weekGroup2;
      LinearLayoutWithMaxWidth weekGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (weekGroup2 == null) {
        break missingId;
      }

      // All sixteen children were found; casting the root throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new RecurrencePickerBinding((LinearLayout) rootView, doneButton, endCountText,
          endDateText, endSpinner, freqSpinner, intervalText, intervalPostText, intervalPreText,
          monthGroup, optionsLayout, postEndCountText, repeatMonthlyByNthDayOfMonthButton,
          repeatMonthlyByNthDayOfTheWeekButton, repeatSwitch, weekGroup, weekGroup2);
    }
    // Reached only after a break; getResourceName gives the package:type/name form of the missing
    // id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
