package ps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Turns drawables into bitmaps, for the swipe and notification action icons.
 */
public final class AttendeeTORTERO {

    private AttendeeTORTERO() {
    }

    /**
     * A bitmap drawable gives its own bitmap; any other drawable (a vector icon, a shape) is drawn
     * into a new ARGB bitmap of its intrinsic size, or 1x1 pixel when it has none.
     */
    @NonNull
    public static Bitmap drawableToBitmap(@NonNull final Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                return bitmap;
            }
        }
        final int width = Math.max(1, drawable.getIntrinsicWidth());
        final int height = Math.max(1, drawable.getIntrinsicHeight());
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
