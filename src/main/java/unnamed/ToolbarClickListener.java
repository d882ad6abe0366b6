package unnamed;

import android.view.View;

/**
 * Click listener that takes an index from the clicked view's tag, passes it with a
 * generated name to the document engine and then releases the popup.
 *
 * @see SheetTabPopup
 */
public final class ToolbarClickListener implements View.OnClickListener {

    public final SheetTabPopup adapter;

    public ToolbarClickListener(SheetTabPopup adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Integer. A null tag throws NullPointerException on unboxing.
        int tag = (Integer) v.getTag();
        String uniqueName = SheetTabPopup.makeUniqueName(tag);
        // The tag is passed as both the start and end index. The popup is released only after the
        // engine call.
        DocumentEngine.getInstance().updateCell(0, tag, 0, tag, 1, uniqueName);
        this.adapter.release();
    }
}
