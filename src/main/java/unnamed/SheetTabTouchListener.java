/*
 * Per-tab touch handler that drives the sheet tab bar's drag. It ignores multi-touch, records the
 * touch-down X as the grab offset, forwards small moves to moveDragView while a drag runs and ends
 * the drag on release. It then passes every single-pointer event to the bar's gesture detector.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.privenex.util.CMLog;

public final class SheetTabTouchListener implements View.OnTouchListener {
   public final SheetTabBarView tabBar;

   public SheetTabTouchListener(SheetTabBarView tabBar) {
      this.tabBar = tabBar;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      CMLog.e("TEST", "[Button::onTouch][" + view.getTag() + "] " + event.toString());
      // Returning false here also skips the selectedIndex update and the gesture detector.
      if (event.getPointerCount() >= 2) {
         return false;
      } else {
         switch(event.getAction()) {
         case 0:
            this.tabBar.touchOffset = this.tabBar.touchDownX = (int)event.getX();
            break;
         case 1:
            if (this.tabBar.dragging) {
               this.tabBar.endDrag();
               this.tabBar.dragging = false;
            }
            break;
         case 2:
         case 3:
            // Actions 2 and 3 are move and cancel. A move drags only when X is within 10 pixels of
            // the previous event's X, because touchDownX is reset to the latest X below.
            if (this.tabBar.dragging && Math.abs(event.getX() - this.tabBar.touchDownX) <= 10.0F) {
               this.tabBar.moveDragView((int)event.getX());
            }
         }

         this.tabBar.touchDownX = (int)event.getX();
         // The tab's Integer tag becomes selectedIndex, which the rename editor and the gesture
         // listener use.
         this.tabBar.selectedIndex = (Integer)view.getTag();
         return this.tabBar.gestureDetector.onTouchEvent(event);
      }
   }
}
