/*
 * Edits an event's recurrence rule in a dialog. onCreate fixes the event start from the arguments
 * and fills the picked-rule fields, either from saved state or by parsing the given RRULE.
 * onCreateView binds the views and wires the controls back into those fields. The fields, not the
 * views, hold the rule: a listener writes its field, then updateDialog pushes every field back
 * into the views with the updating flag raised so the listeners ignore those echoes.
 * updateDoneEnabled gates Done on the current fields, and buildRule turns them into RRULE text
 * only when Done is pressed.
 */
package com.jalvidor.calendar.recurrencepicker;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalvidor.common.calendar.EventRecurrence;
import com.jalvidor.email.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The event editor's repeat picker: whether the event repeats, how often (daily, weekly on chosen
 * days, monthly on the start's day of the month or on its nth weekday, yearly, every n of them) and
 * until when (forever, a date, a number of events). It starts from the rule and start time in its
 * arguments and hands the new rule (null when the event does not repeat) to its
 * {@link OnRecurrenceSetListener} when Done is pressed.
 */
public class RecurrencePickerDialog extends DialogFragment {

    /** Receives the picked rule: an RRULE body, or null for an event that does not repeat. */
    public interface OnRecurrenceSetListener {
        void onRecurrenceSet(String rrule);
    }

    /**
     * Argument keys read in onCreate: a missing or non-positive start means now, a missing or
     * empty zone leaves Time's default zone, and a missing rule starts the picker off.
     */
    private static final String BUNDLE_START_TIME_MILLIS = "bundle_event_start_time";
    private static final String BUNDLE_TIME_ZONE = "bundle_event_time_zone";
    private static final String BUNDLE_RRULE = "bundle_event_rrule";

    /**
     * Saved-state keys, one for each picked-rule field; onSaveInstanceState writes them and
     * restoreState reads them back.
     */
    private static final String STATE_ON = "state_recurrence_on";
    private static final String STATE_FREQ = "state_freq";
    private static final String STATE_INTERVAL = "state_interval";
    private static final String STATE_END = "state_end";
    private static final String STATE_END_DATE = "state_end_date";
    private static final String STATE_END_COUNT = "state_end_count";
    private static final String STATE_WEEK_DAYS = "state_week_days";
    private static final String STATE_MONTHLY_BY_WEEKDAY = "state_monthly_by_weekday";

    /** The frequencies the picker offers, in the order of its spinner. */
    private static final int[] FREQUENCIES = {EventRecurrence.DAILY, EventRecurrence.WEEKLY,
            EventRecurrence.MONTHLY, EventRecurrence.YEARLY};

    /**
     * These values double as the end spinner's positions, since its listener stores the selected
     * position straight into endType.
     */
    private static final int END_NEVER = 0;
    private static final int END_BY_DATE = 1;
    private static final int END_BY_COUNT = 2;

    // Views bound by RecurrencePickerDialog_ViewBinding
    Spinner mFreqSpinner;
    Switch mRepeatSwitch;
    EditText mInterval;
    TextView mIntervalPreText;
    TextView mIntervalPostText;
    Spinner mEndSpinner;
    TextView mEndDateTextView;
    EditText mEndCount;
    TextView mPostEndCount;
    LinearLayout mWeekGroup;
    LinearLayout mWeekGroup2;
    RadioGroup mMonthRepeatByRadioGroup;
    RadioButton mRepeatMonthlyByNthDayOfWeek;
    RadioButton mRepeatMonthlyByNthDayOfMonth;
    Button mDone;
    ViewGroup mOptionsViewGroup;

    @Nullable
    private OnRecurrenceSetListener recurrenceSetListener;
    private Unbinder unbinder;

    /** The event's start, in the event's time zone: the day the weekly and monthly choices follow. */
    private final Time startTime = new Time();

    // The picked rule, kept apart from the views so it survives recreation.
    private boolean recurrenceOn;
    /**
     * Index into FREQUENCIES, matching the frequency spinner's position; 1 means a new rule starts
     * weekly.
     */
    private int freqIndex = 1;
    private int interval = 1;
    private int endType = END_NEVER;
    /**
     * A moment on the last day of the series: by default a year after the start, otherwise the
     * parsed UNTIL or midnight of the picked day in the event's zone. buildRule stretches it to
     * 23:59:59 of that day.
     */
    private long endDateMillis;
    /**
     * The count offered when the end switches to a count; 0 (like interval 0) stands for an empty
     * or unreadable field.
     */
    private int endCount = 5;
    /** Chosen weekly days, by Time.weekDay (0 Sunday to 6 Saturday). */
    private boolean[] weekDays = new boolean[7];
    /**
     * True repeats on the start's nth weekday (a BYDAY with a position); false repeats on the
     * start's day of the month (BYMONTHDAY).
     */
    private boolean monthlyByWeekday;

    /**
     * Indexed by Time.weekDay, not by on-screen order; entries are null while no view exists.
     */
    private final ToggleButton[] weekToggles = new ToggleButton[7];
    /**
     * Raised while updateDialog writes the fields into the views, so the listeners fired by
     * setChecked, check and setText neither write stale values back nor recurse.
     */
    private boolean updating;

    public void setOnRecurrenceSetListener(@Nullable OnRecurrenceSetListener listener) {
        recurrenceSetListener = listener;
    }

    /**
     * Whether the picker can show the rule: one of its four frequencies, an end by date or by count
     * (not both), and only the parts it writes itself (weekly days; one month day or one nth weekday
     * for monthly events). The editor offers the picker only for such rules.
     */
    public static boolean canHandleRecurrenceRule(EventRecurrence er) {
        // The frequency must be one the spinner offers; for example, an hourly rule gives -1 and
        // is refused.
        if (indexOfFreq(er.freq) < 0) {
            return false;
        }
        // A rule with both COUNT and UNTIL cannot map onto the single end spinner.
        if (er.count > 0 && !TextUtils.isEmpty(er.until)) {
            return false;
        }
        // Months and set positions are never written by buildRule, and it writes at most one month
        // day.
        if (er.bymonthCount > 0 || er.bysetposCount > 0 || er.bymonthdayCount > 1) {
            return false;
        }
        switch (er.freq) {
            case EventRecurrence.WEEKLY:
                // Weekly rules may only name plain weekdays, so MO,WE passes while 2TU (a
                // position) is refused, since the toggles hold no positions.
                if (er.bymonthdayCount > 0) {
                    return false;
                }
                for (int i = 0; i < er.bydayCount; i++) {
                    if (er.bydayNum != null && er.bydayNum[i] != 0) {
                        return false;
                    }
                }
                return true;
            case EventRecurrence.MONTHLY:
                // Monthly rules may name one weekday or one month day, never both: BYMONTHDAY=15
                // passes and BYMONTHDAY=1,15 was already refused above.
                if (er.bydayCount > 1 || (er.bydayCount == 1 && er.bymonthdayCount > 0)) {
                    return false;
                }
                // A weekday needs its position in the month (the 2nd Tuesday, the last Friday).
                return er.bydayCount == 0 || (er.bydayNum != null && er.bydayNum[0] != 0);
            default:
                // Daily and yearly rules pass only without BYDAY and BYMONTHDAY, because the
                // picker shows no day choices for them.
                return er.bydayCount == 0 && er.bymonthdayCount == 0;
        }
    }

    /**
     * Linear search over the four frequencies; -1 signals a frequency the picker cannot show.
     */
    private static int indexOfFreq(int freq) {
        for (int i = 0; i < FREQUENCIES.length; i++) {
            if (FREQUENCIES[i] == freq) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are treated as an empty bundle, so every key falls back to its
        // default.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String timeZone = args.getString(BUNDLE_TIME_ZONE);
        if (!TextUtils.isEmpty(timeZone)) {
            startTime.timezone = timeZone;
        }
        final long startMillis = args.getLong(BUNDLE_START_TIME_MILLIS, 0);
        if (startMillis > 0) {
            startTime.set(startMillis);
        } else {
            startTime.setToNow();
        }
        // normalize fills weekDay and monthDay, which the weekly toggles, the monthly labels and
        // buildRule read. It must run before restoreState or initFromRule, since both call
        // defaultEndDate.
        startTime.normalize(false);

        // Saved state wins over the arguments, so edits survive recreation instead of being reset
        // to the original rule.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            initFromRule(args.getString(BUNDLE_RRULE));
        }
    }

    /** Fills the picked rule from the given one; an empty rule starts as "does not repeat". */
    private void initFromRule(@Nullable String rrule) {
        // The start's weekday is preselected so that switching a new rule to weekly already has
        // one valid day. A weekly rule that names days replaces the whole array below.
        weekDays[startTime.weekDay] = true;
        // Set before any return, so even an off, forever or by-count rule has a date ready for
        // "until a date".
        endDateMillis = defaultEndDate();
        if (TextUtils.isEmpty(rrule)) {
            recurrenceOn = false;
            return;
        }
        final EventRecurrence er = new EventRecurrence();
        try {
            // An unparseable rule opens the picker switched off rather than failing.
            er.parse(rrule);
        } catch (IllegalArgumentException e) {
            recurrenceOn = false;
            return;
        }
        if (!canHandleRecurrenceRule(er)) {
            recurrenceOn = false;
            return;
        }
        recurrenceOn = true;
        freqIndex = indexOfFreq(er.freq);
        // An interval of 0 (no INTERVAL part) reads as 1; buildRule writes 1 back as 0, so the
        // round trip holds.
        interval = Math.max(1, er.interval);
        if (!TextUtils.isEmpty(er.until)) {
            final Time until = new Time();
            try {
                until.parse(er.until);
                endType = END_BY_DATE;
                endDateMillis = until.normalize(false);
            } catch (RuntimeException e) {
                // An UNTIL that Time cannot parse falls back to repeating forever, and
                // endDateMillis keeps its default.
                endType = END_NEVER;
            }
        } else if (er.count > 0) {
            endType = END_BY_COUNT;
            endCount = er.count;
        }
        if (er.freq == EventRecurrence.WEEKLY && er.bydayCount > 0) {
            weekDays = new boolean[7];
            for (int i = 0; i < er.bydayCount; i++) {
                // Each rule weekday is converted to its Time.weekDay index, so MO sets
                // weekDays[1].
                weekDays[EventRecurrence.toTimeWeekDay(er.byday[i])] = true;
            }
        }
        // canHandleRecurrenceRule guarantees a monthly BYDAY carries a position, so this weekday
        // choice can be shown by nthWeekdayOfStart.
        monthlyByWeekday = er.freq == EventRecurrence.MONTHLY && er.bydayCount == 1;
    }

    /** A year after the start: the first date offered for "until a date". */
    private long defaultEndDate() {
        // Copies the start in its zone and adds a year; normalize rolls an impossible date
        // forward, so a leap-day start lands in March.
        final Time end = new Time(startTime);
        end.year += 1;
        return end.normalize(false);
    }

    private void restoreState(@NonNull Bundle state) {
        recurrenceOn = state.getBoolean(STATE_ON);
        freqIndex = state.getInt(STATE_FREQ, freqIndex);
        interval = state.getInt(STATE_INTERVAL, interval);
        endType = state.getInt(STATE_END, endType);
        // Falls back to a fresh default when the state lacks the key; the getInt calls instead
        // keep the field's current value.
        endDateMillis = state.getLong(STATE_END_DATE, defaultEndDate());
        endCount = state.getInt(STATE_END_COUNT, endCount);
        final boolean[] days = state.getBooleanArray(STATE_WEEK_DAYS);
        // A missing or wrongly sized array is ignored, keeping the seven-slot invariant that
        // weekDays and weekToggles rely on.
        if (days != null && days.length == 7) {
            weekDays = days;
        }
        monthlyByWeekday = state.getBoolean(STATE_MONTHLY_BY_WEEKDAY);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_ON, recurrenceOn);
        outState.putInt(STATE_FREQ, freqIndex);
        outState.putInt(STATE_INTERVAL, interval);
        outState.putInt(STATE_END, endType);
        outState.putLong(STATE_END_DATE, endDateMillis);
        outState.putInt(STATE_END_COUNT, endCount);
        outState.putBooleanArray(STATE_WEEK_DAYS, weekDays);
        outState.putBoolean(STATE_MONTHLY_BY_WEEKDAY, monthlyByWeekday);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Drops the dialog title bar; when the fragment is embedded rather than shown as a
            // dialog, getDialog is null and this is skipped.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        final View view = inflater.inflate(R.layout.recurrencepicker, container, false);
        // Binds the view fields; they stay null until this call and are released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // The updating check matters because updateDialog calls setChecked, which would otherwise
        // fire this listener and call updateDialog again.
        mRepeatSwitch.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
            if (updating) {
                return;
            }
            recurrenceOn = isChecked;
            updateDialog();
        });

        final ArrayAdapter<CharSequence> freqAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.recurrence_freq, android.R.layout.simple_spinner_item);
        freqAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFreqSpinner.setAdapter(freqAdapter);
        mFreqSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The position is stored as the frequency index; updateDialog then shows that
                // frequency's rows and unit labels.
                freqIndex = position;
                updateDialog();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        final ArrayAdapter<CharSequence> endAdapter = ArrayAdapter.createFromResource(
                requireContext(), R.array.recurrence_end, android.R.layout.simple_spinner_item);
        endAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEndSpinner.setAdapter(endAdapter);
        mEndSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The end spinner's positions are taken as END_NEVER, END_BY_DATE and END_BY_COUNT
                // (0, 1, 2).
                endType = position;
                updateDialog();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Typing changes only the fields and labels, never the text, so the cursor is not
        // disturbed.
        mInterval.addTextChangedListener(new NumberWatcher() {
            @Override
            void onNumber(int value) {
                interval = value;
            }
        });
        mEndCount.addTextChangedListener(new NumberWatcher() {
            @Override
            void onNumber(int value) {
                endCount = value;
            }
        });

        // Guarded because updateDialog calls check(), which fires this listener too.
        mMonthRepeatByRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (!updating) {
                monthlyByWeekday = checkedId == R.id.repeatMonthlyByNthDayOfTheWeek;
            }
        });

        addWeekToggles();
        updateDialog();
        return view;
    }

    /** One toggle a weekday, from the locale's first day of the week: four in the first row, three in the second. */
    private void addWeekToggles() {
        // Clearing first keeps a recreated view from doubling the toggles.
        mWeekGroup.removeAllViews();
        mWeekGroup2.removeAllViews();
        final String[] dayNames = new DateFormatSymbols().getShortWeekdays();
        // The locale's first weekday is a Calendar constant, 1 for Sunday through 7 for Saturday.
        final int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Calendar days run 1 (Sunday) to 7 (Saturday); Time.weekDay runs 0 to 6.
            final int calendarDay = (firstDay - 1 + i) % 7 + 1;
            // With Monday first (2): i=0 gives calendarDay 2 and weekDay 1; i=6 gives (1+6)%7+1 =
            // 1, Sunday, weekDay 0.
            final int weekDay = calendarDay - 1;
            final ToggleButton toggle = new ToggleButton(requireContext());
            // getShortWeekdays is indexed by the Calendar constant (1 to 7), so calendarDay
            // indexes it directly.
            toggle.setTextOn(dayNames[calendarDay]);
            toggle.setTextOff(dayNames[calendarDay]);
            toggle.setChecked(weekDays[weekDay]);
            toggle.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
                if (!updating) {
                    weekDays[weekDay] = isChecked;
                    updateDoneEnabled();
                }
            });
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            (i < 4 ? mWeekGroup : mWeekGroup2).addView(toggle, params);
            // Stored by weekday rather than by i, so updateDialog can check a toggle straight from
            // weekDays[day].
            weekToggles[weekDay] = toggle;
        }
    }

    /** Shows the picked rule: only the rows of the chosen frequency and end, all disabled while off. */
    private void updateDialog() {
        // With no views bound (before onCreateView or after unbinding), only the fields change;
        // the next onCreateView shows them.
        if (mRepeatSwitch == null) {
            return;
        }
        // Every setter below can fire a listener; the flag keeps those callbacks from writing back
        // into the fields.
        updating = true;
        final Resources res = getResources();
        mRepeatSwitch.setChecked(recurrenceOn);
        setEnabledAll(mOptionsViewGroup, recurrenceOn);
        mFreqSpinner.setEnabled(recurrenceOn);
        // Selection is set only on a change, because a changed selection makes the spinner call
        // onItemSelected, which runs updateDialog again.
        if (mFreqSpinner.getSelectedItemPosition() != freqIndex) {
            mFreqSpinner.setSelection(freqIndex);
        }

        setNumber(mInterval, interval);
        mIntervalPreText.setText(R.string.recurrence_interval_every);

        final boolean weekly = FREQUENCIES[freqIndex] == EventRecurrence.WEEKLY;
        mWeekGroup.setVisibility(weekly ? View.VISIBLE : View.GONE);
        mWeekGroup2.setVisibility(weekly ? View.VISIBLE : View.GONE);
        // Toggles can be null before addWeekToggles or after onDestroyView.
        for (int day = 0; day < 7; day++) {
            if (weekToggles[day] != null) {
                weekToggles[day].setChecked(weekDays[day]);
            }
        }

        final boolean monthly = FREQUENCIES[freqIndex] == EventRecurrence.MONTHLY;
        mMonthRepeatByRadioGroup.setVisibility(monthly ? View.VISIBLE : View.GONE);
        // Both monthly labels are rebuilt from the start, e.g. a start on the 15th reads "on day
        // 15".
        mRepeatMonthlyByNthDayOfMonth.setText(
                res.getString(R.string.recurrence_monthly_on_day, startTime.monthDay));
        final String[] positions = res.getStringArray(R.array.recurrence_week_positions);
        final int nth = nthWeekdayOfStart();
        // nth 1 to 4 picks positions[0] to [3], and -1 picks the array's last entry. getWeekdays,
        // like getShortWeekdays, runs from 1 (Sunday), hence weekDay + 1.
        mRepeatMonthlyByNthDayOfWeek.setText(res.getString(R.string.recurrence_monthly_on_weekday,
                positions[nth == -1 ? positions.length - 1 : nth - 1],
                new DateFormatSymbols().getWeekdays()[startTime.weekDay + 1]));
        mMonthRepeatByRadioGroup.check(monthlyByWeekday
                ? R.id.repeatMonthlyByNthDayOfTheWeek : R.id.repeatMonthlyByNthDayOfMonth);

        if (mEndSpinner.getSelectedItemPosition() != endType) {
            mEndSpinner.setSelection(endType);
        }
        mEndDateTextView.setVisibility(endType == END_BY_DATE ? View.VISIBLE : View.GONE);
        // The date text is refreshed even while hidden, so switching to "until a date" shows the
        // current end at once.
        mEndDateTextView.setText(DateUtils.formatDateTime(requireContext(), endDateMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH));
        mEndCount.setVisibility(endType == END_BY_COUNT ? View.VISIBLE : View.GONE);
        mPostEndCount.setVisibility(endType == END_BY_COUNT ? View.VISIBLE : View.GONE);
        // A count of 0 shows an empty field rather than "0".
        setNumber(mEndCount, endCount);
        updateUnitLabels();
        updating = false;
        // Runs after updating is lowered, because it reads only fields; it is also called directly
        // by the toggles and number fields.
        updateDoneEnabled();
    }

    /** Done takes a rule only with a count and an interval of at least one and, weekly, a day. */
    private void updateDoneEnabled() {
        if (mDone == null) {
            return;
        }
        // A switched-off rule is always valid, since Done then sends null.
        boolean valid = true;
        if (recurrenceOn) {
            // An empty interval field (0) disables Done, and so does an empty count when the end
            // is by count.
            valid = interval >= 1 && (endType != END_BY_COUNT || endCount >= 1);
            if (FREQUENCIES[freqIndex] == EventRecurrence.WEEKLY) {
                boolean anyDay = false;
                for (boolean day : weekDays) {
                    anyDay |= day;
                }
                // Weekly needs at least one ticked day; unticking the last one disables Done.
                valid &= anyDay;
            }
        }
        mDone.setEnabled(valid);
    }

    private static void setEnabledAll(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledAll(group.getChildAt(i), enabled);
            }
        }
    }

    private static void setNumber(EditText field, int value) {
        // Non-positive values show as empty, and setText runs only on a real change, so the cursor
        // in a field being typed is not reset.
        final String text = value > 0 ? String.valueOf(value) : "";
        if (!text.equals(field.getText().toString())) {
            field.setText(text);
        }
    }

    /** The start's weekday position in its month: 1 to 4, or -1 for the last (the 5th). */
    private int nthWeekdayOfStart() {
        // Days 1 to 7 give 1 and days 15 to 21 give 3; days 29 to 31 give 5, which becomes -1, the
        // rule's "last".
        final int nth = (startTime.monthDay - 1) / 7 + 1;
        return nth >= 5 ? -1 : nth;
    }

    /** Opens a date picker on the end date; the picked day becomes the last day of the series. */
    void createDatePickerDialog() {
        // The current end is shown in the event's zone, so the picker opens on the same calendar
        // day.
        final Time end = new Time(startTime.timezone);
        end.set(endDateMillis);
        new DatePickerDialog(requireContext(), (picker, year, month, dayOfMonth) -> {
            final Time picked = new Time(startTime.timezone);
            // DatePickerDialog's month is 0-based like Time.month, so it passes through; the day
            // is stored at midnight in the event's zone.
            picked.set(0, 0, 0, dayOfMonth, month, year);
            endDateMillis = picked.normalize(false);
            updateDialog();
        }, end.year, end.month, end.monthDay).show();
    }

    /** Hands the picked rule to the listener (null when the event does not repeat) and closes. */
    void onDoneClicked() {
        // Only a switched-on picker builds a rule; off means the event stops repeating.
        final String rrule = recurrenceOn ? buildRule() : null;
        if (recurrenceSetListener != null) {
            recurrenceSetListener.onRecurrenceSet(rrule);
        }
        // Closes whether or not a listener is set.
        dismiss();
    }

    /** The picked rule as RRULE text. */
    private String buildRule() {
        final EventRecurrence er = new EventRecurrence();
        er.freq = FREQUENCIES[freqIndex];
        // 1 is written as 0; initFromRule reads 0 back as 1.
        er.interval = interval > 1 ? interval : 0;
        switch (er.freq) {
            case EventRecurrence.WEEKLY: {
                int count = 0;
                for (boolean day : weekDays) {
                    if (day) {
                        count++;
                    }
                }
                // Two passes: the first counts the ticked days to size the arrays, the second
                // fills them in Sunday-to-Saturday order.
                er.byday = new int[count];
                // Left all zero, meaning every such weekday, which is what canHandleRecurrenceRule
                // requires of weekly rules.
                er.bydayNum = new int[count];
                int i = 0;
                for (int day = 0; day < 7; day++) {
                    if (weekDays[day]) {
                        er.byday[i++] = EventRecurrence.fromTimeWeekDay(day);
                    }
                }
                er.bydayCount = count;
                break;
            }
            case EventRecurrence.MONTHLY:
                if (monthlyByWeekday) {
                    er.byday = new int[]{EventRecurrence.fromTimeWeekDay(startTime.weekDay)};
                    // A start on Tuesday the 9th gives position 2, so the rule repeats on the 2nd
                    // Tuesday; a start on the 30th gives -1, the last Tuesday.
                    er.bydayNum = new int[]{nthWeekdayOfStart()};
                    er.bydayCount = 1;
                } else {
                    // The day comes from the start, not from a choice, so it always matches the
                    // label shown.
                    er.bymonthday = new int[]{startTime.monthDay};
                    er.bymonthdayCount = 1;
                }
                break;
            default:
                break;
        }
        if (endType == END_BY_DATE) {
            // The series ends after the last moment of the picked day, written in UTC.
            final Time until = new Time(startTime.timezone);
            until.set(endDateMillis);
            // Time.set takes second, minute, hour first: this is 23:59:59 on the stored day in the
            // event's zone, so that whole day is included.
            until.set(59, 59, 23, until.monthDay, until.month, until.year);
            until.normalize(false);
            // Converted to UTC before formatting; in a zone two hours ahead of UTC, 23:59:59 local
            // becomes 21:59:59 UTC.
            until.switchTimezone(Time.TIMEZONE_UTC);
            er.until = until.format2445();
        } else if (endType == END_BY_COUNT) {
            // A count is written only with the by-count end; "never" leaves both COUNT and UNTIL
            // unset.
            er.count = endCount;
        }
        return er.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the views, so updateDialog and updateDoneEnabled see null and do
        // nothing until the view is rebuilt.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Dropping the toggles keeps updateDialog from touching views of a destroyed layout.
        for (int i = 0; i < weekToggles.length; i++) {
            weekToggles[i] = null;
        }
    }

    /** Reads a positive number from a field as it is typed; an empty or zero field counts as 0. */
    private abstract class NumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text set by setNumber inside updateDialog is ignored here, so it is not read back
            // into the fields.
            if (updating) {
                return;
            }
            int value;
            try {
                // For example, "12" gives 12, while "" or a number too big for an int throws and
                // falls back to 0.
                value = Integer.parseInt(s.toString().trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
            // The subclass stores the number in interval or endCount; the labels and Done then
            // follow the new value.
            onNumber(value);
            // The field keeps what is typed; only the unit labels and Done follow it.
            updateUnitLabels();
            updateDoneEnabled();
        }

        abstract void onNumber(int value);
    }

    /** The units after the interval and the count, in the plural their numbers take. */
    private void updateUnitLabels() {
        final Resources res = getResources();
        final int unitPlurals;
        switch (FREQUENCIES[freqIndex]) {
            case EventRecurrence.DAILY:
                unitPlurals = R.plurals.recurrence_interval_days;
                break;
            case EventRecurrence.WEEKLY:
                unitPlurals = R.plurals.recurrence_interval_weeks;
                break;
            case EventRecurrence.MONTHLY:
                unitPlurals = R.plurals.recurrence_interval_months;
                break;
            default:
                unitPlurals = R.plurals.recurrence_interval_years;
                break;
        }
        // Max with 1 keeps an empty field (0) at the singular form; for example, interval 3 weekly
        // takes the plural quantity for 3.
        mIntervalPostText.setText(res.getQuantityString(unitPlurals, Math.max(1, interval)));
        mPostEndCount.setText(res.getQuantityString(R.plurals.recurrence_end_count, Math.max(1, endCount)));
    }
}
