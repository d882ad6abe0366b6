/*
 * Draws a quick-scroll thumb bitmap at x 0 and a vertical drawOffset, and draws it at reduced
 * alpha while pressed. The view starts as GONE. Touches go to a ScrollBarTouchListener that holds
 * this view. Show and hide timing lives in the handler and runnable pairs stored in the fields,
 * and hideQuickScroll cancels both pairs before hiding. On each resize, scrollTop is recomputed as
 * the view height less the thumb height and the doubled margin, floored at 0.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;

public final class QuickScrollView extends View {
    public int scrollPosition;
    public int drawOffset;
    public int scrollTop;
    public boolean pressed;
    public Handler hideHandler;
    public RepeatingTask hideRunnable;
    public Handler scrollHandler;
    public DelayedVisibilityRunnable scrollRunnable;
    public final Bitmap thumbBitmap;
    public final Paint thumbPaint;
    public final int thumbWidth;
    public final int thumbHeight;
    public final int marginPx;
    public EvInterface evInterface;

    public QuickScrollView(Activity activity) {
        super(activity, null, 0);

        this.scrollPosition = 0;
        this.drawOffset = 0;
        this.scrollTop = 0;
        this.pressed = false;
        this.hideHandler = null;
        this.hideRunnable = null;
        this.scrollHandler = null;
        this.scrollRunnable = null;

        this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.p7_ed_quick_scroll);
        this.thumbPaint = new Paint();
        // Alpha 76 of 255 is roughly 30% opaque. This paint is used only while pressed; otherwise
        // onDraw passes a null paint.
        this.thumbPaint.setAlpha(76);
        this.thumbWidth = this.thumbBitmap.getWidth();
        this.thumbHeight = this.thumbBitmap.getHeight();
        Resources res = this.getResources();

        // The cast truncates before doubling, so a 7.5 px dimension gives 7 * 2 = 14.
        this.marginPx = (int) res.getDimension(R.dimen.common_quick_scroll_margin) * 2;

        this.evInterface = EvInterface.getInterface();

        this.setOnTouchListener(new ScrollBarTouchListener(this));

        // The view stays hidden until something else makes it visible.
        this.setVisibility(GONE);
    }

    public final void hideQuickScroll() {
        // Pending scroll and hide callbacks are removed before hiding, so neither runs after this
        // call.
        if (this.scrollHandler != null)
            this.scrollHandler.removeCallbacks(this.scrollRunnable);
        if (this.hideHandler != null)
            this.hideHandler.removeCallbacks(this.hideRunnable);

        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        }
    }

    public int getScrollWidth() {
        return thumbWidth;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // drawOffset is the thumb's top y coordinate within this view.
        canvas.drawBitmap(thumbBitmap, 0, drawOffset, pressed ? thumbPaint : null);
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, h 1000, thumb 60 and margin 40 give 900. A view only 80 tall would give a
        // negative value, which is clamped to 0.
        scrollTop = h - thumbHeight - marginPx;
        if (scrollTop < 0) scrollTop = 0;
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
