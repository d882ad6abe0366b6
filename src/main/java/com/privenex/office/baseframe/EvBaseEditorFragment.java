/*
 * Adds editing behaviour on top of the viewer fragment by turning activity messages, activity
 * results, keyboard shortcuts, option-menu picks, inline-menu actions and UI command results into
 * engine calls on mEvInterface or into named commands sent through onCommand and
 * mEvCommandManager. Freeform-shape insertion is spread across three steps that share
 * mInsertingFreeformShape: onCommand arms it, dispatchTouchEvent starts insertion on the first
 * touch inside the view and disarms it, and onEndInsertFreeformShape ends it with a final HID
 * action at the last touch point. Table-cell dialogs report back through a Handler on the main
 * looper, which forwards their flag and type to the engine. Subclasses must supply
 * hasClipboardData and can override functionOfShortcuts to handle shortcuts for their document
 * type.
 */
package com.privenex.office.baseframe;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.PhBaseDefine$ActivityMsg;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.branovex.common.VideoFrameLayout;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import app.cellevent.CellEventDialog;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import unnamed.ActionBarCommand;
import unnamed.BundleUtils2;
import unnamed.CommandClassNames;
import unnamed.CommandResult;
import unnamed.EditAction;
import unnamed.EditorCallback;
import unnamed.GestureEventQueue;
import unnamed.IndexedLog;
import unnamed.InlineMenuPopup;
import unnamed.InputImeProcessor;
import unnamed.KeyboardUtils2;
import unnamed.PopupTypeIndex;
import unnamed.SelectedObjectInfo;
import unnamed.SheetTableMenuPopup;
import unnamed.SpellSuggestionPopup;
import unnamed.TableMenuPopup;
import unnamed.ToggleState;

/**
 * Abstract editor base: it overrides the viewer's message, command and input hooks, handles the
 * editor-only cases itself, and passes everything else up to EvBaseViewerFragment.
 */
public abstract class EvBaseEditorFragment extends EvBaseViewerFragment implements EditorCallback {
    private final String LOG_CAT = "EvBaseEditorFragment";
    /**
     * Read only by activity message 5, which shows the soft keyboard once when the caret type is 1
     * or 2 and then clears the flag so later messages of that kind pass to the base class.
     */
    protected boolean mBShowIMEAfterScreenChanged = false;

    // context menu
    public SpellSuggestionPopup mWordSpellPopupMenu = null;

    /**
     * A new popup is built on each showTouchTableMenu call, using the sheet variant for sheet
     * documents; onUiModeChanged refreshes whichever one was built last.
     */
    public TableMenuPopup mTouchTableMenu = null;

    // Spell Check
    protected GestureEventQueue mSpellCheckMgr = null;

    /**
     * Set through setSpellCheckWordPosition; the SPELL_CHECK inline action and getInlineMenuEnable
     * pass its x and y to IGetWrongSpell to find the misspelled word at that point.
     */
    private Point mSpellCheckWordPosition;

    // Insert Video
    public VideoFrameLayout mVideoFrameLayout = null;
    // IME SDK
    protected InputImeProcessor mInputProc = null;

    /**
     * Reported under the "on" key when properties are asked for the word spell-check command.
     */
    public boolean mbSpellCheck = false; 
    public boolean mbTTSCheck = false;

    // Editor Inline Menu
    protected InlineMenuPopup mEditorInlineMenu = null;
    protected GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * The last touch action and position seen by dispatchTouchEvent; onConfigurationChanged uses
     * them to send one more HID action when a touch was still down or moving as the configuration
     * changed.
     */
    private int mPrevTouchType = -1;
    private int mPrevTouchX = 0;
    private int mPrevTouchY = 0;

    
    /**
     * Creates the cell dialog handler here because the field is final; binding it to the main
     * looper makes the dialog callbacks run on the UI thread.
     */
    public EvBaseEditorFragment()
	{
		super();
		mEventHandler = new CellInsertDeleteHandler(this, Looper.getMainLooper());
	}

	/*============================================================================
    *
    *  ON life cycle
    *
    *---------------------------------------------------------------------------*/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class runs first; the IME processor taken from the view afterwards is what
        // onCommand later clears after font commands.
        super.onActivityCreated(savedInstanceState);

        mInputProc = mView.getIMEProc();

        // Registers a listener for surface-size changes of the document view.
        if( mView != null )
            mView.setDocViewSurfaceChangedListener(new SurfaceChangedHandler());
    }

    /*============================================================================
     *
     *  ACTIVITY Event Method
     *
     *---------------------------------------------------------------------------*/

    @Override
    public int onActivityMsgProc(int nMsg, int wParam, int lParam, int width, int height, Object objParam) {

        // Stays 1 for every case handled here except message 5 with a pending keyboard request,
        // which returns 0; cases that delegate return the base result instead.
        int nRet = 1;

        switch(nMsg) {
            case 5:
                // Keyboard is shown only for caret types 1 and 2; the flag is cleared whatever the
                // type, so the request is used up once.
                if(mBShowIMEAfterScreenChanged){
                    int iType = mEvInterface.IGetCaretInfo_Editor().bCaret;

                    if(iType == 1 || iType == 2)
                        ShowIme();

                    mBShowIMEAfterScreenChanged = false;
                    nRet = 0;
                    break;
                }
                break;
            case 3:
                mView.requestFocus();
                break;

            // Disarms any pending shape before ending the current insertion, so a later touch in
            // dispatchTouchEvent does not start it again.
            case 55:
                mInsertingFreeformShape = 0;
                onEndInsertFreeformShape();
                break;

            case 38:
                // Messages 38 and 39 fire ungroup and group object commands; the Ctrl+Shift+G
                // shortcut reaches ungroup through message 38.
                onCommand(CommandClassNames.objectUnGroupCommandName, EvCommandParams.makeOnParam());
                break;
            case 39:
                onCommand(CommandClassNames.objectGroupCommandName, EvCommandParams.makeOnParam());
                break;

            case 13:
                ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_doubletap_chart);
                break;

            // Ends any freeform insertion first, then lets the base class handle the same message.
            case 12:
                onEndInsertFreeformShape();
                super.onActivityMsgProc(nMsg, wParam, lParam, width, height, objParam);

                break;

            case 14:
                OnDataChart();
                break;

            // Ignored while freeform shapes are being inserted. When wParam is 0 and lParam equals
            // the current pen type, it turns the gesture detector back on (setActionMode switched
            // it off for PEN_DRAW) before the base class runs.
            case 73:
                if(getActionMode() == InteractionMode.INSERT_FREEFORM_SHAPES)  break;
                if(wParam == 0 && lParam == EvInterface.getInterface().IGetPenType())
                    getScreenView().getGestureProc().touchListener.skipGestureDetector = false;
                nRet = super.onActivityMsgProc(nMsg, wParam, lParam, width, height, objParam);
                break;
            // Closes the calculator and the inline menu before the base class handles the message.
            case 9:
                hideCalculator();
                hideInlineMenu();
                nRet = super.onActivityMsgProc(nMsg, wParam, lParam, width, height, objParam);
                break;

            // objParam must be a KeyEvent for this message; the result stays 1.
            case 48:
                processShortCut((KeyEvent)objParam);
                break;
            default:
                nRet = super.onActivityMsgProc(nMsg, wParam, lParam, width, height, objParam);
                break;
        }

        return nRet;
    }

    /**
     * The base class runs first. On RESULT_OK, extras are read straight from data, so the
     * activities behind these request codes must return an Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if( resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5 :
                    OnResultInsertTable(data);
                    break;
                case 25 :
                    OnResultSplitCellActivity(data);
                    break;
                // Request 27 carries both size and rotation results; each handler returns early on
                // its own "resize_set" or "angle_set" flag.
                case 27 :
                    OnResultResizeObjActivity(data);
                    OnResultRotateObjectActivity(data);
                    break;
                case 24:
                	// Marks the chart edit as complete before any data-edit command fires;
                	// OnDataChart sets it back to false when it opens the editor.
                	getInlineMenu().chartComplete = true;
                    if(data.getBooleanExtra("chart_data_edit", false))
                        onCommand(CommandClassNames.chartEditDataCommandName, data.getBundleExtra("chart-data"));
                    break;
            }
        } else {
            // Only request 12 has a cancel or failure path, where it turns off saving on back
            // press.
            switch (requestCode) {
                case 12 :
                    setBackPressSave(false);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        if( mEditorInlineMenu != null )
            mEditorInlineMenu.dismiss();

        super.finish();
    }

    /*============================================================================
     *
     *  Functions
     *
     *---------------------------------------------------------------------------*/

    private void OnResultInsertTable(Intent data) {
        // Missing extras give a 0×0 table with replace off; the table command gets row, column and
        // replace in one bundle.
        Bundle param = new Bundle();

        param.putInt("row", data.getIntExtra("row", 0));
        param.putInt("column", data.getIntExtra("column", 0));
        param.putBoolean("replace", data.getBooleanExtra("replace", false));

        mEvCommandManager.fire(CommandClassNames.tableCommandName, param);
    }

    private void OnResultRotateObjectActivity(Intent data) {
        // A missing "angle_set" counts as true. Only a present, non-negative "angle" fires the
        // rotate command; for example 90 sends type "rotate-angle" with value 90, while a missing
        // angle or the -1 default does nothing.
        boolean bSetAngle = data.getBooleanExtra("angle_set", true);
        if(bSetAngle == false)
            return;

        if(data.hasExtra("angle")== true) {
            int iAngle = data.getIntExtra("angle", -1);
            if(iAngle < 0)
                return;

            Bundle rotAngle = new Bundle();
            rotAngle.putString("type", "rotate-angle");
            rotAngle.putInt("value", iAngle);
            mEvCommandManager.fire(CommandClassNames.objectRotateCommandName, rotAngle);
        }
    }
    private void OnResultSplitCellActivity(Intent data) {
        // Row and column arrive as strings and are parsed with Integer.parseInt, which throws
        // NumberFormatException on null or non-numeric text. Operation 1 of ICellMergeSeparate
        // gets the counts, while mergeTableCell uses operation 0 with zeros.
        String strRow = data.getStringExtra("row");
        String strColumn = data.getStringExtra("column");
        int iRow = Integer.parseInt(strRow);
        int iColumn = Integer.parseInt(strColumn);
        mEvInterface.ICellMergeSeparate(1, iRow, iColumn);
    }

    /**
     * A missing "resize_set" counts as true. Type 4 sets the size directly on the engine; any
     * other type fires the object size command with the aspect-ratio lock, for example width 200,
     * height 100 and type 0 become one size bundle.
     */
    public void OnResultResizeObjActivity(Intent data) {
        boolean bSetSize = data.getBooleanExtra("resize_set", true);
        if(bSetSize == false)
            return;

        int width = data.getIntExtra("width", 0);
        int height = data.getIntExtra("height", 0);
        boolean Scale = data.getBooleanExtra("lock-aspect-ratio", false);
        int type = data.getIntExtra("type", 0);
        IndexedLog.logIndexed(type, "[OnResultResizeObjActivity] type : ", LOG_CAT);
        if(type == 4){
            mEvInterface.ISetObjResize(width, height);
        }
        else {
            Bundle size = new Bundle();
            size.putInt("width", width);
            size.putInt("height", height);
            size.putBoolean("lock-aspect-ratio", Scale);
            mEvCommandManager.fire(CommandClassNames.objectSizeCommandName, size);
        }
    }

    // these shortcuts are disabled in view mode
    private boolean checkShortCutEnableMode(int keyCode){
        // Returns false in view mode only for the listed keys; any other key, such as C, A, F, S
        // or P, always passes and is gated inside its own case.
        if(keyCode == KeyEvent.KEYCODE_B ||
                keyCode == KeyEvent.KEYCODE_R ||
                keyCode == KeyEvent.KEYCODE_D ||
                keyCode == KeyEvent.KEYCODE_E ||
                keyCode == KeyEvent.KEYCODE_U ||
                keyCode == KeyEvent.KEYCODE_V ||
                keyCode == KeyEvent.KEYCODE_LEFT_BRACKET ||
                keyCode == KeyEvent.KEYCODE_RIGHT_BRACKET ||
                keyCode == KeyEvent.KEYCODE_H ||
                keyCode == KeyEvent.KEYCODE_I ||
                keyCode == KeyEvent.KEYCODE_J ||
                keyCode == KeyEvent.KEYCODE_K ||
                keyCode == KeyEvent.KEYCODE_L ||
                keyCode == KeyEvent.KEYCODE_M ||
                keyCode == KeyEvent.KEYCODE_X ||
                keyCode == KeyEvent.KEYCODE_Y ||
                keyCode == KeyEvent.KEYCODE_Z ||
                keyCode == KeyEvent.KEYCODE_COMMA ||
                keyCode == KeyEvent.KEYCODE_PERIOD)
        {
            return !isViewMode();
        }
        return true;
    }

    /**
     * Reads the current size through the font-size command and lowers it by one, stopping at 1;
     * for example 12 becomes 11, while 1 is left alone.
     */
    private void decreaseFontSize() {
        Bundle param = new Bundle();
        int size = mEvCommandManager.fetch(CommandClassNames.fontSizeCommandName, param).data.getInt("font-size");

        if(size > 1) {
            Bundle newParam = new Bundle();
            newParam.putInt("font-size", size - 1);
            onCommand(CommandClassNames.fontSizeCommandName, newParam);
        }
    }

    /**
     * Same as decreaseFontSize but raises by one up to 72, so 71 becomes 72 and 72 stays; it
     * fetches through the EvCommandManager singleton instead of the field.
     */
    private void increaseFontSize() {
        Bundle param = new Bundle();
        int size = EvCommandManager.getInstance().fetch(CommandClassNames.fontSizeCommandName, param).data.getInt("font-size");

        if(size < 72) {
            Bundle newParam = new Bundle();
            newParam.putInt("font-size", size + 1);
            onCommand(CommandClassNames.fontSizeCommandName, newParam);
        }
    }

    public void processShortCut(KeyEvent event)
    {
        // The SDK is told about the user interaction before the mode check, so even shortcuts
        // blocked in view mode are reported.
        if(B2BConfig.USE_NotifyUserInteraction())
            InterfaceManager.getInstance().getSdkInterface().mIUserInteraction.onUserInteraction(getActivity());

        // Each modifier becomes 0 or 1 from the event's meta state; the cases below compare these
        // flags exactly, so a case needing Shift == 0 rejects Shift being held.
        int Ctrl = 0;
        int Shift = 0;
        int Alt = 0;

        if ((event.getMetaState() & KeyEvent.META_CTRL_ON) != 0)
            Ctrl = 1;

        if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0)
            Shift = 1;

        if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0)
            Alt = 1;

        // In view mode this blocks the editing keys before any case runs.
        if(!checkShortCutEnableMode(event.getKeyCode())) return;

        switch(event.getKeyCode()) {

            // Toggles bold: it reads the current "on" state and fires the opposite. Document type
            // 2 uses the sheet command; types 1, 3 and 10 use the general one.
            case KeyEvent.KEYCODE_B: // B => Bold
                if (mDocInfo.getDocType() == 1
                || mDocInfo.getDocType() == 2
                || mDocInfo.getDocType() == 3 ||
                mDocInfo.getDocType() == 10) {
                    String commandName = null;

                    if(mDocInfo.getDocType() == 2)
                        commandName = CommandClassNames.sheetFontBoldCommandName;
                    else
                        commandName = CommandClassNames.fontBoldCommandName;
                    boolean bOn = false;

                    Bundle param = new Bundle();
                    CommandResult rsp = mEvCommandManager.fetch(commandName, param);

                    bOn = rsp.data.getBoolean("on");

                    Bundle returnValue = new Bundle();
                    returnValue.putBoolean("on", bOn ? false : true);

                    onCommand(commandName, returnValue);
                }
                break;

            case KeyEvent.KEYCODE_I: // I => Italic
                if (mDocInfo.getDocType() == 1
                || mDocInfo.getDocType() == 2
                || mDocInfo.getDocType() == 3 ||
                mDocInfo.getDocType() == 10) {
                    String commandName = null;

                    if(mDocInfo.getDocType() == 2)
                        commandName = CommandClassNames.sheetFontItalicCommandName;
                    else
                        commandName = CommandClassNames.fontItalicCommandName;
                    boolean bOn = false;

                    Bundle param = new Bundle();
                    CommandResult rsp = mEvCommandManager.fetch(commandName, param);

                    bOn = rsp.data.getBoolean("on");

                    Bundle returnValue = new Bundle();
                    returnValue.putBoolean("on", bOn ? false : true);

                    onCommand(commandName, returnValue);
                }
                break;

            // Toggling underline keeps the current underline type, using "single" when the engine
            // reports none.
            case KeyEvent.KEYCODE_U: // U => Underline
                if (mDocInfo.getDocType() == 1
                || mDocInfo.getDocType() == 2
                || mDocInfo.getDocType() == 3 ||
                mDocInfo.getDocType() == 10) {
                    String commandName = null;

                    if(mDocInfo.getDocType() == 2)
                        commandName = CommandClassNames.sheetFontUnderlineCommandName;
                    else
                        commandName = CommandClassNames.fontUnderLineCommandName;
                    boolean bOn = false;
                    String strUnderlineType = null;

                    Bundle param = new Bundle();
                    CommandResult rsp = mEvCommandManager.fetch(commandName, param);

                    bOn = rsp.data.getBoolean("on");
                    strUnderlineType = rsp.data.getString("type", "single");

                    Bundle returnValue = new Bundle();
                    returnValue.putBoolean("on", bOn ? false : true);
                    returnValue.putString("type", strUnderlineType);

                    onCommand(commandName, returnValue);
                }
                break;

            // R, E, J and L set the paragraph horizontal-align to right, center, justify and left,
            // only for document types 1, 3 and 10.
            case KeyEvent.KEYCODE_R: // R => 문단 오른쪽 정렬
                if (mDocInfo.getDocType() == 1
                || mDocInfo.getDocType() == 3
                || mDocInfo.getDocType() == 10) {
                    Bundle setHAlign = BundleUtils2.createBundle("horizontal-align", "right");
                    onCommand(CommandClassNames.paraAlignCommandName, setHAlign);
                }
                break;

            case KeyEvent.KEYCODE_E: // E => 문단 가운데 정렬
                if (mDocInfo.getDocType() == 1
                || mDocInfo.getDocType() == 3 ||
                mDocInfo.getDocType() == 10) {
                    Bundle setHAlign = BundleUtils2.createBundle("horizontal-align", "center");
                    onCommand(CommandClassNames.paraAlignCommandName, setHAlign);
                }
                break;

            case KeyEvent.KEYCODE_J: // J => 문단 양쪽 정렬
            	if (mDocInfo.getDocType() == 1
            	|| mDocInfo.getDocType() == 3
            	|| mDocInfo.getDocType() == 10) {
            		Bundle setHAlign = BundleUtils2.createBundle("horizontal-align", "justify");
            		onCommand(CommandClassNames.paraAlignCommandName, setHAlign);
            	}
            	break;

            case KeyEvent.KEYCODE_L: // L => 문단 왼쪽 정렬
            	if (mDocInfo.getDocType() == 1
            	|| mDocInfo.getDocType() == 3
            	|| mDocInfo.getDocType() == 10) {
            		Bundle setHAlign = BundleUtils2.createBundle("horizontal-align", "left");
            		onCommand(CommandClassNames.paraAlignCommandName, setHAlign);
            	}
            	break;

            // Ctrl+C and Ctrl+X call IEditDocument with operations 1 and 0, and only when
            // copy/cut/paste is enabled in the configuration.
            case KeyEvent.KEYCODE_C: // Ctrl + C => Copy
            	if (Ctrl == 1 && B2BConfig.USE_CopyCutPaste())
            		mEvInterface.IEditDocument(1, 0, null, 0);
            	break;

            case KeyEvent.KEYCODE_D: // Ctrl + D
            	// With a selected object, Ctrl+D runs edit operation 1 (the one Ctrl+C uses) and
            	// then operation 2. Without a selection it goes to functionOfShortcuts, but only
            	// for document type 3.
            	if (Ctrl == 1 && !isViewMode()) {
            		if (getScreenView().getGestureProc().getSelectedObjectType() != 0) {
            			mEvInterface.IEditDocument(1, 0, null, 0);
            			mEvInterface.IEditDocument(2, 0, null, 0);
            		}
            		else if (mDocInfo.getDocType() == 3) {
            			functionOfShortcuts(event);
            		}
            	}
            	break;

            case KeyEvent.KEYCODE_H: // Ctrl + H => Replace
            	if (Ctrl == 1 && Shift == 0 && Alt == 0 && !isViewMode())
					changeFindReplaceToolbar(ActionBarCommand.REPLACE);
            	break;

            // Only when the selected object type is 113; it goes through message 38, which fires
            // the ungroup command.
            case KeyEvent.KEYCODE_G: // Ctrl + Shift + G
            	if(Ctrl == 1 && Shift == 1 && Alt == 0 &&  getScreenView().getGestureProc().getSelectedObjectType() == 113)
                {
            		onActivityMsgProc(38, 0 , 0, 0, 0, 0);
                }
            	break;

            case KeyEvent.KEYCODE_F: //Ctrl + F  => Find
            	if(Ctrl == 1)
					changeFindReplaceToolbar(ActionBarCommand.FIND);
            	break;

            case KeyEvent.KEYCODE_K: // Ctrl + K => Hyperlink
            	if (!B2BConfig.USE_DisableHyperLinkMenu()
            			&& (mDocInfo.getDocType() == 1
            			|| mDocInfo.getDocType() == 2
            			|| mDocInfo.getDocType() == 3
            			|| mDocInfo.getDocType() == 10)
            			&& Ctrl == 1 && Shift == 0 && Alt == 0) {
            		Bundle param = EvCommandParams.makeStringTypeParam("url");
            		onCommand(CommandClassNames.hyperlinkCommandName, param);
            	}
            	break;

            case KeyEvent.KEYCODE_M: // Ctrl + M
            	if (Ctrl == 1 && !isViewMode() && mDocInfo.getDocType() == 3)
            		functionOfShortcuts(event);
            	break;

            // Redo and undo differ only in the argument: Ctrl+Y passes 0 and Ctrl+Z passes 1.
            case KeyEvent.KEYCODE_Y: // Ctrl + Y
            	if (Ctrl == 1)
                    mEvInterface.IRedoUndo(0);
            	break;

            case KeyEvent.KEYCODE_Z: // Ctrl + Z
            	if (Ctrl == 1)
                    mEvInterface.IRedoUndo(1);
            	break;

            case KeyEvent.KEYCODE_X: // Ctrl + X
            	if (Ctrl == 1 && B2BConfig.USE_CopyCutPaste())
            		mEvInterface.IEditDocument(0, 0, null, 0);
            	break;

            case KeyEvent.KEYCODE_P: // Ctrl + P =>  Print
            	// Document types 16, 18, 20 and 22, the same ones F12 handles separately, never
            	// print from this shortcut.
            	int eDocType = mDocInfo.getDocType();
                if(eDocType != 16 && eDocType != 18 && eDocType != 20
				&& eDocType != 22 &&
				   Ctrl == 1 && B2BConfig.USE_PRINT())
					doPrint();
            	break;

            // Paste goes through the inline-menu path, so non-sheet documents also get the keypad
            // shown afterwards.
            case KeyEvent.KEYCODE_V: //Ctrl + V => show inline menu Paste
            	if (Ctrl == 1 && B2BConfig.USE_CopyCutPaste())
                    onInlineMenuEvent(EditAction.PASTE);
            	break;

			// 71 and 72 are the values of KeyEvent.KEYCODE_LEFT_BRACKET and KEYCODE_RIGHT_BRACKET,
			// so Ctrl+[ and Ctrl+] step the font size by one.
			case 71: // CTRL + [
				if ((mDocInfo.getDocType() == 1 ||
						mDocInfo.getDocType() == 3 ||
						mDocInfo.getDocType() == 10) && Ctrl == 1)
					decreaseFontSize();
				break;

			case 72: // CTRL + ]
				if ((mDocInfo.getDocType() == 1 ||
						mDocInfo.getDocType() == 3 ||
						mDocInfo.getDocType() == 10) && Ctrl == 1)
					increaseFontSize();
				break;

			// Both flags are 0 or 1, so (Ctrl & Shift) != 0 holds only when Ctrl and Shift are
			// both down.
			case KeyEvent.KEYCODE_COMMA: // Ctrl + Shift + ,
				if ((mDocInfo.getDocType() == 1 ||
						mDocInfo.getDocType() == 3 ||
						mDocInfo.getDocType() == 10) && (Ctrl & Shift) != 0)
					decreaseFontSize();
				break;

			case KeyEvent.KEYCODE_PERIOD: // Ctrl + Shift + .
				if ((mDocInfo.getDocType() == 1 ||
						mDocInfo.getDocType() == 3 ||
						mDocInfo.getDocType() == 10) && (Ctrl & Shift) != 0)
					increaseFontSize();
				break;

            case KeyEvent.KEYCODE_A: // Ctrl + A => select ALL
                if (Ctrl == 1)
                    mEvInterface.ISelectAll();
                break;

            // Saves only a modified document; CSV documents with the CSV editor enabled get the
            // CSV save dialog, others get the ON_SAVE activity event.
            case KeyEvent.KEYCODE_S: // Ctrl + S => Save
                if (Ctrl == 1)
                	if(EditAPI.getInstance().isModifiedDocument()) {
                		if(mDocInfo.isCSVType() && B2BConfig.USE_CSVEditor()) {  
                    		this.showCSVSaveDialog();
                    	}
                		else {
                			onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE, 0, 0, 0, 0);
                		}
                	}
                break;

            case KeyEvent.KEYCODE_ESCAPE:
            	// Type 3 documents try the subclass hook first and stop here if it returns true.
            	// Otherwise Escape closes the inline menu, or sets caret mark 4 when the selection
            	// pointer count is 3, or sends character 0x1B (ASCII ESC) to the engine.
            	if(mDocInfo.getDocType() == 3 && functionOfShortcuts(event) == true)
                    break;

                if(isShowingInlineMenu()) {
                    hideInlineMenu();
                }
                else {
                	int nTouchCount = getScreenView().objectProc.objectInfo.selection.pointerCount;
                    if(nTouchCount == 3) {
                        mEvInterface.ICaretMark(4,0);
                    }
                    else {
                        mEvInterface.ICharInsert(0, 0x1B, 0, 0);
                    }
                }
                break;

            case KeyEvent.KEYCODE_F1: // F1 => Help
                mDocFunction.execute(EngineAction.DOC_HELP);
                break;

            // Acts on the current selection by pointer count: 1 sends activity message 1, 4 taps
            // one pixel inside the start point, and 2, 7 or 15 tap the centre; for example start
            // (100,40) and end (300,120) tap at (200,80). Other counts do nothing.
            case KeyEvent.KEYCODE_F2: {
                SelectedObjectInfo selection = getScreenView().objectProc.objectInfo.selection;
                int nTouchCount = selection.pointerCount;
                if (nTouchCount == 1) {
                    onActivityMsgProc(1, 0, 0, 0, 0, null);
                }
                else if (nTouchCount == 4) {
                    mEvInterface.IHIDAction(3, selection.startPoint.x + 1, selection.startPoint.y + 1, 0, 100, 1);
                }
                else if (nTouchCount == 2 || nTouchCount == 7 || nTouchCount == 15) {
                    // tap the middle of the selected object
                    int centerX = (selection.startPoint.x + selection.endPoint.x) / 2;
                    int centerY = (selection.startPoint.y + selection.endPoint.y) / 2;
                    mEvInterface.IHIDAction(3, centerX, centerY, 0, 100, 1);
                }
                break;
            }

            case KeyEvent.KEYCODE_F4:
                onBackKeyPressed();
                break;

            case KeyEvent.KEYCODE_F5:
                if (mDocInfo.getDocType() == 3)
                    functionOfShortcuts(event);
                break;

            // Opens the context popup menu only for Shift+F10 with no Ctrl or Alt, and never in
            // view mode.
            case KeyEvent.KEYCODE_F10: // Shift + F10
                if (Ctrl == 0 && Shift == 1 && Alt == 0 && !isViewMode())
                    getScreenView().getGestureProc().popupMenuProc.showPopupMenu();
                break;

            case KeyEvent.KEYCODE_F12: { // F12 => Save as
                // Type 16 uses save-as when CSV saving is enabled, otherwise the CSV save-as
                // dialog when the CSV editor is enabled. Types 18, 20 and 22 also need
                // macro-document saving enabled. Every other type needs only the save-as menu
                // option.
                int docType = mDocInfo.getDocType();
                if (docType == 16) {
                    if (B2BConfig.USE_SaveAsMenu() && B2BConfig.USE_SaveCSV())
                        onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_AS, 0, 0, 0, 0);
                    else if (B2BConfig.USE_SaveAsMenu() && B2BConfig.USE_CSVEditor())
                        showCSVSaveAsDialog();
                }
                else if (docType == 18 || docType == 20 || docType == 22) {
                    if (B2BConfig.USE_SaveAsMenu() && B2BConfig.USE_SaveMacroDocument())
                        onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_AS, 0, 0, 0, 0);
                }
                else if (B2BConfig.USE_SaveAsMenu()) {
                    onActivityEvent(PhBaseDefine$ActivityMsg.ON_SAVE_AS, 0, 0, 0, 0);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     *
     * @category getter
     * @return VideoFrameLayout
     */
    public VideoFrameLayout getVideoManager() {
        return mVideoFrameLayout;
    }

    /*============================================================================
    *
    *  ACTIVITY Option Menu Methods
    *
    *---------------------------------------------------------------------------*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Items 9 and 16 first leave crop mode, turning cropping off before setEndCropMode resets
        // the action mode, and clear any frame selection; the base class still handles the item
        // afterwards.
        switch (item.getItemId()) {
			case 9:
			case 16:
	            if( getActionMode() == InteractionMode.CROP )
	            {
	                onCommand( CommandClassNames.imageCropCommandName, EvCommandParams.makeOffParam() );
	                setEndCropMode();
	            }

	            if(EvInterface.getInterface().IGetCurrentSelectedObjectCount() > 0)
	                    EvInterface.getInterface().IClearFrameSet();
	            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public CommandResult onCommand(String commandName, Bundle params)
    {
        // The shape command leaves multi-select. Freeform types 110, 111 and 112 arm insertion and
        // disable the touch listener until dispatchTouchEvent starts it. The snackbar shows only
        // when the type changes, so choosing 111 twice in a row shows one message.
        if (commandName.equals(CommandClassNames.shapeCommandName)) {
            turnOffMultiSelection();

            int iShapeType = params.getInt("type");
            if( iShapeType == 110 ||
                    iShapeType == 111 ||
                    iShapeType == 112 ) {


                int iTextRes = 0;
                if( mInsertingFreeformShape != iShapeType ) {
                    switch( iShapeType ) {
                        case 110:
                            iTextRes = R.string.toast_shape_insert_curve;
                            break;

                        case 111:
                            iTextRes = R.string.toast_shape_insert_freestyle;
                            break;

                        case 112:
                            iTextRes = R.string.toast_shape_insert_free_curve;
                            break;
                    }

                    if (mMainLinearLayout != null && iTextRes != 0)
                        Snackbar.make(mMainLinearLayout, iTextRes, Snackbar.LENGTH_SHORT).show();
                }

                mInsertingFreeformShape = iShapeType;
                getScreenView().getGestureProc().touchListener.disabled = true;

            }
        } else if (CommandClassNames.uiTableCommandName.equals(commandName) ||
                CommandClassNames.quickTableCommandName.equals(commandName) ||
                CommandClassNames.uiSlideQuickTableCommandName.equals(commandName) ||
                CommandClassNames.insertObjectCommandName.equals(commandName) ||
                CommandClassNames.textBoxCommandName.equals(commandName) ||
                CommandClassNames.verticalTextBoxCommandName.equals(commandName) ||
                CommandClassNames.symbolCommandName.equals(commandName)) {

            // Other insertion commands also end multi-selection before they run.
            turnOffMultiSelection();
        }

        // After a handled font command, the IME's editable buffer is cleared, but only when the
        // caret type is 1 and the engine has no marked (composing) string.
        CommandResult result = super.onCommand(commandName, params);

        if(result.handled) {
            if (commandName.equals(CommandClassNames.fontFaceCommandName) ||
                commandName.equals(CommandClassNames.fontSizeCommandName) ||
                commandName.equals(CommandClassNames.fontBoldCommandName) ||
                commandName.equals(CommandClassNames.fontItalicCommandName) ||
                commandName.equals(CommandClassNames.fontUnderLineCommandName) ||
                commandName.equals(CommandClassNames.fontStrikeOutCommandName) ||
                commandName.equals(CommandClassNames.fontStrikeOutDoubleCommandName) ||
                commandName.equals(CommandClassNames.fontScriptCommandName) ||
                commandName.equals(CommandClassNames.fontColorCommandName) ||
                commandName.equals(CommandClassNames.fontHighlightCommandName) ||
                commandName.equals(CommandClassNames.sheetFontFaceCommandName) ||
                commandName.equals(CommandClassNames.sheetFontSizeCommandName) ||
                commandName.equals(CommandClassNames.sheetFontBoldCommandName) ||
                commandName.equals(CommandClassNames.sheetFontItalicCommandName) ||
                commandName.equals(CommandClassNames.sheetFontUnderlineCommandName) ||
                commandName.equals(CommandClassNames.sheetFontStrikeOutCommandName) ||
                commandName.equals(CommandClassNames.sheetFontScriptCommandName) ||
                commandName.equals(CommandClassNames.sheetFontColorCommandName) ||
                commandName.equals(CommandClassNames.shapeFontColorCommandName)) {
                if (null != mEvInterface) {
                    if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1) {
                        if (TextUtils.isEmpty(mEvInterface.IGetMarkString())) {
                            if (mInputProc != null)
                                mInputProc.clearEditable();
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onUiCommandResult(String commandName, Bundle params) {
        // Soft-keyboard requests are ignored for password documents and in view mode. On phones
        // with the ribbon expanded, the ribbon dropdown gets the first chance to close, and the
        // panel is hidden only if that returns false.
        if(commandName.equals(CommandClassNames.uiSoftKeyboardName)){
            if(mDocInfo.isPassword() || isViewMode())
                return;

            boolean isVisible = params.getBoolean("on", false);
            if(isVisible) {
                KeyboardUtils2.showSoftInput(getScreenView(), getScreenView());
            }

            if(Utils.isPhone(getActivity()) && mRibbonPanel != null && mRibbonPanel.isPanelExpanded()){
				if(!mRibbonPanel.onBackPressedDropDown(false))
					mRibbonPanel.setRibbonPanelVisibility(false, isVisible);
			}
        } else if(commandName.equals(CommandClassNames.uiPenSettingCommandName)){
            // Maps the pen setting string to an action mode. Highlighter, ink and ruler also set
            // stylusAction to 5, 1 or 8 and are remembered in mFingerDrawingPrevPenMode so finger
            // drawing can restore them. An unknown or empty string keeps the current mode.
            String strPenMode = params.getString("type");

            if (!TextUtils.isEmpty(strPenMode)) {
                InteractionMode actionMode = getActionMode();
                switch (strPenMode) {
			        case "highlighter":
			            mFingerDrawingPrevPenMode = strPenMode;
			            actionMode = InteractionMode.PEN_HIGHLIGHT;
			            if (mView.getGestureProc().stylusAction != 5)
			                mView.getGestureProc().stylusAction = 5;
			            break;
			        case "eraser":
			            actionMode = InteractionMode.PEN_ERASE;
			            break;
			        case "ink":
			            mFingerDrawingPrevPenMode = strPenMode;
			            actionMode = InteractionMode.PEN_DRAW;
			            if (mView.getGestureProc().stylusAction != 1)
			                mView.getGestureProc().stylusAction = 1;
			            break;
                    case "none":
                        actionMode = InteractionMode.NORMAL;
                        break;
			        case "lasso":
			            actionMode = InteractionMode.PEN_LASSO;
			            break;
			        case "ruler":
			            mFingerDrawingPrevPenMode = strPenMode;
			            actionMode = InteractionMode.PEN_RULER;
			            if (mView.getGestureProc().stylusAction != 8)
			                mView.getGestureProc().stylusAction = 8;
			            break;
			    }
                setActionMode(actionMode);
            }
        } else if (commandName.equalsIgnoreCase(CommandClassNames.uiFingerDrawingCommandName)) {
            // Finger drawing locks touch input while on. Turning it off resets the pen to "none";
            // turning it on restores the last remembered pen mode when isNeedUpdatePenSetting
            // agrees.
            boolean on = params.getBoolean("on");
            getScreenView().getGestureProc().touchListener.inputLocked = on;
            if(!on) {
                updatePenSetting("none");
            } else {
            	if(isNeedUpdatePenSetting())
            		updatePenSetting(mFingerDrawingPrevPenMode);
            }
        }
        else
            super.onUiCommandResult(commandName, params);
    }

    /**
     * Called from dispatchTouchEvent while mInsertingFreeformShape still holds the armed type, so
     * the repeated shape command sees an unchanged type and shows no second snackbar. Types 1001
     * and 1002 switch to drag text-box mode instead; other values do nothing.
     */
    public void onStartInsertFreeformShape() {
    	switch(mInsertingFreeformShape)
    	{
	        case 110:
	        case 111:
	        case 112:
	            onCommand(CommandClassNames.shapeCommandName, EvCommandParams.makeIntTypeParam(mInsertingFreeformShape));
	            mView.getGestureProc().setMode(InteractionMode.INSERT_FREEFORM_SHAPES);
	            break;

	        case 1001:
	        case 1002:
	        	mView.getGestureProc().setMode(InteractionMode.INSERT_DRAG_TEXT_BOX);
	        	break;
    	}
    }

    /**
     * Works only in the two insert modes: it returns the gesture mode to NORMAL, then sends a HID
     * action at the last touch position. Drag text boxes and type 112 send action 2, types 110 and
     * 111 send action 3. Any other mode, or a null mode, does nothing.
     */
    public void onEndInsertFreeformShape() {
    	InteractionMode execMode = getActionMode();
    	if(execMode == null) return;
    	switch(execMode)
    	{
    		case INSERT_DRAG_TEXT_BOX:
    			mView.getGestureProc().setMode(InteractionMode.NORMAL);
		        PointF pt = new PointF();
		        pt.x = mView.getGestureProc().touchListener.lastX;
		        pt.y = mView.getGestureProc().touchListener.lastY;
		        mEvInterface.IHIDAction(2, (int)pt.x, (int)pt.y, 0, 1, 1);
    			break;
    		case INSERT_FREEFORM_SHAPES:
    			mView.getGestureProc().setMode(InteractionMode.NORMAL);
		        pt = new PointF();
		        pt.x = mView.getGestureProc().touchListener.lastX;
		        pt.y = mView.getGestureProc().touchListener.lastY;
		        switch(mInsertingFreeformShape)
		        {
		        case 110:
		        case 111:
		            mEvInterface.IHIDAction(3, (int)pt.x, (int)pt.y, 0, 1, 1);
		            break;

		        case 112:
		            mEvInterface.IHIDAction(2, (int)pt.x, (int)pt.y, 0, 1, 1);
		            break;
		        }
    			break;
    	}
    }

    /**
     * Hook for subclass shortcuts; the base version handles nothing and returns true, which makes
     * Escape on type 3 documents stop early.
     */
    public boolean functionOfShortcuts(KeyEvent event){
    	
    	return true;
    }
    
    
    public void setSpellCheckWordPosition(Point point){ mSpellCheckWordPosition=point;}
    public Point getSpellCheckWordPosition(){ return mSpellCheckWordPosition;}

    /**
     * Not shown in view mode. The popup sits at the source view's global visible top-left plus the
     * offsets. The shared UI observer's tableMenuVisible flag is set while it is shown and cleared
     * on dismiss, when popup type 2 maps to index 1.
     */
    public void showTouchTableMenu(View source, int xOffset, int yOffSet) {
        if (isViewMode())
            return;
        Rect rect = new Rect();
        source.getGlobalVisibleRect(rect);
        if(mDocInfo.isSheetType())
            mTouchTableMenu = new SheetTableMenuPopup(this);
        else
            mTouchTableMenu = new TableMenuPopup(this);
        ToggleState uiObserver = (ToggleState) getUiObserver();
        int popupIndex = PopupTypeIndex.of(2);
        if (popupIndex != 0 && popupIndex == 1)
            uiObserver.tableMenuVisible = true;
        mTouchTableMenu.showAtLocation(source, Gravity.NO_GRAVITY, rect.left+xOffset, rect.top+yOffSet);
        mTouchTableMenu.setOnDismissListener(() -> {
            ToggleState observer = (ToggleState) getUiObserver();
            int index = PopupTypeIndex.of(2);
            if (index != 0 && index == 1)
                observer.tableMenuVisible = false;
        });
    }

    /*================================================================================================
     * Common Event Handler
     *================================================================================================*/

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finishing fragment consumes nothing. An armed shape starts on the first touch inside
        // the document view and is then disarmed. In fragment mode, the horizontal bounds come
        // from the view's own left and right instead of its global rectangle.
        if(isFinishing()) return false;

        if(mInsertingFreeformShape > 0){
            Rect parent = new Rect();
            mView.getGlobalVisibleRect(parent);

            if(B2BConfig.USE_FRAGMENT()){
                parent = new Rect(mView.getLeft(), parent.top, mView.getRight(), parent.bottom);
            }
            if(parent.contains((int)ev.getX(), (int)ev.getY())){
                onStartInsertFreeformShape();
                mInsertingFreeformShape = 0;
            }
        }

        // During either insert mode, a touch outside the view's frame ends the insertion; a touch
        // that just started insertion above lies inside the frame, so it is not ended here.
        if(getActionMode() == InteractionMode.INSERT_FREEFORM_SHAPES || getActionMode() == InteractionMode.INSERT_DRAG_TEXT_BOX) {
            final Rect parent = new Rect();
            mView.getGlobalVisibleRect(parent);

            Rect frameRect = parent;
            if(B2BConfig.USE_FRAGMENT()){
                frameRect = new Rect(mView.getLeft(), parent.top, mView.getRight(), parent.bottom);
            }

            if(!frameRect.contains((int)ev.getX(), (int)ev.getY()))
                onEndInsertFreeformShape();
        }

        // Recorded for every event that gets this far, for use by onConfigurationChanged.
        mPrevTouchType = ev.getAction();
        mPrevTouchX = (int)ev.getX();
        mPrevTouchY = (int)ev.getY();

        return super.dispatchTouchEvent(ev);
    }

    @Override public void onInlineMenuEvent(EditAction action) {
        switch(action) {
            case PASTE:
                // After the base paste, the keypad is shown for non-sheet documents (or when no
                // document info exists), provided the view has a key input processor.
                super.onInlineMenuEvent(action);
                PhDocViewInfo info = mDocInfo;
                if((info == null || (!info.isSheetType())) && (getScreenView() != null && getScreenView().getInputOnKeyProc() != null))
                    getScreenView().getInputOnKeyProc().showKeypad(true, true);
                break;
            case FORMAT_COPY:
                EditAPI.getInstance().formatCopy();
                ToastManager.INSTANCE.onMessage(this, R.string.toast_copy_completed);
                break;
            case FORMAT_PASTE:
                onCommand(CommandClassNames.pasteCommandName,EvCommandParams.makeStringTypeParam("paste-format"));
                ToastManager.INSTANCE.onMessage(this, R.string.paste_has_done);
                break;
            case DELETE_SLIDE_FORMAT:
                EditAPI.getInstance().deleteWordSlideFormat();
                break;
            case ADD_CELL:
                insertTableCell();
                break;
            case DELETE_CELL:
                splitTableCell();
                break;
            case MERGE_CELL:
                mergeTableCell();
                break;
            // Only with a spell-check manager: it queues the misspelled word at the stored
            // position, gives the manager a zero-size anchor rectangle at that point plus the
            // context and this fragment, then sends message 1 to its event sender. An empty result
            // sends nothing.
            case SPELL_CHECK: {
                if( mSpellCheckMgr == null )
                    break;

                Point wordPos = getSpellCheckWordPosition();
                String misspelling = EvInterface.getInterface().IGetWrongSpell(wordPos.x, wordPos.y);
                if (!TextUtils.isEmpty(misspelling)) {

                    mSpellCheckMgr.queueEvent(misspelling, 0, 0, 0, 0, 0, 0, 0, 1);
                    mSpellCheckMgr.context = getApplicationContext();
                    mSpellCheckMgr.visibleRect = new Rect(wordPos.x, wordPos.y, wordPos.x, wordPos.y);
                    mSpellCheckMgr.editorFragment = this;

                    Message msg = new Message();
                    msg.what = 1;
                    mSpellCheckMgr.eventSender.sendMessage(msg);
                }

                break;
            }
            default:
                super.onInlineMenuEvent(action);
                break;
        }
    }

    /**
     * Opens the cell event dialog with type 50; the dialog's answer comes back through
     * CellInsertDeleteHandler.
     */
    public void insertTableCell() {
        showCellEventDialog(50);
    }

    public void mergeTableCell() {
        mEvInterface.ICellMergeSeparate(0, 0, 0);
    }

    /**
     * Used for the DELETE_CELL inline action; it dispatches the UI split-cell command with the
     * document type.
     */
    public void splitTableCell() {
        Bundle returnValue = new Bundle();

        returnValue.putInt("doc-type", mDocInfo.getDocType());

        mUiCommandManager
            .dispatch(CommandClassNames.uiTableCellSplitCommandName, returnValue);
    }

    @Override
    public Bundle getProperties(String commandName, Bundle param) {
        if(CommandClassNames.wordSpellCheckCommandName.equalsIgnoreCase(commandName)) {
            param.putBoolean("on", mbSpellCheck);
        }

        return super.getProperties(commandName, param);
    }

	/**
	 * Spell check is offered only when enabled in the configuration, a word position has been
	 * stored, and the engine reports a misspelling at that position.
	 */
	@Override
	public boolean getInlineMenuEnable(EditAction what) {
		switch(what){
			case SPELL_CHECK:
				if(!B2BConfig.USE_SPELL_CHECK()) return false;
				Point wordPos = getSpellCheckWordPosition();
                if(wordPos == null)return false;
				String misspelling = EvInterface.getInterface().IGetWrongSpell(wordPos.x, wordPos.y);
				return !TextUtils.isEmpty(misspelling);
			default:
				return super.getInlineMenuEnable(what);
		}
	}

    @Override
    public void onBackKeyPressed() {
        // With no action mode, the base handles the back key. Leaving multi-select falls through
        // into the base handling; insertion of freeform shapes ends without calling the base.
        if(getActionMode() == null) {
            super.onBackKeyPressed();
            return;
        }
        switch (getActionMode()) {
            case MULTI_SELECT:
                onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());
                setActionMode(InteractionMode.NORMAL);
            case INSERT_DRAG_TEXT_BOX:
                super.onBackKeyPressed();
                break;
            case INSERT_FREEFORM_SHAPES:
                onEndInsertFreeformShape();
                break;
            default:
                super.onBackKeyPressed();
                break;
        }
    }

    @Override
    public void setActionMode(InteractionMode mode) {
    	// The gesture detector is skipped only in PEN_DRAW; mode must be non-null because equals
    	// is called on it.
    	if(mode.equals(InteractionMode.PEN_DRAW))
    		mView.getGestureProc().touchListener.skipGestureDetector = true;
    	else
    		mView.getGestureProc().touchListener.skipGestureDetector = false;
    	super.setActionMode(mode);
    }

    /**
     * The dialog gets the document type, the event type and the shared handler, and later reports
     * its choice to that handler as "flag" and "type" in a message bundle.
     */
    public void showCellEventDialog(int type) {
        Bundle data = new Bundle();
        data.putInt( "doc-type",    mDocInfo.getDocType());
        data.putInt( "cell_event_type", type);

        CellEventDialog dlg = new CellEventDialog();
        dlg.setHandler(mEventHandler);
        dlg.setArguments(data);

        dlg.show(getParentFragmentManager(), null);
    }

    private final Handler mEventHandler;

    /**
     * Keeps the fragment only through a WeakReference, so a queued message does not keep it alive.
     * Each message's "flag" and "type" (0 when absent) go to ICellInsertDelete.
     */
    private static class CellInsertDeleteHandler extends Handler {

        WeakReference<EvBaseEditorFragment> mWeakReference;

        CellInsertDeleteHandler(EvBaseEditorFragment basePage, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<EvBaseEditorFragment>(basePage);
        }

        @Override
        public void handleMessage(Message msg) {
            int flag = msg.getData().getInt("flag");
            int type = msg.getData().getInt("type");
            mWeakReference.get().mEvInterface.ICellInsertDelete(flag,type);
        }
    }

    @Override
    public void setEndCropMode() {
        // Both branches return to NORMAL; sheet documents (type 2) also rebuild the main action
        // bar menu when it exists.
        if(mDocInfo.getDocType() == 2) {
            setActionMode(InteractionMode.NORMAL);
            if(getMainActionBar() != null) {
                getMainActionBar().invalidateMenu();
            }
        } else {
            setActionMode(InteractionMode.NORMAL);
        }
    }

    public void OnDataChart() {
        // Without a readable embedded sheet only a toast appears. Otherwise the chart's data
        // properties open the UI editor, and chartComplete stays false until activity result 24
        // arrives.
        if(!mEvInterface.IChartReadEmbededSheet()) {
            ToastManager.INSTANCE.onMessage(getActivity(), R.string.toastpopup_not_support_chart);
        }
        else {
            Bundle param = getProperties(CommandClassNames.chartEditDataCommandName);
            if(param == null) return;
            getInlineMenu().chartComplete = false;
            onCommand(CommandClassNames.uiChartEditDataCommandName, param);
        }
    }

    /**
     * Does nothing unless multi-select is active; otherwise it turns the selection command off and
     * goes back to NORMAL.
     */
    public void turnOffMultiSelection() {
        if(getActionMode() == InteractionMode.MULTI_SELECT) {
            onCommand(CommandClassNames.objectMultiSelectionCommandName, EvCommandParams.makeOffParam());
            setActionMode(InteractionMode.NORMAL);
        }
    }

    @Override public void showSpellPopup(Rect anchor, String misspelling, String[] candidateWordList) {
        CMLog.d(LOG_CAT, "[showSpellPopup] misspelling : " + misspelling + ", rect : " + (anchor != null ? anchor.toString() : "empty") + ", candidateWordList : " + Arrays.toString(candidateWordList));

        // The popup appears only when the first candidate is non-empty; otherwise a no-suggestions
        // toast appears. Either way the spell manager's touch thread is interrupted when it
        // exists.
        if (candidateWordList != null && candidateWordList.length > 0 && !TextUtils.isEmpty(candidateWordList[0])) {
            getScreenView().getGestureCallback();
            mWordSpellPopupMenu = new SpellSuggestionPopup(getActivity(), mDocInfo, getScreenView());
            mWordSpellPopupMenu.showAt(anchor, misspelling, candidateWordList);
        } else {
            ToastManager.INSTANCE.onMessage(this, R.string.cm_spell_no_suggestions);
        }

        if( mSpellCheckMgr != null && mSpellCheckMgr.touchHandler != null && mSpellCheckMgr.touchHandler.thread != null ) {
            mSpellCheckMgr.touchHandler.thread.interrupt();
        }
    }

    public abstract boolean hasClipboardData();

    @Override
    public void onUiModeChanged(boolean isPortrait, Configuration config) {
        super.onUiModeChanged(isPortrait, config);

        if (mTouchTableMenu != null)
            mTouchTableMenu.refresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A touch still down or moving when the configuration changes gets one more HID action 2
        // at its last point, with 2 as the third argument, before the base class handles the
        // change.
        if( mPrevTouchType == MotionEvent.ACTION_DOWN || mPrevTouchType == MotionEvent.ACTION_MOVE)
            EvInterface.getInterface().IHIDAction(2, mPrevTouchX, mPrevTouchY, 2, 0, 0);

        super.onConfigurationChanged(newConfig);
    }

	@Override
	public void onDestroy() {
		// The inline menu is released and the reference cleared before the base destroy runs.
		if(mEditorInlineMenu != null){
			mEditorInlineMenu.release();
			mEditorInlineMenu = null;
		}
		super.onDestroy();
	}

    @Override public void runOpenPasswordSetting(String oldPassword, String newPassword) {
        if (mEvInterface == null) {
            CMLog.e(LOG_CAT, "[runOpenPasswordSetting] mEvInterface is null.");
            return;
        }
        // The toast depends on the passwords: an empty new password means removed, an empty old
        // one means newly set, and otherwise changed.
        mEvInterface.ISetDocumentPassword(newPassword, null, false);

        // 패스워드 추가 및 제거 시 토스트 메시지를 띄워준다.
        if (newPassword.isEmpty()) {
            ToastManager.INSTANCE.onMessage(this, R.string.pdf_pw_toast_success_removed);
        } else if (oldPassword.isEmpty()) {
            ToastManager.INSTANCE.onMessage(this, R.string.pdf_pw_toast_success);
        } else {
            ToastManager.INSTANCE.onMessage(this, R.string.toast_password_success_modify);
        }
    }
}
