/*
 * Text view that paints a horizontal strip of numeric labels for a wheel scroller. setup supplies
 * items, formatting and text sizes. setParentWidth derives the slot width and widens the view to
 * hold every item plus side padding. onDraw reads the scroller's offset to pick the centred item.
 * Drawing does nothing until a paint exists and the slot width is non-zero, so both setup and
 * setParentWidth must have run.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex.R;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.AnimationCategoryResolver;

public class WheelView extends TextView {

	public final Context context;

	public WheelScroll scroller = null;
	public int itemWidth = 0;
	public int visibleCount = 0;
	public Paint paint = null;
	public ArrayList items;
	public int currentPosition;
	public int visibleWidth = 0;
	public int itemCount;
	public int formatType;
	public int selectedColor;
	public int normalColor;
	public int selectedTextSize;
	public int normalTextSize;
	public int leftPadding;
	public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

	public WheelView(Context context) {
		super(context);
		this.context = context;
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Empty slots placed before item 0 so it can reach the centre: two slots when five are
	 * visible, otherwise one.
	 */
	private int leftPadding() {

		switch (visibleCount) {
		case 5:
			return itemWidth*2;
		default:
			return itemWidth;
		}
	}

	/**
	 * Items plus padding slots on both sides: 10 items in 100 px slots with five visible gives
	 * 1400 px.
	 */
	private int contentWidth() {
		switch (visibleCount) {
		case 5:
			return itemWidth * (items.size()+4);
		default:
			return itemWidth * (items.size()+2);
		}
	}

	/**
	 * currentPosition starts at -1, meaning nothing is chosen yet; slot width and padding stay
	 * unset until setParentWidth runs.
	 */
	public final void setup(WheelScroll scroller, ArrayList items, int formatType, int selectedTextSize, int normalTextSize,
							 int count, int type) {
		this.visibleCount = count;
		this.scroller = scroller;
		this.items = items;
		this.itemCount = items.size();
		this.currentPosition = -1;
		this.formatType = formatType;
		setColorSelector(styleType);

		// This colour override comes after setColorSelector so it replaces the style colours
		// rather than being overwritten by them.
		if( type == 30 ) {
			this.selectedColor   = 0xFF5CB4FF;
			this.normalColor = 0xFFFFFFFF;
		}

		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		this.selectedTextSize = selectedTextSize;
		this.normalTextSize = normalTextSize;
	}

	/**
	 * Cases 1 and 2 treat items as fixed-point integers. In case 1, 25 shows as 2.5 and 30 as 3.
	 * In case 2, 300 shows as 3, 250 as 2.5 and 255 as 2.55. Any other result returns null.
	 */
	public final String formatItem(int index) {
		switch (AnimationCategoryResolver.resolve(formatType)) {
		case 0:
			return String.format(Locale.getDefault(), "%d", items.get(index) );
			
		case 1:
			int value = (Integer)items.get(index);
			if (value%10 == 0) {
				return String.format(Locale.getDefault(), "%d", (int)(value/10) );
			} else {
				return String.format(Locale.getDefault(), "%1.1f", (float)(value/10.f) );
			}
		
		case 2:
			value = (Integer)items.get(index);
			if (value%100 == 0) {
				return String.format(Locale.getDefault(), "%d", (int)(value/100) );
			} else if (value%10 == 0) {
				return String.format(Locale.getDefault(), "%1.1f", (float)(value/100.f) );
			} else {
				return String.format(Locale.getDefault(), "%1.2f", (float)(value/100.f) );
			}

		default:
			return null;
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint == null) return;
		if (scroller == null || itemWidth == 0) return;
		
		int diff = visibleCount -1;
		int scrollX = scroller.getScrollX();
		// Rounds the offset to the nearest slot: scrollX 240 with 100 px slots gives 2.9, so item
		// 2 is centred. With five visible, item p sits centred when scrollX equals p*itemWidth.
		float scrollPos = (float)scrollX/itemWidth + 0.5f;
		int pos = (int)scrollPos;
		
		// if any visible label is wider than a slot, only the centered one is drawn
		int start = pos - diff;
		int end = pos + diff;
		// Each candidate is measured at the size it would be drawn with: large for the centred
		// item, small for the others.
		for (int i=start; i<=end; i++) {
			if (i < 0) continue;
			if (i > items.size()-1) continue;
			
			if (i == pos) {
				paint.setColor(selectedColor);
				paint.setTextSize(selectedTextSize);
			} else {
				paint.setColor(normalColor);
				paint.setTextSize(normalTextSize);
			}

			String item = formatItem(i);
			int tw = (int)paint.measureText(item);
			if (tw > itemWidth) {
				drawItem( canvas, pos, true );
				return;
			}
		}

		// With more than four visible, three items are drawn on each side, otherwise two; drawItem
		// skips indices outside the list.
		if( visibleCount > 4 )
			drawItem(canvas, pos - 3, false);
		drawItem(canvas, pos - 2, false);
		drawItem(canvas, pos - 1, false);
		drawItem(canvas, pos, true);
		drawItem(canvas, pos + 1, false);
		drawItem(canvas, pos + 2, false);
		if( visibleCount > 4 )
			drawItem(canvas, pos + 3, false);
	}
	
	public final void drawItem(Canvas canvas, int pos, boolean bold) {
		if (pos < 0) return;
		if (pos > items.size()-1) return;
		if (bold) {
			paint.setColor(selectedColor);
			paint.setTextSize(selectedTextSize);
		} else {
			paint.setColor(normalColor);
			paint.setTextSize(normalTextSize);
		}
		
		// The baseline centres the height of a digit glyph: a 40 px view with a 14 px tall "1"
		// gives (40+14)/2-1 = 26.
		Rect rect = new Rect();
		paint.getTextBounds("1", 0, 1, rect);
		int height = getHeight();
		int y = (height+rect.height())/2 - 1; // text baseline

		String item = formatItem(pos);
		int tw = (int)paint.measureText(item);
		// Centres the label in its slot; adding leftPadding and pos*itemWidth places it on the
		// content strip, which the scroller offsets.
		int x = (itemWidth - tw)/2;
		x = leftPadding + (pos*itemWidth) + x; // text x

		canvas.drawText(item, x, y, paint);
	}

	/**
	 * Reads the styleType field rather than the argument; setStyleType assigns the field before
	 * calling here. The normal colour is always gray03.
	 */
	private void setColorSelector(GUIStyleInfo.StyleType type) {
		int colorRes = GUIStyleInfo.getSpinTextColorRes(styleType);
		selectedColor = context.getResources().getColor(colorRes);
		normalColor = context.getResources().getColor(R.color.gray03);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getDataCount() {
		return itemCount;
	}

	public int getVisibleWidth() {

		return visibleWidth;
	}

	public void setCurrentPosition(int position) {
		currentPosition = position;
	}

	/**
	 * Only itemCount is refreshed; the layout width changes only when setParentWidth runs again.
	 */
	public void setData(ArrayList<Integer> items) {
		this.items = items;
		itemCount = items.size();
	}

	/**
	 * visibleWidth is stored even when an early return leaves itemWidth at 0, which keeps onDraw
	 * idle. Example: width 500 with five visible gives 100 px slots, 200 px left padding and a
	 * layout width of 100*(n+4).
	 */
	public void setParentWidth(int width) {

		visibleWidth = width;
		if (visibleCount == 0) return;
		if (width <= 0) return;

		itemWidth = width / visibleCount;
		leftPadding = leftPadding();
		this.setLayoutParams( new LinearLayout.LayoutParams(contentWidth(), LinearLayout.LayoutParams.MATCH_PARENT) );
	}

	public void setStyleType(GUIStyleInfo.StyleType type) {
		styleType = type;
		setColorSelector(styleType);
	}
}
