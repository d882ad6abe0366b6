/*
 * ItemTouchHelper callback for list rows whose foreground view slides left over a button layout. w
 * clamps the foreground offset and records it in translationX. n uses that offset and the row's
 * Boolean tag to decide whether the row stays held open, and resetTargetView snaps a previously
 * touched row shut. Moves reported to A, and the end of an interaction in c, go to the optional
 * ProgressListener.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.privenex.branovex.R;

public final class SwipeActionCallback extends ItemTouchHelper.Callback {

    public final ProgressListener callback;

    /**
     * Id of the child view that is translated; the rest of itemView does not move.
     */
    public final int foregroundViewId;

    /**
     * The button layout's width, together with half the foreground's width, limits how far the
     * foreground can slide.
     */
    public final int buttonLayoutId = R.id.button_layout;

    public boolean isSwiping;

    /**
     * Set in C for action state 1 and read by clearSelectedView and resetTargetView.
     */
    public int selectedPosition;

    /**
     * Set in c from the row just released; resetTargetView sets it to -1.
     */
    public int targetPosition;

    /**
     * Last clamped offset from w, kept between maxSwipeValue and 0; c sets it back to 0.
     */
    public float translationX = 0.0F;

    /**
     * Pixel distance: a closed row dragged at least this far left becomes held open, and an open
     * row is drawn shifted left by this amount.
     */
    public int maxSwipe = 100;

    public int swipeFlags = ItemTouchHelper.Callback.v(0, 48);


    public SwipeActionCallback(int foregroundViewId, @Nullable ProgressListener callback) {
        this.callback = callback;
        this.foregroundViewId = foregroundViewId;
    }

    @Override
    public final boolean A(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        ProgressListener progressListener = this.callback;
        if (progressListener != null) {
            progressListener.onProgress(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        }
        return true;
    }

    @Override
    public final boolean t() {
        return true;
    }

    @Override
    public final float m(float defaultValue) {
        // Returns ten times the given value.
        return defaultValue * (float)10;
    }

    @Override
    public final float n(RecyclerView.ViewHolder viewHolder) {
        Object tag = viewHolder.itemView.getTag();
        if (!(tag instanceof Boolean)) {
            tag = null;
        }

        // the item stays held open when it was not open yet and has been swiped past maxSwipe
        boolean isMaxSwipe = (tag != null ? !(Boolean)tag : true) && this.translationX <= -this.maxSwipe;
        viewHolder.itemView.setTag(Boolean.valueOf(isMaxSwipe));
        return 2.0F;
    }

    @Override
    public final int l(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The flags are computed once, at construction.
        return this.swipeFlags;
    }



    @Override
    public final void D(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    public final void clearSelectedView(RecyclerView recyclerView) {
        // Does nothing when no holder exists at selectedPosition, for example when that row is not
        // laid out.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
        if (viewHolder != null) {
            ItemTouchHelper.Callback.getDefaultUIUtil().c(viewHolder.itemView.findViewById(this.foregroundViewId));
        }
    }

    public final void resetTargetView(RecyclerView recyclerView) {
        // Skips the row that is still selected so it keeps its offset. Any other target row gets
        // its foreground set back to 0 and its tag set to closed, and then targetPosition becomes
        // -1.
        if (this.selectedPosition == this.targetPosition) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(this.targetPosition);
        if (viewHolder != null) {
            viewHolder.itemView.findViewById(this.foregroundViewId).setTranslationX(0.0F);
            viewHolder.itemView.setTag(Boolean.FALSE);
        }
        this.targetPosition = -1;
    }

    @Override
    public final void C(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.C(viewHolder, actionState);
        // Action state 2 sets isSwiping and draws the row at half alpha; c restores the alpha and
        // calls onFinished only when isSwiping is set. Action state 1 records the row as
        // selectedPosition.
        if (actionState == 2) {
            this.isSwiping = true;

            if (viewHolder != null) {
                viewHolder.itemView.setAlpha(0.5F);
            }
        } else if (actionState == 1) {
            this.isSwiping = false;

            if (viewHolder != null) {
                this.selectedPosition = viewHolder.getBindingAdapterPosition();

                ItemTouchHelper.Callback.getDefaultUIUtil().a(viewHolder.itemView.findViewById(this.foregroundViewId));
            }
        }
    }

    @Override
    public final void c(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.c(recyclerView, viewHolder);
        // Zeroing here keeps n from seeing a stale offset on the next gesture. The row is then
        // kept as the target for resetTargetView.
        this.translationX = 0.0F;

        ItemTouchHelper.Callback.getDefaultUIUtil().c(viewHolder.itemView.findViewById(this.foregroundViewId));

        this.targetPosition = viewHolder.getBindingAdapterPosition();

        viewHolder.itemView.setAlpha(1.0F);

        if (this.isSwiping) {
            this.isSwiping = false;
            ProgressListener progressListener = this.callback;
            if (progressListener != null) {
                progressListener.onFinished();
            }
        }
    }

    @Override
    public final void w(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dx, float dy, int actionState, boolean isCurrentlyActive) {
        // Only action state 1 is drawn; for other states nothing is drawn here, since super is not
        // called.
        if (actionState == 1) {
            View it = viewHolder.itemView.findViewById(this.foregroundViewId);
            View buttonLayout = viewHolder.itemView.findViewById(this.buttonLayoutId);
            Object tag = viewHolder.itemView.getTag();
            if (!(tag instanceof Boolean)) {
                tag = null;
            }

            boolean isMaxSwipe = tag != null ? (Boolean)tag : false;

            // Lower bound on the offset. For example, a 600 px foreground with a 200 px button
            // layout gives -max(300, 200) = -300.
            int maxSwipeValue = -Math.max(it.getWidth() / 2, buttonLayout.getWidth());
            // Open row: an active drag with dx -50 gives -150, and after release it stays at -100.
            // Closed row: dx -400 is clamped to -300, and dx +40 is clamped to 0.
            int newTranslationX = isMaxSwipe ? (isCurrentlyActive ? (int)dx - maxSwipe : -maxSwipe) : (int)dx;

            this.translationX = Math.min(Math.max(maxSwipeValue, newTranslationX), 0);

            ItemTouchHelper.Callback.getDefaultUIUtil().b(c, recyclerView, it, this.translationX, dy, actionState, isCurrentlyActive);
        }

    }



}
