/*
 * Wires the sheet editor fragment to Sec-specific parts: the action bar, the conditional-format
 * screen, document functions, gestures, popups and the inline menu. The function popups and the
 * inline menu are created once, on first use, and then reused. onShowKeypad switches the UI into
 * function-entry mode and then focuses the function field and opens the keyboard.
 */
package com.privenex.document.sheet;

import android.content.Intent;
import android.view.View;

import com.privenex.document.baseframe.gesture.SecGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extention.actionbar.SecPhEditActionBar;
import com.privenex.document.function.SecDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.sheet.popupwindows.SecSheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SecSheetFunctionPopupWindow;
import com.privenex.office.docview.EvBaseView;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.InlineMenu.MainInlineMenu;
import com.privenex.branovex6.common.InlineMenu.SecSheetEditorMainInlineMenu;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;

/**
 * Sec Sheet Editor Fragment
 */
public class SecSheetEditFragment extends SheetEditorFragment {

    @Override
    public PhEditActionBar getPhEditActionbar() {
        // The action bar takes the document's open path, so mDocInfo must be set first.
        return new SecPhEditActionBar(this, this.mDocInfo.getOpenPath());
    }

    @Override
    public Intent getSheetCFIntent() {
        // Opens the Sec conditional-format screen.
        return new Intent(getActivity(), SecSheetCFActivity.class);
    }

    @Override
    public void onCreateBase() {
        // The surface view is bound before onCreateBaseExt and the helpers below, which rely on
        // it; mView refers to the same object.
        mSurfaceView = (EvBaseView) findViewById(R.id.EvBaseView);
        mView = (EvBaseView) mSurfaceView;

        onCreateBaseExt();

        mDocFunction = new SecDocEditFunction(this);

        mGestureCtrl = new SecGestureEditCtrl(this);

        mPrintHelper = new PrintHelper(this);
    }

    @Override
    public void makeFunctionPopup() {
        // The popup is built and wired once; the function button is marked selected only at that
        // first creation, and every call then shows the popup.
        if (mFunctionPopup == null) {
            mFunctionPopup = new SecSheetFunctionPopupWindow(this, mFunctionButton);
            mFunctionPopup.setOnFunctionPopupWindowListener(mFunctionPopupListener);
            mFunctionPopup.setOnDismissListener(mDismissListener);
            mFunctionButton.setSelected(true);
        }
        mFunctionPopup.show();
    }

    @Override
    public void makeSelectedFunctionPopup(int nFunctionIdx) {
        // Popup Window 생성
        if (mFunctionListPopup == null) {
            // nFunctionIdx is used only when the list popup is first created. Later calls reuse
            // the existing popup, which keeps the index it was built with.
            mFunctionListPopup = new SecSheetFunctionListPopupWindow(getActivity(), mFunctionButton, nFunctionIdx);
            mFunctionListPopup.setOnFunctionListPopupWindowListener(mFunctionListPopupListener);
            mFunctionListPopup.setOnDismissListener(mDismissListener);
        }
        mFunctionListPopup.show();
    }

    @Override
    public void onShowKeypad() {
        // In function mode the save button is swapped for the OK button, and message 256 is sent
        // to the event handler.
        if (GetFunctionStatus()) {
            mFunctionSaveButton.setVisibility(View.GONE);
            mFunctionSaveOkButton.setVisibility(View.VISIBLE);

            mEventHandler.sendEmptyMessage(256);
        }

        if (Utils.isPhone(getActivity())) {
            // On phones the main action bar is hidden to give the keypad more room.
            getMainActionBar().hide(false);
        }

        setVisibilityFunctionMenu(View.VISIBLE);
        // Puts the editor into edit mode 4 and shows the function menu just above it.
        setEditMode(4, false);

        // 포커스를 Function Edit Text로 설정하고 소프트 IME를 올린다.
        mMainFunctionEditText.post(new Runnable() {
            // Posting to the function field runs this after the current layout pass. Focus is
            // requested only if the field lacks it, and then the keyboard is shown.
            @Override
            public void run() {
                if( !mMainFunctionEditText.isFocused() ) {
                    mMainFunctionEditText.requestFocus();
                }
                ImmManager.showDisposableIme(getActivity());
            }
        });
    }

    @Override
    public MainInlineMenu getInlineMenu() {
        // The inline menu is created once, on first request, and the same instance is returned
        // afterwards.
        if (mEditorInlineMenu == null) {
            mEditorInlineMenu = new SecSheetEditorMainInlineMenu(this, mView);
        }
        return mEditorInlineMenu;
    }
}
