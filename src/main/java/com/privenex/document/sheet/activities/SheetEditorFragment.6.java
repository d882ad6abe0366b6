/*
 * Runs a spreadsheet editor screen: the main formula edit text and its buttons, the cell and text
 * box inline editors, the Fx keypad toolbar and the chart data range input, and maps several
 * action bar event codes onto sheet, insert, chart and table engine calls. onActivityCreated looks
 * up every view, attaches the listener fields to them and creates the currency/percentage helper,
 * so the other methods rely on it having finished. The two function popups are built on first use
 * and reused after that. makeTextboxEdit puts the engine into text box editing and focuses the
 * inline edit after a short delay, while makeTextboxRect places that edit using a rectangle read
 * from the engine.
 */
package com.privenex.document.sheet.activities;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.privenex.util.CMLog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhCommonEditActionBar;
import com.privenex.document.sheet.keypad.SheetTextfieldCurrencyPercentage;
import com.privenex.document.sheet.popupwindows.SheetFunctionListPopupWindow;
import com.privenex.document.sheet.popupwindows.SheetFunctionPopupWindow;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.engine.api.property.ChartAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.PhDocEditInfo;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.sheet.SheetEditorFunction;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.util.Utils;

/**
 * Acts as the action bar edit listener, engine sheet listener, external key listener and sheet
 * editor function set all at once, so the engine and the action bar call back into this one
 * fragment.
 */
public class SheetEditorFragment extends EvBaseEditorFragment implements
	PhCommonEditActionBar.onChangeEditListener,
														EvListener.EngineSheetListener, BTKeyEventListener.onBTKeyListener, SheetEditorFunction

{
	/**
	 * Static, so one value is shared by every instance; case 328 of onActivityCreated's sibling
	 * onActionBarEvent passes it to resizeTable together with mCurTableId, so it must hold the new
	 * range before that event arrives.
	 */
	public static String mCurRefArea;

	private int mCurTableId;

	/*
		MAIN function bar UI
	 */
	public ImageButton mFunctionButton = null;
	public ImageButton mFunctionSaveButton = null;
	public ImageButton mFunctionSaveOkButton = null;

	/**
	 * Main function edit text
	 */
	public ExEditText mMainFunctionEditText = null;
	private FrameLayout mSheetFunctionEditLayout;

	/*
		Inline edit
	 */
	private LinearLayout mSheetCell;
	private ExEditText mCellInlineEdit;

    /*
    	TEXT BOX
     */
	private LinearLayout mSheetTextbox;
	private LinearLayout mSheetSubTextbox;
	private ExEditText mTextboxInlineEdit;
	private SheetTextfieldCurrencyPercentage mTextfieldCurrencyPercentage = null;

	private int mLocaleCode = 0;

	private LinearLayout mSheetFunctionMenu;

	private ExEditText mDefEditText;

	/*
		Fx keypad toolbar
	 */
	private ImageButton mFxKeypadBtn;
	private RelativeLayout mFxToolbarLayout;
	private LinearLayout mFxToolbarBtnContainer;
	private LinearLayout mFxToolbarBtnNextContainer;

	private Button mToolbarBtn01;
	private Button mToolbarBtn02;
	private Button mToolbarBtn03;
	private Button mToolbarBtn04;
	private Button mToolbarBtn05;
	private Button mToolbarBtn06;
	private Button mToolbarBtn07;
	private Button mToolbarBtn08;
	private Button mToolbarBtn09;
	private Button mToolbarBtn10;

	private Button mToolbarBtnNext01;
	private Button mToolbarBtnNext02;
	private Button mToolbarBtnNext03;
	private Button mToolbarBtnNext04;
	private Button mToolbarBtnNext05;
	private Button mToolbarBtnNext06;
	private Button mToolbarBtnNext07;
	private Button mToolbarBtnNext08;
	private Button mToolbarBtnNext09;
	private Button mToolbarBtnNext10;

	/**
	 * comment	: Sheet 에서 Function 의 변화가 있을때 show 되는 이벤트
	 */
	public SheetFunctionPopupWindow mFunctionPopup = null;
	public SheetFunctionListPopupWindow mFunctionListPopup = null;

	/**
	 * Starting toolbar type, which onActivityCreated hands to changeFxToolbar once all twenty
	 * toolbar buttons have been found.
	 */
	private mFxToolbar mFxToolbarType = mFxToolbar.FX_OPERATOR;

	private GestureDetector  mDetector =  null;

	/** Chart DataRange 설정관련 UI */
	private LinearLayout chartDataRangeLinear = null;
	private EditText chartDataRangeEdit = null;

	/*
		Listeners
	 */
	private View.OnFocusChangeListener mFocusChangeListener;
	private TextView.OnEditorActionListener mEditorActionListener;
	private TextWatcher mTextListener;
	private ExEditText.OnKeyPreImeListener mKeyPreImeListener;
	private View.OnClickListener mClickListener_funcEdit;
	private View.OnClickListener mClickListener_fxToolbarBtn;
	private View.OnClickListener mClickListener_funcButton;
	private View.OnClickListener mClickListener_funcSaveBtn;
	private View.OnClickListener mClickListener_funcSaveOkBtn;
	private View.OnKeyListener keylistener_enter;
	public PopupWindow.OnDismissListener mDismissListener;
	public SheetFunctionPopupWindow.OnSheetFunctionPopupWindowListener mFunctionPopupListener;
	public SheetFunctionListPopupWindow.OnSheetFunctionListPopupWindowListener mFunctionListPopupListener;
	private View.OnTouchListener mTouchListener;
	private GestureDetector.SimpleOnGestureListener mGestureListener;

	/**
	 * Builds the popup only on the first call, wiring its listener and dismiss listener and
	 * marking the function button selected; later calls only show the existing popup again, so the
	 * button's selected state is set just once here.
	 */
	public void makeFunctionPopup()
	{
		if(mFunctionPopup == null)
		{
			mFunctionPopup = new SheetFunctionPopupWindow(this, mFunctionButton);
			mFunctionPopup.setOnFunctionPopupWindowListener(mFunctionPopupListener);
			mFunctionPopup.setOnDismissListener(mDismissListener);
			mFunctionButton.setSelected(true);
		}
		mFunctionPopup.show();
	}

	/**
	 * The type argument only reaches the constructor, so it counts on the first call alone; once
	 * the popup exists, later calls show it unchanged whatever type they pass.
	 */
	public void makeSelectedFunctionPopup(int type)
	{
		if(mFunctionListPopup == null)
		{
			mFunctionListPopup = new SheetFunctionListPopupWindow(getActivity(), mFunctionButton, type);
			mFunctionListPopup.setOnFunctionListPopupWindowListener(mFunctionListPopupListener);
			mFunctionListPopup.setOnDismissListener(mDismissListener);
		}
		mFunctionListPopup.show();
	}

	/**
	 * comment	: Text box Edit Mode
	 */
	public void makeTextboxEdit( Boolean bDone )
	{
		TextboxInlineEditStyle();

		if(bDone == true)
		{
			SheetAPI.getInstance().sheetFocus();
			SheetAPI.getInstance().setTextboxEditMode(1);
			EvInterface.getInterface().IReDraw();
			// Mode code 64 is passed through as given; the action bar changes to the undo/redo
			// layout right after it.
			setEditMode(64, false);
			mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR_UNDOREDO_LAYOUT);
			// A new Handler binds to the calling thread's looper, so this must be called on a
			// thread that has one; the keyboard and focus change run 100 ms later, after this
			// method and the engine calls above have returned.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					onChangeImm( true );
					mTextboxInlineEdit.requestFocus();
				}
			}, 100);

			// mTextfieldCurrencyPercentage is only created at the end of onActivityCreated, so
			// calling this method earlier would throw here.
			mTextfieldCurrencyPercentage.disableCurrencyImageView();
			mTextfieldCurrencyPercentage.disablePercentageImageView();

			onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.ENABLE_ADD_BUTTON);

		}
	}

	/**
	 * The engine rectangle is used as left, top, right, bottom: width is right minus left, height
	 * is bottom minus top. Left and top are first raised to at least 15 dp on a phone or 17 dp
	 * otherwise. Example on a phone at density 2 (15 dp is 30 px) with {10, 40, 210, 140}: left
	 * becomes 30, margins are 34 and 44, width is 210 - 30 - 8 = 172 and height is 140 - 40 - 8 =
	 * 92.
	 */
	public void makeTextboxRect()
	{
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) mTextboxInlineEdit.getLayoutParams();

		int[] pRect = SheetAPI.getInstance().getSheetTextboxRectInfo();

		setTextboxTextAlign();

		int nTextHeight, nBorder = 0;
		if( Utils.isPhone( this.getActivity() ) ) {
			nBorder = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());;
			nTextHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		} else {
			nBorder = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());;
			nTextHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics());
		}

		// Clamping changes pRect itself, so the width and height below are computed from the
		// clamped left and top, and a raised left edge makes the box narrower.
		if (nBorder > pRect[0]	) pRect[0] = nBorder;
		if (nTextHeight > pRect[1]	) pRect[1] = nTextHeight;

		// Adding 4 to each margin and taking 8 off each size leaves a 4 px inset on every side of
		// the engine rectangle.
		lParams.setMargins(pRect[0] + 4, pRect[1] + 4, 0, 0);
		mTextboxInlineEdit.setPadding(10, 0, 0, 1);

		int iWidth = pRect[2] - pRect[0] - 8;
		int iHeight = pRect[3] - pRect[1] - 8;
		lParams.width = iWidth;
		lParams.height = iHeight;
		mTextboxInlineEdit.setSingleLine(false);
		mTextboxInlineEdit.setLayoutParams(lParams);
		mTextboxInlineEdit.setBackgroundColor(0);
	}

	/**
	 * The function button is always disabled. On a protected sheet the OK button and the edit text
	 * end up enabled even if the selection check turned OK off first, and the save button is left
	 * as it was; otherwise both save and the edit text are disabled.
	 */
	public void menuDisable() {

		if( isFormulaSelection() == false ){
			mFunctionSaveOkButton.setEnabled(false);
		}

		mFunctionButton.setEnabled(false);

		if (IsProtectSheet())
		{
			mFunctionSaveOkButton.setEnabled(true);
			mMainFunctionEditText.setEnabled(true);
		}
		else
		{
			mFunctionSaveButton.setEnabled(false);
			mMainFunctionEditText.setEnabled(false);
		}
	}

	public void menuEnable() {


		// Because the current enabled state is part of the condition, this can keep the function
		// button on or turn it off, but cannot turn a disabled button back on.
		boolean IsEnable = IsSingleCell() && mFunctionButton.isEnabled();

		mFunctionButton.setEnabled(IsEnable);
		mFunctionSaveButton.setEnabled(true);
		mFunctionSaveOkButton.setEnabled(true);
		mMainFunctionEditText.setEnabled(true);
	}

	@Override
	public void onActionBarEvent(int nType)
	{
		switch( nType )
		{
			// 23 is passed to insertTable as given and no table object is supplied.
			case 18: {
				// insert table
				InsertAPI.getInstance().insertTable(null, false, 23);
				break;
			}
			case 19:
				mDocFunction.onCommand(PhBaseDefine.CmdType.ACTIONBAR_EVENT, nType, false);
			break;

			// Any active text edit is first handed to inputField(0) and the function menu is
			// hidden before the base class handles the event.
			case 132:
				if (IsEditTextMode())
				{
					SheetAPI.getInstance().inputField(0);
				}
				if (mSheetFunctionMenu.getVisibility() == View.VISIBLE)
				{
					setVisibilityFunctionMenu(View.GONE);
				}
				super.onActionBarEvent(nType);
				break;

			// The action bar layout is restored and the data range panel hidden and cleared before
			// the engine is told that data range input has ended, and the sheet tab bar is shown
			// last.
			case 262:
				// end of chart data range input
				setActionMode( PhBaseDefine.PhActionMode.NORMAL );
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
					chartDataRangeLinear.setVisibility(View.GONE);
					chartDataRangeEdit.setText(null);
					if (mActionBar != null)
						mActionBar.show();
					ChartAPI.getInstance().endSheetChartDataRange();
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				break;

			case 294:
				OnFormatDefaultWidth();
				break;

			// Range input is stopped before resizeTable runs, which uses whatever mCurTableId and
			// the static mCurRefArea hold at that moment.
			case 328:
				// end of table range input
				setActionMode( PhBaseDefine.PhActionMode.NORMAL );
				mActionBar.onCommand(ActionBarDefine.ActionBarCmd.CHANGE_ACTIONBAR, 0);
				onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
				TableAPI.getInstance().stopTableRangeInput();
				TableAPI.getInstance().resizeTable(mCurTableId, mCurRefArea);
				break;

			default :
				super.onActionBarEvent(nType);
			break;
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		// If base setup throws InitException the fragment finishes and returns, so none of the
		// views below are looked up and none of the listeners are attached.
		try {
			super.onActivityCreated(savedInstanceState);
		} catch (DocumentFragment.InitException e) {
			finish();
			return;
		}

		mLocaleCode = Utils.getCurrentLocaleType(getResources());

		mSheetFunctionMenu 			= (LinearLayout)	findViewById(R.id.sheet_function_menu);
		mFunctionButton = (ImageButton) findViewById(R.id.sheet_function_button);
		mFunctionSaveButton = (ImageButton) findViewById(R.id.sheet_function_save_button);
		mFunctionSaveOkButton = (ImageButton) findViewById(R.id.sheet_function_save_ok_button);

		/*
			comment	: Inline Edit Text Setting
		 */
		mDefEditText   				= (ExEditText) 		findViewById(R.id.sheet_function_edit_def);

		mSheetCell	   				= (LinearLayout) 	findViewById(R.id.sheetCellEdit);
		mCellInlineEdit				= (ExEditText) 		findViewById(R.id.sheet_cell_inline_edit);
		mSheetTextbox  				= (LinearLayout) 	findViewById(R.id.sheetTextboxEdit);
    	mSheetSubTextbox			= (LinearLayout) 	findViewById(R.id.sheetSubTextboxEdit);
		mTextboxInlineEdit			= (ExEditText) 		findViewById(R.id.sheet_Textbox_inline_edit);
		 /*
			MAIN function bar UI
		 */
		mMainFunctionEditText 		= (ExEditText) 		findViewById(R.id.sheet_function_edit);
		mSheetFunctionEditLayout 	= (FrameLayout) 	findViewById(R.id.sheet_function_edit_layout);
		/**
		 * comment	: toolbar 버튼 설정
		 */
		//Set toolbar layout
		mFxKeypadBtn = (ImageButton) findViewById(R.id.fx_keypad_btn);
		mFxToolbarLayout = (RelativeLayout) findViewById(R.id.fx_keypad_toolbar);
		mFxToolbarBtnContainer 		= (LinearLayout) findViewById(R.id.fx_btn_container);
		mFxToolbarBtnNextContainer 	= (LinearLayout) findViewById(R.id.fx_btn_container_next);

		mToolbarBtn01 = (Button) findViewById(R.id.fx_toolbar_btn_01);
		mToolbarBtn02 = (Button) findViewById(R.id.fx_toolbar_btn_02);
		mToolbarBtn03 = (Button) findViewById(R.id.fx_toolbar_btn_03);
		mToolbarBtn04 = (Button) findViewById(R.id.fx_toolbar_btn_04);
		mToolbarBtn05 = (Button) findViewById(R.id.fx_toolbar_btn_05);
		mToolbarBtn06 = (Button) findViewById(R.id.fx_toolbar_btn_06);
		mToolbarBtn07 = (Button) findViewById(R.id.fx_toolbar_btn_07);
		mToolbarBtn08 = (Button) findViewById(R.id.fx_toolbar_btn_08);
		mToolbarBtn09 = (Button) findViewById(R.id.fx_toolbar_btn_09);
		mToolbarBtn10 = (Button) findViewById(R.id.fx_toolbar_btn_10);

		mToolbarBtnNext01 = (Button) findViewById(R.id.fx_toolbar_btn_next_01);
		mToolbarBtnNext02 = (Button) findViewById(R.id.fx_toolbar_btn_next_02);
		mToolbarBtnNext03 = (Button) findViewById(R.id.fx_toolbar_btn_next_03);
		mToolbarBtnNext04 = (Button) findViewById(R.id.fx_toolbar_btn_next_04);
		mToolbarBtnNext05 = (Button) findViewById(R.id.fx_toolbar_btn_next_05);
		mToolbarBtnNext06 = (Button) findViewById(R.id.fx_toolbar_btn_next_06);
		mToolbarBtnNext07 = (Button) findViewById(R.id.fx_toolbar_btn_next_07);
		mToolbarBtnNext08 = (Button) findViewById(R.id.fx_toolbar_btn_next_08);
		mToolbarBtnNext09 = (Button) findViewById(R.id.fx_toolbar_btn_next_09);
		mToolbarBtnNext10 = (Button) findViewById(R.id.fx_toolbar_btn_next_10);
		// Called only after all twenty toolbar buttons have been assigned, with the starting type
		// FX_OPERATOR unless the field was changed before this point.
		changeFxToolbar(mFxToolbarType);

		 /*
			comment	: 현재는 SoftKeyboard 사용안함
		 */
		try {
			// The method is looked up by reflection; if it is missing or the call fails, the
			// exception is only logged and the edit text keeps its default soft keyboard behavior
			// on focus.
			Method setShowSoftInputOnFocus = TextView.class.getMethod("setShowSoftInputOnFocus",
					new Class[] { boolean.class } );
			setShowSoftInputOnFocus.invoke(mMainFunctionEditText, false);
		} catch (Exception e) {
			CMLog.e("Error", e.toString());
		}

		// Multi-line input with a height of one line, so long formulas wrap inside a single
		// visible row.
		mMainFunctionEditText.setSingleLine(false);
		mMainFunctionEditText.setLines(1);

/** Chart DataRange 설정관련 UI */
		chartDataRangeLinear		= (LinearLayout) 	findViewById(R.id.chartDataRangeLinearLayout);
		chartDataRangeEdit 			= (EditText) findViewById(R.id.chartDataRangeEditText);

		/**
		 * cell inline edit
		 */
		View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning true consumes the long press on the cell inline edit, so only the
				// focus request happens; returning false for the function edit lets the widget's
				// own long click handling run after focus is requested.
				if ( view.getId() == R.id.sheet_cell_inline_edit ) {
					mCellInlineEdit.requestFocus();
					return true;
				}else if ( view.getId() == R.id.sheet_function_edit ) {
					mMainFunctionEditText.requestFocus();
					return false;
				}
				return false;
			}
		};
		mCellInlineEdit.setOnLongClickListener( onLongClickListener );
		mMainFunctionEditText.setOnLongClickListener( onLongClickListener );

	    // Each listener field is read at this moment, so whatever it holds now is what the views
	    // keep; assigning a field later does not update views that were already set up.
	    mMainFunctionEditText.setOnKeyPreImeListener( mKeyPreImeListener );
	    mTextboxInlineEdit.setOnKeyPreImeListener( mKeyPreImeListener );
	    mDefEditText.setOnKeyPreImeListener( mKeyPreImeListener );

		mMainFunctionEditText.setOnFocusChangeListener(mFocusChangeListener);
		mMainFunctionEditText.setOnEditorActionListener(mEditorActionListener);
		mMainFunctionEditText.addTextChangedListener(mTextListener);
		//Add OnKeyListener
		mMainFunctionEditText.setOnKeyListener(keylistener_enter);
		// The text box inline edit gets the same enter key handler as the main edit but no focus,
		// editor action or text change listeners.
		mTextboxInlineEdit.setOnKeyListener( keylistener_enter );

		mMainFunctionEditText.setOnClickListener(mClickListener_funcEdit);
		// Long press detection is turned off, so the gesture listener receives taps and flings but
		// no long press.
		mDetector = new GestureDetector(getActivity(), mGestureListener);
		mDetector.setIsLongpressEnabled(false);

		//Add  ClickListener
		mFxKeypadBtn.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn01.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn02.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn03.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn04.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn05.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn06.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn07.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn08.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn09.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtn10.setOnClickListener(mClickListener_fxToolbarBtn);

		mToolbarBtnNext01.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext02.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext03.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext04.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext05.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext06.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext07.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext08.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext09.setOnClickListener(mClickListener_fxToolbarBtn);
		mToolbarBtnNext10.setOnClickListener(mClickListener_fxToolbarBtn);

		//Set OnTouchListener
		mFxToolbarBtnContainer.setOnTouchListener(mTouchListener);
		mFxToolbarBtnNextContainer.setOnTouchListener(mTouchListener);

		mToolbarBtn01.setOnTouchListener(mTouchListener);
		mToolbarBtn02.setOnTouchListener(mTouchListener);
		mToolbarBtn03.setOnTouchListener(mTouchListener);
		mToolbarBtn04.setOnTouchListener(mTouchListener);
		mToolbarBtn05.setOnTouchListener(mTouchListener);
		mToolbarBtn06.setOnTouchListener(mTouchListener);
		mToolbarBtn07.setOnTouchListener(mTouchListener);
		mToolbarBtn08.setOnTouchListener(mTouchListener);
		mToolbarBtn09.setOnTouchListener(mTouchListener);
		mToolbarBtn10.setOnTouchListener(mTouchListener);

		mToolbarBtnNext01.setOnTouchListener(mTouchListener);
		mToolbarBtnNext02.setOnTouchListener(mTouchListener);
		mToolbarBtnNext03.setOnTouchListener(mTouchListener);
		mToolbarBtnNext04.setOnTouchListener(mTouchListener);
		mToolbarBtnNext05.setOnTouchListener(mTouchListener);
		mToolbarBtnNext06.setOnTouchListener(mTouchListener);
		mToolbarBtnNext07.setOnTouchListener(mTouchListener);
		mToolbarBtnNext08.setOnTouchListener(mTouchListener);
		mToolbarBtnNext09.setOnTouchListener(mTouchListener);
		mToolbarBtnNext10.setOnTouchListener(mTouchListener);

		// Keys from an external keyboard reaching the root view are sent through the listener
		// obtained for this fragment.
		View.OnKeyListener keyExternalKeyOnKeyListener = getBTKeyEventListener().getBTKeyOnKeyListener( this );
		mView.setOnKeyListener(keyExternalKeyOnKeyListener);

		mFunctionButton.setOnClickListener(mClickListener_funcButton);
		mFunctionSaveButton.setOnClickListener(mClickListener_funcSaveBtn);
		mFunctionSaveOkButton.setOnClickListener(mClickListener_funcSaveOkBtn);

		// Layout is adjusted only after all views and listeners are in place.
		this.onLayoutChange();

		 /*
			comment	: B2B 적용시 예외처리
		 */
		if( B2BConfig.USE_CopyCutPaste() == false ) {
			B2BUtils.disableEditTextCopy( mMainFunctionEditText );
			B2BUtils.disableEditTextCopy( mCellInlineEdit );
		}

		// Created only here, after the main edit text is found; makeTextboxEdit depends on it
		// existing.
		mTextfieldCurrencyPercentage = new SheetTextfieldCurrencyPercentage(getActivity(), mMainFunctionEditText);

		// Open type 1 marks the whole load as complete immediately; other open types leave the
		// flag as it was.
		if( ((PhDocEditInfo)mDocInfo).getOpenType() == 1 ) {
			mIsTotalLoadComplete = true;
		}

		if( B2BConfig.USE_CustomizingUI()){
			setSheetFunctionBarCustomUI();
		}
	}


}
