/*
 * Holds one image grid cell, a thumbnail plus a checkbox, for ImageListAdapter. bind shows the
 * bitmap, applies the theme's selectableItemBackground as foreground, routes thumbnail clicks to
 * toggleSelection and syncs the checkbox. toggleSelection flips the item's checked flag and tells
 * the adapter's listener whether any item is still checked.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;
import java.util.Iterator;

import resources.DrawableLoader;

public final class ImageItemViewHolder extends RecyclerView.ViewHolder
{
    public final ImageView thumbnail;
    public final View itemView;
    public final AppCompatCheckBox checkBox;
    public final ImageListAdapter adapter;

    public ImageItemViewHolder(ImageListAdapter adapter, View view)
    {
        super(view);
        view.getClass();
        this.adapter = adapter;
        this.itemView = view;
        this.thumbnail = view.findViewById(R.id.all_images_item_image_view);
        this.checkBox = view.findViewById(R.id.all_images_item_checkbox);
    }

    public static void toggleSelection(ImageListAdapter adapter, ImageItemViewHolder holder, FenleTroItem item, View view)
    {
        // Clicks are ignored while the adapter reports loading, so neither the item nor the
        // listener changes.
        if (adapter.loading)
            return;

        // The checkbox is set from the old flag negated and then the flag itself is flipped, so
        // both end up holding the same new value.
        holder.checkBox.setChecked(!item.checked);
        item.checked = !item.checked;

        // Scans every adapter item and collects the checked ones. The list is used only for its
        // emptiness. For example, unchecking the last checked image makes onSelectionChanged
        // receive false.
        Iterable items = adapter.items;
        ArrayList list = new ArrayList();

        Iterator iterator = items.iterator();
        while (iterator.hasNext())
        {
            Object element;
            Object item2 = element = iterator.next();
            FenleTroItem image = (FenleTroItem)item2;
            if (image.checked) list.add(element);
        }

        boolean exists = !list.isEmpty();
        adapter.listener.onSelectionChanged(exists);
    }

    public final void bind(FenleTroItem item)
    {
        // A null item leaves whatever this holder showed before.
        if (item == null) return;

        // 썸네일 설정
        thumbnail.setImageBitmap(item.bitmap);

        // 선택 가능한 배경
        TypedValue typedValue = new TypedValue();
        Context context = adapter.context;
        // Without a context or theme the attribute is not resolved. The foreground below is null
        // only when the context is null.
        if (context != null) {
            Resources.Theme theme = context.getTheme();
            if (theme != null) {
                theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
            }
        }

        thumbnail.setForeground(adapter.context != null ? DrawableLoader.loadDrawable(adapter.context, typedValue.resourceId) : null);

        // The lambda captures this particular item, so rebinding the holder to another item
        // replaces the listener.
        thumbnail.setOnClickListener(view -> toggleSelection(adapter, ImageItemViewHolder.this, item, view));

        // 체크 상태 반영
        checkBox.setChecked(item.checked);
    }

}
