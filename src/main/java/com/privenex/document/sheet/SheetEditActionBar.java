/*
 * Runs the spreadsheet editor's action bar, layering a PhCommonEditActionBar for edit mode over
 * the view-mode bar inherited from PhBaseActionBar, and wiring the base listeners into it so
 * edit-mode buttons call back into this class. Fragment commands arrive through onCommand, popover
 * item clicks through onActionMenu and toolbar clicks through onToolbar; each is handled here or
 * passed to the superclass. Popover contents come from setActionbarRightMenu and
 * setPopoverItemInsert, which ask checkPopoverItemEnable by item id, so both must use the same
 * ids. Undo/redo visibility comes from bits of the EditAPI edit status and is paused while
 * setUndoRedoCheck(true) is in force.
 */
package com.privenex.document.sheet;

import android.app.Activity;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.component.PasswordFragment;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhTitleEditActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.PhDocViewInfo;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.CustomizingAPI;
import com.privenex.sdk.IUserCustomizingAPI;
import com.privenex.util.FileUtils;

/**
 * Also serves as the action-mode listener, so mode switches requested from outside end in
 * onChangeActionMode here.
 */
public class SheetEditActionBar extends PhBaseActionBar implements ActionBarDefine.onActionModeListener {

	/**
	 * When true, updateMainActionBar returns at once; only setUndoRedoCheck sets or clears it.
	 */
	private boolean					mStopUndoRedoCheck = false;
	/**
	 * Set by the SHOW_ACTIONBAR_FILENAME command; while true, updateMainActionBar skips the
	 * property and undo/redo refresh, and that method clears it once edit status bit 0x10 is set.
	 */
	public boolean					mFileNameShow = false;

	/**
	 * The same fragment the base class holds as mBaseFragment, kept with its concrete type so
	 * sheet-only calls need no cast.
	 */
	private SheetEditorFragment		mSheetFragment;
	private Activity				mActivity;

	/**
	 * Looked up inside actionbar_edit_root in the constructor; sheetProtect, sheetUnProtect and
	 * setSheetCustomUI rely on them being non-null.
	 */
	private ImageButton				mIbInsert;
	private ImageButton				mIbEditRightMenu;
	/**
	 * Assigned only when the left menu is turned off in B2BConfig, so it stays null otherwise.
	 */
	private ImageButton				mIbEditLeftMenu;
	private ImageButton				mIbProperty;
	private ImageButton				mIbFreeDraw;

	
	/**
	 * super must run first because it sets mDocExtType, mStrTitle, mLlActionBar and the view-mode
	 * buttons that the rest of this constructor changes.
	 */
	public SheetEditActionBar(SheetEditorFragment fragment, ActionBarDefine.onActionBarListener listener, String title){
		super(fragment, listener, title);	
		mSheetFragment = fragment;
		mActivity = fragment.getActivity();
		
		mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_sheet_selector);
		
		// CSV document
		if(mDocExtType == 17)
		{
			// CSV has no free-write button; find is shown in its place.
			mIbFreeWrite.setVisibility(View.GONE);
			mIbFind.setVisibility(View.VISIBLE);
		}
		
    	// The edit bar has to exist before the title, icon and listeners are set on it below.
    	mCommonEditActionbar = this.getPhCommonEditActionBar(mSheetFragment);
		mCommonEditActionbar.setTitle(mStrTitle);
    	mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_sheet_selector);
    	// XLSM document
    	if(mDocExtType == 30)
    	{
    		mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_xlsm_selector);
    		mCommonEditActionbar.setTitleResource(R.drawable.title_ico_edit_xlsm_selector);
    	}
    	
    	mCommonEditActionbar.setActionBarListener(listener);
    	mCommonEditActionbar.setActionToolbarListener(mActionToolbarListener);
    	mCommonEditActionbar.setPopoverListener(mPopoverListener);
    	mCommonEditActionbar.setActionPopupListener(mActionPopupListener);
    	mCommonEditActionbar.setUndoListener(mActionBarUndoListener);
    	mCommonEditActionbar.setRedoListener(mActionBarRedoListener);
    	mCommonEditActionbar.setPropertiesListener(mActionBarPropertiesListener);
    	mCommonEditActionbar.setKeyListener(mKeyListener);

    	// The edit buttons are found inside the edit root of mLlActionBar, so that layout must
    	// already be inflated by the base class.
    	RelativeLayout editActionbarLayout = (RelativeLayout) mLlActionBar.findViewById(R.id.actionbar_edit_root);
    	mIbInsert = (ImageButton)editActionbarLayout.findViewById(R.id.actionbar_insert);
    	mIbEditRightMenu = (ImageButton)editActionbarLayout.findViewById(R.id.actionbar_menu);
    	mIbProperty = (ImageButton)editActionbarLayout.findViewById(R.id.actionbar_property);
    	mIbFreeDraw = (ImageButton)editActionbarLayout.findViewById(R.id.actionbar_draw2);
    	
    	mLlActionBar.requestLayout();
    	
    	// Runs after the four button lookups, since setSheetCustomUI restyles those fields.
    	if (B2BConfig.USE_CustomizingUI())
    	{
    		setSheetCustomUI(editActionbarLayout);	
    	}
    	
		// Without a left menu both left buttons become a fixed, inert icon, replacing the sheet or
		// XLSM icon chosen earlier.
		if (!B2BConfig.USE_LeftMenu())
		{
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_view_xlsx_more_n);
			mIbViewLeftMenu.setEnabled(false);
			mIbViewLeftMenu.setLongClickable(false);
			
			mIbEditLeftMenu = (ImageButton)editActionbarLayout.findViewById(R.id.actionbar_save);
			mIbEditLeftMenu.setImageResource(R.drawable.title_ico_edit_xlsx_more_n);
			mIbEditLeftMenu.setEnabled(false);
			mIbEditLeftMenu.setLongClickable(false);
		}
		
		// Applied last, so the back icon wins over every icon set above.
		if(B2BConfig.USE_LeftMenuAsExit()) {
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);
			mCommonEditActionbar.setTitleResource(R.drawable.title_ico_back);
		}
    }
    
    /**
     * The base show runs first, then the edit bar's menu is re-enabled if the edit bar exists.
     */
    @Override
	public void show()
    {
    	super.show();
    	if(mCommonEditActionbar != null)
    		mCommonEditActionbar.setMenuEnabled(true);
    }
    
    /**
     * Keeps the title of the view and edit bars showing or hiding together.
     */
    @Override
	public void showTitle(boolean isVisible)
    {
        super.showTitle(isVisible);
        mCommonEditActionbar.showTitle(isVisible);
    }
    
	/**
	 * Factory for the edit bar; the fragment is passed twice and this bar as the third argument.
	 */
	public PhCommonEditActionBar getPhCommonEditActionBar(SheetEditorFragment fragment)
	{
		return new PhCommonEditActionBar(fragment, fragment, this);
	}

	/**
	 * Passes mStrTitle, the value left by super.setTitle, so both bars show the same text.
	 */
	@Override
	public void setTitle(String title)
	{
		super.setTitle(title);
		mCommonEditActionbar.setTitle(mStrTitle);
	}
	
	/**
	 * The extension is the text after the last dot, so "a/b.xls" gives "xls"; with no dot
	 * lastIndexOf is -1 and the whole path is used. Under the app check in B2BConfig, an encrypted
	 * binary document gets a dialog instead of a mode change.
	 */
	private void onChangeActionModeByMenu()
	{
		PhDocViewInfo doc = mSheetFragment.getDocInfo();
		String ext = doc.getOpenPath().substring(doc.getOpenPath().lastIndexOf(".")+1);
		if(B2BConfig.isBlackBerryApp() && doc.isPassword() && CMModelDefine.B.isBinaryDoc(ext)) {
			mSheetFragment.onDialog(DialogViewType.EDIT_ENCRYPTED_DOCUMENT, mSheetFragment.getDialogEventListener());
		}else{
			// True while in edit mode, so the request is always for the opposite mode; the bar is
			// only switched when onChangeEditMode reports success, and the new mode is read back
			// afterwards.
			boolean isEvModeChange = !mBaseFragment.isViewMode();
			if(mSheetFragment.onChangeEditMode(isEvModeChange))
			{
				if(mSheetFragment.isViewMode())
				{
					mCommonEditActionbar.mIsRightFling = false;
					onChangeActionMode(true, false);
				}
				else
				{
					mCommonEditActionbar.mIsRightFling = true;
					onChangeActionMode(false, false);
				}
			}
		}
	}
	
	/**
	 * Parameters are cast without checks, so each command must be sent with the types its case
	 * expects. After the switch, super.onCommand also runs, except on the early return for
	 * CLICK_RIGHT_MENU.
	 */
	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... param)
	{
		switch ( cmd )
		{
			case UPDATE_ACTIONBAR_EDITREDOUNDOSTATE:
				mCommonEditActionbar.showRedoUndoLayout((Boolean) param[0]);
				break;
	    	case UPDATE_ACTIONBAR_NAME:
	    		setTitle( FileUtils.getFileName((String)param[0]));
		    	break;
	    	case CHANGE_MODE:
	    		// Mode changes are ignored for CSV files (type 17, as marked in the constructor)
	    		// and for documents with a pivot table.
	    		if (mBaseFragment.getDocInfo().getDocExtType() != 17
	    				&& !((SheetEditorFragment)mBaseFragment).IsPivotTableInDoc())
	    			mCommonEditActionbar.changeActionbarMode( (Boolean)param[0], (Boolean)param[1] );
	    		break;
	    	case CHANGE_SCREEN_FIRST:
				mCommonEditActionbar.changeActionbarMode();
	    		break;
	    	case CHANGE_ACTIONBAR:
	    		onChangeActionbar((Integer)param[0]);
	    	break;
	    	// Only enables; disabling happens one button at a time elsewhere, for example in
	    	// sheetProtect.
	    	case SET_BTN_ENABLE:
	    		mIbInsert.setEnabled(true);
	    		mIbEditRightMenu.setEnabled(true);
	    		mIbProperty.setEnabled(true);
	    		mIbFreeDraw.setEnabled(true);
	    	break;
	    	case CHANGE_ACTIONBAR_UNDOREDO_LAYOUT:
	    		changeUndoRedoLayout(); 
	    	break;
	    	case CANCEL_SWITCH_TOAST:
	    		cancelSwitchToast();
	    	break;
	    	case SET_SHEET_PROTECT_STATUS:
	    		boolean bIsProtected = ((Boolean) param[0]).booleanValue();
				if(bIsProtected)
					sheetProtect();
				else
					sheetUnProtect();
	    	break;
	    	case UPDATE_ACTIONBAR:
	    		updateMainActionBar();
	    	break;
	    	// Returns to normal mode, then forces view mode without the fling path.
	    	case UPDATE_ACTIONBAR_EDIT_ENCRYPTED_DOCUMENT:
	    		updateNormalMode();
	    		onChangeActionMode(true, false);
	    		break;
	    	case ACTION_PRE_RUN_EDIT_TOOLBAR:
	    		PreRunEditToolbar();
	    	break;
	    	case SHOW_ACTIONBAR_FILENAME :
	    		mFileNameShow = (Boolean)param[0];
	    		break;
	    	case CLICK_RIGHT_MENU :
	    		// While a title bar from onChangeActionbar is on screen, a right-menu click is
	    		// dropped and the superclass never sees the command.
	    		if(mTitleActionbar != null && mTitleActionbar.isShowing())
	    			return;
	    		mBaseFragment.onClickActionBarMenu(true);
				onCreateActionPopup((View)param[0]);
	    		break;
	    	case SET_ACTIONBAR_FOCUS:
	    		setActionBarFocus((Boolean)param[0]);
	    		break;
	    	case NAVI_SCREEN:
	    		mCommonEditActionbar.onCommand(cmd);
	    		break;
	    	default:
	    		break;
    	}
		
		super.onCommand(cmd, param);
	}
	
	/**
	 * Keeps the property button of both bars in the same state.
	 */
	public void PropertyBtnEnabled(boolean isEnable)
	{
		mIbProperty.setEnabled(isEnable);
		mCommonEditActionbar.PropertyBtnEnabled(isEnable);
    }
    
    @Override
    public void cancelSwitchToast()
    {
    	if(mCommonEditActionbar != null)
    		mCommonEditActionbar.mSwitchToast.cancel();
    }
	
	/**
	 * Typed textbox text is committed before the textbox is hidden, so it is not lost when the
	 * edit toolbar opens.
	 */
	public void PreRunEditToolbar()
	{
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
		
		mSheetFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		if(mSheetFragment.IsEditInTextboxMode())
		{
			mSheetFragment.SheetInputTextboxText();
			mSheetFragment.SheetTextboxHide();
		}
	}
	
	/**
	 * Acts as a toggle: a second call while a menu shows only dismisses it and returns false. A
	 * null anchor also returns false, and true is returned even if no menu was created.
	 */
	public boolean actionBarPopupWindow(ActionBarDefine.ActionBarItem item, View anchorView) {
		mCommonEditActionbar.mSwitchToast.cancel();
		mSheetFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		if (mActionBarMenu != null && mActionBarMenu.isShowing())
        {
			dismissMenu();
 			return false;
        }
		
		if (anchorView == null)
			return false;
		
		mActionBarMenu = mCommonEditActionbar.createActionBarMenu(anchorView);
		
		if (mActionBarMenu != null)
			runActionBarMenu();
    	return true;
	}
	
	@Override
	public boolean canActivateUndo()
	{
		// Undo needs bit 0x2 of the edit status, and is refused while a cell textbox is being
		// edited; a status of 0x3 allows both undo and redo.
		return ( ( EditAPI.getInstance().getEditStauts() & 0x2 ) == 0x2 ) && !mSheetFragment.IsEditInTextboxMode();
	}
	
	@Override
	public boolean canActivateRedo()
	{
		// Redo uses bit 0x1 with the same textbox rule as undo.
		return ( ( EditAPI.getInstance().getEditStauts() & 0x1 ) == 0x1 ) && !mSheetFragment.IsEditInTextboxMode();
	}
	
	/**
	 * View mode falls back to the base layout; edit mode sets both buttons, then hides the title
	 * undo/redo area only when both are disabled.
	 */
	@Override
	public void changeUndoRedoLayout()
	{
		if( mSheetFragment.isViewMode() == true)
		{
			super.changeUndoRedoLayout();
		}
		else
		{
			mCommonEditActionbar.setUndoActivate(canActivateUndo());
			mCommonEditActionbar.setRedoActivate(canActivateRedo());
			
			if( mCommonEditActionbar.getUndoRedoBothDisabled() == true)
				mCommonEditActionbar.showTitleUndoRedo(false);
			else
				mCommonEditActionbar.showTitleUndoRedo(true);
		}
	}
	
	/**
	 * Only key-down events are handled. Returning false lets the key go on to other handlers;
	 * unlisted keys return true and are consumed.
	 */
	@Override
	public boolean onKeyAction(View v, int keyCode, KeyEvent event)
	{
		if(event.getAction() != KeyEvent.ACTION_DOWN)
    		return false;
		
		switch(keyCode)
    	{
    		case KeyEvent.KEYCODE_SOFT_RIGHT:
    		case KeyEvent.KEYCODE_DPAD_UP:
    		case KeyEvent.KEYCODE_DPAD_DOWN:
    			return false;
    		// Moves focus to the sheet but does not consume the key.
    		case 132:
    			mSheetFragment.setFocus();
    			return false;
    		// Closes an open menu, then falls out of the switch to return false.
    		case KeyEvent.KEYCODE_DPAD_RIGHT:
    		case KeyEvent.KEYCODE_DPAD_LEFT:
				if (mActionBarMenu != null && mActionBarMenu.isShowing())
				{
    				mActionBarMenu.dismiss();
				}
    			break;
    		case KeyEvent.KEYCODE_DPAD_CENTER:
    		case KeyEvent.KEYCODE_ENTER:
    			return false;
    		// Consumes Escape only when it closed a menu, clearing focus from both right-menu
    		// buttons; otherwise it is passed on.
    		case KeyEvent.KEYCODE_ESCAPE:
				if (mActionBarMenu != null && mActionBarMenu.isShowing())
				{
    				mActionBarMenu.dismiss();
					mIbViewRightMenu.clearFocus();
					mCommonEditActionbar.viewRightMenuClearFocus();
					mSheetFragment.setFocus();
                    return true;
				}
				break;
			// Back and Tab hand focus back to the sheet without consuming the key.
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_TAB:
				mIbViewRightMenu.clearFocus();
				mCommonEditActionbar.viewRightMenuClearFocus();
				mSheetFragment.setFocus();
				return false;
    		default:
    			return true;
    	}
		return false;
	}
	
	/**
	 * Ids not listed, and listed ids whose checks all pass, return true. Each check returns false
	 * at the first failing rule, so the order of checks only matters where a case returns true
	 * early.
	 */
	@Override
	public boolean checkPopoverItemEnable( int popoverIdx )
	{
		switch (popoverIdx)
		{
		// Item 1 (the save icon) needs no pivot table, allowed custom XML, a complete load, status
		// bit 0x10, no password and an extension type other than 9 or 10.
		case 1:
			if(mSheetFragment.IsPivotTableInDoc())
				return false;
			
			if(mSheetFragment.IsPossiblePivotTableInDoc())
				return false;
				
			if (mSheetFragment.IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml())
				return false;
			
			if (!mBaseFragment.isTotalLoadComplete())
				return false;
			
			if(( EditAPI.getInstance().getEditStauts() & 0x10 ) != 0x10)
				return false;
			
			if(mSheetFragment.getDocInfo().isPassword() 
					|| (B2BConfig.isBlackBerryApp() && mBaseFragment.getDocInfo().IsEditableEncryptedDoc())
					|| mSheetFragment.getDocInfo().getDocExtType() == 9
					|| mSheetFragment.getDocInfo().getDocExtType() == 10){
				return false;
			}
			break;
		case 2:
			if(mSheetFragment.getDocInfo().getSaveDocType() == 0)
				return false;
			break;
		case 3:
			// Macro documents, when allowed, are enabled before any pivot or password check; the
			// CSV shortcut comes later, after the load check but before the save-type check.
			if(B2BConfig.USE_SaveMacroDocument() && mDocExtType == 30)
				return true;
			
			if(mSheetFragment.IsPivotTableInDoc())
				return false;
			
			if(mSheetFragment.IsPossiblePivotTableInDoc())
				return false;
			
			if (mSheetFragment.IsIncludeCustomXML() && !B2BConfig.USE_EditModeInCustomXml())
				return false;
			
			if(mSheetFragment.getDocInfo().isPassword() && !PasswordFragment.bIsReadOnlyMode)
				return false;
			
			if (!mBaseFragment.isTotalLoadComplete())
				return false;
			
			if(B2BConfig.USE_SaveCSV() && mDocExtType == 17)
				return true;
			
			if(mSheetFragment.getDocInfo().getSaveDocType() == 0)
				return false;
			break;
		// Depends on the kind of object currently under control; object type 3 queries the
		// hyperlink engine and still returns false.
		case 16:
			if (CMModelDefine.B.USE_HYPERLINK() && !B2BConfig.USE_DisableHyperLinkMenu()) {
				int obj_type = mSheetFragment.getScreenView().GetObjCtrlType();
				switch (obj_type)
				{
				case 1:
					return true;
				case 3:
					HyperLinkAPI.getInstance().getHyperLinkInfo_Enable();
					return false;
				case 5:
				case 6:
				case 7:
				case 8:
				case 18:
					return true;
				default:
					return false;
				}
			}
			return false;
		case 18:
			if(!mSheetFragment.CanInsertTable())
				return false;
			break;
		case 19:
			if(!mSheetFragment.IsCellSelected())
				return false;
			break;
		case 20:
			if(mSheetFragment.IsWholeRows())
				return false;
			break;
		case 21:
			if(mSheetFragment.IsWholeCols())
				return false;
			break;
		case 34:
			if(mSheetFragment.getDocInfo().isPassword())
				return false;
			
			if(mSheetFragment.IsPivotTableInDoc())
				return false;
			break;
		case 36:
			if(mSheetFragment.IsProtectSheet() || mSheetFragment.getDocInfo().isPassword()
					|| mSheetFragment.IsPivotTableInDoc())
				return false;
			break;
		case 37:
			if( !mSheetFragment.IsCanSort() )
				return false;
			break;
		case 38:
			if(mSheetFragment.getScreenView().getGestureProc().GetObjectInfo().mBaseType != 1)
				return false;
			if (mSheetFragment.IsProtectSheet() || mSheetFragment.getDocInfo().isPassword()
					|| mSheetFragment.IsPivotTableInDoc())
				return false;
			break;
		case 39:
			// Returns the engine's filter flag directly, so none of the default rules apply.
			return EvInterface.getInterface().ISheetFilterStateIsChangedByCommand();
		case 81:
			// Printing is offered only where print support exists and never for CSV.
			return PrintHelper.isSupportPrint() && mDocExtType != 17;
		case 96:
			// Allowed only for object types 1 and 6.
			int objectType = mSheetFragment.getScreenView().getGestureProc().GetObjectInfo().mObjectType;
			return objectType == 1 || objectType == 6;
		case 294:
			if (mSheetFragment.IsProtectSheet())
				return false;
			if (mSheetFragment.getScreenView().getGestureProc().GetObjectInfo().mBaseType != 1)
				return false;
			break;
		default:
			break;
		}
		
		return true;
	}
	
	@Override
	public PhViewActionBarMenu getActionBarMenu(View anchorView)
	{
		// Edit mode uses the edit variant of the popover menu, tied to the same menu listener.
		PhViewActionBarMenu menu = new PhEditActionBarMenu(mBaseFragment, anchorView, mActionBarMenuListener);		
		return menu;
	}
	
	/**
	 * Order: close the keypad and textbox, drop any older menu, create a new menu for the clicked
	 * button, fill it by button id, then run it. Other ids run the menu without adding items here.
	 */
	@Override
	public void onCreateActionPopup(View v)
	{
		onPreOnClick();
		
		// 만약, showMenu()를 호출한 버튼과 다른 버튼이 클릭되면 이전 메뉴를 날린다. 
		// 예)Insert 메뉴가 띄워져 있는데 Right버튼이 클릭되면 Insert 메뉴를 dismiss하고 Right버튼 메뉴를 띄운다.
		dismissMenu();
		
		// Clears the old menu's selected-button state before mActionBarMenu is replaced.
		if(mActionBarMenu != null && mActionBarMenu.isButtonSelected() == true)
			mActionBarMenu.onButtonSelectDisable();
		
		mActionBarMenu = mCommonEditActionbar.createActionBarMenu(v);
		
		switch(v.getId())
		{
		case R.id.actionbar_menu:
			setActionbarRightMenu();
			break;
		// The IME, edit panel and gesture popup are closed first so they do not cover the insert
		// menu.
		case R.id.actionbar_insert:
			mSheetFragment.getScreenView().onShowIme(false);
			mCommonEditActionbar.hideEditPanel(false);
			if( mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
				mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();

			setPopoverItemInsert();
			break;
		}
		
		runActionBarMenu();
	}

	/**
	 * Clears the IME, the edit panel and all gesture popups before an action-bar menu opens.
	 */
	public void onClickActionBarMenu(View v)
	{
		mSheetFragment.getScreenView().onShowIme(false);
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.hideEditPanel(false);
		
		if (mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
		{
			mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
		}
	}
	
	/**
	 * Only the draw button is handled here; other ids go to the superclass.
	 */
	@Override
	public boolean onToolbar(int id)
	{
		switch(id)
		{
		case R.id.actionbar_draw2:
		{
			if(!mBaseFragment.isViewMode())
				disableMultiSelectionMode();
			
			// Crop mode is left before drawing starts, both in the fragment and in the image
			// engine.
			if (mSheetFragment.getActionMode() == PhBaseDefine.PhActionMode.CROP)
			{
				mSheetFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
				ImageAPI.getInstance().setImgCropMode(0, 1);
			}
			
			mCommonEditActionbar.hideEditPanel(false);
			mSheetFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
			if( mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
				mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismissAll();
			
			ImageButton buttonView =  (ImageButton)mLlActionBar.findViewById(R.id.actionbar_draw2);
			// The new state is the opposite of the button's current selection; the listener
			// receives it, and the button takes focus only when it becomes selected.
			boolean selected = !buttonView.isSelected();
			mActionBarListener.onToolbar(id, selected);
			if(selected)
				buttonView.requestFocus();
			// free draw mode
			mSheetFragment.setEditMode(1, true);
		}
			return true;
		default:
			return super.onToolbar(id);
		}
	}

	/**
	 * Closes open menus and any memo first; in edit mode it opens edit panel 0, and any text typed
	 * in a textbox is committed before the textbox is hidden.
	 */
	@Override
    public void onProperties(View v)
    {
    	dismissMenu();

		if(!mBaseFragment.isViewMode())
			disableMultiSelectionMode(); // 활성화되었던 멀티선택또한 해제시킴
		
		if (mSheetFragment.isShowMemo())
			mSheetFragment.HideMemo();
    	
    	if(!mBaseFragment.isViewMode())
		{
    		mCommonEditActionbar.hideComponentEditPanel(true);
    		mCommonEditActionbar.showEditPanel( 0 );
			
			if( mSheetFragment.IsEditInTextboxMode() )
			{
				mSheetFragment.SheetInputTextboxText();
				mSheetFragment.SheetTextboxHide();
			}
			else
			{
				mSheetFragment.SheetTextboxHide();
			}
		}
    	
    	if(mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().isShowing())
    		mSheetFragment.getScreenView().getGestureProc().getPopupMenuWindow().dismiss();
    }
	
	/**
	 * Multi-selection is cleared before the engine undo (argument 1) and autofilter support runs
	 * after it, both only in edit mode.
	 */
	@Override
	public void onUndo(View v)
	{
		mSheetFragment.onClickActionBarUndoRedo();

		if (!mSheetFragment.isViewMode())
			disableMultiSelectionMode();
    	EvInterface.getInterface().IRedoUndo(1);   	
    	
    	if (!mSheetFragment.isViewMode())
    		mSheetFragment.SupportUndoAutofilter();
	}

	/**
	 * Same sequence as onUndo, with argument 0 for redo.
	 */
	@Override
	public void onRedo(View v)
	{
		mSheetFragment.onClickActionBarUndoRedo();

		if (!mSheetFragment.isViewMode())
			disableMultiSelectionMode();
    	EvInterface.getInterface().IRedoUndo(0);
    	
    	if (!mSheetFragment.isViewMode())
    		mSheetFragment.SupportUndoAutofilter();
	}

	public void disableMultiSelectionMode()	// 멀티선택모드에서 다른 기능을 실행시키기 위하여 모드나 옵션을 변경할때 해제시켜주기 위함.
	{
		// Does nothing outside MULTI_SELECT; otherwise it turns multi-selection off in the engine
		// before going back to NORMAL.
		if (mSheetFragment.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT)
		{
			ShapeAPI.getInstance().setMultiSelection(false);
			mSheetFragment.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
		}
	}
	
	/**
	 * Adds items only in edit mode; image, camera, textbox and shape items are always enabled,
	 * while table, chart, symbol and hyperlink ask checkPopoverItemEnable.
	 */
	public void setPopoverItemInsert()
	{
		if(!mBaseFragment.isViewMode())
		{
			if(CMModelDefine.B.USE_Gallery())
			{
				mActionBarMenu.addMenu(23, R.drawable.popover_ico_image, false, true);
			}
			
			if(CMModelDefine.B.USE_Camera())
			{
				mActionBarMenu.addMenu(24, R.drawable.popover_ico_camera, false, true);
			}
			mActionBarMenu.addMenu(119, R.drawable.popover_ico_textbox, false, true);
			// One company setting in B2BConfig adds a vertical textbox item.
			if(B2BConfig.COMPANY_LIST.POLARIS_Office_TRIAL == B2BConfig.COMPANY)
				mActionBarMenu.addMenu( 120, R.drawable.popover_ico_textbox_vertical, false, true);
			mActionBarMenu.addMenu(17, R.drawable.popover_ico_shape, false, true);
			
			mActionBarMenu.addMenu(18, R.drawable.popover_ico_table, false, checkPopoverItemEnable(18));
			mActionBarMenu.addMenu(19, R.drawable.popover_ico_chart, false, checkPopoverItemEnable(19));
			mActionBarMenu.addMenu(96, R.drawable.popover_ico_symbol, false, checkPopoverItemEnable(96));
			
			if (CMModelDefine.B.USE_HYPERLINK() && !B2BConfig.USE_DisableHyperLinkMenu())
				mActionBarMenu.addMenu(16, R.drawable.popover_ico_hyperlink,
						false, checkPopoverItemEnable(16));
			
		}
	}
	
	/**
	 * Exit-mode items go first, then mode-specific items, then the superclass appends its own.
	 * Item 281 is removed at the end when mode change lives on an action-bar button.
	 */
	@Override
	public void setActionbarRightMenu()
	{
		if(B2BConfig.USE_LeftMenuAsExit())
		{
			if(B2BConfig.USE_SaveMenu() && !B2BConfig.USE_ReadOnly())
				mActionBarMenu.addMenu(1, R.drawable.popover_ico_save, false, checkPopoverItemEnable(1));
			if(B2BConfig.USE_SaveAsMenu())
				mActionBarMenu.addMenu(3, R.drawable.popover_ico_saveas, false, checkPopoverItemEnable(3));
			if (B2BConfig.USE_ExportPdfMenu())
				mActionBarMenu.addMenu(2, R.drawable.popover_ico_export, false, checkPopoverItemEnable(2));
			if (B2BConfig.USE_ShareMenu())
				mActionBarMenu.addMenu(326, R.drawable.popover_ico_send, false, checkPopoverItemEnable(326));
			
			if(B2BConfig.USE_PrintSDK())
				mActionBarMenu.addMenu(81, R.drawable.popover_ico_print, false, checkPopoverItemEnable(81));

			if (B2BConfig.USE_InfoMenu())
				mActionBarMenu.addMenu(87, R.drawable.popover_icon_info_n, false, checkPopoverItemEnable(87));
		}

		if(!mBaseFragment.isViewMode())
		{
			mActionBarMenu.addMenu(281, R.drawable.menu_icon_viewmode, false, checkPopoverItemEnable(281));		
			// The pen item appears only when pen data exists; its third argument reflects whether
			// the pen frame is shown.
			if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
				mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
	    	mActionBarMenu.addMenu(4, R.drawable.menu_icon_findreplace, false, checkPopoverItemEnable(4));
			mActionBarMenu.addMenu(38, R.drawable.menu_icon_filter, false, checkPopoverItemEnable(38));
			mActionBarMenu.addMenu(37, R.drawable.menu_icon_range, false, checkPopoverItemEnable(37));
			mActionBarMenu.addMenu(34, R.drawable.menu_icon_protectworksheet, false, checkPopoverItemEnable(34));
			mActionBarMenu.addMenu(35, R.drawable.menu_icon_freeze, false, true);
			mActionBarMenu.addMenu(36, R.drawable.menu_icon_recalculation, false, checkPopoverItemEnable(36) );
	    	mActionBarMenu.addMenu(293, R.drawable.popover_ico_cellmove, false, true);
	    	mActionBarMenu.addMenu(294, R.drawable.popover_ico_defaultwidth, false, checkPopoverItemEnable(294));
		}
		else
		{		
			PhDocViewInfo doc = mSheetFragment.getDocInfo();
			String ext = doc.getOpenPath().substring(doc.getOpenPath().lastIndexOf(".")+1);
			// In view mode, item 281 (edit mode) is offered only if the document is not kept as
			// original, has no pivot table, has an editor, and is either not password-protected or
			// is a binary document under the app check.
			if ( !((PhDocEditInfo)doc).isOriginalKeep() &&
					!mSheetFragment.IsPivotTableInDoc() && 
					((B2BConfig.isBlackBerryApp() && CMModelDefine.B.isBinaryDoc(ext))  || !doc.isPassword()))
				if(CMModelDefine.B.HAS_EDITOR()) 
					mActionBarMenu.addMenu(281, R.drawable.menu_icon_editmode, false, checkPopoverItemEnable(281));
	    	
	    	if(EvInterface.getInterface().IIsPenDataForFreeDraw() != 0)
	    		mActionBarMenu.addMenu(337, R.drawable.popover_ico_showpen, EvInterface.getInterface().IsPenDrawFrameShow(), checkPopoverItemEnable(337));
	    	
	    	mActionBarMenu.addMenu(35, R.drawable.menu_icon_freeze, false, true);
	    	mActionBarMenu.addMenu(293, R.drawable.popover_ico_cellmove, false, true);
		}

		super.setActionbarRightMenu();
		
		if (B2BConfig.USE_ViewModeChangeOnActionBarButton())
			mActionBarMenu.deleteMenu(281);
	}
	
	@Override
	public void onLocaleChanged(int nLocaleType)
	{
		super.onLocaleChanged(nLocaleType);
		mCommonEditActionbar.onLocaleChanged();
	}
	
	/**
	 * With mFileNameShow true and a status of 0x13, bit 0x10 is set, so the flag clears and the
	 * refresh below runs in the same call.
	 */
	public void updateMainActionBar()
	{   	
    	if(mStopUndoRedoCheck == true)
    		return;
    	
    	EditAPI.getInstance().getEditStauts();

    	if(mFileNameShow == true && ( EditAPI.getInstance().getEditStauts() & 0x10 ) == 0x10)
    		mFileNameShow = false;
    	
    	if(mFileNameShow == false)
    	{
    		// Control type 14 is chart editing, per the comment on this line, and disables the
    		// property button.
    		if(mSheetFragment.getScreenView().GetObjCtrlType() ==  14)	// 차트편집시 속성창 비활성화
    			PropertyBtnEnabled(false);
    		else    		
    			PropertyBtnEnabled(true);
    		
    		// The undo/redo layout is refreshed only when at least one of them is available; if
    		// neither is, the layout is left as it was.
    		if( canActivateUndo() || canActivateRedo() )
    			changeUndoRedoLayout();
    	}
	}
    
	/**
	 * true pauses updateMainActionBar and hides the title undo/redo area; false resumes it and
	 * refreshes at once.
	 */
	public void setUndoRedoCheck(boolean flag){
		
		if(flag){
			mStopUndoRedoCheck = true;
			mCommonEditActionbar.showTitleUndoRedo(false);
		}
		else{
			mStopUndoRedoCheck = false;
			updateMainActionBar();
		}

	}
	
	/**
	 * Runs before a popover opens: cancels the switch toast, closes the keypad, clears sheet-tab
	 * focus and commits textbox text.
	 */
	public void onPreOnClick()
	{
		if(mCommonEditActionbar != null)
			mCommonEditActionbar.mSwitchToast.cancel();
		
		mSheetFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0);
		mSheetFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.CLEAR_FOCUS_CURRENT_SHEET_TAB);
		if(mSheetFragment.IsEditInTextboxMode())
		{
			mSheetFragment.SheetInputTextboxText();
			mSheetFragment.SheetTextboxHide();
		}
	}
	
	/**
	 * The edit bar handles the id first; only when it returns false is the id dispatched here. The
	 * menu is dismissed in every case.
	 */
	@Override
	public void onActionMenu(View v)
	{	
    	if(!mSheetFragment.isViewMode())
    		disableMultiSelectionMode();

    	if(!mCommonEditActionbar.onActionMenu(v))
    	{
	    	int id = v.getId();
	    	switch(id)
	    	{
	    	case 281:
				onChangeActionModeByMenu();
				break;
			case 4:
				onChangeActionbar(R.id.actionbar_find);
				break;
			case 38:
				mSheetFragment.sheetFilter();
				break;
			case 37:
				mSheetFragment.sheetSort();
				break;
			case 34:
				// After the engine toggles protection, the buttons follow the new protect state;
				// password documents skip that update.
				mSheetFragment.OnEVSheetFuction(776, 0, 0);
				if(!mSheetFragment.getDocInfo().isPassword())
				{
					if(mSheetFragment.IsProtectSheet())
						sheetProtect();
					else
						sheetUnProtect();
				}
				break;
			case 35:
				mSheetFragment.OnEVSheetFuction( 774, 0, 0);
				break;
			case 36:
				mSheetFragment.OnEVSheetFuction( 772, 0, 0);
				break;
			case 32:
				mSheetFragment.OnEVSheetFuction( 773, 0, 0);
				break;
			// Ids 33 and 39 take no action here apart from closing the menu.
			case 33:
			case 39:
				break;
	    	case 22:
	    		mSheetFragment.OnInsertDeleteCell(SheetEditorFragment.InsertDeleteCellMode.INSERT);
	    		break;
			case 20:
				mSheetFragment.OnEVSheetFuction(779, 1, 1);
				break;
			case 21:
				mSheetFragment.OnEVSheetFuction(778, 1, 1);
				break;
			// In edit mode the add-sheet button is disabled before switching to action bar 297.
			case 293:
				if(!mSheetFragment.isViewMode())
					mSheetFragment.onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.DISABLE_ADD_BUTTON);
				onChangeActionbar(297);
				break;
			case 294:
				mSheetFragment.onActionBarEvent(id);
				break;
			default:
				super.onActionMenu(v);
				break;
			}
    	}
    	
    	dismissMenu();
	}
	
	/**
	 * Ids 328 and 261 hide the main bar and replace mTitleActionbar with a sheet title bar; while
	 * it shows, CLICK_RIGHT_MENU is ignored.
	 */
	@Override
	public void onChangeActionbar(int id)
	{
		switch( id )
		{
		case 328:
			mLlActionBar.setVisibility(View.GONE);
			mTitleActionbar = new PhTitleEditActionBar(mBaseFragment, ActionBarDefine.ActionBarType.SHEET_RESIZE_TABLE, GUIStyleInfo.StyleType.eSheet);
			mTitleActionbar.show();
			// The current table id is recorded only after the resize title bar is shown.
			mSheetFragment.setCurTableId();

			break;
		case 261:
			mLlActionBar.setVisibility(View.GONE);
			mTitleActionbar = new PhTitleEditActionBar(mBaseFragment, ActionBarDefine.ActionBarType.SHEET_CHART_DATA_RANGE, GUIStyleInfo.StyleType.eSheet);
			mTitleActionbar.show();
			break;
		default:
			super.onChangeActionbar(id);
			break;
		}
	}

	/**
	 * Returns true on every path. No change is made while a required full load is pending, or
	 * while a password document is in view mode.
	 */
	@Override
	public boolean onChangeActionMode(boolean isViewMode, boolean bIsOptionMenuFling)
	{
		if(B2BConfig.USE_ChangeModeInTotalLoadComplete() && !mBaseFragment.isTotalLoadComplete()){
			return true;
		}
		else if( ((PhDocEditInfo) mSheetFragment.getDocInfo()).isPassword() && mSheetFragment.isViewMode())
			return true;
				
		if(B2BConfig.USE_ModeChange_Notification())
			B2BConfig.notifyModeChange(!isViewMode);
		
		// The fling path switches only the bar's look, skipping the menu dismissal and the
		// undo/redo refresh.
		if(bIsOptionMenuFling)
		{
			mCommonEditActionbar.changeActionbarMode(isViewMode, bIsOptionMenuFling);
			return true;
		}
		
		if(!isViewMode)
			disableMultiSelectionMode(); // 활성화되었던 멀티선택또한 해제시킴.
		
		dismissMenu();
		mCommonEditActionbar.changeActionbarMode(isViewMode, bIsOptionMenuFling);
		changeUndoRedoLayout();
		
		return true;
	}

	/**
	 * Disables free write and property, clears the property selection, then passes protection on
	 * to the edit bar and the fragment's menus.
	 */
	public void sheetProtect()
	{
		mIbFreeWrite.setEnabled(false);
		mIbFreeWrite.setFocusable(false);
		mIbProperty.setSelected(false);
		mIbProperty.setEnabled(false);
		mIbProperty.setFocusable(false);
		
		mCommonEditActionbar.sheetProtect();
		mSheetFragment.menuDisable();
	}
	
	/**
	 * Restores the buttons without restoring property selection, then resumes the undo/redo check,
	 * which refreshes the bar straight away.
	 */
	public void sheetUnProtect()
	{
		mIbFreeWrite.setEnabled(true);
		mIbFreeWrite.setFocusable(true);
		mIbProperty.setEnabled(true);
		mIbProperty.setFocusable(true);
		
		mCommonEditActionbar.sheetUnProtect();
		mSheetFragment.menuEnable();
		setUndoRedoCheck(false);
	}

	/**
	 * Color.parseColor throws IllegalArgumentException if the configured background string cannot
	 * be parsed. The white theme swaps in white icons for the four edit buttons.
	 */
	public void setSheetCustomUI(RelativeLayout editActionbarLayout) {
		CustomizingAPI customizingAPI = CustomizingAPI.getInstance();
		mIbInsert.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mIbEditRightMenu.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mIbProperty.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		mIbFreeDraw.setBackground(customizingAPI.getCustomButtonBackgroundColorSelector(false));
		editActionbarLayout.setBackgroundColor(Color.parseColor(customizingAPI.getActionbarBackgroundColor()));
		if(customizingAPI.getIconTheme() == IUserCustomizingAPI.ICON_THEME.WHITE){
			mIbInsert.setImageResource(R.drawable.actionbar_insert_whitetheme);
			mIbEditRightMenu.setImageResource(R.drawable.title_ico_menu_selector_whitetheme);
			mIbProperty.setImageResource(R.drawable.actionbar_property_whitetheme);
			mIbFreeDraw.setImageResource(R.drawable.actionbar_write_whitetheme);
		}
	}

	/**
	 * false does nothing; true gives focus to the view right menu if it is shown, otherwise to the
	 * edit right menu if that is shown.
	 */
	public void setActionBarFocus(boolean isFocus) {
		if(isFocus){
			if(mIbViewRightMenu.isShown()){
				setActionBarRightMenuFocus(true);
				mCommonEditActionbar.setActionBarRightEditMenuFocus(false);
			}
			else if(mCommonEditActionbar.isRightEditMenuShown()){
				setActionBarRightMenuFocus(false);
				mCommonEditActionbar.setActionBarRightEditMenuFocus(true);
			}
		}
	}

}
