/*
 * Wraps one CheckedTextView row, exposing it both as the text view and as the check toggle. Taps
 * are reported to an optional listener along with the position the adapter last bound to this
 * holder.
 */
package app.picker;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.common.ui.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    public final OnRowClickListener clickListener;
    @NonNull
    public final CheckedTextView checkedView;
    /**
     * Set by the adapter on each bind. It stays at 0 until the first bind.
     */
    public int position;

    public ContactViewHolder(@NonNull final CheckedTextView view, @Nullable final OnRowClickListener listener) {
        super(view);
        clickListener = listener;
        checkedView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    @NonNull
    public TextView getTextView() {
        return checkedView;
    }

    /**
     * Sends the stored bind position rather than querying the adapter at tap time. Nothing happens
     * when there is no listener.
     */
    public final void performClick() {
        final OnRowClickListener listener = clickListener;
        if (listener != null) {
            listener.onRowClick(position);
        }
    }

    public void setChecked(final boolean value) {
        checkedView.setChecked(value);
    }

    public void setPosition(int value) {
        position = value;
    }

    public interface OnRowClickListener {
        void onRowClick(int position);
    }
}
