/*
 * Binds a list of PermissionItem rows to cells inflated from gdpr_permission_item and gives them
 * no click handling. Titles are always shown, while the description and details collapse when
 * their text is empty.
 */
package lib.privacy.core.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.privacy.R;

import java.util.List;

/** The read-only rows of the app-permission list (gdpr_permission_item: title, description, details). */
public class PermissionItemAdapter extends RecyclerView.Adapter<PermissionItemAdapter.ViewHolder> {

    private final Context context;
    private final List<PermissionItem> items;

    public PermissionItemAdapter(Context context, List<PermissionItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated against the parent but not attached to it, because RecyclerView
        // attaches the view itself and adding it twice would throw.
        View view = LayoutInflater.from(context).inflate(R.layout.gdpr_permission_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PermissionItem item = items.get(position);
        holder.title.setText(item.getTitle());
        show(holder.description, item.getDescription());
        show(holder.details, item.getDetails());
    }

    /**
     * Visibility is set again on every bind, because a recycled holder keeps the state of the row
     * it showed before. Null or empty text gives GONE, so the row takes no space for it.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so changes the caller makes to it show only after the
        // adapter is notified.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;
        final TextView details;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.gdpr_permission_title);
            description = view.findViewById(R.id.gdpr_permission_description);
            details = view.findViewById(R.id.gdpr_permission_details);
        }
    }
}
