/*
 * Closes the spell suggestion popup when a touch lands outside it, and never consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {

    public final SpellSuggestionPopup popup;

    public DismissOnTouchListener(SpellSuggestionPopup spellSuggestionPopup) {
        this.popup = spellSuggestionPopup;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // 4 is MotionEvent.ACTION_OUTSIDE
        if (motionEvent.getAction() == 4) {
            this.popup.dismiss();
        }
        // Returning false lets the touch continue to the view's other handlers, so the outside tap
        // still reaches what lies beneath.
        return false;
    }
}
