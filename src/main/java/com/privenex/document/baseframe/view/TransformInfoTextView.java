/*
 * Draws one or two strings side by side, centred horizontally and vertically, over a background
 * sized to fit them rather than the whole view. setTextTransform stores the strings and redraws
 * only when one changes. draw measures them, sets the background bounds and then paints them
 * through onDraw, so the widths used for placement come from that measurement.
 */
package com.privenex.document.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.privenex.util.Utils;

public class TransformInfoTextView extends TextView {

	private CharSequence mTextFirst;
	private CharSequence mTextSecond;
	/**
	 * Gap in dip between the two strings, converted to pixels once in each constructor.
	 */
	private final int TEXT_SPACE 		= 11;
	private int mTextSpace = 0;
	private int mSpace;
	private int mFirstTextWidth;
	private int mSecondtextWidth;

	public TransformInfoTextView(Context context) {
		super(context);
		mTextSpace = Utils.dipToPixel(getContext(), TEXT_SPACE);
	}
	
	public TransformInfoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSpace = Utils.dipToPixel(getContext(), TEXT_SPACE);
	}
	
	public TransformInfoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextSpace = Utils.dipToPixel(getContext(), TEXT_SPACE);
	}
	
	/**
	 * The gap counts only when a second string exists, so a single string is centred without
	 * trailing space. Measuring uses the view's layout, so it must already exist.
	 */
	private void initTextWidth() {
		mFirstTextWidth = 0;
		mSecondtextWidth = 0;
		mSpace = 0;
		if (mTextFirst != null && mTextFirst.length() > 0) {
			mFirstTextWidth = (int)getLayout().getPaint().measureText(mTextFirst, 0, mTextFirst.length());
		}
		if (mTextSecond != null && mTextSecond.length() > 0) {
			mSpace = mTextSpace;
			mSecondtextWidth = (int)getLayout().getPaint().measureText(mTextSecond, 0, mTextSecond.length());
		}		
	}
	
	@SuppressLint({ "NewApi", "WrongCall" })
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		canvas.save();

		initTextWidth();
		
		Drawable background = this.getBackground();

		if (background != null) {
			// Background width is both text widths plus the gap and horizontal padding, at least
			// the minimum width, and centred. For example, left 0, right 300 and width 120 give
			// bounds 90 to 210.
			int desiredWidth = mFirstTextWidth + mSpace + mSecondtextWidth + (getPaddingLeft() + getPaddingRight());
			if (desiredWidth < getMinWidth())
				desiredWidth = getMinWidth();
			int minBackLeft = (this.getRight() + this.getLeft() - desiredWidth) >> 1;
			background.setBounds(minBackLeft, 0, minBackLeft + desiredWidth, getBottom() - getTop());	
			background.draw(canvas);
		}
		
		this.onDraw(canvas);
		
		canvas.restore();
	}
	
	@Override
    public void onDraw(Canvas canvas) {
		
		final int verticalPadding = getExtendedPaddingTop() + getExtendedPaddingBottom();
		final int boxHeight = getHeight() - verticalPadding;
		final int textHeight = getLayout().getHeight();
		// Half the spare height between the box and the text layout is added to the top padding,
		// which centres the layout vertically.
		final int minBox = (boxHeight - textHeight) >> 1;
		final int textBase = getLayout().getLineTop(1) - getLayout().getLineDescent(1);
		canvas.translate(0,  minBox + getExtendedPaddingTop());
		
		int totalTextWidth = mFirstTextWidth;
		
		totalTextWidth += mSpace;
		totalTextWidth += mSecondtextWidth;
		
		// An odd total is reduced by one, so 121 becomes 120 and the halving shift works on an
		// even width.
		if( (totalTextWidth % 2) == 1 )
		{
			totalTextWidth -= 1;
		}

		int minLeft = (this.getRight() + this.getLeft() - totalTextWidth) >> 1;
		
		TextPaint paint = this.getPaint();
		paint.setColor(getCurrentTextColor());

		if (mTextFirst != null && mTextFirst.length() > 0) {
			canvas.drawText(mTextFirst, 0, mTextFirst.length(), minLeft, textBase, paint);
		}
		if (mTextSecond != null && mTextSecond.length() > 0) {
			canvas.drawText(mTextSecond, 0, mTextSecond.length(), minLeft + mFirstTextWidth + mSpace, textBase, paint);
		}
    }
	
	public void setTextTransform( String infoLeft , String infoRight ) {
		boolean isModify = false;
		// The comparison ignores case, so a string that differs only in letter case is not stored.
		// A null replacing stored text, or text replacing null, counts as a change.
		if ((mTextFirst == null && infoLeft == null) || (mTextFirst != null && mTextFirst.toString().equalsIgnoreCase(infoLeft))) {
			isModify = false;
		} else {
			isModify = true;
			mTextFirst = infoLeft;
		}
		if ((mTextSecond == null && infoRight == null) || (mTextSecond != null && mTextSecond.toString().equalsIgnoreCase(infoRight))) {
		} else {
			isModify = true;
			mTextSecond = infoRight;
		}
		
		if (isModify)
			invalidate();
	}
}
