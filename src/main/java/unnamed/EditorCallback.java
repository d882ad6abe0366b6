/*
 * Declares the editor hooks for showing spelling suggestions and for entering end-crop mode.
 */
package unnamed;

import android.graphics.Rect;

public interface EditorCallback {
    void showSpellPopup(Rect boundary, String text, String[] suggestions);
    void setEndCropMode();
}
