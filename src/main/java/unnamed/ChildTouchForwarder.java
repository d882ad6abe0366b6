/*
 * Touch listener for a LinearLayout that passes each non-move touch to the layout's second child
 * only when the raw touch point lies inside that child's global visible rectangle, setting the
 * child's clickable flag to match the hit test.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public final class ChildTouchForwarder implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) return false;

        int myX = (int) event.getRawX();
        int myY = (int) event.getRawY();
 
        if (!(v instanceof LinearLayout)) return false;

        // Index 1 is the second child; a layout with fewer children yields null, and the touch is
        // left unhandled.
        View imgView = ((LinearLayout) v).getChildAt(1);
        if (imgView == null) return false;

        Rect imgRect = new Rect();
        imgView.getGlobalVisibleRect(imgRect);

        if (!imgRect.contains(myX, myY)) {
            imgView.setClickable(false);
            return false;
        } else {
            imgView.setClickable(true);
            imgView.dispatchTouchEvent(event);
            return true;
        }
    }
}
