/*
 * Thumbnail row holder that adds a hidden-slide marker and a screen-transition marker to the base
 * thumbnail. bindExtras runs the base bind first. When a thumbnail bitmap exists and the engine
 * handle is non-zero, it asks the engine whether the slide has a transition effect or an animation
 * and stores both flags on the item state. The markers' visibility follows those state flags, and
 * a touch listener on the frame makes the touched row the adapter's selected page.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

import java.util.Objects;

import resources.DrawableLoader;

public final class ThumbnailViewHolder2 extends ThumbnailViewHolder {

    public final ImageView hideView;
    public final ImageView screenChangeView;
    public final Placeholder effectHolder;

    public ThumbnailViewHolder2(@NonNull View itemView) {
        super(itemView);

        Objects.requireNonNull(itemView);
        View hideView = itemView.findViewById(R.id.thumbnail_item_hide);
        // Throws NullPointerException with this message when the layout lacks the view.
        Objects.requireNonNull(hideView, "Cannot be cast to non-null type com.privenex.branovex5.common.widget.AppImageView");
        this.hideView = (ImageView)hideView;

        View screenChangeView = itemView.findViewById(R.id.thumbnail_item_screen_change);
        Objects.requireNonNull(screenChangeView, "null cannot be cast to non-null type com.privenex.branovex5.common.widget.AppImageView");
        this.screenChangeView = (ImageView)screenChangeView;

        this.effectHolder = new Placeholder();
    }

    public static final boolean onTouch(ViewerCallback callback, ThumbnailViewHolder2 holder, View view, MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, so only a press updates selectedPage. Returning
        // false leaves the event unconsumed, and the frame's other touch handling still runs.
        if (event.getAction() == 0) {
            int position = holder.getBindingAdapterPosition();

            ((ThumbnailAdapter)callback).selectedPage = position;
        }

        return false;
    }

    @Override
    public final void bindExtras(@NonNull ThumbnailViewHolder item, @NonNull ThumbnailItem pvItem, @NonNull LruCache cache, int position, @NonNull OnSelectListener onSelectListener, @NonNull ThumbnailAdapter adapter, @Nullable Context context) {
        // The adapter is captured for the touch lambda; onTouch casts it back to ThumbnailAdapter.
        ViewerCallback callbackRef = adapter;
        super.bind(item, pvItem, cache, position, onSelectListener, context);

        Objects.requireNonNull(item, "null cannot be cast to non-null type com.privenex.branovex5.viewer.viewholder.ThumbnailViewHolder2");

        ThumbnailViewHolder2 viewHolder = (ThumbnailViewHolder2)item;
        // Assumes pvItem is a MenuState; any other ThumbnailItem type throws ClassCastException
        // here.
        MenuState state = (MenuState)pvItem;


        Bitmap thumbnail = pvItem.thumbnail;
        if (thumbnail != null) {
            long engineHandle = EvInterface.getInterface().getNativeInterfaceHandle();
            // When the bitmap is null or the handle is 0, the engine is not queried, and hasEffect
            // and hasAnimation keep whatever values the state already held.
            if (engineHandle != 0L) {
                Placeholder placeholder = this.effectHolder;
                int pageNumber = this.getBindingAdapterPosition();
                placeholder.getClass();
                // The engine numbers slides from 1, so adapter position 0 asks about slide 1. The
                // effect flag is true when nEffectType is non-zero.
                state.hasEffect = EvInterface.getInterface().IGetSlideShowEffect(pageNumber + 1).nEffectType != 0;
                Placeholder shapeHolderRef = this.effectHolder;
                int slideNumber = this.getBindingAdapterPosition() + 1;
                shapeHolderRef.getClass();
                boolean hasAnimation = EvInterface.getInterface().IIsSlideAnimation(slideNumber) != 0;
                state.hasAnimation = hasAnimation;
            }
        }

        if (state.hidden) {
            viewHolder.hideView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hideView.setVisibility(View.GONE);
        }
        if (state.hasEffect || state.hasAnimation) {
            viewHolder.screenChangeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.screenChangeView.setVisibility(View.GONE);
        }
        // The icon is set again on every bind; a null context clears the image even when the
        // marker is visible.
        viewHolder.screenChangeView.setImageDrawable((context != null) ? DrawableLoader.getDrawable(context, R.drawable.p7_ed_ico_changescreen) : null);
        // A new listener is set on each bind, and it reads this holder's position when the touch
        // happens.
        item.frameLayout.setOnTouchListener((v, event) -> {
            return onTouch(callbackRef, this, v, event);
        });

    }

}
