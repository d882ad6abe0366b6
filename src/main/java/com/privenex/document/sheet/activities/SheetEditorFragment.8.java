/*
 * Runs the spreadsheet editor screen. It inflates the sheet layout, decides whether a switch of
 * edit mode is allowed, and shows or hides the soft keyboard for whichever inline editor is
 * active. It also closes popups and refreshes the layout when the configuration changes, and
 * releases views and listeners on destroy. onCreateBase creates mDocFunction, and
 * onCreateExtension then reads the edit panel from that object, so the base step must run before
 * the extension step.
 */
package com.privenex.document.sheet.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.gesture.PhGestureEditCtrl;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.function.print.PrintHelper;
import com.privenex.document.sheet.SheetFunctionHelper.SheetFunctionHelperController;
import com.privenex.document.sheet.functions.sheettabbar.SheetTabBar;
import com.privenex.document.sheet.popupwindows.ShAutofilterPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetDataValidationPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.ColOutLineView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.RowOutLineView;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.util.FragmentInflatorFactory;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.branovex6.common.MemoView;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

/**
 * Acts as the sheet fragment and also as the listener for edit-bar changes, engine sheet events
 * and Bluetooth keys, so the callbacks for all of these land in this one object.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements PhCommonEditActionBar.onChangeEditListener, EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction
{
	/**
	 * Formula-bar editor; its window token is also used to hide the keyboard whatever editor is
	 * active.
	 */
	public ExEditText mMainFunctionEditText;
	public ImageButton mFunctionSaveButton;
	public ImageButton mFunctionSaveOkButton;
	private ShAutofilterPopupWindow mAutofilterPopupWindow;
	private SheetDataValidationPopupWindow mDataValidationPopupWindow;
	/**
	 * Inline editor for text boxes, which gets the keyboard when the textbox editing mode is on.
	 */
	private ExEditText mTextboxInlineEdit;
	/**
	 * Fetched lazily on the first onChangeImm call rather than at creation.
	 */
	private InputMethodManager mImm;
	private ExEditText mCellInlineEdit;
	private ExEditText mDefEditText;
	public ImageButton mFunctionButton;
	private AlertDialog mMsgPopup = null;
	public SheetFunctionPopupWindow mFunctionPopup = null;
	public SheetFunctionListPopupWindow mFunctionListPopup = null;
	private SheetFunctionHelperController mFuntionHelperController = null;
	public MemoView mMemoView = null;
	private SheetTabBar mSheetTabBar = null;
	private SheetFormulaErrInfoPopupWindow mFEPopup = null;
	private EditText chartDataRangeEdit = null;
	private RelativeLayout mDocLeftlayout;
	private RelativeLayout mDocToplayout;
	private View mRowOutLineButtonView;
	private View mColOutLineButtonView;
	private RowOutLineView mRowOutLineView;
	private ColOutLineView mColOutLineView;
	/**
	 * Set only when sheet outlines are enabled in onCreateView; otherwise it stays 0.
	 */
	private int mOutlineBtnSize;
	private View.OnFocusChangeListener mFocusChangeListener;
	private TextView.OnEditorActionListener mEditorActionListener;
	private TextWatcher mTextListener;
	private ExEditText.OnKeyPreImeListener mKeyPreImeListener;
	private View.OnClickListener mClickListener_funcEdit;
	private View.OnKeyListener keylistener_enter;

	@Override
	public boolean onChangeEditMode( boolean isEditMode )
	{
		if( B2BConfig.USE_EditModeInCustomXml() == false )
		{
			// Custom XML content blocks edit mode only when the configuration does not allow
			// editing it.
			if( IsIncludeCustomXML() == true )
				return false;
		}

		if( IsPivotTableInDoc() == true || IsPivotTableInSheet() == true )
			return false;

		if(mDocInfo.isPassword() == true && isEditMode == true)
		{
			return false;
		}

		if(((PhDocEditInfo)mDocInfo).isOriginalKeep() == true)
		{
			return false;
		}

		// An open edit panel blocks the switch until the panel is closed.
		if(mPanelEditMain != null && mPanelEditMain.isShown() == true)
		{
			return false;
		}

		// Leaves crop mode both in the action state and in the image engine before the mode
		// changes.
		if( getActionMode() == PhBaseDefine.PhActionMode.CROP )
		{
			setActionMode( PhBaseDefine.PhActionMode.NORMAL );
			ImageAPI.getInstance().setImgCropMode( 0, 1 );
		}
		// Hides the keypad and the memo only on the accepting path, so a refused switch leaves the
		// screen untouched.
		onActivityEvent( PhBaseDefine.ActivityMsg.ON_SHEET_HIDE_KEYPAD, 0, 0, 0, 0, 0 );
		HideMemo();

		return true;
	}


	/**
	 * Shows the keyboard for the textbox editor or the formula editor, depending on the mode; when
	 * neither mode is on, nothing is shown.
	 */
	public void onChangeImm( boolean isShow )
	{
		if( mImm == null )
		{
			mImm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
		}

		if( isShow)
		{
			if( IsEditInTextboxMode() == true )
			{
				mImm.showSoftInput( mTextboxInlineEdit, 0 );
			}
			else if( IsEditTextMode() == true )
			{
				mImm.showSoftInput( mMainFunctionEditText, 0 );
			}
		}
		else
		{
			// Hiding always goes through the formula editor's window token, which belongs to the
			// same window as the other editors.
			mImm.hideSoftInputFromWindow( mMainFunctionEditText.getWindowToken(), 0 );
		}
	}


	@Override
	public void onClickActionBarMenu( boolean bIsMenuShown )
	{
		// Runs the base menu handling first, then clears the sheet-specific overlays.
		super.onClickActionBarMenu( bIsMenuShown );

		// clear show memo
		if( mMemoView != null && mMemoView.isShown() )
		{
			HideMemo();
		}

		// The panel is closed only when the menu is opening; closing the menu leaves the panel as
		// it is.
		if( bIsMenuShown && ((PhDocEditFunction)mDocFunction).getPanelMain().isShown() )
		{
			((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
		}

		if( getActionMode() == PhBaseDefine.PhActionMode.CROP )
		{
			setActionMode( PhBaseDefine.PhActionMode.NORMAL );
			ImageAPI.getInstance().setImgCropMode( 0, 1 );
		}


		// Pushes the textbox text into the document before hiding the box, so the typed content is
		// kept.
		if( IsEditInTextboxMode() == true)
		{//Inline Editing
			SheetInputTextboxText();
			SheetTextboxHide();
		}

		if( IsEditTextMode() == true )
		{//Inline Editing
			// Sends the pending cell inline input through the sheet API before the menu takes
			// over.
			SheetAPI.getInstance().inputField( 0 );
		}
	}

	@Override
	public void onClickActionBarUndoRedo()
	{
		super.onClickActionBarUndoRedo();

		// clear show memo
		if( mMemoView != null && mMemoView.isShown() )
		{
			HideMemo();
		}

		// Unlike the menu handler, undo/redo closes the panel whenever it is shown, with no
		// menu-state condition.
		if(((PhDocEditFunction)mDocFunction).getPanelMain().isShown())
		{
			((PhDocEditFunction)mDocFunction).getPanelMain().hidePanel();
		}
	}

	public void onClickCellStyle(View v)
	{
		mPanelEditMain.getCellStylePanel().onClickCellStyle(v);
	}

	///////////////////////////////////////////////////////////////////////////
	//	Method (super override)
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );

		// Keeps the function menu visible after rotation while a cell is being edited or a formula
		// range is being picked; on phones the main action bar is hidden to make room.
		if( IsEditTextMode() == true || (GetFunctionStatus() && isFormulaSelection()) )
		{
			if( Utils.isPhone(getActivity()) == true )
				getMainActionBar().hide(false);

			setVisibilityFunctionMenu( View.VISIBLE );
		}

		// Popups placed for the old screen geometry are closed rather than moved.
		if( mFunctionPopup != null )
			mFunctionPopup.dismiss();

		if(mFunctionListPopup != null)
		{
			mFunctionListPopup.dismiss();
		}

		if( mFuntionHelperController != null )
			mFuntionHelperController.hideAllFuntionHelper();

		if( mAutofilterPopupWindow != null && mAutofilterPopupWindow.isShowing() == true )
		{
			mAutofilterPopupWindow.hide();
		}
		if( mDataValidationPopupWindow != null && mDataValidationPopupWindow.isShowing() == true )
		{
			mDataValidationPopupWindow.hide();
		}
		if( mFEPopup != null )
			mFEPopup.dismiss();

		if( mSheetTabBar != null )
		{
			if(mSheetTabBar.getTabPopupMenu() != null && mSheetTabBar.getTabPopupMenu().isShowing())
			{
				mSheetTabBar.getTabPopupMenu().dismiss();
			}
			// Any tab drag in progress is cancelled, since its coordinates belong to the old
			// layout.
			mSheetTabBar.cancelDrag();
		}

		boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);

		if( mActionBar != null )
		{
			// The cell number list is rebuilt so its adapter matches the new configuration.
			if( mPanelEditMain != null && mPanelEditMain.getCellNumber() != null)
				mPanelEditMain.getCellNumber().refreshAdapter();

			// MemoView
			if( mMemoView != null && mMemoView.isShown() )
			{
				// While the memo is open, the action bar appears only in portrait and is hidden in
				// landscape.
				if( isPortrait == true )
					mActionBar.show();
				else
					mActionBar.hide();
			}
		}

		// In find mode the action bar stays hidden and the general relayout is skipped.
		if( getActionMode() == PhBaseDefine.PhActionMode.FIND )
		{
			mActionBar.hide();
		}
		else
		{
			onLayoutChange();
		}
	}

	@Override
	public void onCreateBase()
	{
		// mView and mSurfaceView end up as the same EvBaseView instance from the layout.
		mView = (EvBaseView)(mSurfaceView = (EvBaseView)findViewById( R.id.EvBaseView ));
		onCreateBaseExt();

		// The function object is created here so that onCreateExtension can take the edit panel
		// from it.
		mDocFunction = new PhDocEditFunction( this );
		mGestureCtrl = new PhGestureEditCtrl( this );
		mPrintHelper = new PrintHelper( this );
	}

	@Override
	public void onCreateExtension()
	{
		mActionBar = getPhEditActionbar();
		// The panel is read from the function object, so the mPanelEditMain field and the function
		// object share one panel instance.
		mPanelEditMain = ((PhDocEditFunction)mDocFunction).getPanelMain();
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		mStyleType = GUIStyleInfo.StyleType.eSheet;
		// The inflated root must be an OfficeRootFrameLayout, because touch dispatch is routed
		// through it; any other root throws IllegalArgumentException.
		final View view = FragmentInflatorFactory.inflatorFor(inflater,this).inflate( R.layout.main_sheet, container, false );

		if(view instanceof OfficeRootFrameLayout == false)
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

		OfficeRootFrameLayout headView = (OfficeRootFrameLayout)view;
		headView.setOnDispatchTouchEvent( this ); // event listener 등록

		// The outline views and the button size are looked up only when sheet outlines are
		// enabled; otherwise these fields stay null or 0.
		if( B2BConfig.USE_SheetOutLine() == true)
		{
			LayoutInflater factory = LayoutInflater.from( getActivity() );
			FragmentInflatorFactory.inflatorFor(factory,this);

			mDocLeftlayout = (RelativeLayout)view.findViewById( R.id.docViewLayoutLeft );
			mRowOutLineButtonView = (View)view.findViewById( R.id.rowbuttonlayout );
			mRowOutLineView = (RowOutLineView)view.findViewById( R.id.rowoutlineview );

			mDocToplayout = (RelativeLayout)view.findViewById( R.id.docViewLayoutTop );
			mColOutLineButtonView = (View)view.findViewById( R.id.colbuttonlayout );
			mColOutLineView = (ColOutLineView)view.findViewById( R.id.coloutlineview );
			mOutlineBtnSize = Utils.getOutlineBtnSize(getApplicationContext());
		}
		return view;
	}

	@Override
	public void onDestroy() {

		// The tab bar and the memo view are torn down on every destroy, whatever the leak-check
		// setting.
		if( mSheetTabBar != null )
			mSheetTabBar.destroy();

		if( mMemoView != null )
		{
			mMemoView.finallizeMemoView();
			mMemoView = null;
		}

		// When memory-leak checking is on, listeners are detached and view and listener references
		// are cleared, so nothing held by this fragment keeps the editors reachable after destroy.
		if(CMModelDefine.B.USE_CHECK_MEMORYLEAK() == true)
		{
			if( mCellInlineEdit != null )
			{
				mCellInlineEdit.setOnLongClickListener( null );
				mCellInlineEdit = null;
			}

			if( mMainFunctionEditText != null )
			{
				mMainFunctionEditText.setOnLongClickListener( null );
				mMainFunctionEditText.setOnKeyPreImeListener( null );
				mMainFunctionEditText.setOnFocusChangeListener( null );
				mMainFunctionEditText.setOnEditorActionListener( null );
				mMainFunctionEditText.addTextChangedListener( null );
				mMainFunctionEditText.setOnKeyListener(null);
				mMainFunctionEditText.setOnClickListener(null);
				mMainFunctionEditText = null;
			}

			if( mTextboxInlineEdit != null )
			{
				mTextboxInlineEdit.setOnKeyPreImeListener( null );
				mTextboxInlineEdit.setOnEditorActionListener( null );
				mTextboxInlineEdit.setOnKeyListener(null);
				mTextboxInlineEdit = null;
			}
			
			if( chartDataRangeEdit != null)
			{
				chartDataRangeEdit = null;
			}
			if( mFunctionSaveButton != null)
			{
				mFunctionSaveButton = null;
			}
			if( mFunctionSaveOkButton != null)
			{
				mFunctionSaveOkButton = null;
			}
			if( mFunctionButton != null)
			{
				mFunctionButton = null;
			}
			if( mFunctionSaveOkButton != null)
			{
				mFunctionSaveOkButton = null;
			}
			if( mDefEditText != null)
			{
				mDefEditText = null;
			}
			if( mMsgPopup != null )
			{
				mMsgPopup = null;
			}

			if( mKeyPreImeListener != null )
			{
            	mKeyPreImeListener = null;
			}

			if( mFocusChangeListener != null )
			{
            	mFocusChangeListener = null;
			}

			if( mEditorActionListener != null )
			{
            	mEditorActionListener = null;
			}

			if( mTextListener != null )
			{
            	mTextListener = null;
			}

			if( keylistener_enter != null )
			{
            	keylistener_enter = null;
			}

			if( mClickListener_funcEdit != null )
			{
            	mClickListener_funcEdit = null;
			}
			
		}
		
		// The base class is destroyed last, after the sheet-specific cleanup has run.
		super.onDestroy();
	}

}
