/*
 * RecyclerView adapter that lists shape animation entries from its items list, inflating one row
 * layout per holder and binding number, icon, name and selection state. The row whose presetOrder
 * equals the animation controller's current effect id is marked selected, and out-of-range
 * positions bind nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import java.util.ArrayList;

public final class SheetAnimationAdapter extends RecyclerView.Adapter<SlideAnimationListHolder> {
    public final Context context;
    /**
     * Callers fill this list directly and the adapter never notifies itself, so changes need a
     * notify call to appear.
     */
    public final ArrayList<ShapeAnimationIcon> items = new ArrayList<>();

    public SheetAnimationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int index) {
        // Ids equal the position, so an item's id shifts when items before it are inserted or
        // removed.
        return index;
    }

    @Override
    public final void onBindViewHolder(SlideAnimationListHolder holderView, int index) {
        ShapeAnimationIcon holderItem = getItem(index);
        // For an out-of-range index the holder keeps whatever it showed before.
        if (holderItem == null) {
            return;
        }
        ((SlideAnimationListHolder) holderView).numberText.setText(String.valueOf(holderItem.presetClass));
        boolean selected = AnimationController.getInstance().currentEffectId == holderItem.presetOrder;
        ((SlideAnimationListHolder) holderView).itemLayout.setSelected(selected);
        ((SlideAnimationListHolder) holderView).iconImage.setImageResource(holderItem.iconResId);
        ((SlideAnimationListHolder) holderView).nameText.setText(this.context.getString(holderItem.labelResId));
        ((SlideAnimationListHolder) holderView).moveImage.setVisibility(0);
    }

    @Override
    public final SlideAnimationListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.slide_animation_list_item, parent, false);
        return new SlideAnimationListHolder(view);
    }

    /**
     * Bounds are checked here so a bad index yields null instead of an exception.
     */
    public final ShapeAnimationIcon getItem(int position) {
        if (position >= 0 && position < this.items.size()) {
            return this.items.get(position);
        }
        return null;
    }
}
