/*
 * Holds the pointer, pen and highlighter settings for marker drawing. Colors come from app
 * resources, thickness defaults to 5 for the pen and 31 for the highlighter, and markerType
 * defaults to 1.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.privenex.branovex.R;

public final class MarkerSettings {
    public int markerType = 1;
    public int pointerColor;
    public int penThickness;
    public int penColor;
    public int highlightThickness;
    public int highlightColor;

    public MarkerSettings(Context context) {
        this.pointerColor = context.getColor(R.color.pointer_red);
        this.penThickness = 5;
        this.penColor = context.getColor(R.color.pen_color06);
        this.highlightThickness = 31;
        this.highlightColor = context.getColor(R.color.pen_color07);
    }

    /**
     * Each key falls back to the same default the constructor uses, so a missing key resets that
     * setting rather than keeping its current value.
     */
    public final void restoreSettings(Bundle args, Context context) {
        this.markerType = args.getInt("MARKER_TYPE", 1);
        this.pointerColor = args.getInt("POINTER_COLOR", context.getColor(R.color.pointer_red));
        this.penThickness = args.getInt("PEN_THICKNESS", 5);
        this.penColor = args.getInt("PEN_COLOR", context.getColor(R.color.pen_color06));
        this.highlightThickness = args.getInt("HIGHLIGHT_THICKNESS", 31);
        this.highlightColor = args.getInt("HIGHLIGHT_COLOR", context.getColor(R.color.pen_color07));
    }
}
