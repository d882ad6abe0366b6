/*
 * Draws a colored pointer image at touch positions passed in through handleTouch. Touch events
 * update pointerPosition and touchState, updatePointer centers the current drawable on that
 * position and asks for a redraw, and onDraw paints the drawable only while touchState is not
 * POINTER_NONE. A tap without movement shows the pointer and posts a delayed message that
 * PointerDrawHandler answers by hiding it after 300 ms. A drag shows the pointer while moving and
 * hides it on release.
 */
package com.privenex.office.docview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import resources.DrawableLoader;

public class PointerDrawView extends AppCompatImageView
{

    public Paint   paint = null;
    public Point   pointerPosition = null;
    public Drawable pointerDrawable;
    /**
     * Holds POINTER_NONE, POINTER_SINGLE or POINTER_MOVE, and PointerDrawHandler also writes it on
     * the main thread.
     */
    public int touchState = 0;
    /**
     * Guards the drawable state and bounds update in updatePointer.
     */
    public final Object    lock = new Object();

    /**
     * True between ACTION_DOWN and ACTION_UP; MOVE and UP events are ignored unless it is set, and
     * it picks the pressed drawable state.
     */
    public boolean pressed;

    /**
     * Keyed by the resolved color int of each pointer color resource, so setColor finds a drawable
     * only for a color equal to one of those five.
     */
    public final SparseArray drawables = new SparseArray();
    public final PointerDrawHandler handler = new PointerDrawHandler(this, Looper.getMainLooper());

    public PointerDrawView(Context context)
    {
        this(context, null);
    }

    public PointerDrawView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PointerDrawView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3);

        pointerPosition = new Point(0, 0);

        // one pointer drawable per selectable pointer color
        drawables.append(getContext().getResources().getColor(R.color.pointer_red),
            DrawableLoader.load(getResources(), R.drawable.p7_ed_slide_show_pointer_red, null));
        drawables.append(getContext().getResources().getColor(R.color.pointer_yellow),
            DrawableLoader.load(getResources(), R.drawable.p7_ed_slide_show_pointer_yellow, null));
        drawables.append(getContext().getResources().getColor(R.color.pointer_green),
            DrawableLoader.load(getResources(), R.drawable.p7_ed_slide_show_pointer_green, null));
        drawables.append(getContext().getResources().getColor(R.color.pointer_blue),
            DrawableLoader.load(getResources(), R.drawable.p7_ed_slide_show_pointer_blue, null));
        drawables.append(getContext().getResources().getColor(R.color.pointer_purple),
            DrawableLoader.load(getResources(), R.drawable.p7_ed_slide_show_pointer_purple, null));

        // Red is the pointer until setColor is called.
        pointerDrawable = (Drawable)drawables.get(getContext().getResources().getColor(R.color.pointer_red));
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        if(touchState != POINTER_NONE)
            pointerDrawable.draw(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {

        // Returning false leaves touches delivered to this view unconsumed; the pointer moves only
        // through handleTouch.
        return false;
    }

    public final void handleTouch(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // A press starts hidden, and touchState stays POINTER_NONE unless a move follows,
                // which is how ACTION_UP tells a tap from a drag.
                touchState=POINTER_NONE;

                pressed=true;

                updatePointer();
                break;

            case MotionEvent.ACTION_MOVE:
                if(pressed) {
                    touchState = POINTER_MOVE;
                    pointerPosition.set((int) x, (int) y);
                    updatePointer();
                }
                break;

            case MotionEvent.ACTION_UP:
                if(pressed)
                {
                    pressed=false;
                    switch (touchState)
                    {
                        case POINTER_NONE:
                            // Tap: show the pointer at the release point and post message 2, which
                            // PointerDrawHandler handles after 300 ms by resetting touchState to
                            // POINTER_NONE.
                            touchState = POINTER_SINGLE;
                            pointerPosition.set((int) x, (int) y);
                            updatePointer();

                            handler.sendEmptyMessageDelayed(2, 300);
                            break;
                        case POINTER_MOVE:
                            pointerPosition.set((int) x, (int) y);

                            // Drag ended: the pointer moves to the release point but is hidden at
                            // once, since onDraw skips POINTER_NONE.
                            touchState=POINTER_NONE;
                            updatePointer();
                            break;
                    }
                }

                break;
        }
    }

    public void setColor(int color)
    {
        paint.setColor(color);
        pointerDrawable = (Drawable)drawables.get(color);
    }

    public final void updatePointer()
    {
        try
        {
            synchronized (lock) {

                // Uses the pressed and enabled state while the finger is down and the empty state
                // otherwise, so a state-list drawable can show a different image.
                pointerDrawable.setState(pressed ? PRESSED_ENABLED_STATE_SET : EMPTY_STATE_SET);

                // Half the intrinsic size, so the bounds are centered on pointerPosition: a 40x40
                // drawable at (100, 200) gets bounds (80, 180, 120, 220).
                int w = pointerDrawable.getIntrinsicWidth() / 2;
                int h = pointerDrawable.getIntrinsicHeight() / 2;

                pointerDrawable.setBounds(pointerPosition.x - w, pointerPosition.y - h, pointerPosition.x + w, pointerPosition.y + h);


                // postInvalidate rather than invalidate, so this also works when called off the UI
                // thread.
                postInvalidate();
            }
        }
        catch (Exception e)
        {
            CMLog.trace(e.getStackTrace());
        }
    }

    //pointer state
    private static final int POINTER_NONE   = 0;
    private static final int POINTER_SINGLE = 1;
    private static final int POINTER_MOVE   = 2;
}
