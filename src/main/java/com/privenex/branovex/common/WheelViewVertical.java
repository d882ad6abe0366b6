/*
 * TextView that paints its own column of numbers. It is made tall enough for every item plus
 * padding rows, sits inside WheelScrollVertical, and on each draw paints only the items around the
 * scroll offset, with the centred one in the selected colour and size. setParentHeight derives the
 * item height from the scroll view's height and visibleCount, and drawItem formats each value as
 * an integer or as tenths.
 */
package com.privenex.branovex.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;

import java.util.ArrayList;
import java.util.Locale;

public class WheelViewVertical extends TextView {
    public WheelScrollVertical scrollView = null;
        /**
         * Stays 0 until setParentHeight runs, and onDraw paints nothing while it is 0.
         */
        public int itemHeight = 0;
        public int visibleCount = 0;
        public int normalTextSize;
        public ArrayList<Integer> items;
        /**
         * Offset before the first item: one item height, or two when five rows are visible, so the
         * first value can sit in the centre row.
         */
        public int itemSpacing;
        public int selectedTextSize;
        public Paint paint = null;
        public int selectedColor;
        public int normalColor;
        public boolean useIntegerFormat;
        public int dataCount;
        /**
         * Index of the selected item, or -1 for none.
         */
        public int currentPosition;

        /**
         * Last height passed to setParentHeight; WheelScrollVertical hands it to WheelScrollTask.
         */
        public int visibleHeight = 0;
        public GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;

    public WheelViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelViewVertical(Context context) {
        super(context);
    }

    public WheelViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

        public int getCurrentPosition() {
            return currentPosition;
        }



    public int getDataCount() {
        return dataCount;
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

        /**
         * Indices outside the list are skipped, so onDraw can ask for neighbours past either end.
         * The third argument picks the selected colour and size when true. The baseline is
         * itemSpacing plus i item heights plus half of (item height + digit height). For example,
         * itemHeight 60, spacing 60 and a 20 px digit put item 2 at 60+120+40 = 220. Text is
         * centred horizontally, less 1 px.
         */
        public final void drawItem(Canvas canvas, int i, boolean nothing) {
            if (i >= 0 && i <= this.items.size() - 1) {
                if (nothing) {
                    this.paint.setColor(selectedColor);
                    this.paint.setTextSize(this.selectedTextSize);
                } else {
                    this.paint.setColor(normalColor);
                    this.paint.setTextSize(this.normalTextSize);
                }
                Rect bounds = new Rect();
                // Measures the digit 1 at the current size to get the text height used for
                // vertical centring.
                this.paint.getTextBounds("1", 0, 1, bounds);
                int textHeight = bounds.height();
                String str;
                // The visual decimal place is added automatically.
                if(this.useIntegerFormat == true)
                {
                    str = String.format(Locale.getDefault(), "%d", this.items.get(i));
                }
                else
                {
                    // Here stored integers are tenths, so 25 prints as 2.5 with the default
                    // locale's decimal mark.
                    str = String.format(Locale.getDefault(), "%1.1f", ((float)(int)(Integer) this.items.get(i) / 10.0F));
                }
                int rawOffset = this.itemSpacing;
                int rawY = i * this.itemHeight + rawOffset;
                rawY += (this.itemHeight + textHeight) / 2;
                int textWidth = (int) this.paint.measureText(str);
                canvas.drawText(str, (float) ((this.getWidth() - textWidth) / 2 - 1), (float) rawY, this.paint);
            }
        }

        public int getVisibleHeight() {
            return visibleHeight;
        }

    /**
     * Rounds scrollY / itemHeight to the nearest item and paints it as selected, plus two
     * neighbours on each side, or three when visibleCount is above 4. With itemHeight 60 and
     * scrollY 100, 1.67 + 0.5 truncates to 2. Nothing is drawn until setItems has set paint and
     * scrollView.
     */
    @Override
    public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (this.paint != null && this.scrollView != null) {
                if (this.itemHeight != 0) {
                    int i = (int) ((float) this.scrollView.getScrollY() / (float) this.itemHeight + 0.5F);
                    if (this.visibleCount > 4) {
                        this.drawItem(canvas, i - 3, false);
                    }

                    this.drawItem(canvas, i - 2, false);
                    this.drawItem(canvas, i - 1, false);
                    this.drawItem(canvas, i, true);
                    this.drawItem(canvas, i + 1, false);
                    this.drawItem(canvas, i + 2, false);
                    if (this.visibleCount > 4) {
                        this.drawItem(canvas, i + 3, false);
                    }

                }
            }
        }

        /**
         * Item height is the parent height divided by visibleCount, truncated, so 200 px over 3
         * rows gives 66. The total height adds padding rows so the first and last items can reach
         * the centre: four for 5 visible, two for any other count. Ten items with 3 visible at 66
         * px give 792. A zero count or a non-positive height leaves the sizes unchanged, and items
         * must already be set.
         */
        public void setParentHeight(int parentHeight) {
            this.visibleHeight = parentHeight;
            if (this.visibleCount != 0) {
                if (parentHeight > 0) {
                    this.itemHeight = parentHeight / this.visibleCount;
                    int height;
                    if (this.visibleCount == 5) {
                        height = (this.items.size() + 4) * this.itemHeight;
                        this.itemSpacing = this.itemHeight * 2;
                    } else {
                        height = (this.items.size() + 2) * this.itemHeight;
                        this.itemSpacing = this.itemHeight;
                    }

                    this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                }

            }
        }

    /**
     * Only stores the style; setItems reads it to choose the selected text colour, so a change
     * takes effect at the next setItems.
     */
    public void setStyleType(GUIStyleInfo.StyleType styleType) {
        this.styleType = styleType;
    }

}
