/*
 * Shows each EmailClassificationRowInfo as a row with the classification's display name, its
 * description and a checked state. The adapter keeps the list it is given rather than a copy, so
 * selectClassification changes those same row objects, and snapshotItems copies them out for
 * saving. The click listener is handed to each view holder when the holder is created, so only
 * holders made after setItemClickListener see the new value.
 */
package email.classifications;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvidor.email.fragment.EmailClassificationRowInfo;
import com.jalvidor.sdk.api.profile.EmailClassification;

import app.ui.binding.EmailClassificationRowBinding;

import java.util.ArrayList;
import java.util.List;

import annotation.NonNull2;
import annotation.Nullable;

public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationViewHolder> {

    @NonNull2
    public final List<EmailClassificationRowInfo> items;

    @Nullable
    public ClassificationViewHolder.OnItemClickListener itemClickListener;

    public ClassificationAdapter(@NonNull2 final List<EmailClassificationRowInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull2
    public ArrayList<EmailClassificationRowInfo> snapshotItems() {
        // Copies into an ArrayList, the type Bundle.putParcelableArrayList needs; the copy holds
        // the same row objects, not copies of them.
        return new ArrayList<>(items);
    }

    @Nullable
    public EmailClassificationRowInfo getItem(final int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(ClassificationViewHolder holder, int position) {
        final EmailClassificationRowInfo item = getItem(position);
        // Skips binding when the list holds a null element at this position.
        if (item != null) {
            final EmailClassification classification = item.getClassification();
            holder.getTitleView().setText(classification.getDisplayName());
            holder.getSubtitleView().setText(classification.getDescription());
            holder.setChecked(item.isSelected());
        }
    }

    @NonNull2
    @Override
    public ClassificationViewHolder onCreateViewHolder(@NonNull2 ViewGroup parent, int viewType) {
        final EmailClassificationRowBinding binding = EmailClassificationRowBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ClassificationViewHolder(binding, itemClickListener);
    }

    /**
     * Marks the row associated with the classification as checked.
     */
    public void selectClassification(@NonNull2 final EmailClassification classification){
        // Clears every other selected row, so one classification ends up checked; rows equal to
        // the argument are all checked, and if none match, no row stays checked.
        for(EmailClassificationRowInfo item : items){
            if(item.getClassification().equals(classification)){
                item.setSelected(true);
            } else if(item.isSelected()) {
                item.setSelected(false);
            }
        }
        // Rebinds every row, because any row's checked state may have changed.
        notifyDataSetChanged();
    }


    public void setItemClickListener(@Nullable final ClassificationViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
