/*
 * Handles back presses during the slide show, enabled from construction. It cancels pending engine
 * work, puts a running animation engine into state 4, then, depending on slideShowMode, either
 * reopens a menu or closes the view.
 */
package com.privenex.document.slide;

import com.jalvidor.model.BackPressCallback;

import unnamed.AnimationStatsHolder;
import unnamed.TextEngineApi;

public final class SlideShowBackCallback extends BackPressCallback {
    public final SlideShowActivity activity;

    public SlideShowBackCallback(SlideShowActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.evInterface.ICancel();

        if(((AnimationStatsHolder)TextEngineApi.getInstance()).engine.isRunning() )
            ((AnimationStatsHolder)TextEngineApi.getInstance()).engine.setState(4);

        int ssOpMode = activity.slideShowMode;
        // In mode 9 the first selected button, checked in the order animation, change-all,
        // preview, change, picks showMenu value 8, 1, 2 or 4; only when none is selected does the
        // view close.
        if (ssOpMode == 9) {

            if(activity.animationMenuButton.isSelected()) {
                activity.showMenu(8, true);
                return;
            }

            if(activity.changeAllMenuButton.isSelected()){
                activity.showMenu(1, true);
                return;
            }

            if (activity.previewMenuButton.isSelected()) {
                activity.showMenu(2, true);
                return;
            }

            if (activity.changeMenuButton.isSelected()) {
                activity.showMenu(4, true);
                return;
            }

            activity.closeView();
        } else if(ssOpMode == 3) {
            activity.showMenu(2, true);
        }else if(ssOpMode == 5){
            activity.showMenu(4, true);
        } else {
            activity.backPressed = true;
            activity.closeView();
        }
    }
}
