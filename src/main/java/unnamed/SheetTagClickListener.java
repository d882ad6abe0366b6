/*
 * Reads the clicked view's Integer tag, passes it as updateCell's second argument on the engine
 * singleton, then releases the popup; a missing tag fails when unboxed.
 */
package unnamed;

import android.view.View;

public final class SheetTagClickListener implements View.OnClickListener {

    public final SheetTabPopup tabPopup;

    public SheetTagClickListener(SheetTabPopup popup) {
        tabPopup = popup;
    }

    @Override
    public final void onClick(View v) {
        int tag = (Integer) v.getTag();
        DocumentEngine.getInstance().updateCell(0, tag, 0, 0, 0, null);
        tabPopup.release();
    }
}
