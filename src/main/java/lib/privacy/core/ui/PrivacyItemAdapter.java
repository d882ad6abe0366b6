/*
 * Binds PrivacyItem entries to privacy_data rows and passes taps to a PrivacyItemListener. A bind
 * sets the title's text and typeface and hides the summary when it is empty. On a tap,
 * toNavigation gives a web-view entry a new AWPrivacyData that carries its url and page title,
 * while every other entry is passed on unchanged.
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
import com.lanrilor.privacy.ui.AWPrivacyData;
import com.lanrilor.privacy.ui.AWPrivacyFragmentsType;

import java.util.List;

import app.privacy.ui.PrivacyItemListener;

/**
 * The rows of the privacy landing and settings lists (the privacy_data row: title, then summary).
 * A tap tells the host activity's PrivacyItemListener.navigateTo which screen to show.
 */
public class PrivacyItemAdapter extends RecyclerView.Adapter<PrivacyItemAdapter.ViewHolder> {

    private final Context context;
    private final List<PrivacyItem> items;
    private final PrivacyItemListener listener;

    public PrivacyItemAdapter(Context context, List<PrivacyItem> items, PrivacyItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrivacyItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.title.setTypeface(item.getTypeface());
        // Both branches set visibility, because a recycled holder may arrive hidden or shown from
        // an earlier row.
        if (TextUtils.isEmpty(item.getSummary())) {
            holder.summary.setVisibility(View.GONE);
        } else {
            holder.summary.setText(item.getSummary());
            holder.summary.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so inserts or
            // moves since the bind do not send the wrong entry. NO_POSITION, given while the row
            // is being removed or an update is pending, drops the tap.
            int current = holder.getBindingAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.navigateTo(toNavigation(items.get(current)), current);
            }
        });
    }

    /**
     * The activity opens a web view from the summary (the page address) and subtitle (its
     * header): a web-view entry hands over its url and page title there.
     */
    private static AWPrivacyData toNavigation(PrivacyItem item) {
        // An entry of any type other than WEBVIEW_FRAGMENT reaches navigateTo as the same object.
        if (item.getFragmentType() != AWPrivacyFragmentsType.WEBVIEW_FRAGMENT) {
            return item;
        }
        // The listed item itself is left unchanged. The new object takes the item's title,
        // description, url, typeface and type, and then the page title as its subtitle.
        AWPrivacyData data = AWPrivacyData.create(item.getTitle(), item.getDescription(), item.getUrl(),
                item.getTypeface(), item.getFragmentType());
        data.setSubtitle(item.getPageTitle());
        return data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView summary;

        ViewHolder(View view) {
            super(view);
            // The title binds to valueView and the summary to labelView in the privacy_data
            // layout.
            title = view.findViewById(R.id.valueView);
            summary = view.findViewById(R.id.labelView);
        }
    }
}
