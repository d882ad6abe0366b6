/*
 * Click listener that only hides the FunctionGuidePopup it was built with, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

public final class FunctionGuideClickListener implements View.OnClickListener {
    public final FunctionGuidePopup actionHandler;

    public FunctionGuideClickListener(FunctionGuidePopup popup) {
        this.actionHandler = popup;
    }

    @Override
    public void onClick(View v) {
        this.actionHandler.hide();
    }
}
