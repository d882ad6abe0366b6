package com.jalvidor.unified.browse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of the messages of a conversation. Its rows hold web views that scroll sideways (wide
 * mails, tables); while a row has asked its parents not to intercept touches, the list lets the
 * whole gesture through to it instead of taking it over for its own vertical scroll.
 */
public class NonBlockingRecyclerView extends RecyclerView {

    private boolean mChildHoldsGesture;

    public NonBlockingRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NonBlockingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonBlockingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mChildHoldsGesture = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mChildHoldsGesture = false;
        }
        return !mChildHoldsGesture && super.onInterceptTouchEvent(e);
    }
}
