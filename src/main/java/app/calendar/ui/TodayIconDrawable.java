/*
 * Draws a day-of-month number as centred bold text for a Today icon. setDay stores the number as
 * text and invalidates, and draw measures that text on every call to place its baseline. The paint
 * is static, so every instance shares the color, size and alignment that the latest constructor
 * set.
 */
package app.calendar.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalvidor.email.R;

/**
 * A drawable to provide a dynamic Today icon showing the day of the month.
 */
public class TodayIconDrawable extends Drawable {

    public static final Paint paint = new Paint();
    public String dayText = "1";
    public final Rect textBounds = new Rect();

    public TodayIconDrawable(Context context) {
        paint.setAntiAlias(true);
        paint.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.calendar_today_icon_text_color));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        Resources res = context.getResources();
        paint.setTextSize(res.getDimension(R.dimen.today_icon_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDay(int day) {
        dayText = Integer.toString(day);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {

        // Get text dimensions
        paint.getTextBounds(dayText, 0, dayText.length(), textBounds);
        int textHeight = textBounds.bottom-textBounds.top;

        // Draw day text
        Rect bounds = getBounds();
        int xPos = bounds.right / 2;
        // Places the baseline so the text sits vertically centred: with bounds 0,0,48,48 and a
        // text height of 20, xPos is 24 and yPos is (48+20+1)/2 = 34.5; xPos is the centre only
        // when left is 0.
        float yPos = ((float) bounds.bottom + textHeight + 1.0f) / 2.0f;
        canvas.drawText(dayText, xPos, yPos, paint);
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

}
