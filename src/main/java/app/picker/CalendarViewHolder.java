/*
 * Holds the views for one calendar row taken from a binding and fills the title text, checked
 * state and color circle from an AccountRow. A tap on the row's root view becomes a position
 * callback to an optional listener.
 */
package app.picker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.calendar.selectcalendars.CalendarColorCircle;
import com.jalvidor.common.ui.CheckedTextView;

import app.ui.binding.DefaultCalendarRowItemBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ViewHolder that connects view data to widgets.
 */
public class CalendarViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    public final OnCalendarClickListener clickListener;
    @NonNull
    public CheckedTextView checkedView;
    @NonNull
    public CalendarColorCircle colorCircle;

    public CalendarViewHolder(@NonNull final DefaultCalendarRowItemBinding binding, @Nullable final OnCalendarClickListener listener) {
        super(binding.getRoot());
        clickListener = listener;
        checkedView = binding.title;
        colorCircle = binding.colorCircle;
        // The whole row is the tap target, not just the title. Taps go through onItemClicked to
        // performClick.
        binding.getRoot().setOnClickListener(view -> onItemClicked(view));
    }

    public void bind(@NonNull final AccountRow row) {
        checkedView.setText(row.getDisplayName());
        checkedView.setChecked(row.isChecked());
        colorCircle.setBackgroundColor(row.getColor());
    }

    private void onItemClicked(View view) {
        performClick();
    }

    /**
     * The position is read at tap time through getBindingAdapterPosition, so it follows the
     * adapter's current layout. RecyclerView reports NO_POSITION when the holder is not bound.
     * Nothing is sent when no listener was given.
     */
    private void performClick() {
        final OnCalendarClickListener listener = clickListener;
        if (listener != null) {
            listener.onCalendarClick(getBindingAdapterPosition());
        }
    }

    public void setChecked(final boolean value) {
        checkedView.setChecked(value);
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int position);
    }
}
