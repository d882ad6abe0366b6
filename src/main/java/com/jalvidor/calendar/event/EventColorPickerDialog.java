package com.jalvidor.calendar.event;

import android.os.Bundle;

import com.android.colorpicker.ColorPickerDialog;

/**
 * The event editors' colour picker: the event colours the event's calendar offers (the provider's
 * Colors rows for its account, with their colour keys), the event's colour selected. The calendar's
 * own colour, when set, comes first, so that an event can go back to its calendar's colour.
 * Shown on the platform fragment manager under "ColorPickerDialog"; a pick goes to the
 * {@link com.android.colorpicker.ColorPickerSwatch.OnColorSelectedListener}.
 */
public class EventColorPickerDialog extends ColorPickerDialog {

    private static final int NUM_COLUMNS = 4;
    private static final int NUM_COLUMNS_TABLET = 5;
    private static final String KEY_CALENDAR_COLOR = "calendar_color";
    private static final String KEY_COLOR_KEYS = "color_keys";

    private int calendarColor;
    private boolean hasCalendarColor;
    private int[] eventColors;
    private int[] colorKeys;

    public EventColorPickerDialog() {
    }

    /** The redesigned editor's picker: the calendar's event colours and their keys, the event's colour selected. */
    public static EventColorPickerDialog newInstance(int[] colors, int[] colorKeys, int selectedColor,
            boolean isTablet) {
        EventColorPickerDialog dialog = new EventColorPickerDialog();
        dialog.initialize(0, colors, selectedColor, isTablet ? NUM_COLUMNS_TABLET : NUM_COLUMNS, isTablet ? 2 : 1);
        dialog.setColors(colors, colorKeys);
        return dialog;
    }

    /** The older editor's picker: the calendar's event colours, the event's colour selected, the calendar's colour first. */
    public static EventColorPickerDialog newInstance(int[] colors, int selectedColor, int calendarColor,
            boolean isTablet) {
        EventColorPickerDialog dialog = new EventColorPickerDialog();
        dialog.calendarColor = calendarColor;
        dialog.hasCalendarColor = true;
        dialog.initialize(0, colors, selectedColor, isTablet ? NUM_COLUMNS_TABLET : NUM_COLUMNS, isTablet ? 2 : 1);
        return dialog;
    }

    public void setCalendarColor(int color) {
        calendarColor = color;
        hasCalendarColor = true;
        setColors(eventColors, getSelectedColor());
    }

    /** The calendar's event colours with their keys (index for index); the selection stays. */
    public void setColors(int[] colors, int[] colorKeys) {
        this.colorKeys = colorKeys;
        setColors(colors, getSelectedColor());
    }

    @Override
    public void setColors(int[] colors, int selectedColor) {
        eventColors = colors;
        super.setColors(withCalendarColor(colors), selectedColor);
    }

    private int[] withCalendarColor(int[] colors) {
        if (!hasCalendarColor) {
            return colors;
        }
        if (colors == null) {
            return new int[] {calendarColor};
        }
        for (int color : colors) {
            if (color == calendarColor) {
                return colors;
            }
        }
        int[] all = new int[colors.length + 1];
        all[0] = calendarColor;
        System.arraycopy(colors, 0, all, 1, colors.length);
        return all;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hasCalendarColor = savedInstanceState.containsKey(KEY_CALENDAR_COLOR);
            calendarColor = savedInstanceState.getInt(KEY_CALENDAR_COLOR);
            colorKeys = savedInstanceState.getIntArray(KEY_COLOR_KEYS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (hasCalendarColor) {
            outState.putInt(KEY_CALENDAR_COLOR, calendarColor);
        }
        outState.putIntArray(KEY_COLOR_KEYS, colorKeys);
    }
}
