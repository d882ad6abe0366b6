/*
 * Holds pen tool settings: marker type, pointer colour, and pen and highlighter thickness and
 * colour. The constructor fills defaults from colour resources. restoreSettings reloads each value
 * from a Bundle and falls back to the same defaults for missing keys.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.privenex.branovex.R;

public final class PenSettings {

    /**
     * Marker type defaults to 1, both here and when the bundle lacks MARKER_TYPE.
     */
    public int markerType = 1;
    public int pointerColor;
    public int penThickness;
    public int penColor;
    public int highlightThickness;
    public int highlightColor;

    public PenSettings(Context context) {
        this.pointerColor = context.getColor(R.color.pointer_red);
        this.penThickness = 1;
        this.penColor = context.getColor(R.color.pen_color06);
        this.highlightThickness = 9;
        this.highlightColor = context.getColor(R.color.pen_color07);
    }

    public final void restoreSettings(Bundle bundle, Context context) {
        markerType = bundle.getInt("MARKER_TYPE", 1);
        pointerColor = bundle.getInt("POINTER_COLOR", context.getColor(R.color.pointer_red));
        penThickness = bundle.getInt("PEN_THICKNESS", 1);
        penColor = bundle.getInt("PEN_COLOR", context.getColor(R.color.pen_color06));
        highlightThickness = bundle.getInt("HIGHLIGHT_THICKNESS", 9);
        highlightColor = bundle.getInt("HIGHLIGHT_COLOR", context.getColor(R.color.pen_color07));
    }
}
