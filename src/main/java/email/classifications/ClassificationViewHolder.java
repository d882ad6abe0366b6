/*
 * Holds the title and description text views of one classification row and forwards row clicks,
 * with the row's adapter position, to the listener given at construction. The checked state is
 * kept in a field and shown by setting the activated state of both text views.
 */
package email.classifications;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EmailClassificationRowBinding;

import annotation.NonNull2;
import annotation.Nullable;

public class ClassificationViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public TextView subtitleView;

    public boolean checked;

    public interface OnItemClickListener {
        /**
         * Called when a view has been clicked.
         *
         * @param position The position of the view in the adapter.
         */
        void onItemClick(int position);
    }

    public ClassificationViewHolder(final EmailClassificationRowBinding binding,
                                    @Nullable final OnItemClickListener itemClickListener) {
        super(binding.getRoot());
        titleView = binding.name;
        subtitleView = binding.description;

        // The listener is captured here, so a holder keeps the one it was built with; a null
        // listener makes clicks do nothing.
        binding.getRoot().setOnClickListener(v -> dispatchItemClick(itemClickListener, v));

    }


    @NonNull2
    public TextView getSubtitleView() {
        return subtitleView;
    }

    @NonNull2
    public TextView getTitleView() {
        return titleView;
    }

    public boolean isChecked() {
        return checked;
    }

    public final void dispatchItemClick(OnItemClickListener itemHandler, View v) {
        if (itemHandler != null) {
            // The position is read at click time, so it follows moves made since the row was
            // bound.
            itemHandler.onItemClick(getBindingAdapterPosition());
        }
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
        titleView.setActivated(checked);
        subtitleView.setActivated(checked);
    }
}
