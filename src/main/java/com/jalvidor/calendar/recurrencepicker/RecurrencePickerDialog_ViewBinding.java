/*
 * Wires the recurrence-editing widgets of the given RecurrencePickerDialog to its fields, looking
 * each one up by id under the supplied root view. It also routes clicks on the end-date text and
 * the done button to createDatePickerDialog and onDoneClicked. All lookups happen in the
 * constructor, so every widget must already exist under source when it runs. unbind reverses this
 * once: it nulls the dialog's view fields and detaches both click listeners.
 */
package com.jalvidor.calendar.recurrencepicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalvidor.email.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

public class RecurrencePickerDialog_ViewBinding implements Unbinder {
  private RecurrencePickerDialog target;

  /**
   * These two keep the raw views that received listeners, because unbind needs them to detach
   * those listeners after the dialog's own fields are nulled.
   */
  private View endDateView;
  private View doneView;

  @UiThread
  public RecurrencePickerDialog_ViewBinding(final RecurrencePickerDialog target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the quoted field if the id is
    // absent under source or the view has another class, so a layout missing any widget fails here
    // rather than at first use.
    target.mFreqSpinner = Utils.findRequiredViewAsType(source, R.id.freqSpinner,
        "field 'mFreqSpinner'", Spinner.class);
    target.mRepeatSwitch = Utils.findRequiredViewAsType(source, R.id.repeat_switch,
        "field 'mRepeatSwitch'", Switch.class);
    target.mInterval = Utils.findRequiredViewAsType(source, R.id.interval, "field 'mInterval'",
        EditText.class);
    target.mIntervalPreText = Utils.findRequiredViewAsType(source, R.id.intervalPreText,
        "field 'mIntervalPreText'", TextView.class);
    target.mIntervalPostText = Utils.findRequiredViewAsType(source, R.id.intervalPostText,
        "field 'mIntervalPostText'", TextView.class);
    target.mEndSpinner = Utils.findRequiredViewAsType(source, R.id.endSpinner, "field 'mEndSpinner'",
        Spinner.class);
    // Fetched as a plain View first because the same object must fill the typed field and also
    // take the click listener; the description names both, so a missing view reports the field and
    // the method.
    View view = Utils.findRequiredView(source, R.id.endDate, "field 'mEndDateTextView' and method 'createDatePickerDialog'");
    target.mEndDateTextView = Utils.castView(view, R.id.endDate,
        "field 'mEndDateTextView'", TextView.class);
    endDateView = view;
    // The listener captures target, so while attached it keeps the dialog reachable from the view;
    // the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createDatePickerDialog();
      }
    });
    target.mEndCount = Utils.findRequiredViewAsType(source, R.id.endCount, "field 'mEndCount'",
        EditText.class);
    target.mPostEndCount = Utils.findRequiredViewAsType(source, R.id.postEndCount,
        "field 'mPostEndCount'", TextView.class);
    target.mWeekGroup = Utils.findRequiredViewAsType(source, R.id.weekGroup, "field 'mWeekGroup'",
        LinearLayout.class);
    target.mWeekGroup2 = Utils.findRequiredViewAsType(source, R.id.weekGroup2, "field 'mWeekGroup2'",
        LinearLayout.class);
    target.mMonthRepeatByRadioGroup = Utils.findRequiredViewAsType(source, R.id.monthGroup,
        "field 'mMonthRepeatByRadioGroup'", RadioGroup.class);
    target.mRepeatMonthlyByNthDayOfWeek = Utils.findRequiredViewAsType(source,
        R.id.repeatMonthlyByNthDayOfTheWeek, "field 'mRepeatMonthlyByNthDayOfWeek'",
        RadioButton.class);
    target.mRepeatMonthlyByNthDayOfMonth = Utils.findRequiredViewAsType(source,
        R.id.repeatMonthlyByNthDayOfMonth, "field 'mRepeatMonthlyByNthDayOfMonth'",
        RadioButton.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'mDone' and method 'onDoneClicked'");
    target.mDone = Utils.castView(view, R.id.done, "field 'mDone'", Button.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClicked();
      }
    });
    target.mOptionsViewGroup = Utils.findRequiredViewAsType(source, R.id.options,
        "field 'mOptionsViewGroup'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before anything else, so a second call throws here instead of reaching
    // endDateView and doneView, which the first call already nulled.
    RecurrencePickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFreqSpinner = null;
    target.mRepeatSwitch = null;
    target.mInterval = null;
    target.mIntervalPreText = null;
    target.mIntervalPostText = null;
    target.mEndSpinner = null;
    target.mEndDateTextView = null;
    target.mEndCount = null;
    target.mPostEndCount = null;
    target.mWeekGroup = null;
    target.mWeekGroup2 = null;
    target.mMonthRepeatByRadioGroup = null;
    target.mRepeatMonthlyByNthDayOfWeek = null;
    target.mRepeatMonthlyByNthDayOfMonth = null;
    target.mDone = null;
    target.mOptionsViewGroup = null;

    // Removing the listeners drops the anonymous classes that hold the dialog, so views outliving
    // the binding no longer reference it.
    endDateView.setOnClickListener(null);
    endDateView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
