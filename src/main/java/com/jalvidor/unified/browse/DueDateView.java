/*
 * Offers a due-date picker with preset options (today, tomorrow, this week, next week) plus a
 * specific-date entry. onFinishInflate tags each option's TextView with the DueDate it stands for.
 * Clicking a preset reports that DueDate to the Listener, the specific-date option asks the
 * listener to open a calendar instead, and the clear button reports an EmptyDueDate. DueDate turns
 * its type into a millisecond timestamp relative to the current moment and into coloured "due"
 * text. The dateChosen flag makes onDismissed fire at most once, and not at all after a preset has
 * been delivered.
 */
package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.R;
import com.jalvidor.unified.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A view for selecting a due date.
 */
public final class DueDateView extends LinearLayout implements View.OnClickListener {

    public interface Listener {

        /**
         * Called when a due date has been selected.
         *
         * @param dueDate A DueDate object corresponding to the user's choice of date.
         * When the user clears the date, this is an {@link EmptyDueDate}.
         */
        void onDueDateSelected(DueDate dueDate);

        void onDismissed();

        void onSpecificDateRequested();
    }

    /**
     * Holds either a relative type, resolved to a time only when asked, or a fixed timestamp when
     * built through the timestamp constructor.
     */
    public static class DueDate implements TodoView.TodoItem {

        public static enum Type {
            TODAY,
            TOMORROW,
            THIS_WEEK,
            NEXT_WEEK,
            SPECIFIC_DATE
        }

        private final Type type;
        /**
         * -1 means no fixed time; only the timestamp constructor sets another value.
         */
        private long timestamp = -1;
        private final boolean launchCalendarPicker;

        public DueDate(Type type, boolean launchCalendarPicker) {
            this.type = type;
            this.launchCalendarPicker = launchCalendarPicker;
        }

        /**
         * A timestamp-built date is always SPECIFIC_DATE and reports that it should launch the
         * calendar picker.
         */
        public DueDate(long timestamp) {
            this.timestamp = timestamp;
            this.type = Type.SPECIFIC_DATE;
            this.launchCalendarPicker = true;
        }

        public Type getDueType() {
            return type;
        }

        public boolean shouldLaunchCalendarPicker() {
            return launchCalendarPicker;
        }

        @Override
        public TodoView.TodoItem.Type getType() {
            return TodoView.TodoItem.Type.DUE_DATE;
        }

        @Override
        public boolean isPlaceholder() {
            return false;
        }

        @Override
        public CharSequence getText(Context context) {
            final String label = getLabel(context);
            final String text = context.getString(R.string.action_grid_due, label);
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            // The colour runs from where the label starts to the end of the text, so the text
            // before the label keeps its default colour.
            final int start = text.indexOf(label);
            Utils.applyForegroundColor(sb, start, text.length(), getColor(context));
            return sb;
        }

        public int getColor(Context context) {
            Resources resources = context.getResources();
            if (resources == null) {
                return 0;
            }

            // TODAY is drawn in light red and every other type in boxer_blue.
            return (type == Type.TODAY) ?
                    resources.getColor(android.R.color.holo_red_light) :
                    resources.getColor(R.color.boxer_blue);
        }

        private String getLabel(Context context) {
            // Only TODAY and TOMORROW have fixed words. Every other type, including the week
            // options, is written from getTimestamp in the "MMM d, yyyy" pattern with US month
            // names.
            return type == Type.TODAY ? context.getString(R.string.action_grid_due_date_today) :
                    (type == Type.TOMORROW ? context.getString(R.string.action_grid_due_date_tomorrow)
                            : formatSpecificDate());
        }

        private String formatSpecificDate() {
            SimpleDateFormat dayOfMonthFormatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            Calendar calendar = GregorianCalendar.getInstance(Locale.US);
            calendar.setTimeInMillis(getTimestamp());
            return dayOfMonthFormatter.format(calendar.getTime());
        }

        public long getTimestamp() {
            // Starts from now, so every computed value keeps the current time of day. TODAY
            // matches no case and returns now unchanged.
            Calendar calendar = GregorianCalendar.getInstance(Locale.ROOT);

            final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

            switch (type) {
                case TOMORROW: {
                    calendar.add(Calendar.DAY_OF_WEEK, 1); // add 1 day
                    break;
                }
                case THIS_WEEK: {
                    if (dayOfWeek != Calendar.SUNDAY) {
                        // Calendar numbers Sunday 1 through Saturday 7. On Tuesday (3), diff is 7
                        // - 3 + 1 = 5, which lands on the coming Sunday; on Sunday itself the date
                        // stays today.
                        final int diff = 7 - dayOfWeek + 1;
                        calendar.add(Calendar.DAY_OF_WEEK, diff); // move to the coming Sunday
                    }
                    break;
                }
                case NEXT_WEEK: {
                    if (dayOfWeek != Calendar.SUNDAY) {
                        // (7 - dayOfWeek) + 1 + 7
                        final int diff = 14 - dayOfWeek + 1;
                        calendar.add(Calendar.DAY_OF_WEEK, diff); // move to the Sunday after next
                    } else {
                        calendar.add(Calendar.DAY_OF_WEEK, 7);
                    }
                    break;
                }
                case SPECIFIC_DATE: {
                    return timestamp;
                }
            }

            return calendar.getTimeInMillis();
        }
    }

    /**
     * The clear value: a SPECIFIC_DATE with timestamp -1 that marks itself as a placeholder.
     */
    public static final class EmptyDueDate extends DueDate {

        public EmptyDueDate() {
            super(-1);
        }

        @Override
        public boolean isPlaceholder() {
            return true;
        }
    }

    private final Context context;
    private Listener listener;
    private TextView todayView;
    private TextView tomorrowView;
    private TextView thisWeekView;
    private TextView nextWeekView;
    private TextView specificDateView;

    private DueDate selectedItem;
    /**
     * Cached across all instances once loaded, with 0 meaning the colour hasn't been read from
     * resources yet.
     */
    private static int overdueColor;
    private static int accentColor;

    /**
     * Set once a preset date has been delivered or dismiss has run, after which dismiss stops
     * notifying.
     */
    private boolean dateChosen;

    public DueDateView(Context context, AttributeSet attribs) {
        super(context, attribs);
        this.context = context;
    }

    public DueDateView(Context context) {
        super(context);
        this.context = context;
    }

    public void setSelectedItem(DueDate item) {
        selectedItem = item;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        todayView = (TextView) findViewById(R.id.today);
        todayView.setTag(new DueDate(DueDate.Type.TODAY, false));
        todayView.setOnClickListener(this);
        tomorrowView = (TextView) findViewById(R.id.tomorrow);
        tomorrowView.setTag(new DueDate(DueDate.Type.TOMORROW, false));
        tomorrowView.setOnClickListener(this);
        thisWeekView = (TextView) findViewById(R.id.this_week);
        thisWeekView.setTag(new DueDate(DueDate.Type.THIS_WEEK, false));
        thisWeekView.setOnClickListener(this);
        nextWeekView = (TextView) findViewById(R.id.next_week);
        nextWeekView.setTag(new DueDate(DueDate.Type.NEXT_WEEK, false));
        nextWeekView.setOnClickListener(this);
        specificDateView = (TextView) findViewById(R.id.specific_date);
        // Only this option is tagged to launch the calendar picker, so onClick routes it to
        // onSpecificDateRequested instead of delivering a date.
        specificDateView.setTag(new DueDate(DueDate.Type.SPECIFIC_DATE, true));
        specificDateView.setOnClickListener(this);

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The button with the ok id is relabelled as clear and handled in onClick.
        Button clearButton = (Button) findViewById(R.id.ok_button);
        clearButton.setOnClickListener(this);
        clearButton.setText(R.string.action_grid_assignee_button_bar_clear);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only the option matching the preset selection is recoloured. Nothing changes when no
        // selection was set before attaching.
        if (selectedItem != null) {
            if (overdueColor == 0) {
                overdueColor = context.getResources().getColor(android.R.color.holo_red_light);
            }

            if (accentColor == 0) {
                accentColor = context.getResources().getColor(R.color.boxer_blue);
            }

            // TODAY gets the overdue red, while the other options use the accent colour.
            if (selectedItem.getDueType() == DueDate.Type.TODAY) {
                todayView.setTextColor(overdueColor);
            } else if (selectedItem.getDueType() == DueDate.Type.TOMORROW) {
                tomorrowView.setTextColor(accentColor);
            } else if (selectedItem.getDueType() == DueDate.Type.THIS_WEEK) {
                thisWeekView.setTextColor(accentColor);
            } else if (selectedItem.getDueType() == DueDate.Type.NEXT_WEEK) {
                nextWeekView.setTextColor(accentColor);
            } else if (selectedItem.getDueType() == DueDate.Type.SPECIFIC_DATE) {
                specificDateView.setTextColor(accentColor);
            }
        }
    }

    private void dismiss() {
        if (!dateChosen) {
            if (listener != null) {
                listener.onDismissed();
            }

            dateChosen = true;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clearing drops the selection and reports an EmptyDueDate. It then calls dismiss, which
        // also reports onDismissed unless a date was already chosen.
        if (view.getId() == R.id.ok_button) {
            selectedItem = null;
            listener.onDueDateSelected(new EmptyDueDate());
            dismiss();
        } else {
            Object tag = view.getTag();
            if (tag instanceof DueDate) {
                DueDate item = (DueDate) tag;
                if (item.shouldLaunchCalendarPicker()) {
                    if (listener != null) {
                        listener.onSpecificDateRequested();
                    }
                } else {
                    if (listener != null) {
                        listener.onDueDateSelected(item);
                        // dateChosen is set only when a listener actually received the date.
                        dateChosen = true;
                    }
                }
            }
        }
    }
}
