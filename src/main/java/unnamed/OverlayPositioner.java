/*
 * Places the function popup view inside its RelativeLayout parent, but only when the popup and its
 * view exist and the view is visible. With a visible guide view, the left margin comes from the
 * guide's on-screen rectangle and the top margin from the guide's height. Otherwise the left
 * margin comes from the function edit field's left edge and the top margin is zero.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

final public class OverlayPositioner {
    public final SheetPopupController container;

    public OverlayPositioner(SheetPopupController popup) {
        this.container = popup;
    }

    public final void updateOverlayPosition() {
        FunctionPopup functionPopup = this.container.functionPopup;
        if (functionPopup != null) {
            View view = functionPopup.view;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                FunctionGuidePopup guidePopup = this.container.suggestionPopup;
                RelativeLayout.LayoutParams layoutParams;
                if (guidePopup != null && guidePopup.guideView != null && guidePopup.guideView.getVisibility() == View.VISIBLE) {
                    this.container.suggestionPopup.guideView.getGlobalVisibleRect(rect);
                    // Turns bottom into the guide's height: a rect from 200 to 260 gives a top
                    // margin of 60.
                    rect.bottom = rect.bottom - rect.top;
                } else {
                    this.container.functionEdit.getGlobalVisibleRect(rect);
                    rect.bottom = 0;
                }

                layoutParams = (RelativeLayout.LayoutParams)functionPopup.view.getLayoutParams();
                layoutParams.leftMargin = rect.left;
                layoutParams.topMargin = rect.bottom;
                functionPopup.view.setLayoutParams(layoutParams);
            }
        }
    }
}
