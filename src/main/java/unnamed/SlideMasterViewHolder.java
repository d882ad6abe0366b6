/*
 * Holds the thumbnail image of one slide master list row, fills it from a ThumbnailItem2 and
 * reports clicks together with the row's adapter position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

import resources.DrawableLoader;

public final class SlideMasterViewHolder extends RecyclerView.ViewHolder {
    public final ImageView slideImage;

    public SlideMasterViewHolder(@NonNull View view) {
        super(view);
        View slideLayout = view.findViewById(R.id.slide_master_image);
        // getClass() throws NullPointerException at once when the layout lacks the image view.
        slideLayout.getClass();
        this.slideImage = (ImageView) slideLayout;
    }

    public static final void onItemClick(LayoutSelectListener onSelectListener, SlideMasterViewHolder viewHolder, SlideMasterViewHolder owner, View view) {
        // Read at click time, so the position stays current after items move; it is
        // RecyclerView.NO_POSITION when the holder is not bound.
        int position = owner.getBindingAdapterPosition();
        onSelectListener.onSelect(viewHolder.slideImage, position);
    }

    public final void bindSlide(SlideMasterViewHolder viewHolder, @NonNull ThumbnailItem2 item, @NonNull LayoutSelectHandler onSelectListener, @Nullable Context context) {
        Bitmap bitmap = item.thumbnail;
        // A null thumbnail leaves whatever bitmap the recycled view showed before.
        if (bitmap != null) {
            viewHolder.slideImage.setImageBitmap(bitmap);
        }
        // Without a context the background is removed instead of loading the selector.
        viewHolder.slideImage.setBackground(context != null ? DrawableLoader.load(context, R.drawable.ribbon_panel_recycler_item_large_icon_slide_background_selector) : null);
        viewHolder.slideImage.setOnClickListener(
                view -> onItemClick(onSelectListener, viewHolder, this, view));
    }
}
