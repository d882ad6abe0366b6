/*
 * Forwards every touch on the attached view to the formula bar's gesture detector and returns
 * whether that detector consumed it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class EditorTouchListener implements View.OnTouchListener {
    public final FormulaToolbar formulaBar;

    public EditorTouchListener(FormulaToolbar formulaBar) {
        this.formulaBar = formulaBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return formulaBar.gestureDetector.onTouchEvent(event);
    }
}
