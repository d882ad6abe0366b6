/*
 * Draws a file icon by inflating a small layout with a type image and a lock image, rendering that
 * layout to a bitmap and painting the bitmap. setImageResource updates the images and marks the
 * bitmap dirty; the next onDraw captures it again, and later draws reuse it. The lock shows only
 * for files flagged xenFile.
 */
package com.selnenia.workspace.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.jalvidor.R;

public class CustomImageView extends View {
    private static final String logTag = CustomImageView.class.getSimpleName();

    private View inflatedView;
    private ImageView typeImage;
    private ImageView lockImage;
    private boolean xenFile;
    private Bitmap bitmap = null;
    /**
     * True at start so that the first draw captures the layout.
     */
    private boolean bitmapDirty = true;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if (inflatedView != null) {
                if (bitmapDirty) {
                    bitmap = captureView(inflatedView);
                    bitmapDirty = false;
                }
            }
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        catch (OutOfMemoryError e) {
            Log.e(logTag, "Caught OutOfMemory error: " + e.toString());
            System.gc();
        }
    }

    private void initViews(Context context) {
        inflatedView = inflate(context, R.layout.custom_imageview, null);
        typeImage = (ImageView) inflatedView.findViewById(R.id.file_item_type);
        lockImage = (ImageView) inflatedView.findViewById(R.id.file_manager_lock_image);
    }

    public void setImageResource(int resourceId, boolean xenFile) {
        bitmapDirty = true;
        typeImage.setImageResource(resourceId);
        setXenFile(xenFile);
        lockImage.setVisibility(xenFile? VISIBLE: GONE);
        requestLayout();
    }

    public void setImageResource(int resourceId) {
        // Keeps the current lock state while swapping the icon.
        setImageResource(resourceId, xenFile);
    }

    /**
     * Stores the flag only; lock visibility follows on the next setImageResource call.
     */
    public void setXenFile(boolean xenFile) {
        this.xenFile = xenFile;
    }

    /**
     * Measures without limits, lays out at the measured size and draws into a new ARGB_8888 bitmap
     * of that size; createBitmap rejects a zero width or height.
     */
    public static Bitmap captureView(View v) {
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas cvs = new Canvas(bitmap);

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(cvs);
        return bitmap;
    }

}
