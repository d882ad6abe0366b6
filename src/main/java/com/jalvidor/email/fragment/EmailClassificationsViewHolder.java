package com.jalvidor.email.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvidor.email.R;

/**
 * ViewHolder used to display an email classification in the {@link EmailClassificationsFragment}'s
 * RecyclerView.
 */
public class EmailClassificationsViewHolder extends RecyclerView.ViewHolder {

    /**
     * View that will display the classification's name
     */
    @BindView(R.id.name)
    public TextView classificationName;

    /**
     * View that will display the classification's description
     */
    @BindView(R.id.description)
    public TextView classificationDescription;

    /**
     * True if this ViewHolder's row is checked
     */
    private boolean checked;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Creates a new instance of the ViewHolder for the specified view.
     * @param view the row view
     * @param onItemClickListener receives the position of a clicked row
     */
    public EmailClassificationsViewHolder(final View view, @Nullable final OnItemClickListener onItemClickListener) {
        super(view);

        // Both text views are required bindings, so a row layout without R.id.name or
        // R.id.description throws here.
        ButterKnife.bind(this, view);

        // forward row clicks to the listener
        view.setOnClickListener(v -> handleItemClick(onItemClickListener, v));
    }

    private void handleItemClick(final OnItemClickListener onItemClickListener, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(getAdapterPosition());
        }
    }

    @NonNull
    public TextView getClassificationDescription() {
        return classificationDescription;
    }

    @NonNull
    public TextView getClassificationName() {
        return classificationName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(final boolean checked) {
        this.checked = checked;
        // The activated state lets both text views show the check through their styling. The flag
        // is kept separately for isChecked.
        classificationName.setActivated(checked);
        classificationDescription.setActivated(checked);
    }
}
