/*
 * Extends BtnMemoPrev to move to the previous slide memo. After closing the panel, it runs the
 * slide memo move command with type "memo-prev". If that returns a CommandResult, it forwards the
 * same type plus result.handled to the slide memo show UI command.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;
import unnamed.CommandResult;

public class BtnSlideMemoPrev extends BtnMemoPrev implements OnClickListener {
   
    @Override
    public String initCommand() {
        return CommandClassNames.slideMemoMoveCommandName;
    }
    
    @Override
    public void onClick(View v) {
        if(mPanelStateChangeListener != null) {
            mPanelStateChangeListener.hideRibbonPanel();
        }
        
        Bundle param = BundleUtils.createBundle("type", "memo-prev");

        CommandResult result = (CommandResult)mListener.onCommand(mCommand, param);
        
        // The show command runs only when the move returns a result; for example, handled=false is
        // still forwarded as "result" false.
        if(result != null) {
            Bundle b = BundleUtils.createBundle("type", "memo-prev");
            b.putBoolean("result", result.handled);
            mListener.onCommand(CommandClassNames.uiSlideMemoShowCommandName, b);
        }
    }
}
