/*
 * On click, shows the keypad, prepares function input, pushes the field's current text through
 * updateFunctionText and disables the sheet tab bar's add button.
 */
package com.privenex.document.sheet;

import android.view.View;

import unnamed.SheetTabAction;

public final class SheetKeypadButtonListener implements View.OnClickListener {

    public final SheetEditorFragment fragment;

    public SheetKeypadButtonListener(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onShowKeypad();
        SheetEditorFragment.prepareFunctionInput(fragment);
        SheetEditorFragment.updateFunctionText(fragment, SheetEditorFragment.getFunctionEditText(fragment).getText().toString());
        fragment.onSheetTabBarEvent(SheetTabAction.DISABLE_ADD_BUTTON);
    }
}
