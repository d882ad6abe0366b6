/*
 * Watches the function edit field and turns each change into document-engine calls while keeping
 * the fragment's editing flags in step. beforeTextChanged catches removal of a leading sign
 * character. onTextChanged always mirrors the text to the fragment. When the field is focused,
 * formula input is active and input is not locked, it classifies the change as enter-key input,
 * insertion or deletion and forwards it through the gesture processor or EvInterface.
 * afterTextChanged clears the delete key recorded by SheetEditKeyListener and consumes a one-shot
 * suppress flag that onTextChanged sets for enter-key input.
 */
package com.privenex.document.sheet;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.BaseInputConnection;

import com.privenex.office.EditorActionMode;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import unnamed.DocumentEngine;
import unnamed.LogFormatter2;
import unnamed.LogUtils;
import unnamed.SheetEngineApi;
import unnamed.SheetTabAction;

public final class SheetTextWatcher implements TextWatcher {

    public final SheetEditorFragment fragment;

    public SheetTextWatcher(SheetEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CMLog.d("SheetEditorFragment", "[afterTextChanged] s : " + editable.toString());
        // Every completed change clears the recorded delete key, so it applies to one change only.
        SheetEditorFragment.setEditAction(fragment, SheetEditAction.None);
        SheetEditorFragment.setKeyActionPending(fragment, false);
        // The suppress flag skips exactly one gesture notification and is then cleared.
        if (SheetEditorFragment.isSuppressTextChange(fragment)) {
            SheetEditorFragment.setSuppressTextChange(fragment, false);
        } else {
            if (SheetEditorFragment.isComposing(fragment)) {
                SheetEditorFragment.setComposing(fragment, false);
            }

            // Same three conditions as the onTextChanged guard.
            if (SheetEditorFragment.getFunctionEditText(fragment).isFocused() && SheetEditorFragment.isFormulaInputActive(fragment) && !SheetEditorFragment.isInputLocked(fragment)) {
                fragment.getSheetScreenView().getGestureProc().onFunctionTextChanged();
            }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        CMLog.d("SheetEditorFragment", "[beforeTextChanged] s : " + s + ", start : " + start + ", count : " + count + ", after : " + after);
        // Deleting a leading '=', '-' or '+' leaves formula input
        if (s.length() > 0 && (s.charAt(0) == '=' || s.charAt(0) == '-' || s.charAt(0) == '+') && start == 0 && after == 0 && count == 1) {
            // This matches only a single-character removal at index 0, e.g. backspace after "=" in
            // "=A1". Caret positions are zeroed and the pending key flag dropped before the edit
            // mode switches.
            SheetEditorFragment.setSelectionEnd(fragment, 0);
            SheetEditorFragment.setSelectionStart(fragment, 0);
            SheetEditorFragment.setKeyActionPending(fragment, false);
            SheetEditorFragment.setFormulaInputMode(fragment, true);
            fragment.setEditMode(16, false);
        }

    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        CMLog.d("SheetEditorFragment", "[onTextChanged] s : " + text.toString() + ", start : " + start + ", before : " + before + ", count : " + count);
        CMLog.d("SheetEditorFragment", "[onTextChanged] mMainFunctionEditText : " + SheetEditorFragment.getFunctionEditText(fragment).getText().toString());
        // The fragment's copy is updated on every change, before the guard below can return.
        SheetEditorFragment.updateFunctionText(fragment, text);
        if (!SheetEditorFragment.getFunctionEditText(fragment).isFocused() || !SheetEditorFragment.isFormulaInputActive(fragment) || SheetEditorFragment.isInputLocked(fragment)) {
            return;
        }
        // nStartPos is the end of the inserted text, e.g. start 2 and count 3 give 5; the caret
        // may be placed there at the end.
        int nStartPos = start + count;

        // Only the inserted slice is checked, not the whole text.
        boolean isInputEnterKey = SheetEditorFragment.isEnterKeyInput(fragment, text.subSequence(start, nStartPos));
        if (isInputEnterKey) {
            CMLog.d("SheetEditorFragment", "isInputEnterKey : true");
            // Enter-key input goes to the gesture processor as non-composing text and skips the
            // rest of this method; the suppress flag then makes afterTextChanged skip its gesture
            // notification.
            SheetEditorFragment.setSuppressTextChange(fragment, true);
            String str = text.toString();
            boolean bComposing = false;
            fragment.getSheetScreenView().getGestureProc().inputText(bComposing, str, start, before, count);
            fragment.getSheetScreenView().getGestureProc().updateEditView();
            return;
        }
        // Typing outside function mode and formula selection switches the edit mode first.
        if (!fragment.IsSheetFunctionMode() && !fragment.isFormulaSelection()) {
            fragment.setEditMode(4, false);
        }
        // On phones the main action bar is hidden while typing.
        if ((fragment.getMainActionBar().isShowing()) && (Utils.isPhone(fragment.getActivity()))) {
            fragment.getMainActionBar().hide();
        }
        CMLog.d("SheetEditorFragment", "==============================================");
        CMLog.d("SheetEditorFragment", "onTextChanged Editing:");
        if (text.length() > 0 && text.charAt(text.length() - 1) == '\n' && text.charAt(text.length() - 1) == '\r' && count == 1) {
            CMLog.d("SheetEditorFragment", "// Common Input");
            if (SheetEditorFragment.isCommonInputAllowed(fragment) && !SheetEditorFragment.isAutoCompleting(fragment)) {
                SheetEditorFragment.setTextEditing(fragment, false);
                SheetEditorFragment.setInternalEditing(fragment, true);

                if (fragment.hasFormula()) {
                    SheetEditorFragment.setFormulaFlag(fragment, false);
                    DocumentEngine.getInstance().setEditMode(0);
                    SheetEditorFragment.setFormulaActive(fragment, false);
                    fragment.mEventHandler.sendEmptyMessage(256);
                    fragment.onSheetTabBarEvent(SheetTabAction.ENABLE_ADD_BUTTON);
                } else {
                    SheetEngineApi.getInstance().getCellType();
                    SheetEditorFragment.setSelectionStart(fragment, SheetEditorFragment.getFunctionEditText(fragment).getSelectionStart());
                    SheetEditorFragment.setSelectionEnd(fragment, SheetEditorFragment.getFunctionEditText(fragment).getSelectionEnd());
                    DocumentEngine.getInstance().setEditMode(0);
                    SheetEditorFragment.getFunctionEditText(fragment).requestFocus();
                    DocumentEngine.getInstance().reset();
                }
            }
        } else if (SheetEditorFragment.getFunctionEditText(fragment).getText().toString().compareTo(fragment.mEvInterface.IGetMarkString()) >= 0
                && !SheetEditorFragment.isAutoCompleting(fragment)) {
            // Internal editing stays set while the engine is updated and is cleared right after.
            SheetEditorFragment.setInternalEditing(fragment, true);

            // Nothing is forwarded while the composing flag is set.
            if (!SheetEditorFragment.isComposing(fragment)) {
                if (!SheetEditorFragment.isFormulaComposing(fragment)) {
                    String str = text.toString();
                    // A single-character removal (before 1, count 0) is reported to the engine as
                    // a deletion, not as text.
                    if (before == 1 && count == 0) {
                        EvInterface.getInterface().ICharInsert(2, 8, before, 0);
                        SheetEditorFragment.setKeyActionPending(fragment, false);
                        SheetEditorFragment.setEditAction(fragment, SheetEditAction.None);
                        fragment.getSheetScreenView().getGestureProc().updateEditView();
                    } else {
                        Editable ed = SheetEditorFragment.getFunctionEditText(fragment)
                                .getEditableText();
                        // getComposingSpanEnd returns -1 when the editable has no composing span,
                        // so any other value means the IME is still composing.
                        int composingSpanEnd = BaseInputConnection
                                .getComposingSpanEnd(ed);
                        CMLog.d("SheetEditorFragment", "checkComposing editable:["
                                + ed.toString() + "], RETURN:[" +
                                composingSpanEnd + "]");
                        boolean bComposing = composingSpanEnd > -1;
                        LogUtils.logWithFlag("[onTextChanged] bComposing : ", "SheetEditorFragment", bComposing);

                        fragment.getSheetScreenView().getGestureProc().inputText(bComposing, str, start, before, count);
                        fragment.getSheetScreenView().getGestureProc().updateEditView();
                    }

                } else {
                    // While a formula is being composed, a one-character backspace recorded by
                    // SheetEditKeyListener sends one code. Anything else sends another code with
                    // the removed count.
                    if (SheetEditorFragment.getLastEditAction(fragment) == SheetEditAction.BackDelete && before == 1) {
                        EvInterface.getInterface().ICharInsert(2, 8, 1, 0);
                    } else {
                        EvInterface.getInterface().ICharInsert(2, 46, before, 0);
                    }
                    SheetEditorFragment.setKeyActionPending(fragment, false);
                    SheetEditorFragment.setEditAction(fragment, SheetEditAction.None);
                    fragment.getSheetScreenView().getGestureProc().updateEditView();
                }
            }

            SheetEditorFragment.setInternalEditing(fragment, false);

            CMLog.d("SheetEditorFragment", " GetFunctionStatus : " + fragment.hasFormula());
            // With a formula present, formula state is marked active and message 256 is posted to
            // the fragment's handler.
            if (fragment.hasFormula()) {
                SheetEditorFragment.setFormulaActive(fragment, true);
                fragment.mEventHandler.sendEmptyMessage(256);

                // The caret is saved from the field if it has focus; otherwise both ends go to the
                // text end, e.g. 5 for "=SUM(".
                if (SheetEditorFragment.isCursorMoveRequired(fragment)) {
                    if (SheetEditorFragment.getFunctionEditText(fragment).isFocused()) {
                        SheetEditorFragment.setSelectionStart(fragment, SheetEditorFragment.getFunctionEditText(fragment).getSelectionStart());
                        SheetEditorFragment.setSelectionEnd(fragment, SheetEditorFragment.getFunctionEditText(fragment).getSelectionEnd());
                    } else {
                        SheetEditorFragment.setSelectionStart(fragment, SheetEditorFragment.getFunctionEditText(fragment).getText().length());
                        SheetEditorFragment.setSelectionEnd(fragment, SheetEditorFragment.getFunctionEditText(fragment).getText().length());
                    }
                    SheetEditorFragment.setKeyActionPending(fragment, false);
                }
                // A deferred refresh is one-shot: it skips this refresh and clears itself.
                if (!SheetEditorFragment.isRefreshDeferred(fragment)) {
                    DocumentEngine.getInstance().refresh();
                } else {
                    SheetEditorFragment.setRefreshDeferred(fragment, false);
                }
            } else if (fragment.mView.hasFocus() && !fragment.hasFormula() && (fragment.getActionMode() != EditorActionMode.SHEET_CHART_DATA_RANGE && fragment.getActionMode() != EditorActionMode.FIND)) {
                fragment.setEditMode(1, true);
                fragment.mEventHandler.sendEmptyMessage(256);
            } else {
                fragment.mEventHandler.sendEmptyMessage(256);
            }
        } else if (before > count && count == 0) {
            EvInterface.getInterface().ICharInsert(2, 8, 0, 0);
            SheetEditorFragment.setKeyActionPending(fragment, false);
            SheetEditorFragment.setEditAction(fragment, SheetEditAction.None);
            fragment.getSheetScreenView().getGestureProc().updateEditView();
        }
        // Every path reaching here ends with internal editing off and text editing on; Enter in
        // SheetEditKeyListener clears the latter.
        SheetEditorFragment.setInternalEditing(fragment, false);
        SheetEditorFragment.setTextEditing(fragment, true);

        // When a refresh is needed, the formula input mode set in beforeTextChanged is cleared
        // too.
        if (SheetEditorFragment.isRefreshNeeded(fragment)) {
            DocumentEngine.getInstance().refresh();
            SheetEditorFragment.setFormulaInputMode(fragment, false);
        }
        SheetEditorFragment.setLastText(fragment, text.toString());
        // When configured, the host SDK is told of the user interaction.
        if (B2BConfig.USE_NotifyUserInteraction()) {
            InterfaceManager.getInstance().getSdkInterface().mIUserInteraction
                    .onUserInteraction(fragment.getActivity());
        }
        LogFormatter2.logFormatted(nStartPos, "[setSelPosition] nStartPos : ", nStartPos, ", nEndPos : ", "SheetEditorFragment");

        // The guard required focus on entry, so the caret moves to nStartPos only if focus moved
        // away during the handling above.
        if (!SheetEditorFragment.getFunctionEditText(fragment).isFocused()) {
            SheetEditorFragment.getFunctionEditText(fragment).setSelection(nStartPos, nStartPos);
        }
    }
}
