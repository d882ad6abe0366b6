/*
 * Shows the presentation bitmap on a SurfaceView. The surface callbacks keep the stored size in
 * step with the surface and pass each new screen size to the engine. The first size report also
 * sets the engine's view mode and draws. drawBitmapToSurface locks the holder's canvas, draws the
 * bitmap unscaled at the origin, and posts the canvas. The bitmap field is never assigned in this
 * class.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;

public class PdfPresentationSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{
    public Bitmap bitmap;

    public final SurfaceHolder holder;
    /**
     * False until the first surfaceChanged call, and never reset afterwards, so the view-mode
     * setup runs once per instance.
     */
    public boolean surfaceReady;
    public int surfaceWidth;
    public int surfaceHeight;

    public PdfPresentationSurfaceView(Context context)
    {
        this(context, null);
    }

    public PdfPresentationSurfaceView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PdfPresentationSurfaceView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // When configuration does not allow screen capture, the surface is marked secure so its
        // content stays out of screenshots and non-secure displays.
        if (!B2BConfig.USE_ScreenCapture())
            this.setSecure(true);

        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);

        surfaceReady = false;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        try
        {
            // Any NullPointerException here is traced and swallowed rather than thrown out of
            // onDraw.
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        catch (NullPointerException e)
        {
            CMLog.trace(e.getStackTrace());
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The size read from the view here may later be replaced by the values that surfaceChanged
        // reports.
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        if (!surfaceReady)
        {
            surfaceWidth = width;
            surfaceHeight = height;

            // The screen size is sent to the engine before the view mode is set.
            EvInterface.getInterface().IChangeScreen(1, width, height);
            EvInterface.getInterface().ISetViewMode(4);

            surfaceReady = true;
        }
        else if (this.surfaceWidth != width || this.surfaceHeight != height)
        {
            // Later size changes only update the engine's screen size and return without drawing.
            // A call with an unchanged size falls through to the redraw below.
            surfaceWidth = width;
            surfaceHeight = height;

            EvInterface.getInterface().IChangeScreen(1, width, height);

            return;
        }

        // Reached on the first call and on later calls whose size has not changed.
        drawBitmapToSurface();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }

    public void drawBitmapToSurface()
    {
        Canvas canvas = null;

        try
        {
            // Locking inside synchronized (holder) keeps callers of this method from drawing on
            // the surface at the same time.
            synchronized (holder)
            {
                // lockCanvas may return null, for example when the surface is not available;
                // drawing is skipped in that case.
                canvas = holder.lockCanvas();

                if (canvas != null)
                    canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
        catch (NullPointerException e)
        {
            CMLog.trace(e.getStackTrace());
        }
        finally
        {
            // The canvas is posted in finally, so a draw that throws still releases the lock.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }
    }
}
