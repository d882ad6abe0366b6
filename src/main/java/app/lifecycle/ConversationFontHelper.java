package app.lifecycle;

import android.content.res.Resources;
import android.webkit.WebSettings;

import com.jalvidor.email.R;

/**
 * Helper for the text zoom of conversation web views.
 */
public class ConversationFontHelper {

    /**
     * Sets the desired text zoom value on the web view's settings
     * @param res the resources with various constant values
     * @param settings the web view settings
     */
    public static void applyFontScale(final Resources res, WebSettings settings) {
        final float fontScale = res.getConfiguration().fontScale;
        final int desiredSizePx = res.getInteger(R.integer.conversation_desired_font_size_px);
        final int nonScaledSizePx = res.getInteger(R.integer.conversation_unstyled_font_size_px);
        // Integer division happens before the float scale: zoom 100, sizes 16 and 14, fontScale
        // 1.3 give 1600/14 = 114, then 148.
        final int desiredTextZoom =
                (int) (settings.getTextZoom() * desiredSizePx / nonScaledSizePx * fontScale);
        settings.setTextZoom(desiredTextZoom);
    }
}
