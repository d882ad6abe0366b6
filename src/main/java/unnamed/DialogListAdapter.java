/*
 * Supplies rows for a dialog list in which each item is shown as a single line of text. getView
 * reuses rows through a holder kept in the view tag. On every bind it resets the text color,
 * selector background and text, so a recycled row never keeps stale styling. getCount, getItem and
 * getItemId index straight into the items list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenex.branovex.R;

import compat.ResourceDrawables;

import java.util.List;

public final class DialogListAdapter extends BaseAdapter {

    public final Context context;
    public List items;

    public DialogListAdapter(Context context, List items) {
        // getClass() throws NullPointerException on null, so both arguments must be non-null.
        context.getClass();
        items.getClass();
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so ids shift whenever items is changed.
        return position + 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;
        View view = null;

        parent.getClass();
        // A new row is inflated only when there is nothing to recycle; its holder goes into the
        // tag so the else branch can recover it later.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_dialog_list_item,
                    (ViewGroup) null);
            holder = new TextHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.common_dialog_list_text_view);
            convertView.setTag(holder);
        } else {
            Object tag = convertView.getTag();
            // A recycled view must carry the holder tag; a null tag throws here.
            tag.getClass();
            holder = (TextHolder) tag;
        }
        TextView textView = holder.textView;
        if (textView != null) {
            textView.setTextColor(this.context.getColor(R.color.cm_list_text));
        }
        view = holder.textView;
        if (view != null) {
            view.setBackground(ResourceDrawables.getDrawable(this.context, R.drawable.dialog_list_selector));
        }
        TextHolder holder1 = holder;
        TextView textView1 = holder1.textView;
        if (textView1 != null) {
            Object item = this.items.get(position);
            // Items must be non-null Strings; any other type fails the cast.
            item.getClass();
            textView1.setText((String) item);
        }
        // Rows are always returned unselected, which clears any state left on a recycled view.
        convertView.setSelected(false);

        return (View) convertView;
    }
}
