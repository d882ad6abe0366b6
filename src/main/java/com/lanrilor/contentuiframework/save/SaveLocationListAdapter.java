/*
 * Shows a list of SaveLocation rows with exactly one radio button checked, the one at
 * selectedPosition. Rows are bound from the list given to the constructor, which the adapter keeps
 * and changes in place. insertItem and replaceItem change that list and then rebind every row. A
 * tap on a row's base layout records that row as selected and rebinds all rows, so both the old
 * and the new radio buttons update.
 */
package com.lanrilor.contentuiframework.save;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.content.R;
import app.core.content.storage.SaveLocation;

import java.util.List;

public class SaveLocationListAdapter extends RecyclerView.Adapter<SaveLocationListAdapter.SaveLocationViewHolder> {
    /**
     * Starts at 0, so the first row is checked until a tap or setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    private List<SaveLocation> items;

    public SaveLocationListAdapter(@NonNull List<SaveLocation> list) {
        this.items = list;
    }

    public static int assignSelectedPosition(SaveLocationListAdapter saveLocationListAdapter, int position) {
        saveLocationListAdapter.selectedPosition = position;
        return position;
    }

    /**
     * Inserting at or before selectedPosition does not adjust it, so the check passes to the item
     * now at that index. The full refresh also brings back the divider on the row that used to be
     * last.
     */
    public void insertItem(int position, @NonNull SaveLocation location) {
        this.items.add(position, location);
        notifyDataSetChanged();
    }

    @NonNull
    public List<SaveLocation> getItems() {
        return this.items;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    @Override
    public void onBindViewHolder(SaveLocationViewHolder saveLocationViewHolder, int position) {
        SaveLocation location = this.items.get(position);
        saveLocationViewHolder.saveLocationName.setText(location.getName());
        saveLocationViewHolder.saveLocationButton.setChecked(position == this.selectedPosition);
        saveLocationViewHolder.saveLocationIcon.setImageResource(location.isRecent() ? R.drawable.ic_recent : R.drawable.ic_repo_icon);
        // The last row has no divider below it.
        saveLocationViewHolder.listDivider.setVisibility(position == getItemCount() - 1 ? 8 : 0);
    }

    @Override
    public SaveLocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_save_location, viewGroup, false);
        return new SaveLocationViewHolder(view);
    }

    public void replaceItem(int position, SaveLocation location) {
        this.items.set(position, location);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Unlike a tap, this does not notify, so the rows show the new selection only after the next
     * rebind.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public class SaveLocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(8499)
        public RelativeLayout baseLayout;
        @BindView(9938)
        public View listDivider;
        @BindView(10883)
        public RadioButton saveLocationButton;
        @BindView(10879)
        public ImageView saveLocationIcon;
        @BindView(10882)
        public TextView saveLocationName;

        public SaveLocationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.baseLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only baseLayout has this listener, so the id check only guards against other views.
            if (view.getId() != R.id.base_layout) {
                return;
            }
            SaveLocationListAdapter.assignSelectedPosition(SaveLocationListAdapter.this, j());
            SaveLocationListAdapter.this.notifyDataSetChanged();
        }
    }
}
