/*
 * Small working replacement for the colour picker library's dialog (com.android.colorpicker, the
 * library the calendar and the account settings were built with; no registry serves it). Written
 * from the tree's callers (AccountSettingsFragment: newInstance(title, colors, selected, columns,
 * size), setOnColorSelectedListener, show on the platform fragment manager; the event editors'
 * EventColorPickerDialog, which extends it): a platform dialog fragment with the colours in rows of
 * `columns` swatches, the selected one ringed; a pick goes to the listener and closes the dialog.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridLayout;
import android.widget.ScrollView;

/**
 * A platform DialogFragment that builds its palette in code as a GridLayout of swatch views inside
 * a ScrollView, where the library's dialog inflates its own palette layout with a progress bar
 * shown until colours arrive. Colours set before the dialog exists are laid out when
 * onCreateDialog calls refresh, and with no colours the grid stays empty.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    protected static final String KEY_TITLE_ID = "title_id";
    protected static final String KEY_COLORS = "colors";
    protected static final String KEY_SELECTED_COLOR = "selected_color";
    protected static final String KEY_COLUMNS = "columns";
    protected static final String KEY_SIZE = "size";

    protected int titleResId;
    protected int[] colors;
    protected int selectedColor;
    protected int columns = 4;
    /** 1: small swatches, 2: large ones (dp 40 / 64). */
    protected int size = 1;
    protected ColorPickerSwatch.OnColorSelectedListener listener;
    private GridLayout grid;

    public ColorPickerDialog() {
    }

    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor, int columns,
            int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.initialize(titleResId, colors, selectedColor, columns, size);
        return dialog;
    }

    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        Bundle args = new Bundle();
        args.putInt(KEY_TITLE_ID, titleResId);
        args.putInt(KEY_COLUMNS, columns);
        args.putInt(KEY_SIZE, size);
        setArguments(args);
        this.titleResId = titleResId;
        this.columns = columns;
        this.size = size;
        setColors(colors, selectedColor);
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setColors(int[] colors, int selectedColor) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        refresh();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        refresh();
    }

    public int[] getColors() {
        return colors;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            titleResId = args.getInt(KEY_TITLE_ID, titleResId);
            columns = args.getInt(KEY_COLUMNS, columns);
            size = args.getInt(KEY_SIZE, size);
        }
        if (savedInstanceState != null) {
            colors = savedInstanceState.getIntArray(KEY_COLORS);
            selectedColor = savedInstanceState.getInt(KEY_SELECTED_COLOR, selectedColor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntArray(KEY_COLORS, colors);
        outState.putInt(KEY_SELECTED_COLOR, selectedColor);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        grid = new GridLayout(context);
        grid.setColumnCount(Math.max(1, columns));
        refresh();
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(scroll);
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }
        return builder.create();
    }

    @Override
    public void onColorSelected(int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
        if (getTargetFragment() instanceof ColorPickerSwatch.OnColorSelectedListener) {
            ((ColorPickerSwatch.OnColorSelectedListener) getTargetFragment()).onColorSelected(color);
        }
        if (color != selectedColor) {
            selectedColor = color;
            refresh();
        }
        dismiss();
    }

    /** Lays the swatches out again (once the dialog's view stands). */
    protected void refresh() {
        if (grid == null) {
            return;
        }
        grid.removeAllViews();
        if (colors == null) {
            return;
        }
        float density = grid.getResources().getDisplayMetrics().density;
        int side = (int) ((size == 2 ? 64 : 40) * density);
        int margin = (int) (4 * density);
        for (int color : colors) {
            ColorPickerSwatch swatch = new ColorPickerSwatch(grid.getContext(), color, color == selectedColor, this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
    }
}
