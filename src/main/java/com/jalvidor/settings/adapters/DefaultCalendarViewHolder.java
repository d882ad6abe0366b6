package com.jalvidor.settings.adapters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.jalvidor.calendar.selectcalendars.CalendarColorCircle;
import com.jalvidor.common.ui.CheckedTextView;
import com.jalvidor.settingsbase.model.CalendarRowInfo;

public class DefaultCalendarViewHolder extends RecyclerView.ViewHolder {

    /**
     * Click listener used to notify of an item being clicked.
     */
    public interface OnItemClickListener {

        /**
         * Called when an item at the specified position has been clicked.
         *
         * @param position The position that was clicked. Providing a value of
         * {@link RecyclerView#NO_POSITION} indicates that the position was not
         *                 available at the time of the click.
         */
        void onItemClick(int position);
    }

    @BindView(R.id.title)
    @NonNull
    public CheckedTextView accountEmailTextView;

    @BindView(com.jalvidor.email.R.id.color)
    @NonNull
    public CalendarColorCircle colorCircle;

    @Nullable
    private final OnItemClickListener onItemClickListener;

    // Binds the views and forwards item clicks to the OnItemClickListener.
    public DefaultCalendarViewHolder(@NonNull View itemView,
                                     @Nullable OnItemClickListener listener) {
        super(itemView);
        onItemClickListener = listener;
        ButterKnife.bind(this, itemView);
        // The whole row is clickable.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchClick(DefaultCalendarViewHolder.this);
            }
        });
    }

    /**
     * Entry point for the row's click handler; forwards to the holder's own listener.
     */
    public static void dispatchClick(final DefaultCalendarViewHolder viewHolder) {
        viewHolder.notifyItemClicked();
    }

    /**
     * The position is read at click time and may be NO_POSITION; clicks are dropped when no
     * listener was given.
     */
    private void notifyItemClicked() {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(getAdapterPosition());
        }
    }

    /**
     * Takes the checked state from the row itself, so the view matches the model after every
     * rebind.
     */
    public void bindRow(@NonNull final CalendarRowInfo calendarRowInfo) {
        accountEmailTextView.setText(calendarRowInfo.getDisplayName());
        accountEmailTextView.setChecked(calendarRowInfo.isChecked());
        colorCircle.setBackgroundColor(calendarRowInfo.getColor());
    }

    /**
     * Changes only the view; the CalendarRowInfo keeps its own checked state.
     */
    public void setChecked(final boolean checked) {
        accountEmailTextView.setChecked(checked);
    }
}
