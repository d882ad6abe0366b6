/*
 * An ExEditText for sheet cell input that reports touch-driven selection changes to the engine.
 * onTouchEvent raises isTouching only around the superclass's touch handling. onSelectionChanged
 * forwards a new selection to ISheetCaretMove only while that flag is up. appendText arms a
 * one-time skip, so the selection change from its own append is neither forwarded nor passed to
 * the superclass.
 */
package com.privenex.branovex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.office.evengine.EvInterface;

import unnamed.DebugLog2;
import unnamed.TextBuilderUtil;

public class SheetExEditText extends ExEditText
{
    /**
     * The last range seen by onSelectionChanged, used to ignore repeat notifications of the same
     * range.
     */
    public int selStart;
    public int selEnd;

    /**
     * Inverted flag: false means the next changed selection is swallowed once, after which it
     * returns to true.
     */
    public boolean suppressSelectionEvent = true;
    public boolean isTouching = false;

    public SheetExEditText(Context context) {
        this(context, null);
    }

    public SheetExEditText(Context context, AttributeSet attrs) {
        this(context,attrs,android.R.attr.editTextStyle);
    }

    public SheetExEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final InputConnection onCreateInputConnection( EditorInfo outAttrs ) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        if ( conn != null ) {

            // Clears the IME action byte (IME_MASK_ACTION) and some flag bits, then sets action 6,
            // EditorInfo.IME_ACTION_DONE.
            outAttrs.imeOptions &= 0xb3ffff00;
            outAttrs.imeOptions |= 0x00000006;
        }
        return conn;
    }

    public final void appendText(int length, String strInput) {
        suppressSelectionEvent = false;
        // Appends the first length characters of strInput after arming the skip in
        // onSelectionChanged.
        super.append(strInput, 0, length);
    }

    @Override
    public final void onSelectionChanged (int selStart, int selEnd){

        DebugLog2.appendAndLog(TextBuilderUtil.appendValues(new StringBuilder("[onSelectionChanged] mStart : ").append(this.selStart).append(" mEnd : "), this.selEnd,
                " selStart : ", selStart, " selEnd : "), selEnd, "SheetExEditText");
        // An unchanged range is ignored entirely, including the superclass call.
        if (( this.selStart != selStart ) || ( this.selEnd != selEnd )) {
            this.selStart = selStart;
            this.selEnd = selEnd;

            // A selection change caused by appendText is skipped once.
            if(!suppressSelectionEvent) {
                suppressSelectionEvent = true;
                return;
            }

            // Only changes raised inside onTouchEvent reach the engine; selection changes from
            // other sources are not forwarded.
            if(isTouching) {
                EvInterface.getInterface().ISheetCaretMove(SheetExEditText.this.selStart,SheetExEditText.this.selEnd,false);
            }

            super.onSelectionChanged(selStart,selEnd);
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        // performClick runs on every touch event, not only on a tap.
        super.performClick();

        switch ( event.getAction() ) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_BUTTON_PRESS:
            case MotionEvent.ACTION_BUTTON_RELEASE:
                // Other actions, such as ACTION_CANCEL, leave isTouching false.
                isTouching = true;
                break;
        }

        boolean bRet = super.onTouchEvent(event);
        // Cleared right after, so the flag covers only selection changes raised inside
        // super.onTouchEvent.
        isTouching  = false;
        return bRet;
    }

}
