/*
 * List adapter for a dialog that shows the entries of the online_search string array. Each row
 * reuses a DialogListHolder stored in the view's tag. Text, text color and selector background are
 * set on every call, so recycled rows never show stale values.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.branovex.R;

import androidx.appcompat.content.res.AppCompatResources;

public final class OnlineSearchAdapter extends BaseAdapter {

    public String[] items;
    public final Context context;

    public OnlineSearchAdapter(Context context) {
        super();
        context.getClass();
        this.context = context;

        // The array is read once at construction, so the count and items stay fixed for this
        // adapter's lifetime.
        String[] array = context.getResources().getStringArray(R.array.online_search);
        array.getClass();
        this.items = array;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int position) {
        return items[position];
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they stay stable only while the array is not reassigned.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        DialogListHolder holder;
        if (view == null) {
            // Inflating with a null root means the row's own layout parameters are not resolved
            // against the parent.
            view = LayoutInflater.from(parent != null ? parent.getContext() : null).
                    inflate(R.layout.common_dialog_list_item, null);
            holder = new DialogListHolder();
            holder.textView = (TextView) view.findViewById(R.id.common_dialog_list_text_view);
            view.setTag(holder);
        }
        else {
            // A recycled view must carry the holder set when it was created; getClass() fails fast
            // on a missing tag.
            Object tag = view.getTag();
            tag.getClass();
            holder = (DialogListHolder) tag;
        }
        if (holder.textView != null) {
            holder.textView.setText(items[position]);
        }
        if (holder.textView != null) {
            holder.textView.setTextColor(context.getColor(R.color.alert_dialog_theme_text_color));
        }
        if (holder.textView != null) {
            holder.textView.setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_list_selector));
        }
        return view;
    }
}
