/*
 * Builds and runs the tabbed editing panel for a document fragment: a strip of up to five
 * radio-button tabs above a frame body that holds one content view per tab. On tablets the panel
 * lives in an EditPanelPopupWindow. On phones it is inflated into the activity's edit_panel_main
 * layout and slid in and out with TranslateAnimation, while a dummy layout keeps room for it under
 * the document. showPanel or showInsertObjectPanel sets the tab titles with setTopTab, creates or
 * reuses the content views for the requested type in mViews or mInsertViews, then
 * createPanelLayout or createInsertPanelLayout fills the body and checks the starting tab. Later
 * tab changes go through the checked-change listeners into selectHead or selectInsertHead, which
 * remember the last tab per panel type in mStateSave, and locale, wheel-button and color-picker
 * events are passed on to every content view created so far.
 */
package com.privenex.branovex6.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import e.b.i0;

import java.util.Arrays;

/**
 * Each content view it shows gets this object as its inflate listener, and the key listener on
 * every tab button routes back to onBTKey.
 */
public class EditPanelMain implements 
		LocaleChangeListener, 
		EvBaseE.EV_WHEEL_BUTTON_TYPE, 
		E.EV_EDIT_OBJECT_TYPE,
		BTKeyEventListener.onBTKeyListener, EditPanelInflateListener
{
	private static final String TAG = "EditPanelMain";
	private static final boolean mIsPreset = false;
	// Panel type
	public static final int EDIT_PANEL_TYPE_WORDTEXT = 1;
	public static final int EDIT_PANEL_TYPE_IMAGE = 2;
	public static final int EDIT_PANEL_TYPE_TEXT_BOX = 3;
	public static final int EDIT_PANEL_TYPE_SHAPE = 4;
	public static final int EDIT_PANEL_TYPE_CELL = 5;
	public static final int EDIT_PANEL_TYPE_CELL_TABLE = 6;
	public static final int EDIT_PANEL_TYPE_TABLE = 7;
	public static final int EDIT_PANEL_TYPE_GROUP = 8;
	public static final int EDIT_PANEL_TYPE_LINE = 9;
	public static final int EDIT_PANEL_TYPE_FREE_FORM_LINE = 10;
	public static final int EDIT_PANEL_TYPE_CHART = 11;
	public static final int EDIT_PANEL_TYPE_TABLE_CELL_MARK = 12;
	public static final int EDIT_PANEL_TYPE_MULTI = 13;
	public static final int EDIT_PANEL_TYPE_MULTI_SHAPE = 14;
	public static final int EDIT_PANEL_TYPE_MULTI_LINE = 15;
	public static final int EDIT_PANEL_TYPE_VIDEO = 16;
	public static final int EDIT_PANEL_TYPE_INSERT_SYMBOL = 17;
	public static final int EDIT_PANEL_TYPE_INSERT_SHAPE = 18;
	public static final int EDIT_PANEL_TYPE_MULTI_IMAGE = 19;
	/**
	 * Exclusive upper bound. showPanel rejects types below 1 and at or above 20, and mStateSave is
	 * sized by it so every accepted type has a slot.
	 */
	public static final int EDIT_PANEL_TYPE_COUNT = 20;
	
	/**
	 * Lies outside the range showPanel accepts; only getPanel uses it, to return the single-shape
	 * replace view.
	 */
	public static final int EDIT_PANEL_TYPE_REPLACE = 21;

	/**
	 * Panel type currently laid out. showPanel sets it just before createPanelLayout, and every
	 * tab-selection method uses it as the mStateSave index. It starts at 0, which matches no case
	 * in the tab switches.
	 */
	public int mType = 0;

	/**
	 * Slot of the tab whose view is shown, 0 to 4, or -1 until a panel has been laid out.
	 * requestFocus moves focus to the first tab only while it is still -1.
	 */
	public int mHeadIndex = -1;

	/**
	 * Phone only: the panel height taken when the hide animation is built, used as the distance
	 * the panel slides down.
	 */
	public int mPanelLayoutHeight = -1;

	/**
	 * Number of visible tabs counted by setTopTab. It drives the tab backgrounds and the per-tab
	 * width budget in checkTextTruncation.
	 */
	public int mHeadCount = 0;
	
	// Last selected head index for each panel type, -1 if none
	public int mStateSave[] = new int[EDIT_PANEL_TYPE_COUNT];

	public DocumentFragment mFragment = null;
	public Activity mActivity = null;
	/**
	 * Phone only: a placeholder inside docViewLayoutParent that changeHeight keeps at the panel's
	 * height, so the document view leaves room for the open panel. It is hidden while either slide
	 * animation runs.
	 */
	public LinearLayout mPanelDummy = null;
	/**
	 * Phone-only container; it stays null on tablets, and several methods test it to tell the two
	 * modes apart.
	 */
	public LinearLayout mPanelLayout = null;
	public LinearLayout mPanelRoot = null;
	/**
	 * Tablet only; it stays null on phones.
	 */
	public EditPanelPopupWindow mPopupWindow = null;

	public RadioGroup mPanelHead = null;
	/**
	 * Tab buttons in slot order. They map to ids panel_head_item1 to panel_head_item5, so
	 * mPanelHeadItem0 is slot 0 and has id panel_head_item1.
	 */
	public RadioButton mPanelHeadItem0 = null;
	public RadioButton mPanelHeadItem1 = null;
	public RadioButton mPanelHeadItem2 = null;
	public RadioButton mPanelHeadItem3 = null;
	public RadioButton mPanelHeadItem4 = null;

	
	/**
	 * The last non-zero title resource setTopTab gave each tab, kept so onLocaleChanged can set
	 * the text again. A tab that is later hidden keeps its old id here.
	 */
	private int mRes_id0 = 0;
	private int mRes_id1 = 0;
	private int mRes_id2 = 0;
	private int mRes_id3 = 0;
	private int mRes_id4 = 0;
	
	/**
	 * Holds the progress bar plus every content view of the current panel, all but the selected
	 * one set to GONE.
	 */
	public FrameLayout mPanelBody = null;
	public ProgressBar mPanelProgress = null;
	public FrameLayout mPanelUnitLayout = null;

	/**
	 * Command object passed to most content views. showPanel, showInsertObjectPanel and hidePanel
	 * reset it each time.
	 */
	public EditPanelCommand mCmd = null;

	/**
	 * Both animations are cancelled and set to null before each use, so every show or hide builds
	 * a fresh one with the current heights and orientation.
	 */
	public TranslateAnimation mHideAnimation = null;
	public TranslateAnimation mShowAnimation = null;

	/**
	 * Content views are created on first use and kept until finalizeEditPanelMain. mTextFont
	 * serves the word-text panel and both cell panel types.
	 */
	public EditPanelTextFont mTextFont = null;
	public EditPanelTextPara mTextPara = null;
	public EditPanelTextStyle mTextStyle = null;

	public EditPanelImageFormat mImageFormat = null;
	public EditPanelImageStyle mImageStyle = null;
	public EditPanelVideoPlay mVideoPlay = null;
	/**
	 * An image format view reused as the second tab of the video panel.
	 */
	public EditPanelImageFormat mVideoFormat = null;
	
	public EditPanelChartChart mChartType = null;
	public EditPanelChartLayout mChartLayout = null;
	public EditPanelChartFormat mChartFormat = null;
	public EditPanelChartNewStyle mChartStyle = null;

	/**
	 * The shape and text-box panels share this group of views.
	 */
	public EditPanelTextFont mShapeFont = null;
	public EditPanelTextPara mShapePara = null;
	public EditPanelShapeFormat mShapeFormat = null;
	public EditPanelShapeStyle mShapeStyle = null;
	/**
	 * Used instead of mShapeStyle when isVMLCheck returns true.
	 */
	public EditPanelShapeStyle2007 mShapeStyle2007 = null;
	public EditPanelShapeReplace mShapeReplace = null;

	public EditPanelCellAlign mCellAlign = null;
	public EditPanelCellNumber mCellNumber = null;
	public EditPanelCellStyle mCellStyle = null;
	public EditPanelCellStyleTable mCellStyleTable = null;


	/**
	 * Font and paragraph views for the table cell-mark panel. They are kept apart from the
	 * word-text ones.
	 */
	public EditPanelTextFont mTableFont = null;
	public EditPanelTextPara mTablePara = null;
	/**
	 * Third tab of the table cell-mark panel. mTableFormat below fills the fourth tab of both cell
	 * panel types.
	 */
	public EditPanelTableFormat mTableCellFormat = null;
	public EditPanelTableStyle mTableCellStyle = null;
	public EditPanelTableFormat mTableFormat = null;
	/**
	 * The only tab of the table panel.
	 */
	public EditPanelTableStyle mTableStyle = null;

	public EditPanelGroupArrange mGroupArrange = null;

	public EditPanelMultiArrange mMultiArrange = null;

	public EditPanelTextFont mMultiShapeFont = null;
	public EditPanelTextPara mMultiShapePara = null;
	public EditPanelShapeFormat mMultiShapeFormat = null;
	public EditPanelShapeStyle2007 mMultiShapeStyle = null;
	public EditPanelShapeReplace mMultiShapeReplace = null;

	public EditPanelShapeFormat mMultiLineFormat = null;
	public EditPanelLineStyle mMultiLineStyle = null;

	public EditPanelShapeFormat mLineFormat = null;
	public EditPanelLineStyle mLineStyle = null;
	/**
	 * Created together with the line style views, but this class never places it in a tab slot. It
	 * only receives locale and finalize calls here.
	 */
	public EditPanelFrameStyle mFrameLineStyle = null;
	public EditPanelFrameStyle mMultiFrameLineStyle = null;
	public EditPanelShapeFormat mFreeFormLineFormat = null;
	public EditPanelShapeStyle mFreeFormLineStyle = null;
	public EditPanelInsertSymbol mInsertSymbol = null;
	public EditPanelInsertShape mInsertShape = null;
	public EditPanelInsertShapeStyle mInsertShapeStyle = null;
	public EditPanelInsertShapeStyle2007 mInsertShapeStyle2007 = null;

	/**
	 * Tab views for the insert-object panel, kept apart from mViews. insertObjectPanel puts the
	 * shape, chart and symbol pages in slots 0 to 2.
	 */
	public View[] mInsertViews = new View[5];
	public PanelInsertGallery mPanelInsertGallery = null;
	public PanelInsertShape mPanelInsertShape = null;
	public PanelInsertChart mPanelInsertChart = null;
	public PanelInsertSymbol mPanelInsertSymbol = null;
	

	// Views
	public View[] mViews = new View[5];
	/**
	 * The view last made visible by a select or create method. It is hidden before the next one is
	 * shown, so only one body view is visible at a time.
	 */
	private View mCurrentTabView;
	
	/**
	 * Set once in the constructor from Utils.isTablet and never changed.
	 */
	private boolean mIsTablet = false;
	/**
	 * Right-to-left state of the locale. onLocaleChanged compares the new locale against it to
	 * decide whether a showing tablet popup must be reopened.
	 */
	public boolean mIsRTL = false;
	/**
	 * Orientation taken at each show or hide. The hide animation's end callback and the show
	 * animation's start offset read it later.
	 */
	private boolean mIsPortrait = false;

	/**
	 * Checked-change listener for the edit panels. createPanelLayout detaches it while it checks
	 * the starting tab and attaches it again afterward.
	 */
	public CompoundButton.OnCheckedChangeListener mOccl;
	/**
	 * Checked-change listener for the insert-object panel; it recognises only the first four tab
	 * ids.
	 */
	public CompoundButton.OnCheckedChangeListener mInsertPanelChangeListener;

	/**
	 * Finds or inflates the panel views for the current mode and attaches the tab listeners, then
	 * leaves the panel closed. The fragment must already be attached, because its activity
	 * supplies the views and the inflater.
	 */
	public EditPanelMain(DocumentFragment fragment)
	{
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		// The command object is made before any content view, so every view constructor that takes
		// one shares this instance.
		mCmd = new EditPanelCommand(mFragment);

		// Every panel type starts with no remembered tab, so showPanel falls back to its default
		// tab for that type.
		Arrays.fill(mStateSave, -1);
		LayoutInflater inflater;
		// The assignment inside the condition both stores mIsTablet and chooses the branch.
		if (mIsTablet = Utils.isTablet(mActivity))
		{
			// tablet panel initialization.
			mPopupWindow = EditPanelPopupWindow.createEditPanelPopupWindow(mActivity, mFragment);
			// The popup window inflates panel_edit_main itself, and the root is then looked up in
			// its content view.
			mPopupWindow.initializeShow(R.layout.panel_edit_main);
			View contentView = mPopupWindow.getContentView();
			mPanelRoot = (LinearLayout) contentView.findViewById(R.id.panel_main_root);
		}
		else
		{
			// phone panel initialization.
			mPanelLayout = (LinearLayout) mActivity.findViewById(R.id.edit_panel_main);

			inflater = mActivity.getLayoutInflater();
			// Inflates the shared layout as children of edit_panel_main. The phone path needs both
			// that container and the dummy to exist in the activity layout.
			inflater.inflate(R.layout.panel_edit_main, mPanelLayout);

			LinearLayout docViewLayoutParent = (LinearLayout) mActivity.findViewById(R.id.docViewLayoutParent);
			mPanelDummy  = (LinearLayout) docViewLayoutParent.findViewById(R.id.edit_panel_main_dummy);

			mPanelRoot = (LinearLayout) mPanelLayout.findViewById(R.id.panel_main_root);
		}
		// From here both modes run the same code, because the tab strip and body are found under
		// mPanelRoot in either case.
		mPanelHead = (RadioGroup) mPanelRoot.findViewById(R.id.panel_main_head);

		mPanelHeadItem0 = (RadioButton) mPanelHead.findViewById(R.id.panel_head_item1);
		mPanelHeadItem1 = (RadioButton) mPanelHead.findViewById(R.id.panel_head_item2);
		mPanelHeadItem2 = (RadioButton) mPanelHead.findViewById(R.id.panel_head_item3);
		mPanelHeadItem3 = (RadioButton) mPanelHead.findViewById(R.id.panel_head_item4);
		mPanelHeadItem4 = (RadioButton) mPanelHead.findViewById(R.id.panel_head_item5);
		// Tabs are made focusable so hardware-key navigation and the focus requests in the select
		// methods can land on them.
		mPanelHeadItem0.setFocusable(true);
		mPanelHeadItem1.setFocusable(true);
		mPanelHeadItem2.setFocusable(true);
		mPanelHeadItem3.setFocusable(true);
		mPanelHeadItem4.setFocusable(true);
		
		BTKeyEventListener eventListener = mFragment.getBTKeyEventListener();
		// One key listener from the fragment's Bluetooth key helper is shared by all five tabs and
		// calls back into onBTKey.
		final View.OnKeyListener onkey = eventListener.getBTKeyOnKeyListener(this);
		mPanelHeadItem0.setOnKeyListener(onkey);
		mPanelHeadItem1.setOnKeyListener(onkey);
		mPanelHeadItem2.setOnKeyListener(onkey);
		mPanelHeadItem3.setOnKeyListener(onkey);
		mPanelHeadItem4.setOnKeyListener(onkey);
		
		// When a tab gains focus, moveRadiobutton prepares that slot's view for the current type.
		// Losing focus only clears focus on that button.
		final View.OnFocusChangeListener foclis = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus)
				{
					v.clearFocus();
				}
				else
				{
					int iIndex = -1;
					int iViewID = v.getId();
					
					// Turns a tab id into a slot index. Ids count from 1 (item1) while slots count
					// from 0, and an unknown id ends the callback.
					if ( iViewID == R.id.panel_head_item1 ) iIndex = 0;
					else if ( iViewID == R.id.panel_head_item2 ) iIndex = 1;
					else if ( iViewID == R.id.panel_head_item3 ) iIndex = 2;
					else if ( iViewID == R.id.panel_head_item4 ) iIndex = 3;
					else if ( iViewID == R.id.panel_head_item5 ) iIndex = 4;
					
					if(iIndex == -1)
						return;
					
					moveRadiobutton(iIndex);
				}
			}
		};
		mPanelHeadItem0.setOnFocusChangeListener(foclis);
		mPanelHeadItem1.setOnFocusChangeListener(foclis);
		mPanelHeadItem2.setOnFocusChangeListener(foclis);
		mPanelHeadItem3.setOnFocusChangeListener(foclis);
		mPanelHeadItem4.setOnFocusChangeListener(foclis);

		// When a tab becomes checked, this makes sure mViews holds the view for that slot and the
		// current mType, then switches to it unless it is already shown. Unchecked events are
		// ignored, because the RadioGroup also reports the tab being left.
		mOccl = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked == true)
				{
					int iIndex =-1;
					int iViewID = buttonView.getId();
					if ( iViewID == R.id.panel_head_item1 ) iIndex = 0;
					else if ( iViewID == R.id.panel_head_item2 ) iIndex = 1;
					else if ( iViewID == R.id.panel_head_item3 ) iIndex = 2;
					else if ( iViewID == R.id.panel_head_item4 ) iIndex = 3;
					else if ( iViewID == R.id.panel_head_item5 ) iIndex = 4;
					
					if(iIndex == -1)
						return;

					// The assignments below match showPanel and moveRadiobutton. A type with no
					// case for a slot leaves whatever that slot already held.
					switch ( iIndex )
					{
					case 0:
						switch (mType)
						{
						case (EDIT_PANEL_TYPE_WORDTEXT) :
						case (EDIT_PANEL_TYPE_CELL) :
						case (EDIT_PANEL_TYPE_CELL_TABLE) :
							if ( mTextFont == null ) mTextFont = new EditPanelTextFont(mFragment, mCmd, mType);
							mViews[iIndex] = mTextFont;
							break;
						case (EDIT_PANEL_TYPE_IMAGE) :
						case (EDIT_PANEL_TYPE_MULTI_IMAGE) :
							if ( mImageFormat == null ) mImageFormat = new EditPanelImageFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mImageFormat;
							break;
						case (EDIT_PANEL_TYPE_TEXT_BOX) :
						case (EDIT_PANEL_TYPE_SHAPE) :
							if ( mShapeFont == null ) mShapeFont = new EditPanelTextFont(mFragment, mCmd, mType);
							mViews[iIndex] = mShapeFont;
							break;
						case (EDIT_PANEL_TYPE_TABLE) :
							if ( mTableStyle == null ) mTableStyle = new EditPanelTableStyle(mFragment, mCmd);
							mViews[iIndex] = mTableStyle;
							break;
						case (EDIT_PANEL_TYPE_GROUP) :
							if ( mGroupArrange == null ) mGroupArrange = new EditPanelGroupArrange(mFragment, mCmd);
							mViews[iIndex] = mGroupArrange;
							break;
						case (EDIT_PANEL_TYPE_LINE) :
							if ( mLineFormat == null ) mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mLineFormat;
							break;
						case (EDIT_PANEL_TYPE_FREE_FORM_LINE) :
							if ( mFreeFormLineFormat == null ) mFreeFormLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mFreeFormLineFormat;
							break;
						case (EDIT_PANEL_TYPE_CHART) :
							if ( mChartType == null )
							{
								// Document type 3 uses the panel_edit_chart_chart_ppt layout for
								// the chart page, and every other type uses
								// panel_edit_chart_chart. The same choice is repeated in showPanel
								// and moveRadiobutton.
								if (mFragment.getDocInfo().getDocType() == 3)
									mChartType = new EditPanelChartChart(mFragment, R.layout.panel_edit_chart_chart_ppt);
								else
									mChartType = new EditPanelChartChart(mFragment, R.layout.panel_edit_chart_chart);
							}
							mViews[iIndex] = mChartType;
							break;
						case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
							if ( mTableFont == null ) mTableFont = new EditPanelTextFont(mFragment, mCmd, mType);
							mViews[iIndex] = mTableFont;
							break;
						case (EDIT_PANEL_TYPE_MULTI) :
							if ( mMultiArrange == null ) mMultiArrange = new EditPanelMultiArrange(mFragment, mCmd);
							mViews[iIndex] = mMultiArrange;
							break;
						case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
							if ( mMultiShapeFont == null) mMultiShapeFont = new EditPanelTextFont(mFragment, mCmd, mType);
							mViews[iIndex] = mMultiShapeFont;
							break;
						case (EDIT_PANEL_TYPE_MULTI_LINE) :
							if ( mMultiLineFormat == null ) mMultiLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mMultiLineFormat;
							break;
						case (EDIT_PANEL_TYPE_VIDEO) :
							if ( mVideoPlay == null ) mVideoPlay = new EditPanelVideoPlay(mFragment, mCmd, mType);
							mViews[iIndex] = mVideoPlay;
							break;
						case (EDIT_PANEL_TYPE_INSERT_SYMBOL) :
							if ( mInsertSymbol == null ) mInsertSymbol = new EditPanelInsertSymbol(mFragment, mCmd);
							mViews[iIndex] = mInsertSymbol;
							break;
						case (EDIT_PANEL_TYPE_INSERT_SHAPE) :
							if ( mInsertShape == null ) mInsertShape = new EditPanelInsertShape(mFragment, mCmd);
							mViews[iIndex] = mInsertShape;
							break;
						default :
							break;
						}
						break;
					case 1:
						switch ( mType )
						{
						case (EDIT_PANEL_TYPE_WORDTEXT) :
							if ( mTextPara == null ) mTextPara = new EditPanelTextPara(mFragment, mCmd, mType);
							mViews[iIndex] = mTextPara;
							break;
						case (EDIT_PANEL_TYPE_IMAGE) :
						case (EDIT_PANEL_TYPE_MULTI_IMAGE) :
							if ( mImageStyle == null ) mImageStyle = new EditPanelImageStyle(mFragment, mCmd);
							mViews[iIndex] = mImageStyle;
							break;
						case (EDIT_PANEL_TYPE_TEXT_BOX) :
						case (EDIT_PANEL_TYPE_SHAPE) :
							if ( mShapePara == null ) mShapePara = new EditPanelTextPara(mFragment, mCmd, mType);
							mViews[iIndex] = mShapePara;
							break;
						case (EDIT_PANEL_TYPE_CELL) :
						case (EDIT_PANEL_TYPE_CELL_TABLE) :
							if ( mCellAlign == null ) mCellAlign = new EditPanelCellAlign(mFragment);
							mViews[iIndex] = mCellAlign;
							break;
						// On the line panel the frame style view is created together with the line
						// style view, but only the line style view goes into the slot.
						case (EDIT_PANEL_TYPE_LINE) :
							if ( mLineStyle == null ) mLineStyle = new EditPanelLineStyle(mFragment, mCmd);
							if ( mFrameLineStyle == null ) mFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);
							mViews[iIndex] = mLineStyle;
							break;
						case (EDIT_PANEL_TYPE_FREE_FORM_LINE) :
							if ( mFreeFormLineStyle == null ) mFreeFormLineStyle = new EditPanelShapeStyle(mFragment, mCmd);
							mViews[iIndex] = mFreeFormLineStyle;
							break;
						case (EDIT_PANEL_TYPE_CHART) :
							if ( mChartLayout == null ) mChartLayout = new EditPanelChartLayout(mFragment, mCmd);
							mViews[iIndex] = mChartLayout;
							break;
						case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
							if ( mTablePara == null ) mTablePara = new EditPanelTextPara(mFragment, mCmd, mType);
							mViews[iIndex] = mTablePara;
							break;
						case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
							if ( mMultiShapePara == null) mMultiShapePara = new EditPanelTextPara(mFragment, mCmd, mType);
							mViews[iIndex] = mMultiShapePara;
							break;
						case (EDIT_PANEL_TYPE_MULTI_LINE) :
							if ( mMultiLineStyle == null ) mMultiLineStyle = new EditPanelLineStyle(mFragment, mCmd);
							if ( mMultiFrameLineStyle == null ) mMultiFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);
							mViews[iIndex] = mMultiLineStyle;
							break;
						case (EDIT_PANEL_TYPE_VIDEO) :
							if ( mVideoFormat == null ) mVideoFormat = new EditPanelImageFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mVideoFormat;
							break;
						// On the insert-shape panel this slot also swaps the view in the body. It
						// uses the line format view for line objects and the shape format view
						// otherwise, removing the old view first so the body holds only one of
						// them.
						case (EDIT_PANEL_TYPE_INSERT_SHAPE) :
							if ( getEditPanelType() == EDIT_PANEL_TYPE_LINE )
							{
								if (mLineFormat == null)
									mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, EDIT_PANEL_TYPE_LINE);
								
								// Requires mViews[1] to be non-null, since equals is called on it.
								if(!mViews[iIndex].equals(mLineFormat))
								{
									mPanelBody.removeView(mViews[iIndex]);
									mViews[iIndex] = mLineFormat;
									mPanelBody.addView(mViews[iIndex]);
								}
							}
							else
							{
								if (mShapeFormat == null)
									mShapeFormat = new EditPanelShapeFormat(mFragment, mCmd,EDIT_PANEL_TYPE_SHAPE);
								
								if(!mViews[iIndex].equals(mShapeFormat))
								{
									mPanelBody.removeView(mViews[iIndex]);
									mViews[iIndex] = mShapeFormat;
									mPanelBody.addView(mViews[iIndex]);
								}
							}
							break;
						default :
							break;
						}
						break;
					case 2:
						switch ( mType )
						{
						case (EDIT_PANEL_TYPE_WORDTEXT) :
							if ( mTextStyle == null ) mTextStyle = new EditPanelTextStyle(mFragment, mCmd);
							mViews[iIndex] = mTextStyle;
							break;
						case (EDIT_PANEL_TYPE_CELL) :
						case (EDIT_PANEL_TYPE_CELL_TABLE) :
							if ( mCellNumber == null ) mCellNumber = new EditPanelCellNumber(mFragment);
							mViews[iIndex] = mCellNumber;
							break;
						case (EDIT_PANEL_TYPE_SHAPE) :
						case (EDIT_PANEL_TYPE_TEXT_BOX) :
							if ( mShapeFormat == null ) mShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mShapeFormat;
							break;
						case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
							if ( mTableCellFormat == null ) mTableCellFormat = new EditPanelTableFormat(mFragment, mCmd, false);
							mViews[iIndex] = mTableCellFormat;
							break;
						case (EDIT_PANEL_TYPE_CHART) :
							if ( mChartFormat == null ) mChartFormat = new EditPanelChartFormat(mFragment, mCmd);
							mViews[iIndex] = mChartFormat;
							break;
						case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
							if ( mMultiShapeFormat == null) mMultiShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
							mViews[iIndex] = mMultiShapeFormat;
							break;
						// Slot 2 of the insert-shape panel picks one of three style views: the
						// line style when isLine is true, the plain insert-shape style when
						// isVMLCheck is false, and the 2007 variant otherwise. Each gets the
						// insert-shape view's style-change listener, or null if that view does not
						// exist yet.
						case (EDIT_PANEL_TYPE_INSERT_SHAPE) :
							if ( isLine() )
							{
								if ( mLineStyle == null )
								{
									EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
									mLineStyle = new EditPanelLineStyle(mFragment, mCmd, listener);
								}
								else if (mInsertShape != null)
								{
									mLineStyle.setOnStyleChangeListener(mInsertShape.getStyleChangeListener());
								}
								
								if ( mFrameLineStyle == null ) mFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);	
								
								if(!mViews[iIndex].equals(mLineStyle))
								{
									mPanelBody.removeView(mViews[iIndex]);
									mViews[iIndex] = mLineStyle;
									mPanelBody.addView(mViews[iIndex]);
								}
							}
							else if ( !isVMLCheck() )
							{
								if ( mInsertShapeStyle == null )
								{
									EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
									mInsertShapeStyle = new EditPanelInsertShapeStyle(mFragment, mCmd, listener);
								}
								
								if(!mViews[iIndex].equals(mInsertShapeStyle))
								{
									mPanelBody.removeView(mViews[iIndex]);
									mViews[iIndex] = mInsertShapeStyle;
									mPanelBody.addView(mViews[iIndex]);
								}
							}
							else
							{
								if ( mInsertShapeStyle2007 == null )
								{
									EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
									mInsertShapeStyle2007 = new EditPanelInsertShapeStyle2007(mFragment, mCmd, listener);
								}
								
								if(!mViews[iIndex].equals(mInsertShapeStyle2007))
								{
									mPanelBody.removeView(mViews[iIndex]);
									mViews[iIndex] = mInsertShapeStyle2007;
									mPanelBody.addView(mViews[iIndex]);
								}
							}
							break;
						default :
							break;
						}
						break;
					case 3:
						switch ( mType )
						{
						case (EDIT_PANEL_TYPE_SHAPE) :
						case (EDIT_PANEL_TYPE_TEXT_BOX) :
							// isVMLCheck chooses between the two shape style views, the same way
							// as in showPanel.
							if ( isVMLCheck() == false )
							{
								if ( mShapeStyle == null ) mShapeStyle = new EditPanelShapeStyle(mFragment, mCmd);
								mViews[iIndex] = mShapeStyle;
							}
							else
							{
								if ( mShapeStyle2007 == null ) mShapeStyle2007 = new EditPanelShapeStyle2007(mFragment, mCmd);
								mViews[iIndex] = mShapeStyle2007;
							}
							break;
						case (EDIT_PANEL_TYPE_CELL) :
						case (EDIT_PANEL_TYPE_CELL_TABLE) :
							if ( mTableFormat == null ) mTableFormat = new EditPanelTableFormat(mFragment, mCmd, false);
							mViews[iIndex] = mTableFormat;
							break;
						case (EDIT_PANEL_TYPE_CHART) :
							if ( mChartStyle == null) mChartStyle = new EditPanelChartNewStyle(mFragment);
							mViews[iIndex] = mChartStyle;
							break;
						case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
							if ( mTableCellStyle == null ) mTableCellStyle = new EditPanelTableStyle(mFragment, mCmd);
							mViews[iIndex] = mTableCellStyle;
							break;
						case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
							if ( mMultiShapeStyle == null ) mMultiShapeStyle = new EditPanelShapeStyle2007(mFragment, mCmd);
							mViews[iIndex] = mMultiShapeStyle;
							break;
						}
						break;
					case 4:
						switch ( mType )
						{
						case (EDIT_PANEL_TYPE_CELL) :
							if ( mCellStyle == null ) mCellStyle = new EditPanelCellStyle(mFragment);
							mViews[iIndex] = mCellStyle;
							break;
						case (EDIT_PANEL_TYPE_CELL_TABLE) :
							if ( mCellStyleTable == null ) mCellStyleTable = new EditPanelCellStyleTable(mFragment, mCmd);
							mViews[iIndex] = mCellStyleTable;
							break;
						case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
							if ( mMultiShapeReplace == null ) mMultiShapeReplace = new EditPanelShapeReplace(mFragment, mCmd);
							mViews[iIndex] = mMultiShapeReplace;
							break;
						case (EDIT_PANEL_TYPE_SHAPE) :
						case (EDIT_PANEL_TYPE_TEXT_BOX) :
							if ( mShapeReplace == null ) mShapeReplace = new EditPanelShapeReplace(mFragment, mCmd);
							mViews[iIndex] = mShapeReplace;
							break;
						}
						break;
					}
					// selectHead runs only when the checked tab differs from the one shown, so
					// checking the current tab again does nothing more.
					if(mHeadIndex == iIndex)
						return;
					else
						selectHead(iIndex);
				}

			}
		};
		
		// Only tabs 1 to 4 (slots 0 to 3) are recognised; a check on the fifth tab returns with no
		// change.
		mInsertPanelChangeListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked == true)
				{
					int iIndex =-1;
					int iViewID = buttonView.getId();
					if ( iViewID == R.id.panel_head_item1 ) iIndex = 0;
					else if ( iViewID == R.id.panel_head_item2 ) iIndex = 1;
					else if ( iViewID == R.id.panel_head_item3 ) iIndex = 2;
					else if ( iViewID == R.id.panel_head_item4 ) iIndex = 3;
					else return;
					
					if(mHeadIndex == iIndex)
						return;
					else
						selectInsertHead(iIndex);
				}					
			}
		};
		
		// mOccl is attached first; createInsertPanelLayout swaps in mInsertPanelChangeListener for
		// the insert-object panel.
		mPanelHeadItem0.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem1.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem2.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem3.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem4.setOnCheckedChangeListener(mOccl);

		mPanelBody = (FrameLayout) mPanelRoot.findViewById(R.id.panel_main_body);
		mPanelProgress = (ProgressBar) mPanelRoot.findViewById(R.id.panel_main_loading);
		// The progress bar starts hidden until showProgress is called.
		hideProgress();

		// The panel starts closed in both modes.
		if ( mIsTablet )
			mPopupWindow.dismiss();
		else if ( mPanelLayout != null )
			mPanelLayout.setVisibility(View.GONE);
			
		mIsRTL = Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale);
	}

	/**
	 * Phone only: gives the panel and its dummy the same height, 205 dp in landscape and 305 dp in
	 * any other orientation, so the document area shrinks by exactly the panel height. On tablets
	 * it does nothing. Both layouts must already carry layout params of the cast types.
	 */
	public void changeHeight(int orientation)
	{
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			if ( !mIsTablet )
			{
				int height = Utils.dipToPixel(mActivity, 205);
				
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mPanelLayout.getLayoutParams();			
				rp.height = height;
				mPanelLayout.setLayoutParams(rp);
	
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPanelDummy.getLayoutParams();
				lp.height = height;
				mPanelDummy.setLayoutParams(lp);
			}
		}
		else
		{
			if ( !mIsTablet )
			{
				int height = Utils.dipToPixel(mActivity, 305);
				
				RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mPanelLayout.getLayoutParams();			
				rp.height = height;
				mPanelLayout.setLayoutParams(rp);
	
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPanelDummy.getLayoutParams();
				lp.height = height;
				mPanelDummy.setLayoutParams(lp);
			}
		}
	}

	public void RequestPanelResourceReady()
	{
		
	}
	
	public void cmdUI()
	{
		
	}
	
	/**
	 * Closes the panel if it is shown. It resets the command state and the insert-shape styles,
	 * dismisses the tablet popup or slides the phone layout down before hiding it, and finally
	 * gives focus back to the document surface.
	 */
	public void hidePanel()
	{
		// The early return keeps repeated hide calls from replaying the animation or resetting
		// state again.
		if ( !isShown() ) return;
		
		mCmd.Reset();
		
		// Insert-shape styles are reset on close, and again when that panel opens.
		if(mInsertShape != null)
		{
			mInsertShape.initStyle();
		}
		
		// A pending hide animation is cancelled and dropped, so a fresh one is built below with
		// the current height.
		if(mHideAnimation != null)
		{
			mHideAnimation.cancel();
			mHideAnimation = null;
		}
		
		// Orientation is stored now because the end callback reads mIsPortrait after the animation
		// has run.
		int ori = mActivity.getResources().getConfiguration().orientation;
		if ( ori == Configuration.ORIENTATION_PORTRAIT )
			mIsPortrait = true;
		else
			mIsPortrait = false;

		if ( mIsTablet )
		{
			mPopupWindow.dismiss();
			// For document type 2 the fragment is cast to SheetEditorFragment, and its sheet tab
			// bar is shown again once the panel closes.
			if(mFragment.getDocInfo().getDocType() == 2)
				((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);			
		}
		else
		{
			if ( mHideAnimation == null )
			{
				// The slide runs from the resting position down by the layout's own height in
				// pixels, so the panel ends fully below where it sat.
				mPanelLayoutHeight = mPanelLayout.getHeight();
				
				mHideAnimation = new TranslateAnimation (
						0.0f, 0.0f, 								// Start and end values for the X axis
						0.0f,										// Start values for the Y axis
						mPanelLayoutHeight);						// End values for the Y axis
				
				mHideAnimation.setDuration(200);
				mHideAnimation.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation) 
					{
						// The dummy collapses as soon as the slide starts, so the document grows
						// back while the panel moves away.
						if ( mPanelDummy != null )
							mPanelDummy.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationEnd(Animation animation) 
					{
						// The layout is set to GONE only at the end; hiding it earlier would stop
						// the slide from being drawn.
						if ( mPanelLayout != null )
						{
							mPanelLayout.setVisibility(View.GONE);
						}
						if(mFragment.getDocInfo().getDocType() == 2)
							((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.SHOW);
						// In landscape, the action bar that showPanel hid is shown again and the
						// ruler is restored.
						if ( mIsPortrait == false && ((EvBaseViewerFragment) mFragment).getMainActionBar() != null)
				        {
				        		((EvBaseViewerFragment) mFragment).getMainActionBar().show();
			        		mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_SHOW_RULER_RESTORE, 0, 0, 0, 0);
				        }
						// A slide document in landscape gets its slide manager back after the
						// panel closes.
						if( mFragment instanceof PPTMainFragment && (((PPTMainFragment)mFragment).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) )
							((PPTMainFragment)mFragment).onShowLSlideManage();
					}

					@Override
					public void onAnimationRepeat(Animation animation) 
					{
						
					}
				});
			}
			mPanelLayout.startAnimation(mHideAnimation);
			mPanelLayout.clearFocus();
		}
		
		// Focus returns to the document surface so key input no longer goes to the tabs.
		mFragment.getSurfaceView().requestFocus();
		mActivity.getWindow().setSoftInputMode(19);
		
		// B2B : user interaction notification
		if ( B2BConfig.USE_UserInteraction_Notification() )
		{
			B2BConfig.notifyUserInteraction();
		}
	}

	/**
	 * Opens the edit panel for type codes 1 to 19. It makes room first, picks the starting tab,
	 * fills the tab titles and mViews for the type, lays out the body, then shows the popup or
	 * starts the slide-in animation. viewIndex is used only for the insert-shape panel once that
	 * panel has a remembered tab; in every other case the default or remembered tab wins.
	 */
	public void showPanel(int type, int viewIndex)
	{
		// Types 0 and 20 or higher are rejected, which also keeps mStateSave[type] in range.
		if (type < EDIT_PANEL_TYPE_WORDTEXT || type >= EDIT_PANEL_TYPE_COUNT) return;
		
		// Only a group panel on extended type 2 can be refused; see checkSupportEdit.
		if(checkSupportEdit(type) == false)
			return;

		int ori = mActivity.getResources().getConfiguration().orientation;
		if ( ori == Configuration.ORIENTATION_PORTRAIT )
			mIsPortrait = true;
		else
			mIsPortrait = false;
		
		// On a phone in landscape, the main action bar and the ruler are hidden to make room;
		// hidePanel brings them back.
		if ( mIsPortrait == false 
				&& ((EvBaseViewerFragment) mFragment).getMainActionBar() != null 
				&& Utils.isPhone(mActivity) )
		{
			
			((EvBaseViewerFragment) mFragment).getMainActionBar().hide(false);
			mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0, 0, 0, 0);
		}
		
		if(mFragment.getDocInfo().getDocType() == 2 && Utils.isPhone(mActivity))
			((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		
		if( mFragment instanceof PPTMainFragment && Utils.isPhone(mActivity) )
		{
			if( ((PPTMainFragment)mFragment).getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
				((PPTMainFragment)mFragment).onHideLSlideManage();
			else
				((PPTMainFragment)mFragment).onHidePSlideManage(false, false);
		}

		mCmd.Reset();		

		int headIndex = viewIndex;
		// With no remembered tab, the shape, text-box and multi-shape panels open on slot 2 (their
		// format tab) and all others on slot 0. Otherwise the remembered slot is reused; for
		// example, a shape panel last left on its style tab reopens on slot 3.
		if ( mStateSave[type] == -1 )
		{
			switch (type)
			{
			case EDIT_PANEL_TYPE_SHAPE :
			case EDIT_PANEL_TYPE_TEXT_BOX :
			case EDIT_PANEL_TYPE_MULTI_SHAPE :
				headIndex = 2;
				break;
			default :
				headIndex = 0;
				break;
			}
		}
		else if ( type != EDIT_PANEL_TYPE_INSERT_SHAPE )
		{
			headIndex = mStateSave[type];
		}

		switch (type)
		{
		case EDIT_PANEL_TYPE_WORDTEXT :
			// Document type 3 or extended type 29 hides the third tab. setTopTab clears the slots
			// of hidden tabs before the views are assigned, so mViews[2] is still filled below.
			if(mFragment.getDocInfo().getDocType() == 3 || mFragment.getDocInfo().getDocExtType() == 29)
				setTopTab(R.string.dm_font, R.string.dm_paragraph, 0, 0, 0);
			else
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_chart_style, 0, 0);

			if ( mTextFont == null ) mTextFont = new EditPanelTextFont(mFragment, mCmd, type);
			mViews[0] = mTextFont;
			
			if ( mTextPara == null ) mTextPara = new EditPanelTextPara(mFragment, mCmd, type);
			mViews[1] = mTextPara;
			
			if ( mTextStyle == null ) mTextStyle = new EditPanelTextStyle(mFragment, mCmd);
			mViews[2] = mTextStyle;
			break;

		case EDIT_PANEL_TYPE_IMAGE :
		case EDIT_PANEL_TYPE_MULTI_IMAGE :
			// The style tab appears only when isShowImageStyle allows it. Otherwise its slot stays
			// null, because setTopTab cleared it.
			int title = 0;
			if(isShowImageStyle())
				title = R.string.dm_chart_style;
			
			setTopTab(R.string.dm_format, title, 0, 0, 0);

			// An image format view that already exists is set up again with the new type, since
			// one instance serves both the single-image and multi-image panels.
			if( mImageFormat == null )
				mImageFormat = new EditPanelImageFormat(mFragment, mCmd, type);
			else
				mImageFormat.initUI(mCmd, type);
			
			mViews[0] = mImageFormat;

			if( isShowImageStyle() )
			{
				if( mImageStyle == null )
					mImageStyle = new EditPanelImageStyle(mFragment, mCmd);
				mViews[1] = mImageStyle;
			}
			break;

		case EDIT_PANEL_TYPE_TEXT_BOX :
		case EDIT_PANEL_TYPE_SHAPE :
			int dm_title = 0;
			if(isShowShapeStyle())
				dm_title = R.string.dm_chart_style;
						
			if(isShowShapeReplace())
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, dm_title, R.string.dm_replace);
			else
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, dm_title, 0);

			if ( mShapeFont == null ) mShapeFont = new EditPanelTextFont(mFragment, mCmd, type);
			mViews[0] = mShapeFont;
			
			if ( mShapePara == null ) mShapePara = new EditPanelTextPara(mFragment, mCmd, type);
			mViews[1] = mShapePara;

			if ( mShapeFormat == null ) mShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, type);
			mViews[2] = mShapeFormat;
			
			if(isShowShapeStyle())
			{
				if ( isVMLCheck() == false )
				{
					if ( mShapeStyle == null ) mShapeStyle = new EditPanelShapeStyle(mFragment, mCmd);
					mViews[3] = mShapeStyle;
				}
				else
				{
					if ( mShapeStyle2007 == null ) mShapeStyle2007 = new EditPanelShapeStyle2007(mFragment, mCmd);
					mViews[3] = mShapeStyle2007;
				}
			}
			
			// The replace view goes into slot 4 even when isShowShapeReplace has hidden that tab.
			if ( mShapeReplace == null ) 
				mShapeReplace = new EditPanelShapeReplace(mFragment, mCmd);
			mViews[4] = mShapeReplace;
			break;
		case EDIT_PANEL_TYPE_CELL :
		case EDIT_PANEL_TYPE_CELL_TABLE :
			// A Korean locale labels the third cell tab with dm_display_format instead of
			// dm_number; onLocaleChanged swaps the same pair.
			String language = mActivity.getResources().getConfiguration().locale.getLanguage();
			int display = R.string.dm_number;
			if(TextUtils.equals(language, "ko"))
			{
				display = R.string.dm_display_format;
			}
			if ( type == EDIT_PANEL_TYPE_CELL )
				setTopTab(R.string.dm_font, R.string.dm_align, display, R.string.dm_cell, R.string.dm_chart_style);
			else if ( type == EDIT_PANEL_TYPE_CELL_TABLE )
				setTopTab(R.string.dm_font, R.string.dm_align, display, R.string.dm_cell, R.string.sheet_cell_style_table);

			if ( mTextFont == null ) mTextFont = new EditPanelTextFont(mFragment, mCmd, type);
			mViews[0] = mTextFont;
			
			if ( mCellAlign == null ) mCellAlign = new EditPanelCellAlign(mFragment);
			mViews[1] = mCellAlign;
			
			if ( mCellNumber == null ) mCellNumber = new EditPanelCellNumber(mFragment);
			mViews[2] = mCellNumber;
			
			if ( mTableFormat == null ) mTableFormat = new EditPanelTableFormat(mFragment, mCmd, false);
			mViews[3] = mTableFormat;

			if ( type == EDIT_PANEL_TYPE_CELL )
			{
				if ( mCellStyle == null ) mCellStyle = new EditPanelCellStyle(mFragment);
				mViews[4] = mCellStyle;
			}
			else if (type == EDIT_PANEL_TYPE_CELL_TABLE )
			{
				if ( mCellStyleTable == null ) mCellStyleTable = new EditPanelCellStyleTable(mFragment, mCmd);
				mViews[4] = mCellStyleTable;
			}
			break;
		case EDIT_PANEL_TYPE_TABLE :
		
			setTopTab(R.string.dm_chart_style, 0, 0, 0, 0);
			
			if ( mTableStyle == null ) mTableStyle = new EditPanelTableStyle(mFragment, mCmd);
			mViews[0] = mTableStyle;
			break;
		case EDIT_PANEL_TYPE_GROUP :

			setTopTab(R.string.dm_arrange, 0, 0, 0, 0);

			if ( mGroupArrange == null ) mGroupArrange = new EditPanelGroupArrange(mFragment, mCmd);
			mViews[0] = mGroupArrange;			
			break;
		case EDIT_PANEL_TYPE_LINE :
			setTopTab(R.string.dm_format, R.string.dm_chart_style, 0, 0, 0);

			if ( mLineFormat == null ) mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, type);
			mViews[0] = mLineFormat;
			
			if ( mLineStyle == null ) mLineStyle = new EditPanelLineStyle(mFragment, mCmd);
			if ( mFrameLineStyle == null ) mFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);
			mViews[1] = mLineStyle;
			
			break;
		case EDIT_PANEL_TYPE_FREE_FORM_LINE :
			setTopTab(R.string.dm_format, R.string.dm_chart_style, 0, 0, 0);

			if ( mFreeFormLineFormat == null ) mFreeFormLineFormat = new EditPanelShapeFormat(mFragment, mCmd, type);
			mViews[0] = mFreeFormLineFormat;

			if ( mFreeFormLineStyle == null ) mFreeFormLineStyle = new EditPanelShapeStyle(mFragment, mCmd);
			mViews[1] = mFreeFormLineStyle;

			break;
		case EDIT_PANEL_TYPE_CHART :
			// Outside document type 2 all four chart tabs are shown. For type 2 the chart range
			// comes from the engine; when all four range ends are -1 the chart tab is hidden, and
			// a start on slot 0 moves to slot 1 so the panel does not open on the hidden tab.
			if(mFragment.getDocInfo().getDocType() != 2)
			{
				setTopTab(R.string.dm_chart, R.string.dm_layout, R.string.dm_format, R.string.dm_chart_style, 0);
			}
			else
			{
				EV.RANGE itemSelect = EvInterface.getInterface().IGetChartInfo(false).tRange;
				boolean isDefaultRange = (itemSelect.nRow1 == -1 && 
									  			   itemSelect.nRow2 == -1 && 
									  			   itemSelect.nCol1 == -1 && 
									  			   itemSelect.nCol2 == -1);	
				if(isDefaultRange == true)
				{
					setTopTab(0, R.string.dm_layout, R.string.dm_format, R.string.dm_chart_style, 0);
					if( headIndex == 0 )
						headIndex = 1;	
				}
				else
				{
					setTopTab(R.string.dm_chart, R.string.dm_layout, R.string.dm_format, R.string.dm_chart_style, 0);
				}
			}

			if ( mChartType == null )
			{
				if (mFragment.getDocInfo().getDocType() == 3)
					mChartType = new EditPanelChartChart(mFragment, R.layout.panel_edit_chart_chart_ppt);
				else
					mChartType = new EditPanelChartChart(mFragment, R.layout.panel_edit_chart_chart);
			}
			mViews[0] = mChartType;
			
			if ( mChartLayout == null )
				mChartLayout = new EditPanelChartLayout(mFragment, mCmd);
			mViews[1] = mChartLayout;
			
			if ( mChartFormat == null ) mChartFormat = new EditPanelChartFormat(mFragment, mCmd);
			mViews[2] = mChartFormat;
			
			if( mChartStyle == null) mChartStyle = new EditPanelChartNewStyle(mFragment);
			mViews[3] = mChartStyle;
			break;
		case EDIT_PANEL_TYPE_TABLE_CELL_MARK :
			// isShowImageStyle also decides the style tab here, but mTableCellStyle is put in slot
			// 3 either way.
			if( isShowImageStyle() == false )
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, 0, 0);
			else
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, R.string.dm_chart_style, 0);

			if ( mTableFont == null ) mTableFont = new EditPanelTextFont(mFragment, mCmd, type);
			mViews[0] = mTableFont;

			if ( mTablePara == null ) mTablePara = new EditPanelTextPara(mFragment, mCmd, type);
			mViews[1] = mTablePara;

			if ( mTableCellFormat == null ) mTableCellFormat = new EditPanelTableFormat(mFragment, mCmd, false);
			mViews[2] = mTableCellFormat;

			if ( mTableCellStyle == null ) mTableCellStyle = new EditPanelTableStyle(mFragment, mCmd);
			mViews[3] = mTableCellStyle;			
			break;
		case EDIT_PANEL_TYPE_MULTI :
			setTopTab(R.string.dm_arrange, 0, 0, 0, 0);
			
			if ( mMultiArrange == null ) mMultiArrange = new EditPanelMultiArrange(mFragment, mCmd);
			mViews[0] = mMultiArrange;
			break;
		case EDIT_PANEL_TYPE_MULTI_SHAPE :
			if(isShowShapeStyle())
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, R.string.dm_chart_style, R.string.dm_replace);
			else
				setTopTab(R.string.dm_font, R.string.dm_paragraph, R.string.dm_format, 0, R.string.dm_replace);
				

			if ( mMultiShapeFont == null ) mMultiShapeFont = new EditPanelTextFont(mFragment, mCmd, type);
			mViews[0] = mMultiShapeFont;
			
			if ( mMultiShapePara == null ) mMultiShapePara = new EditPanelTextPara(mFragment, mCmd, type);
			mViews[1] = mMultiShapePara;
			
			if ( mMultiShapeFormat == null ) mMultiShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, type);
			mViews[2] = mMultiShapeFormat;
			
			// The style view is placed only when isShowShapeStyle allows it, and multi-shape
			// selections always use the 2007 style view.
			if(isShowShapeStyle())
			{
				if ( mMultiShapeStyle == null ) mMultiShapeStyle = new EditPanelShapeStyle2007(mFragment, mCmd);
				mViews[3] = mMultiShapeStyle;
			}
			
			if ( mMultiShapeReplace == null ) mMultiShapeReplace = new EditPanelShapeReplace(mFragment, mCmd);
			mViews[4] = mMultiShapeReplace;
			break;
		case EDIT_PANEL_TYPE_MULTI_LINE :

			setTopTab(R.string.dm_format, R.string.dm_chart_style, 0, 0, 0);
			
			if ( mMultiLineFormat == null ) mMultiLineFormat = new EditPanelShapeFormat(mFragment, mCmd, type);
			mViews[0] = mMultiLineFormat;
			
			if ( mMultiLineStyle == null ) mMultiLineStyle = new EditPanelLineStyle(mFragment, mCmd);
			if ( mMultiFrameLineStyle == null ) mMultiFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);
			mViews[1] = mMultiLineStyle;
			break;
		case EDIT_PANEL_TYPE_VIDEO:
			setTopTab(R.string.dm_play_video, R.string.dm_format, 0, 0, 0);
			
			if ( mVideoPlay == null ) mVideoPlay = new EditPanelVideoPlay(mFragment, mCmd, type);
			mViews[0] = mVideoPlay;
			
			if ( mVideoFormat == null ) mVideoFormat = new EditPanelImageFormat(mFragment, mCmd, type);
			mViews[1] = mVideoFormat;
			break;
		case EDIT_PANEL_TYPE_INSERT_SYMBOL:
			
			setTopTab(R.string.dm_symbol, 0, 0, 0, 0);
			
			if(mInsertSymbol == null)
				mInsertSymbol = new EditPanelInsertSymbol(mFragment, mCmd);
			
			mViews[0] =  mInsertSymbol;
			break;
			
		// The insert-shape panel has a shape tab, a format tab and an optional style tab. The
		// shape view's style is reset on every open, and the format slot holds the line or shape
		// format view depending on the selected object's control type.
		case EDIT_PANEL_TYPE_INSERT_SHAPE :
			int dm_style = 0;
			
			if(isShowShapeStyle())
				dm_style = R.string.dm_chart_style;
						
			setTopTab(R.string.dm_shape, R.string.dm_format, dm_style, 0, 0);
			
			if(mInsertShape != null)
			{
				mInsertShape.initStyle();
			}

			if (mInsertShape == null)
				mInsertShape = new EditPanelInsertShape(mFragment, mCmd);
			
			mViews[0] = mInsertShape;
			
			if ( getEditPanelType() == EDIT_PANEL_TYPE_LINE )
			{
				if ( mLineFormat == null )
					mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, EDIT_PANEL_TYPE_LINE);
				
				mViews[1] = mLineFormat;
			}
			else
			{
				if ( mShapeFormat == null )
					mShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, EDIT_PANEL_TYPE_SHAPE);
				
				mViews[1] = mShapeFormat;
			}
			
			
			// The style slot uses the same three-way choice as slot 2 in mOccl: line style, plain
			// insert-shape style, or the 2007 variant.
			if(isShowShapeStyle())
			{
				if ( isLine() )
				{
					if ( mLineStyle == null )
					{
						EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
						mLineStyle = new EditPanelLineStyle(mFragment, mCmd, listener);
					}
					else if (mInsertShape != null)
					{
						mLineStyle.setOnStyleChangeListener(mInsertShape.getStyleChangeListener());
					}
					
					if ( mFrameLineStyle == null ) mFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);	
									
					mViews[2] = mLineStyle;
				}				
				else if ( !isVMLCheck() )
				{
					if ( mInsertShapeStyle == null )
					{
						EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
						mInsertShapeStyle = new EditPanelInsertShapeStyle(mFragment, mCmd, listener);
					}
					mViews[2] = mInsertShapeStyle;
				}
				else
				{
					if ( mInsertShapeStyle2007 == null )
					{
						EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
						mInsertShapeStyle2007 = new EditPanelInsertShapeStyle2007(mFragment, mCmd, listener);
					}
					mViews[2] = mInsertShapeStyle2007;
				}
			}
			break;
		default:
			return;
		}
		// If the chosen slot has no view, such as a remembered style tab that is now hidden, the
		// remembered tab is reset to 0 and nothing is shown. The next call for this type then
		// opens on slot 0.
		if (  mViews[headIndex] == null )
		{
			mStateSave[type] = 0;
			return;
		}
		
		// On the insert-shape panel, starting on slot 1 puts the line format view into that slot
		// for line objects and the shape paragraph view otherwise.
		if(type == EDIT_PANEL_TYPE_INSERT_SHAPE && 1 == headIndex)
		{
			if ( getEditPanelType() == EDIT_PANEL_TYPE_LINE )
			{
				if (mLineFormat == null)
					mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, type);
				
				mViews[headIndex] = mLineFormat;
			}
			else
			{
				if ( mShapePara == null ) mShapePara = new EditPanelTextPara(mFragment, mCmd, type);
				mViews[headIndex] = mShapePara;
			}
		}		

		// mType is set only after all the early returns, so a refused call leaves the previous
		// type in place. createPanelLayout needs it for mStateSave.
		mType = type;
		createPanelLayout(headIndex);
		
		if(mShowAnimation != null)
		{
			mShowAnimation.cancel();
			mShowAnimation = null;
		}
		
		// 패널호출하기전에 키보드가 있었다면 세이브해놓기.
		if(EvUtil.isActiveKeyboard(mActivity, mFragment.getSurfaceView().getHeight()))
		{
			((EvBaseViewerFragment) mFragment).getScreenView().setChangekeyboradtoPanel(true);
		}

		// On tablets the tab view becomes visible at once and refleshPanel refreshes it before the
		// popup shows. On phones this waits until the slide-in ends.
		if (mIsTablet)
		{
			((EditPanelContentBase)mViews[mHeadIndex]).setInflateListener(this);
			mViews[mHeadIndex].setVisibility(View.VISIBLE);
			refleshPanel();
			mPopupWindow.show();
		}
		else
		{		
			if ( mShowAnimation == null )
			{
				// Heights are set before the animation so the dummy and the layout match the
				// current orientation.
				changeHeight(mActivity.getResources().getConfiguration().orientation);
				
				// The start offsets are 300 dp in portrait and 203 dp otherwise, slightly under
				// the 305 dp and 205 dp heights that changeHeight sets.
				int startY = 0;
				if ( mIsPortrait == true )
					startY = Utils.dipToPixel(mActivity, 300);
				else
				{
					startY = Utils.dipToPixel(mActivity, 203);
				}
				
				mShowAnimation = new TranslateAnimation (
						0.0f, 0.0f,		// Start and end values for the X axis
						startY,			// Start values for the Y axis
						0.0f);			// End values for the Y axis
				mShowAnimation.setDuration(200);
				// setFillBefore applies the start offset before the animation begins, so the panel
				// is drawn there until it starts moving.
				mShowAnimation.setFillBefore(true);
				mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationEnd(Animation animation) 
					{
						// The dummy comes back at the end to keep room for the open panel, and
						// only then is the selected tab view made visible.
						if ( mPanelDummy != null )
						{
							mPanelDummy.setVisibility(View.VISIBLE);							
						}
						
						((EditPanelContentBase)mViews[mHeadIndex]).setInflateListener(EditPanelMain.this);
						mViews[mHeadIndex].setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) 
					{
					}

					@Override
					public void onAnimationStart(Animation animation) 
					{
						mPanelDummy.setVisibility(View.GONE);
					}
				});
			}

			if ( mPanelLayout != null )
			{
				mPanelLayout.setVisibility(View.VISIBLE);
				mPanelLayout.startAnimation(mShowAnimation);
			}
		}		

		((EvBaseViewerFragment) mFragment).getScreenView().onShowIme(false);
		
		// B2B : user interaction notification
		if ( B2BConfig.USE_UserInteraction_Notification() )
		{
			B2BConfig.notifyUserInteraction();
		}
	}

	/**
	 * True when getEditPanelType reports the line panel, when the fragment is in the free-form
	 * shape insert mode, or when it is ready to insert a free-form shape.
	 */
	private boolean isLine()
	{
		return (getEditPanelType() == 9 || getEditPanelType() == 96
				|| mFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_FREEFORM_SHAPES
				|| ((EvBaseViewerFragment) mFragment).isInsertFreeformShapeReady());
	}
	
	/**
	 * @return
	 * true unless the document is a Word file whose compatibility mode is below 14
	 * (or the engine interface is not available).
	 */
	private boolean isVMLCheck()
	{
		int docExtType = mFragment.getDocInfo().getDocExtType();
		
		boolean bVMLCheck = true;
		if(docExtType == 2)
		{
			EvInterface eInterface = EvInterface.getInterface();
			// For example, mode 12 gives false, and mode 14 or higher gives true.
			if(eInterface != null)
				return eInterface.IGetCompatibilityModeVersion() < 14 ? false : bVMLCheck;
			return false;
		}
        
		return bVMLCheck;
	}
	
	/**
	 * Reads the object control type again on each call, so the result follows the current
	 * selection. Only control types 9 and 96 give the line type; every other value gives the shape
	 * type.
	 */
	private int getEditPanelType()
	{
		int nType = EDIT_PANEL_TYPE_LINE;

		// Line objects use the line panel, everything else the shape panel
		int objCtrlType = ((EvBaseViewerFragment) mFragment).getScreenView().GetObjCtrlType();
		if (objCtrlType == 9
				|| objCtrlType == 96) {
			nType = EDIT_PANEL_TYPE_LINE;
		} else {
			nType = EDIT_PANEL_TYPE_SHAPE;
		}
		return nType;
	}

	/**
	 * Sets the tabs and mInsertViews for the insert-object panel. When the action bar's edit state
	 * is either of two specific values, only the symbol page is offered; it sits in slot 2 while
	 * the only visible tab is tab 0. Otherwise shape, chart and symbol pages fill slots 0 to 2.
	 */
	public void insertObjectPanel()
	{
		if ( ((EvBaseViewerFragment) mFragment).getMainActionBar().getOnEdit() == 67108864
				|| ((EvBaseViewerFragment) mFragment).getMainActionBar().getOnEdit() == 134217728)
		{
			setTopTab(R.string.dm_symbol, 0, 0, 0, 0);
			
			if(mPanelInsertSymbol == null)
				mPanelInsertSymbol = new PanelInsertSymbol(mFragment, mCmd);
			mInsertViews[2] = mPanelInsertSymbol;
			mPanelHeadItem1.setVisibility(View.GONE);
			mPanelHeadItem2.setVisibility(View.GONE);
			
		}
		else
		{
			setTopTab(R.string.dm_shape, R.string.dm_chart, R.string.dm_symbol, 0, 0);
			
			if(mPanelInsertShape == null)
				mPanelInsertShape = new PanelInsertShape(mFragment, mCmd);
			if(mPanelInsertChart == null)
				mPanelInsertChart = new PanelInsertChart(mFragment, mCmd);
			if(mPanelInsertSymbol == null)
				mPanelInsertSymbol = new PanelInsertSymbol(mFragment, mCmd);
			
			mInsertViews[0] = mPanelInsertShape;
			mInsertViews[1] = mPanelInsertChart;
			mInsertViews[2] = mPanelInsertSymbol;
			
			// Tab visibility follows the editor caret state. Document type 6 always hides the
			// chart tab and shows the symbol tab only for caret states 1 and 2. Other types show
			// the chart tab and show the symbol tab for caret states 1 and 2, or for state 0 in
			// document type 2.
			int iState = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret;
			if(mFragment.getDocInfo().getDocType() == 6)
			{
				mPanelHeadItem1.setVisibility(View.GONE);
				
				if ( iState != 1 && iState != 2 )
					mPanelHeadItem2.setVisibility(View.GONE);
				else
					mPanelHeadItem2.setVisibility(View.VISIBLE);

			}
			else
			{
				mPanelHeadItem1.setVisibility(View.VISIBLE);
				
				if ( iState != 1 && iState != 2 )
				{
					if(iState == 0 && mFragment.getDocInfo().getDocType() == 2)
						mPanelHeadItem2.setVisibility(View.VISIBLE);
					else
						mPanelHeadItem2.setVisibility(View.GONE);
				}
				else
					mPanelHeadItem2.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * False for extended document types 1, 3, 5, 16 and 29 and true for any other. It decides the
	 * image style tab and the style tab of the table cell-mark panel.
	 */
	public boolean isShowImageStyle()
	{
		int docext = mFragment.getDocInfo().getDocExtType();
		if( docext == 1 ||
				docext == 3 ||
				docext == 5 ||
				docext == 16 ||
				docext == 29 )
			return false;
		return true;
	}
	
	/**
	 * Excludes the same types as isShowImageStyle, and also extended type 2 when the engine
	 * reports compatibility mode 0 or 12. With no engine interface, type 2 counts as showing.
	 */
	public boolean isShowShapeStyle()
	{
		int docext = mFragment.getDocInfo().getDocExtType();
		if(docext == 1 ||
				docext == 3 ||
				docext == 5 ||
				docext == 16 ||
				docext == 29)
			return false;
		else if(docext == 2)
		{
			EvInterface eInterface = EvInterface.getInterface();
		    if(eInterface != null)
	    	{
	    		int mode = eInterface.IGetCompatibilityModeVersion();
	    		if(mode == 0 || mode == 12 )
	    			return false;
	    	}
		}
	  			
		return true;	
	}	
	
	/**
	 * Only extended type 16 hides the replace tab of the shape and text-box panels.
	 */
	public boolean isShowShapeReplace()
	{
		int docext = mFragment.getDocInfo().getDocExtType();
		if( docext == 16)
			return false;
		return true;	
	}
	
	/**
	 * Opens the insert-object panel, the counterpart of showPanel for mInsertViews. It makes room
	 * the same way, then either sets up a single blank-table or chart tab, when the selected
	 * object type is 18 and MSG is non-zero, or falls back to insertObjectPanel. mType is not
	 * changed, so createInsertPanelLayout stores headIndex against the last edit panel type shown.
	 */
	public void showInsertObjectPanel(int MSG, int headIndex)
	{

		int ori = mActivity.getResources().getConfiguration().orientation;
		if ( ori == Configuration.ORIENTATION_PORTRAIT )
			mIsPortrait = true;
		else
			mIsPortrait = false;
		
		if ( mIsPortrait == false 
				&& ((EvBaseViewerFragment) mFragment).getMainActionBar() != null 
				&& Utils.isPhone(mActivity) )
		{
			
			((EvBaseViewerFragment) mFragment).getMainActionBar().hide(false);
			mFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_HIDE_RULER, 0, 0, 0, 0);
		}
		
		if(mFragment.getDocInfo().getDocType() == 2 && Utils.isPhone(mActivity))
			((SheetEditorFragment)mFragment).onSheetTabBarEvent(SheetTabBarDefine.SheetTabBarCmd.HIDE);
		
		if( mFragment instanceof PPTMainFragment && Utils.isPhone(mActivity) )
		{
			if( ((PPTMainFragment)mFragment).getOrientation() == Configuration.ORIENTATION_LANDSCAPE)
				((PPTMainFragment)mFragment).onHideLSlideManage();
			else
				((PPTMainFragment)mFragment).onHidePSlideManage(false, false);
		}

		mCmd.Reset();
		
		if(((EvBaseViewerFragment) mFragment).getScreenView().GetObjectInfo().mObjectType == 18 && MSG != 0 )
		{
			// Starts from an empty slot array so only the page set below is laid out.
			if(mInsertViews != null)
				mInsertViews = new View[5];
			// MSG is compared with ActivityMsg ordinals. The blank-table message only sets the tab
			// title and places no page.
			if(MSG == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE.ordinal())
				setTopTab(R.string.dm_table, 0, 0, 0, 0);
			else if(MSG == PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART.ordinal()) {
				setTopTab(R.string.dm_chart, 0, 0, 0, 0);
				if(mPanelInsertChart == null)
					mPanelInsertChart = new PanelInsertChart(mFragment, mCmd);
				mInsertViews[0] = mPanelInsertChart;
			}
		}
		else
			insertObjectPanel();
		
		createInsertPanelLayout(headIndex);

		if(mShowAnimation != null)
		{
			mShowAnimation.cancel();
			mShowAnimation = null;
		}
		// 패널호출하기전에 키보드가 있었다면 세이브해놓기.
		if(EvUtil.isActiveKeyboard(mActivity, mFragment.getSurfaceView().getHeight()))
		{
			((EvBaseViewerFragment) mFragment).getScreenView().setChangekeyboradtoPanel(true);
		}

		if (mIsTablet)
		{
			((EditPanelContentBase)mInsertViews[mHeadIndex]).setInflateListener(this);
			mInsertViews[mHeadIndex].setVisibility(View.VISIBLE);
			mPopupWindow.show();
		}
		else
		{		
			if ( mShowAnimation == null )
			{
				changeHeight(mActivity.getResources().getConfiguration().orientation);
				
				int startY = 0;
				if ( mIsPortrait == true )
					startY = Utils.dipToPixel(mActivity, 300);
				else
					startY = Utils.dipToPixel(mActivity, 203);
				
				mShowAnimation = new TranslateAnimation (
						0.0f, 0.0f, 		// Start and end values for the X axis
						startY,				// Start values for the Y axis
						0.0f);				// End values for the Y axis
				mShowAnimation.setDuration(200);
				mShowAnimation.setFillBefore(true);
				mShowAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation)
					{
						mPanelDummy.setVisibility(View.GONE);
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						if ( mPanelDummy != null ) mPanelDummy.setVisibility(View.VISIBLE);
						((EditPanelContentBase)mInsertViews[mHeadIndex]).setInflateListener(EditPanelMain.this);
						mInsertViews[mHeadIndex].setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

				});
			}
			if ( mPanelLayout != null )
			{
				mPanelLayout.setVisibility(View.VISIBLE);
				mPanelLayout.startAnimation(mShowAnimation);
			}
		}
	}

	/**
	 * Visibility is changed only when it differs from the current value.
	 */
	@Override
	public void showProgress()
	{
		if (mPanelProgress.getVisibility() != View.VISIBLE)
			mPanelProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgress()
	{
		if (mPanelProgress.getVisibility() != View.GONE)
			mPanelProgress.setVisibility(View.GONE);
	}

	/**
	 * Switches the body to slot headIndex. It checks and focuses the matching tab, hides the view
	 * shown before, shows the new view with this object as its inflate listener, and stores the
	 * slot for mType. The tab changes even when the slot has no view; in that case the body and
	 * the saved state stay as they were.
	 */
	public void selectHead(int headIndex)
	{
		// On API level 26 the document surface takes focus first, and the tab's focus request is
		// posted through mFocusHandler instead of being made directly.
		if(Build.VERSION.SDK_INT == 26)
		{
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocus();
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocusFromTouch();
		}
		
		switch ( headIndex )
		{
		case 0:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem0.setChecked(true);
			 	mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem0.setChecked(true);
			 	mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
	    		mPanelHeadItem0.requestFocus();
	    		mPanelHeadItem0.requestFocusFromTouch();
         	}
			break;
		case 1:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem1.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem1.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
			 	mPanelHeadItem1.requestFocus();
			 	mPanelHeadItem1.requestFocusFromTouch();
         	}
			break;
		case 2:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem2.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem2.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
			 	mPanelHeadItem2.requestFocus();
			 	mPanelHeadItem2.requestFocusFromTouch();
         	}
			break;
		case 3:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem3.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem3.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
			 	mPanelHeadItem3.requestFocus();
			 	mPanelHeadItem3.requestFocusFromTouch();
         	}
			break;
		case 4:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem4.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem4.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    	
			 	mPanelHeadItem4.requestFocus();
			 	mPanelHeadItem4.requestFocusFromTouch();
         	}
			break;
		}
		// Slots out of range, a finalized panel (mViews is null) or an empty slot stop here, after
		// the tab has already been checked.
		if (headIndex <= -1 || headIndex >= 5) return;
		if (mViews == null) return;
		if (mViews[headIndex] == null)  return;

		if (mCurrentTabView != null) {
			mCurrentTabView.setVisibility(android.view.View.GONE);
		}
		
		((EditPanelContentBase)mViews[headIndex]).setInflateListener(this);
		mViews[headIndex].setVisibility(View.VISIBLE);
		mCurrentTabView = mViews[headIndex];
		
		// The cell number view refreshes its adapter each time it is shown.
		if( mViews[headIndex] instanceof EditPanelCellNumber )
			((EditPanelCellNumber)mViews[headIndex]).refreshAdapter();
		
		mHeadIndex = headIndex;
		mStateSave[mType] = mHeadIndex;		
	}
	
	/**
	 * Uses the looper of the thread that builds this object. msg.what is the tab slot, and the
	 * focus request runs on a later pass of that thread's message loop.
	 */
	public Handler mFocusHandler = new Handler() { 

		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				mPanelHeadItem0.requestFocus();
				mPanelHeadItem0.requestFocusFromTouch();
				break;
			case 1:
				mPanelHeadItem1.requestFocus();
				mPanelHeadItem1.requestFocusFromTouch();
				break;
			case 2:
				mPanelHeadItem2.requestFocus();
				mPanelHeadItem2.requestFocusFromTouch();
				break;
			case 3:
				mPanelHeadItem3.requestFocus();
				mPanelHeadItem3.requestFocusFromTouch();
				break;
			case 4:
				mPanelHeadItem4.requestFocus();
				mPanelHeadItem4.requestFocusFromTouch();
				break;
			}
		}
	};
	
	/**
	 * Works like selectHead but on mInsertViews and only for tabs 0 to 3. A headIndex of 4 passes
	 * the range check yet checks no tab. The slot is still stored under the current mType.
	 */
	public void selectInsertHead(int headIndex)
	{
		if(Build.VERSION.SDK_INT == 26)
		{
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocus();
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocusFromTouch();
		}
		
		switch ( headIndex )
		{
		case 0:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem0.setChecked(true);
			 	mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem0.setChecked(true);
			 	mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
	    		mPanelHeadItem0.requestFocus();
	    		mPanelHeadItem0.requestFocusFromTouch();
         	}
			break;
		case 1:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem1.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem1.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
			 	mPanelHeadItem1.requestFocus();
			 	mPanelHeadItem1.requestFocusFromTouch();
         	}
			break;
		case 2:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem2.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem2.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem3.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
			 	mPanelHeadItem2.requestFocus();
			 	mPanelHeadItem2.requestFocusFromTouch();
         	}
			break;
		case 3:
         	if(Build.VERSION.SDK_INT == 26)
         	{
         		mPanelHeadItem3.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem4.clearFocus();

	    		mFocusHandler.sendEmptyMessage(headIndex);
         	}
         	else
         	{
         		mPanelHeadItem3.setChecked(true);
			 	mPanelHeadItem0.clearFocus();
	    		mPanelHeadItem1.clearFocus();
	    		mPanelHeadItem2.clearFocus();
	    		mPanelHeadItem4.clearFocus();
	    	
			 	mPanelHeadItem3.requestFocus();
			 	mPanelHeadItem3.requestFocusFromTouch();
         	}
			break;
		}
		if (headIndex <= -1 || headIndex >= 5) return;
		if (mInsertViews == null) return;
		if (mInsertViews[headIndex] == null) return;

		if (mCurrentTabView != null) {
			mCurrentTabView.setVisibility(android.view.View.GONE);
		}

		((EditPanelContentBase)mInsertViews[headIndex]).setInflateListener(this);
		mInsertViews[headIndex].setVisibility(View.VISIBLE);
		mCurrentTabView = mInsertViews[headIndex];
		
		if( mInsertViews[headIndex] instanceof EditPanelCellNumber )
			((EditPanelCellNumber)mInsertViews[headIndex]).refreshAdapter();
		
		mHeadIndex = headIndex;
		mStateSave[mType] = mHeadIndex;		
	}	

	/**
	 * Asks the shown tab view to refresh itself through cmdUI. It runs on tablets, where there is
	 * no phone layout, or while the phone layout is visible. mHeadIndex must be a valid slot,
	 * since -1 fails the array access.
	 */
	public void refleshPanel()
	{
		if (mPanelLayout == null || mPanelLayout.getVisibility() == View.VISIBLE)
		{
			if (mViews[mHeadIndex] == null) return;
			
			((EditPanelContentBase)mViews[mHeadIndex]).cmdUI();
		}
	}

	/**
	 * Looks up a content view by type code. Only the chart, replace, insert-symbol and
	 * insert-shape codes are handled; any other code, or a view not yet created, gives null. The
	 * chart code returns the layout view, and the insert-shape code returns the insert-object
	 * shape page rather than mInsertShape.
	 */
	public EditPanelContentBase getPanel(int contentsType)
	{
		EditPanelContentBase panel = null;

		switch (contentsType)
		{
			case EDIT_PANEL_TYPE_CHART:
				panel = mChartLayout;
				break;
			
			case EDIT_PANEL_TYPE_REPLACE:
				panel = mShapeReplace;
				break;
				
			case EDIT_PANEL_TYPE_INSERT_SYMBOL:
				panel = mInsertSymbol;
				break;
				
			case EDIT_PANEL_TYPE_INSERT_SHAPE:
				panel = mPanelInsertShape;
				break;

			default:
				panel = null;
				break;
		}
		
		return panel;
	}

	public int getPanelType()
	{
		return mType;
	}

	public EditPanelCommand getEditPanelCmd()
	{
		return mCmd;
	}

	public EditPanelCellStyle getCellStylePanel()
	{
		return mCellStyle;
	}

	public EditPanelCellNumber getCellNumber()
	{
		return mCellNumber;
	}
	
	/**
	 * Sends a text update for one of the three chart label ids to the chart layout view if it
	 * exists. The chart-type anchor id refreshes the chart page instead, and mChartType must exist
	 * for it.
	 */
	public void updatePanel(int viewID ,String _Text)
	{
		if( viewID == R.id.slide_text_label ||
				viewID == R.id.slide_text_label_x ||
				viewID == R.id.slide_text_label_y )
		{
			if(mChartLayout != null)
				mChartLayout.updateUI(viewID, _Text);
		}
		else if( viewID == R.id.anchor_chart_type )
		{
			mChartType.updateUI(0);
		}
	}

	/**
	 * Open means the phone layout is VISIBLE or the tablet popup is showing. The phone layout
	 * stays VISIBLE during the hide animation, so this stays true until the animation ends.
	 */
	public boolean isShown()
	{
		if ((mPanelLayout != null && mPanelLayout.getVisibility() == View.VISIBLE)
				|| (mPopupWindow != null && mPopupWindow.isShowing()))
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Sets the five tab titles from string resource ids, where 0 hides the tab and clears its slot
	 * in mViews; mInsertViews is not touched. Callers assign views after this call, so a slot
	 * filled afterward holds a view even when its tab is hidden. It then counts the visible tabs
	 * and styles them, and finally checks the titles for truncation.
	 */
	private void setTopTab(int resId0, int resId1, int resId2, int resId3, int resId4)
	{
		int headCount = 0;
		if ( resId0 == 0 )
		{
			mViews[0] = null;
			mPanelHeadItem0.setVisibility(View.GONE);
		}
		else
		{
			mRes_id0 = resId0;
			mPanelHeadItem0.setText(resId0);
			mPanelHeadItem0.setVisibility(View.VISIBLE);
			headCount++;
		}

		if ( resId1 == 0 )
		{
			mViews[1] = null;
			mPanelHeadItem1.setVisibility(View.GONE);
		}
		else
		{
			mRes_id1 = resId1;
			mPanelHeadItem1.setText(resId1);
			mPanelHeadItem1.setVisibility(View.VISIBLE);
			headCount++;
		}

		if ( resId2 == 0 )
		{
			mViews[2] = null;
			mPanelHeadItem2.setVisibility(View.GONE);
		}
		else
		{
			mRes_id2 = resId2;
			mPanelHeadItem2.setText(resId2);
			mPanelHeadItem2.setVisibility(View.VISIBLE);
			headCount++;
		}

		if ( resId3 == 0 )
		{
			mViews[3] = null;
			mPanelHeadItem3.setVisibility(View.GONE);
		}
		else
		{
			mRes_id3 = resId3;
			mPanelHeadItem3.setText(resId3);
			mPanelHeadItem3.setVisibility(View.VISIBLE);
			headCount++;
		}

		if ( resId4 == 0 )
		{
			mViews[4] = null;
			mPanelHeadItem4.setVisibility(View.GONE);
		}
		else
		{
			mRes_id4 = resId4;
			mPanelHeadItem4.setText(resId4);
			mPanelHeadItem4.setVisibility(View.VISIBLE);
			headCount++;
		}		
		mHeadCount = headCount;
		
		Resources resources = mActivity.getResources();
		int tab_bg = R.drawable.tab_bg;
		int left_tab = R.drawable.cm_tap_left_selector;
		int center_tab = R.drawable.cm_tap_center_selector;
		int right_tab = R.drawable.cm_tap_right_selector;

		// One visible tab gets the flat tab_bg background and the fixed panel_tab_tcolor_n text
		// color on all five buttons.
		if(mHeadCount == 1)
		{
			int grayFor1 = R.color.panel_tab_tcolor_n;
			mPanelHeadItem0.setTextColor(mActivity.getResources().getColor(grayFor1));
			mPanelHeadItem1.setTextColor(mActivity.getResources().getColor(grayFor1));
			mPanelHeadItem2.setTextColor(mActivity.getResources().getColor(grayFor1));
			mPanelHeadItem3.setTextColor(mActivity.getResources().getColor(grayFor1));
			mPanelHeadItem4.setTextColor(mActivity.getResources().getColor(grayFor1));

			mPanelHeadItem0.setBackgroundResource(tab_bg);
			mPanelHeadItem1.setBackgroundResource(tab_bg);
			mPanelHeadItem2.setBackgroundResource(tab_bg);
			mPanelHeadItem3.setBackgroundResource(tab_bg);
			mPanelHeadItem4.setBackgroundResource(tab_bg);
		}
		else
		{
			applyTone(resources);
			
			// Backgrounds go to the first mHeadCount buttons by position; for example, three tabs
			// give items 0 to 2 the left, center and right selectors.
			if (mHeadCount == 2)
			{
				mPanelHeadItem0.setBackgroundResource(left_tab);
				mPanelHeadItem1.setBackgroundResource(right_tab);
			}
			else if (mHeadCount == 3)
			{
				mPanelHeadItem0.setBackgroundResource(left_tab);
				mPanelHeadItem1.setBackgroundResource(center_tab);
				mPanelHeadItem2.setBackgroundResource(right_tab);
			}
			else if (mHeadCount == 4)
			{
				mPanelHeadItem0.setBackgroundResource(left_tab);
				mPanelHeadItem1.setBackgroundResource(center_tab);
				mPanelHeadItem2.setBackgroundResource(center_tab);
				mPanelHeadItem3.setBackgroundResource(right_tab);
			}
			else if (mHeadCount == 5)
			{
				mPanelHeadItem0.setBackgroundResource(left_tab);
				mPanelHeadItem1.setBackgroundResource(center_tab);
				mPanelHeadItem2.setBackgroundResource(center_tab);
				mPanelHeadItem3.setBackgroundResource(center_tab);
				mPanelHeadItem4.setBackgroundResource(right_tab);
			}
		}			

		// 분리되어 있는 텝에 대해 탭 타이틀의 길이가 각 체크 모드의 길이보다 길 경우 잘리지 않도록 처리.
		checkTextTruncation();
	}

	/**
	 * Lays out the insert-object body. It checks the starting tab with the listeners detached,
	 * attaches mInsertPanelChangeListener to the first three tabs, refills the body with the
	 * progress bar and every non-null page (all hidden), then shows the starting page only if that
	 * page has already finished inflating. Only head indices 0 to 2 check a tab.
	 */
	private void createInsertPanelLayout(int headIndex)
	{
		// Detaching first stops setChecked from firing the previous listener, which would
		// otherwise switch views during setup.
		mPanelHeadItem0.setOnCheckedChangeListener(null);
		mPanelHeadItem1.setOnCheckedChangeListener(null);
		mPanelHeadItem2.setOnCheckedChangeListener(null);
		mPanelHeadItem3.setOnCheckedChangeListener(null);
		mPanelHeadItem4.setOnCheckedChangeListener(null);
		
		if(Build.VERSION.SDK_INT == 26)
        {
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocus();
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocusFromTouch();
        }
		
		switch( headIndex )
		{
		case 0 :
			mPanelHeadItem0.setChecked(true);
			
			mPanelHeadItem1.clearFocus();
    		mPanelHeadItem2.clearFocus();
    		mPanelHeadItem3.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem0.requestFocus();
	    		mPanelHeadItem0.requestFocusFromTouch();
			}
			break;
		case 1 :
			mPanelHeadItem1.setChecked(true);

			mPanelHeadItem0.clearFocus();
    		mPanelHeadItem2.clearFocus();
    		mPanelHeadItem3.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem1.requestFocus();
	    		mPanelHeadItem1.requestFocusFromTouch();
			}
			break;
		case 2 :
			mPanelHeadItem2.setChecked(true);

			mPanelHeadItem0.clearFocus();
    		mPanelHeadItem1.clearFocus();
    		mPanelHeadItem3.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem2.requestFocus();
	    		mPanelHeadItem2.requestFocusFromTouch();
			}
			break;
		}

		// Tabs 3 and 4 are left with no checked-change listener on this panel.
		mPanelHeadItem0.setOnCheckedChangeListener(mInsertPanelChangeListener);
		mPanelHeadItem1.setOnCheckedChangeListener(mInsertPanelChangeListener);
		mPanelHeadItem2.setOnCheckedChangeListener(mInsertPanelChangeListener);
		
		if (headIndex <= -1 || headIndex >= 5) return;
		if (mInsertViews == null) return;

		// removeAllViews also drops the progress bar, so it is added again first and stays beneath
		// the pages in the frame's drawing order.
		mPanelBody.removeAllViews();
		mPanelBody.addView(mPanelProgress);

		for (View view : mInsertViews)
		{
			if (view != null)
			{
				mPanelBody.addView(view);
				view.setVisibility(View.GONE);
			}
		}

		if(mInsertViews[headIndex] instanceof EditPanelCellNumber)
			((EditPanelCellNumber)mInsertViews[headIndex]).refreshAdapter();
		
		// A page still waiting for its post-inflate step stays hidden. mCurrentTabView is set
		// anyway, so the next selection hides it.
		if(((EditPanelContentBase)mInsertViews[headIndex]).alreadyPostInflated == true)
			mInsertViews[headIndex].setVisibility(View.VISIBLE);		
		mCurrentTabView = mInsertViews[headIndex];
		
		mHeadIndex = headIndex;
		mStateSave[mType] = mHeadIndex;
	}

	/**
	 * Edit-panel counterpart of createInsertPanelLayout. It runs the same detach, check and
	 * reattach sequence with mOccl on all five tabs, then rebuilds mPanelBody from mViews.
	 * mViews[headIndex] must be non-null; showPanel returns earlier when it is not.
	 */
	private void createPanelLayout(int headIndex)
	{	
		mPanelHeadItem0.setOnCheckedChangeListener(null);
		mPanelHeadItem1.setOnCheckedChangeListener(null);
		mPanelHeadItem2.setOnCheckedChangeListener(null);
		mPanelHeadItem3.setOnCheckedChangeListener(null);
		mPanelHeadItem4.setOnCheckedChangeListener(null);
		
		if(Build.VERSION.SDK_INT == 26)
        {
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocus();
			((EvBaseViewerFragment) mFragment).getScreenView().requestFocusFromTouch();
        }
		
		switch( headIndex )
		{
		case 0 :
			mPanelHeadItem0.setChecked(true);
			
			mPanelHeadItem1.clearFocus();
    		mPanelHeadItem2.clearFocus();
    		mPanelHeadItem3.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem0.requestFocus();
	    		mPanelHeadItem0.requestFocusFromTouch();
			}
			break;
		case 1 :
			mPanelHeadItem1.setChecked(true);

			mPanelHeadItem0.clearFocus();
    		mPanelHeadItem2.clearFocus();
    		mPanelHeadItem3.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem1.requestFocus();
	    		mPanelHeadItem1.requestFocusFromTouch();
			}
			break;
		case 2 :
			mPanelHeadItem2.setChecked(true);

			mPanelHeadItem0.clearFocus();
    		mPanelHeadItem1.clearFocus();
    		mPanelHeadItem3.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem2.requestFocus();
	    		mPanelHeadItem2.requestFocusFromTouch();
			}
			break;
		case 3 :
			mPanelHeadItem3.setChecked(true);

			mPanelHeadItem0.clearFocus();
    		mPanelHeadItem1.clearFocus();
    		mPanelHeadItem2.clearFocus();
    		mPanelHeadItem4.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem3.requestFocus();
	    		mPanelHeadItem3.requestFocusFromTouch();
			}
			break;
		case 4 :
			mPanelHeadItem4.setChecked(true);
			
			mPanelHeadItem0.clearFocus();
    		mPanelHeadItem1.clearFocus();
    		mPanelHeadItem2.clearFocus();
    		mPanelHeadItem3.clearFocus();

			if(Build.VERSION.SDK_INT == 26)
        	{
        		mFocusHandler.sendEmptyMessage(headIndex);
        	}
			else
			{
	    		mPanelHeadItem4.requestFocus();
	    		mPanelHeadItem4.requestFocusFromTouch();
			}
			break;
		}

		mPanelHeadItem0.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem1.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem2.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem3.setOnCheckedChangeListener(mOccl);
		mPanelHeadItem4.setOnCheckedChangeListener(mOccl);		

		if (headIndex <= -1 || headIndex >= 5) return;
		if (mViews == null) return;

		mPanelBody.removeAllViews();
		mPanelBody.addView(mPanelProgress);

		for (View view : mViews)
		{
			if (view != null)
			{
				mPanelBody.addView(view);
				view.setVisibility(View.GONE);
			}
		}

		if( mViews[headIndex] instanceof EditPanelCellNumber )
			((EditPanelCellNumber)mViews[headIndex]).refreshAdapter();
		
		// The starting view becomes visible here only once it is inflated; otherwise the show path
		// makes it visible later, after setting this object as its inflate listener.
		if(((EditPanelContentBase)mViews[headIndex]).alreadyPostInflated == true)
			mViews[headIndex].setVisibility(View.VISIBLE);
		mCurrentTabView = mViews[headIndex];
		mHeadIndex = headIndex;
		mStateSave[mType] = mHeadIndex;
	}
	
	/**
	 * Passes the call to the word-text font view only, and does nothing before that view exists.
	 */
	public void hideComponent(boolean bShow) {
		if( mTextFont != null )
			mTextFont.hideComponent(bShow);
	}

	/**
	 * Tells whether the open panel still fits the selection. Each panel type expects one object
	 * type code, or two for lines and insert-symbol, and a closed panel always passes. For
	 * example, an open image panel returns false once the object type is anything but 5.
	 * Word-text, table, group, video and unlisted types always pass.
	 */
	public boolean checkPanelType()
	{
		if (!isShown()) return true;

		boolean result = true;
		int mo = ((EvBaseViewerFragment) mFragment).getScreenView().GetObjectInfo().mObjectType;
		switch( mType )
		{
			case EDIT_PANEL_TYPE_IMAGE :
			case EDIT_PANEL_TYPE_MULTI_IMAGE :
				result = (mo == 5 );
				break;
			case EDIT_PANEL_TYPE_TEXT_BOX :
			case EDIT_PANEL_TYPE_SHAPE :
				result = (mo == 6 );
				break;
			case EDIT_PANEL_TYPE_CELL :
			case EDIT_PANEL_TYPE_CELL_TABLE :
				result = (mo == 1 );
				break;
			case EDIT_PANEL_TYPE_CHART :
				result = (mo == 8 );
				break;
			case EDIT_PANEL_TYPE_TABLE_CELL_MARK :
				result = (mo == 2 );
				break;
			case EDIT_PANEL_TYPE_LINE :
				result = (mo == 9 || mo == 96 );
				break;
			case EDIT_PANEL_TYPE_FREE_FORM_LINE :
				result = (mo == 96 );
				break;
			case EDIT_PANEL_TYPE_INSERT_SYMBOL :
				result = ( mo == 1 || mo == 6 );				
				break;

			case EDIT_PANEL_TYPE_INSERT_SHAPE :
				result = (mo == 1);
				break;
				
			case EDIT_PANEL_TYPE_MULTI :
			case EDIT_PANEL_TYPE_MULTI_SHAPE :
			case EDIT_PANEL_TYPE_MULTI_LINE :
				result = (mo == 113 );
				break;
				
			case EDIT_PANEL_TYPE_WORDTEXT: 
			default :
				result = true;
				break;
		}

		return result;
	}
	

	/**
	 * Returns true for any type other than group and for any extended type other than 2. Once
	 * those checks are passed, the engine interface must exist and the screen view's gesture
	 * processor must be an EvEditGestureProc.
	 */
	public boolean checkSupportEdit(int type)
	{
		if(mFragment.getDocInfo().getDocExtType() != 2)
			return true;
		
		if(type != EDIT_PANEL_TYPE_GROUP) 
			return true;
		
		// In compatibility mode 0 or 12 only non-DML objects can be edited as a group
		EvInterface eInterface = EvInterface.getInterface();
		int mode = eInterface.IGetCompatibilityModeVersion();
		if(mode != 0 && mode != 12)
			return true;

		EvBaseViewerFragment evFragment = (EvBaseViewerFragment)mFragment;
		boolean isDMLTable = ((EvEditGestureProc)evFragment.getScreenView().getGestureProc()).isDML();
		return isDMLTable == false;
	}

	/**
	 * Sets the saved tab titles again in the new language, checks truncation again if the panel is
	 * open, and passes the change to every created content view that has a handler here. On
	 * tablets a showing popup is dismissed and shown again when the text direction flips, so it is
	 * rebuilt for the new direction.
	 */
	@Override
	public void onLocaleChanged()
	{
		if(mRes_id0 != 0 && mPanelHeadItem0 != null)
			mPanelHeadItem0.setText(mRes_id0);
		if(mRes_id1 != 0 && mPanelHeadItem3 != null)
			mPanelHeadItem1.setText(mRes_id1);
		if(mRes_id2 != 0 && mPanelHeadItem3 != null)
		{
			String language = mActivity.getResources().getConfiguration().locale.getLanguage();
			if(TextUtils.equals(language, "ko"))
			{
				// Only the two cell-number labels are swapped; any other third-tab title is set
				// again unchanged.
				if(mRes_id2 == R.string.dm_number)
					mRes_id2 = R.string.dm_display_format;
			}
			else {
				if(mRes_id2 == R.string.dm_display_format)
					mRes_id2 = R.string.dm_number;
			}
			
			mPanelHeadItem2.setText(mRes_id2);
		}
		if(mRes_id3 != 0 && mPanelHeadItem3 != null)
			mPanelHeadItem3.setText(mRes_id3);
		if(mRes_id4 != 0 && mPanelHeadItem4 != null)
			mPanelHeadItem4.setText(mRes_id4);

		if (isShown())
		{
			checkTextTruncation();
		}

		if ( mTextFont != null ) mTextFont.onLocaleChanged();
		if ( mTextPara != null ) mTextPara.onLocaleChanged();
		if ( mTextStyle != null ) mTextStyle.onLocaleChanged();

		if ( mImageFormat != null ) mImageFormat.onLocaleChanged();
		if( mImageStyle != null ) mImageStyle.onLocaleChanged();
		if ( mVideoFormat != null ) mVideoFormat.onLocaleChanged();
		if( mVideoPlay != null ) mVideoPlay.onLocaleChanged();

		if ( mChartType != null ) mChartType.onLocaleChanged();
		if ( mChartLayout != null ) mChartLayout.onLocaleChanged();
		if ( mChartFormat != null ) mChartFormat.onLocaleChanged();
		if( mChartStyle != null ) mChartStyle.onLocaleChanged();

		if ( mShapeFont != null ) mShapeFont.onLocaleChanged();
		if ( mShapePara != null ) mShapePara.onLocaleChanged();
		if ( mShapeFormat != null ) mShapeFormat.onLocaleChanged();
		if( mShapeStyle != null ) mShapeStyle.onLocaleChanged();
		if( mShapeStyle2007 != null ) mShapeStyle2007.onLocaleChanged();
		if(mInsertShape != null) mInsertShape.onLocaleChanged();
		if(mInsertShapeStyle != null) mInsertShapeStyle.onLocaleChanged();
		if(mInsertShapeStyle2007 != null) mInsertShapeStyle2007.onLocaleChanged();
		if(mInsertSymbol != null) mInsertSymbol.onLocaleChanged();

		if ( mTableFont != null ) mTableFont.onLocaleChanged();
		if ( mTablePara != null ) mTablePara.onLocaleChanged();
		if ( mTableFormat != null ) mTableFormat.onLocaleChanged();
		if( mTableStyle != null ) mTableStyle.onLocaleChanged();
		if ( mTableCellFormat != null ) mTableCellFormat.onLocaleChanged();
		if( mTableCellStyle != null ) mTableCellStyle.onLocaleChanged();

		if (mMultiShapeFont != null )	mMultiShapeFont.onLocaleChanged();
		if (mMultiShapePara != null )	mMultiShapePara.onLocaleChanged();
		if (mMultiShapeFormat != null )	mMultiShapeFormat.onLocaleChanged();
		if (mMultiShapeStyle != null )	mMultiShapeStyle.onLocaleChanged();

		if (mMultiLineFormat != null ) mMultiLineFormat.onLocaleChanged();
		if (mMultiLineStyle != null ) mMultiLineStyle.onLocaleChanged();

		if( mGroupArrange != null ) mGroupArrange.onLocaleChanged();
		if( mMultiArrange != null ) mMultiArrange.onLocaleChanged();

		if ( mLineFormat != null ) mLineFormat.onLocaleChanged();
		if( mLineStyle != null ) mLineStyle.onLocaleChanged();

		if( mFrameLineStyle != null ) mFrameLineStyle.onLocaleChanged();
		if( mMultiFrameLineStyle != null ) mMultiFrameLineStyle.onLocaleChanged();
		
		if ( mCellAlign != null ) mCellAlign.onLocaleChanged();

		if (mInsertSymbol != null) mInsertSymbol.onLocaleChanged();
		if (mInsertShape != null) mInsertShape.onLocaleChanged();
		
		if(mPopupWindow != null && mPopupWindow.isShowing() && mActivity != null)
		{
			boolean bRtl = Utils.isRtolLocaleType(mActivity.getResources().getConfiguration().locale);
			if (mIsTablet && mIsRTL != bRtl )
			{
				mPopupWindow.dismiss();
				mPopupWindow.show();
			}
			mIsRTL = bRtl;
		}
	}
	
	/**
	 * Resets all tab texts to 15 dip, then shrinks them all to 12 dip when there are five tabs or
	 * any title is at least as wide as its share of the screen view. For example, a 1080 px wide
	 * view with 4 tabs gives (1080 - 40) / 4 - 2 = 258 px per title. Hidden tabs are measured too,
	 * with the text they last held. mHeadCount must be non-zero, since the width is divided by it.
	 */
	private void checkTextTruncation()
	{
		// Resize View
		// if Text Size is long, Text resize
		mPanelHeadItem0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mPanelHeadItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mPanelHeadItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mPanelHeadItem3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mPanelHeadItem4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		int screenWidth = ((EvBaseViewerFragment)mFragment).getScreenView().getWidth();
		// 10px of margin for each tab
		int tabMarginSize = mHeadCount * 10;
		int maxTextSize   = (screenWidth - tabMarginSize) / mHeadCount - 2;

		int bFormatCheck = (mHeadCount > 4) ? 1 : 0;

		bFormatCheck |= (mPanelHeadItem0.getPaint().measureText(mPanelHeadItem0.getText().toString()) >= maxTextSize ) ? 1 : 0;
		bFormatCheck |= (mPanelHeadItem1.getPaint().measureText(mPanelHeadItem1.getText().toString()) >= maxTextSize ) ? 1 : 0;
		bFormatCheck |= (mPanelHeadItem2.getPaint().measureText(mPanelHeadItem2.getText().toString()) >= maxTextSize ) ? 1 : 0;
		bFormatCheck |= (mPanelHeadItem3.getPaint().measureText(mPanelHeadItem3.getText().toString()) >= maxTextSize ) ? 1 : 0;
		bFormatCheck |= (mPanelHeadItem4.getPaint().measureText(mPanelHeadItem4.getText().toString()) >= maxTextSize ) ? 1 : 0;

		if (bFormatCheck != 0)
		{
			String language = mActivity.getResources().getConfiguration().locale.getLanguage();
			mPanelHeadItem0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mPanelHeadItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			// A Serbian locale shrinks the second tab further, to 10 dip.
			if(language.equalsIgnoreCase("sr"))
				mPanelHeadItem1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			mPanelHeadItem2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mPanelHeadItem3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			mPanelHeadItem4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}
	}

	/**
	 * Releases the popup and the edit content views listed below with finalizeThis, then sets the
	 * references to null so later locale, wheel and color calls find nothing to pass on to.
	 * Animation listeners are cleared so the animations no longer refer to this object. Afterward
	 * mViews is null, which selectHead and createPanelLayout check for.
	 */
	public void finalizeEditPanelMain()
	{
		if (mPopupWindow != null)
		{
			mPopupWindow.finalizeThis();
			mPopupWindow = null;
		}

		if (mTextFont != null )
		{
			mTextFont.finalizeThis();
			mTextFont = null;
		}

		if (mTextPara != null )
		{
			mTextPara.finalizeThis();
			mTextPara = null;
		}

		if (mTextStyle != null )
		{
			mTextStyle.finalizeThis();
			mTextStyle = null;
		}

		if (mImageFormat != null )
		{
			mImageFormat.finalizeThis();
			mImageFormat = null;
		}

		if (mImageStyle != null )
		{
			mImageStyle.finalizeThis();
			mImageStyle = null;
		}

		if (mVideoFormat != null )
		{
			mVideoFormat.finalizeThis();
			mVideoFormat = null;
		}

		if (mVideoPlay != null )
		{
			mVideoPlay.finalizeThis();
			mVideoPlay = null;
		}

		if (mChartType != null )
		{
			mChartType.finalizeThis();
			mChartType = null;
		}

		if (mChartLayout != null )
		{
			mChartLayout.finalizeThis();
			mChartLayout = null;
		}

		if (mChartFormat != null )
		{
			mChartFormat.finalizeThis();
			mChartFormat = null;
		}

		if (mChartStyle != null )
		{
			mChartStyle.finalizeThis();
			mChartStyle = null;
		}

		if (mShapeFont != null )
		{
			mShapeFont.finalizeThis();
			mShapeFont = null;
		}

		if (mShapePara != null )
		{
			mShapePara.finalizeThis();
			mShapePara = null;
		}

		if (mShapeFormat != null )
		{
			mShapeFormat.finalizeThis();
			mShapeFormat = null;
		}

		if (mShapeStyle != null )
		{
			mShapeStyle.finalizeThis();
			mShapeStyle = null;
		}

		if (mShapeStyle2007 != null )
		{
			mShapeStyle2007.finalizeThis();
			mShapeStyle2007 = null;
		}
		
		if (mShapeReplace != null )
		{
			mShapeReplace.finalizeThis();
			mShapeReplace = null;
		}
		
		if (mCellAlign != null )
		{
			mCellAlign.finalizeThis();
			mCellAlign = null;
		}
		
		if (mCellNumber != null )
		{
			mCellNumber.finalizeThis();
			mCellNumber = null;
		}

		if (mTableFont != null )
		{
			mTableFont.finalizeThis();
			mTableFont = null;
		}

		if (mTablePara != null )
		{
			mTablePara.finalizeThis();
			mTablePara = null;
		}

		if (mTableCellFormat != null )
		{
			mTableCellFormat.finalizeThis();
			mTableCellFormat = null;
		}

		if (mTableCellStyle != null )
		{
			mTableCellStyle.finalizeThis();
			mTableCellStyle = null;
		}

		if (mTableFormat != null )
		{
			mTableFormat.finalizeThis();
			mTableFormat = null;
		}

		if (mTableStyle != null )
		{
			mTableStyle.finalizeThis();
			mTableStyle = null;
		}
		
		if (mGroupArrange != null )
		{
			mGroupArrange.finalizeThis();
			mGroupArrange = null;
		}

		if( mMultiArrange != null )
		{
			mMultiArrange.finalizeThis();
			mMultiArrange = null;
		}

		if (mMultiShapeFont != null )
		{
			mMultiShapeFont.finalizeThis();
			mMultiShapeFont = null;
		}

		if (mMultiShapePara != null )
		{
			mMultiShapePara.finalizeThis();
			mMultiShapePara = null;
		}

		if (mMultiShapeFormat != null )
		{
			mMultiShapeFormat.finalizeThis();
			mMultiShapeFormat = null;
		}

		if (mMultiShapeStyle != null )
		{
			mMultiShapeStyle.finalizeThis();
			mMultiShapeStyle = null;
		}

		if (mMultiShapeReplace != null )
		{
			mMultiShapeReplace.finalizeThis();
			mMultiShapeReplace = null;
		}

		if (mMultiLineFormat != null )
		{
			mMultiLineFormat.finalizeThis();
			mMultiLineFormat = null;
		}
		
		if (mMultiLineStyle != null )
		{
			mMultiLineStyle.finalizeThis();
			mMultiLineStyle = null;
		}		

		if (mLineFormat != null )
		{
			mLineFormat.finalizeThis();
			mLineFormat = null;
		}
		
		if (mLineStyle != null )
		{
			mLineStyle.finalizeThis();
			mLineStyle = null;
		}
		
		if (mFrameLineStyle != null )
		{
			mFrameLineStyle.finalizeThis();
			mFrameLineStyle = null;
		}
		
		if (mMultiFrameLineStyle != null )
		{
			mMultiFrameLineStyle.finalizeThis();
			mMultiFrameLineStyle = null;
		}

		if (mFreeFormLineFormat != null )
		{
			mFreeFormLineFormat.finalizeThis();
			mFreeFormLineFormat = null;
		}

		if (mFreeFormLineStyle != null )
		{
			mFreeFormLineStyle.finalizeThis();
			mFreeFormLineStyle = null;
		}
		
		if(mInsertSymbol != null)
		{
			mInsertSymbol.finalizeThis();
			mInsertSymbol = null;
		}

		if (mInsertShape != null)
		{
			mInsertShape.finalizeThis();
			mInsertShape = null;
		}
		
		if (mInsertShapeStyle != null)
		{
			mInsertShapeStyle.finalizeThis();
			mInsertShapeStyle = null;
		}

		if (mInsertShapeStyle2007 != null)
		{
			mInsertShapeStyle2007.finalizeThis();
			mInsertShapeStyle2007 = null;
		}
		
		if (mShowAnimation != null)
		{
			mShowAnimation.setAnimationListener(null);
			mShowAnimation = null;
		}
		
		if ( mHideAnimation != null )
		{
			mHideAnimation.setAnimationListener(null);
			mHideAnimation = null;
		}
		
		mPanelProgress = null;
		mPanelHead = null;
		mPanelHeadItem0 = null;
		mPanelHeadItem1 = null;
		mPanelHeadItem2 = null;
		mPanelHeadItem3 = null;
		mPanelHeadItem4 = null;
		mViews = null;
	}

	/**
	 * Passes a wheel-button change to every created view that handles that group of codes. Codes 8
	 * to 13 go to the paragraph views, 14 and 15 to the image format view, 16 to 18 and 32 to the
	 * video, shape and image format views, and 7 to the font views and the chart format view.
	 * Other codes are ignored.
	 */
	public void onChangeWheelButton(int _Type, int _Value)
	{
		switch ( _Type )
		{
		case 8 :
		case 9 :
		case 10 :
		case 11 :
		case 12 :
		case 13 :
			if ( mTextPara != null ) mTextPara.updateByWheelButton(_Type, _Value);
			if ( mShapePara != null ) mShapePara.updateByWheelButton(_Type, _Value);
			if ( mMultiShapePara != null ) mMultiShapePara.updateByWheelButton(_Type, _Value);
			if ( mTablePara != null ) mTablePara.updateByWheelButton(_Type, _Value);
			break;
			
		case 14 :
		case 15 :
			if ( mImageFormat != null )
				mImageFormat.updateByWheelButton(_Type, _Value);
			break;
			
		case 16 :
		case 17 :
		case 18 :
		case 32 :
			if ( mVideoFormat != null )
				mVideoFormat.updateByWheelButton(_Type, _Value);
			if( mShapeFormat != null )
				mShapeFormat.updateByWheelButton(_Type, _Value);
			if( mImageFormat != null )
				mImageFormat.updateByWheelButton(_Type, _Value);
			break;
			
		case 7 :
			if ( mTextFont != null ) mTextFont.updateByWheelButton(_Type, _Value);
			if ( mShapeFont != null ) mShapeFont.updateByWheelButton(_Type, _Value);
			if ( mMultiShapeFont != null ) mMultiShapeFont.updateByWheelButton(_Type, _Value);
			if ( mTableFont != null ) mTableFont.updateByWheelButton(_Type, _Value);
			if ( mChartFormat != null ) mChartFormat.updateByWheelButton(_Type, _Value);
			break;
		}
	}
	
	/**
	 * Updates the recent-color list the same way as the static overload, then passes the color to
	 * each created font or format view that has finished inflating. isUpdated tells those views
	 * whether the stored list changed; it stays false for palette colors and for a color already
	 * at the front.
	 */
	public void onChangeColorPicker(int _Type, int _Color)
	{
		Resources resources = mActivity.getResources();
		int[] defaultColors = resources.getIntArray(R.array.edit_panel_color_list_default);
		boolean isRecentColor = true;
		boolean isUpdated = false;
		int selectIndex = -1;
		// A color from the default palette never enters the recent list.
		for (int defaultColor : defaultColors) {
			if (defaultColor == _Color) {
				isRecentColor = false;
				break;
			}
		}

		if (isRecentColor) {
			int[] recentColors = EditPanelMain.getRecentColor(mActivity);
			for (int i = 0; i < recentColors.length; i++) {
				if (recentColors[i] == _Color) {
					selectIndex = i;
					break;
				}
			}

			if (selectIndex != 0) // 이미 가장 앞에 위치해 있으면 순서를 바꾸지 않음
			{
				// A new color goes to the front and the rest shift right, dropping the last one:
				// [A,B,C,D,E,F,G,H] with X becomes [X,A,B,C,D,E,F,G].
				if (selectIndex == -1) {
					for (int i = recentColors.length - 1; i >= 0; i--) {
						if (i == 0)
							recentColors[0] = _Color;
						else
							recentColors[i] = recentColors[i - 1];
					}
					EditPanelMain.setRecentColor(recentColors, mActivity);
				} else {
					// A color already at index k moves to the front, and entries 0 to k-1 shift
					// right by one; with the color D at index 3, [A,B,C,D,E,...] becomes
					// [D,A,B,C,E,...].
					for (int i = selectIndex; i >= 0; i--) {
						if (i == 0)
							recentColors[0] = _Color;
						else
							recentColors[i] = recentColors[i - 1];
					}
					EditPanelMain.setRecentColor(recentColors, mActivity);
				}
				isUpdated = true;
			}

		}

		if(mTextFont != null && mTextFont.isReadyInfalted())
			mTextFont.updateByColorPicker(isUpdated, _Type, _Color);
		if(mShapeFont != null && mShapeFont.isReadyInfalted())
			mShapeFont.updateByColorPicker(isUpdated, _Type, _Color);
		if(mMultiShapeFont != null && mMultiShapeFont.isReadyInfalted())
			mMultiShapeFont.updateByColorPicker(isUpdated, _Type, _Color);
		if(mTableFont != null && mTableFont.isReadyInfalted())
			mTableFont.updateByColorPicker(isUpdated, _Type, _Color);
		
		if(mImageFormat != null && mImageFormat.isReadyInfalted())
			mImageFormat.updateByColorPicker(isUpdated, _Type, _Color);

		if(mShapeFormat != null && mShapeFormat.isReadyInfalted())
			mShapeFormat.updateByColorPicker(isUpdated, _Type, _Color);
		if(mLineFormat != null && mLineFormat.isReadyInfalted())
			mLineFormat.updateByColorPicker(isUpdated, _Type, _Color);
		
		if(mMultiShapeFormat != null && mMultiShapeFormat.isReadyInfalted())
			mMultiShapeFormat.updateByColorPicker(isUpdated, _Type, _Color);
		if(mMultiLineFormat != null && mMultiLineFormat.isReadyInfalted())
			mMultiLineFormat.updateByColorPicker(isUpdated, _Type, _Color);

		if(mTableFormat != null && mTableFormat.isReadyInfalted())
			mTableFormat.updateByColorPicker(isUpdated, _Type, _Color);	

		if(mTableCellFormat != null && mTableCellFormat.isReadyInfalted())
			mTableCellFormat.updateByColorPicker(isUpdated, _Type, _Color);

		if(mFreeFormLineFormat != null && mFreeFormLineFormat.isReadyInfalted())
			mFreeFormLineFormat.updateByColorPicker(isUpdated, _Type, _Color);	
		
		if(mVideoFormat != null && mVideoFormat.isReadyInfalted())
			mVideoFormat.updateByColorPicker(isUpdated, _Type, _Color);	

	}

	/**
	 * Overrides the remembered tab for a panel type, so the next showPanel for that type opens on
	 * it. There is no range check, so panelType must be 0 to 19.
	 */
	public void setHeadIndex(int panelType, int headIndex)
	{
		mStateSave[panelType] = headIndex;
	}

	/**
	 * Lets a showing tablet popup adapt to the new orientation, and replaces an existing
	 * insert-chart page with a new instance. The new one reaches mInsertViews only the next time
	 * the insert-object panel is built.
	 */
	public void onOrientationChanged(int orientation)
	{
		if (mPopupWindow != null && mPopupWindow.isShowing())
		{
			mPopupWindow.onOrientationChanged(orientation);
		}
		
		if (mPanelInsertChart != null)
		{
			mPanelInsertChart = new PanelInsertChart(mFragment,mCmd);
		}
	}


	/**
	 * Writes the first eight entries as COLOR1 to COLOR8 in the RECENT_COLOR preferences, and
	 * apply saves them asynchronously. The array must hold at least eight values.
	 */
	private static void setRecentColor(@i0 int[] _Colors, @i0 Activity activity) {
		
		String TAG_NAME = "RECENT_COLOR";
		if (_Colors == null) {
			CMLog.e(TAG, "[setRecentColor] recentColors == null.");
			return;
		}

		SharedPreferences preference = activity.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		if (preference == null) {
			CMLog.e(TAG, "[setRecentColor] sharedPreferences == null.");
			return;
		}

		SharedPreferences.Editor editor = preference.edit();

		for (int i = 0; i < 8; i++) editor.putInt("COLOR" + (i + 1), _Colors[i]);

		editor.apply();
	}

	/**
	 * Reads COLOR1 to COLOR8 back, using DEFAULT_COLOR for any key never written, so with no
	 * stored keys all eight entries are equal. The result always has length 8, which the shifting
	 * loops in both onChangeColorPicker methods rely on.
	 */
	public static int[] getRecentColor(@i0 Activity activity) {
		String TAG_NAME = "RECENT_COLOR";
		final int DEFAULT_COLOR = 0x135780;
		int[] recentColors = new int[8];
		Arrays.fill(recentColors, DEFAULT_COLOR);

		SharedPreferences sharedPreferences = activity.getSharedPreferences(TAG_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			CMLog.e(TAG, "[getRecentColor] sharedPreferences == null.");
			return recentColors;
		}

		for (int i = 0; i < 8; i++) recentColors[i] = sharedPreferences.getInt("COLOR" + (i + 1), DEFAULT_COLOR);

		return recentColors;
	}	
	
	/**
	 * Static form for callers with no panel instance. It applies the same recent-list update and
	 * returns whether the color is outside the default palette, even when the list did not need to
	 * change.
	 */
	public static boolean onChangeColorPicker(Activity activity, int _Type, int _Color)
	{
		boolean isRecentColor = true;
		int selectIndex = -1;
		Resources resources = activity.getResources();
		int[] defaultColors = resources.getIntArray(R.array.edit_panel_color_list_default);
		for (int defaultColor : defaultColors) {
			if (defaultColor == _Color) {
				isRecentColor = false;
				break;
			}
		}

		if (isRecentColor) {
			int[] recentColors = EditPanelMain.getRecentColor(activity);
			for (int i = 0; i < recentColors.length; i++) {
				if (recentColors[i] == _Color) {
					selectIndex = i;
					break;
				}
			}

			if (selectIndex != 0) // 이미 가장 앞에 위치해 있으면 순서를 바꾸지 않음
			{
				if (selectIndex == -1) {
					for (int i = recentColors.length - 1; i >= 0; i--) {
						if (i == 0)
							recentColors[0] = _Color;
						else
							recentColors[i] = recentColors[i - 1];
					}
					EditPanelMain.setRecentColor(recentColors, activity);
				} else {
					for (int i = selectIndex; i >= 0; i--) {
						if (i == 0)
							recentColors[0] = _Color;
						else
							recentColors[i] = recentColors[i - 1];
					}
					EditPanelMain.setRecentColor(recentColors, activity);
				}
			}

		}
		return isRecentColor;
	}

	/**
	 * Moves focus to the first tab only while no tab has been selected yet.
	 */
	public void requestFocus()
	{
		mPanelHeadItem0.setFocusable(true);
		
		if(mHeadIndex == -1)
		{
			mPanelHeadItem0.requestFocus();
	 		mPanelHeadItem0.requestFocusFromTouch();
		}
	}

	/**
	 * Handles key-down events on the tabs. Up is consumed so focus does not leave the strip
	 * upward. Down moves focus into the body only from the third tab, and only once the word-text
	 * style view exists. Other keys and key-up events are left to default handling, while events
	 * on views that are not tabs are consumed.
	 */
	@Override
	public boolean onBTKey(View v, int nKey, KeyEvent event)
	{
		if(event.getAction() != KeyEvent.ACTION_DOWN) return false; 
		
		int iIndex = -1;
		int iViewID = v.getId();
		
		if ( iViewID == R.id.panel_head_item1 ) iIndex = 0;
		else if ( iViewID == R.id.panel_head_item2 ) iIndex = 1;
		else if ( iViewID == R.id.panel_head_item3 ) iIndex = 2;
		else if ( iViewID == R.id.panel_head_item4 ) iIndex = 3;
		else if ( iViewID == R.id.panel_head_item5 ) iIndex = 4;
		
		if(iIndex == -1)
			return true;

		switch(nKey)
		{
		case KeyEvent.KEYCODE_DPAD_UP:
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if( iIndex == 2 && mTextStyle != null )
			{
				mPanelBody.requestFocus();
				return true;
			}
			return false;
		}
		
		return false;
	}
	
	/**
	 * Called when a tab gains focus. It creates or reuses the view for that slot and mType, stores
	 * it in mViews without adding it to the body, and refreshes it through cmdUI. Unlike mOccl it
	 * never swaps views in mPanelBody or changes the shown tab, so focus alone does not switch
	 * pages.
	 */
	private void moveRadiobutton(int _iIndex)
	{
		switch ( _iIndex )
		{
		case 0:
			switch (mType)
			{
			case (EDIT_PANEL_TYPE_WORDTEXT) :
			case (EDIT_PANEL_TYPE_CELL) :
			case (EDIT_PANEL_TYPE_CELL_TABLE) :
				if ( mTextFont == null ) mTextFont = new EditPanelTextFont(mFragment, mCmd, mType);
				mViews[_iIndex] = mTextFont;
				break;
			case (EDIT_PANEL_TYPE_IMAGE) :
			case (EDIT_PANEL_TYPE_MULTI_IMAGE) :
				if ( mImageFormat == null ) mImageFormat = new EditPanelImageFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mImageFormat;
				break;
			case (EDIT_PANEL_TYPE_TEXT_BOX) :
			case (EDIT_PANEL_TYPE_SHAPE) :
				if ( mShapeFont == null ) mShapeFont = new EditPanelTextFont(mFragment, mCmd, mType);
				mViews[_iIndex] = mShapeFont;
				break;
			case (EDIT_PANEL_TYPE_TABLE) :
				if ( mTableStyle == null ) mTableStyle = new EditPanelTableStyle(mFragment, mCmd);
				mViews[_iIndex] = mTableStyle;
				break;
			case (EDIT_PANEL_TYPE_GROUP) :
				if ( mGroupArrange == null ) mGroupArrange = new EditPanelGroupArrange(mFragment, mCmd);
				mViews[_iIndex] = mGroupArrange;
				break;
			case (EDIT_PANEL_TYPE_LINE) :
				if ( mLineFormat == null ) mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mLineFormat;
				break;
			case (EDIT_PANEL_TYPE_FREE_FORM_LINE) :
				if ( mFreeFormLineFormat == null ) mFreeFormLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mFreeFormLineFormat;
				break;
			case (EDIT_PANEL_TYPE_CHART) :
				if ( mChartType == null )
				{
					if (mFragment.getDocInfo().getDocType() == 3)
						mChartType = new EditPanelChartChart(mFragment, R.layout.panel_edit_chart_chart_ppt);
					else
						mChartType = new EditPanelChartChart(mFragment, R.layout.panel_edit_chart_chart);
				}
				mViews[_iIndex] = mChartType;
				break;
			case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
				if ( mTableFont == null ) mTableFont = new EditPanelTextFont(mFragment, mCmd, mType);
				mViews[_iIndex] = mTableFont;
				break;
			case (EDIT_PANEL_TYPE_MULTI) :
				if ( mMultiArrange == null ) mMultiArrange = new EditPanelMultiArrange(mFragment, mCmd);
				mViews[_iIndex] = mMultiArrange;
				break;
			case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
				if ( mMultiShapeFont == null) mMultiShapeFont = new EditPanelTextFont(mFragment, mCmd, mType);
				mViews[_iIndex] = mMultiShapeFont;
				break;
			case (EDIT_PANEL_TYPE_MULTI_LINE) :
				if ( mMultiLineFormat == null ) mMultiLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mMultiLineFormat;
				break;
			case (EDIT_PANEL_TYPE_VIDEO) :
				if ( mVideoPlay == null ) mVideoPlay = new EditPanelVideoPlay(mFragment, mCmd, mType);
				mViews[_iIndex] = mVideoPlay;
				break;
			case (EDIT_PANEL_TYPE_INSERT_SYMBOL) :
				if ( mInsertSymbol == null ) mInsertSymbol = new EditPanelInsertSymbol(mFragment, mCmd);
				mViews[_iIndex] = mInsertSymbol;
				break;
			case (EDIT_PANEL_TYPE_INSERT_SHAPE) :
				if ( mInsertShape == null ) mInsertShape = new EditPanelInsertShape(mFragment, mCmd);
				mViews[_iIndex] = mInsertShape;
				break;
			default :
				break;
			}
			break;
		case 1:
			switch ( mType )
			{
			case (EDIT_PANEL_TYPE_WORDTEXT) :
				if ( mTextPara == null ) mTextPara = new EditPanelTextPara(mFragment, mCmd, mType);
				mViews[_iIndex] = mTextPara;
				break;
			case (EDIT_PANEL_TYPE_TEXT_BOX) :
			case (EDIT_PANEL_TYPE_SHAPE) :
				if ( mShapePara == null ) mShapePara = new EditPanelTextPara(mFragment, mCmd, mType);
				mViews[_iIndex] = mShapePara;
				break;
			case (EDIT_PANEL_TYPE_CELL) :
			case (EDIT_PANEL_TYPE_CELL_TABLE) :
				if ( mCellAlign == null ) mCellAlign = new EditPanelCellAlign(mFragment);
				mViews[_iIndex] = mCellAlign;
				break;
			case (EDIT_PANEL_TYPE_LINE) :
				if ( mLineStyle == null ) mLineStyle = new EditPanelLineStyle(mFragment, mCmd);
				if ( mFrameLineStyle == null ) mFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);
				mViews[_iIndex] = mLineStyle;
				break;
			case (EDIT_PANEL_TYPE_FREE_FORM_LINE) :
				if ( mFreeFormLineStyle == null ) mFreeFormLineStyle = new EditPanelShapeStyle(mFragment, mCmd);
				mViews[_iIndex] = mFreeFormLineStyle;
				break;
			case (EDIT_PANEL_TYPE_CHART) :
				if ( mChartLayout == null ) mChartLayout = new EditPanelChartLayout(mFragment, mCmd);
				mViews[_iIndex] = mChartLayout;
				break;
			case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
				if ( mTablePara == null ) mTablePara = new EditPanelTextPara(mFragment, mCmd, mType);
				mViews[_iIndex] = mTablePara;
				break;
			case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
				if ( mMultiShapePara == null) mMultiShapePara = new EditPanelTextPara(mFragment, mCmd, mType);
				mViews[_iIndex] = mMultiShapePara;
				break;
			case (EDIT_PANEL_TYPE_MULTI_LINE) :
				if ( mMultiLineStyle == null ) mMultiLineStyle = new EditPanelLineStyle(mFragment, mCmd);
				if ( mMultiFrameLineStyle == null ) mMultiFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);
				mViews[_iIndex] = mMultiLineStyle;
				break;
			case (EDIT_PANEL_TYPE_VIDEO) :
				if ( mVideoFormat == null ) mVideoFormat = new EditPanelImageFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mVideoFormat;
				break;
			case (EDIT_PANEL_TYPE_INSERT_SHAPE) :
				// On the insert-shape panel the format views are created here with mType, whereas
				// mOccl and showPanel create them with the fixed line or shape type.
				if ( getEditPanelType() == EDIT_PANEL_TYPE_LINE )
				{
					if (mLineFormat == null)
						mLineFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
					mViews[_iIndex] = mLineFormat;
				}
				else
				{
					if (mShapeFormat == null)
						mShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
					mViews[_iIndex] = mShapeFormat;
				}
				break;
			default :
				break;
			}
			break;
		case 2:
			switch ( mType )
			{
			case (EDIT_PANEL_TYPE_WORDTEXT) :
				if ( mTextStyle == null ) mTextStyle = new EditPanelTextStyle(mFragment, mCmd);
				mViews[_iIndex] = mTextStyle;
				break;
			case (EDIT_PANEL_TYPE_CELL) :
			case (EDIT_PANEL_TYPE_CELL_TABLE) :
				if ( mCellNumber == null ) mCellNumber = new EditPanelCellNumber(mFragment);
				mViews[_iIndex] = mCellNumber;
				break;
			case (EDIT_PANEL_TYPE_SHAPE) :
			case (EDIT_PANEL_TYPE_TEXT_BOX) :
				if ( mShapeFormat == null ) mShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mShapeFormat;
				break;
			case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
				if ( mTableCellFormat == null ) mTableCellFormat = new EditPanelTableFormat(mFragment, mCmd, false);
				mViews[_iIndex] = mTableCellFormat;
				break;
			case (EDIT_PANEL_TYPE_CHART) :
				if ( mChartFormat == null ) mChartFormat = new EditPanelChartFormat(mFragment, mCmd);
				mViews[_iIndex] = mChartFormat;
				break;
			case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
				if ( mMultiShapeFormat == null) mMultiShapeFormat = new EditPanelShapeFormat(mFragment, mCmd, mType);
				mViews[_iIndex] = mMultiShapeFormat;
				break;
			case (EDIT_PANEL_TYPE_INSERT_SHAPE) :
				if ( isLine() )
				{
					if ( mLineStyle == null )
					{
						EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
						mLineStyle = new EditPanelLineStyle(mFragment, mCmd, listener);
					}
					else if (mInsertShape != null)
					{
						mLineStyle.setOnStyleChangeListener(mInsertShape.getStyleChangeListener());
					}
					
					if ( mFrameLineStyle == null ) mFrameLineStyle = new EditPanelFrameStyle(mFragment, mCmd, 5);	
					
					mViews[_iIndex] = mLineStyle;
				}
				else if ( !isVMLCheck() )
				{
					if ( mInsertShapeStyle == null )
					{
						EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
						mInsertShapeStyle = new EditPanelInsertShapeStyle(mFragment, mCmd, listener);
					}
					
					mViews[_iIndex] = mInsertShapeStyle;
				}
				else
				{
					if ( mInsertShapeStyle2007 == null )
					{
						EditPanelInsertShape.OnStyleChangeListener listener = (mInsertShape != null) ? mInsertShape.getStyleChangeListener() : null;
						mInsertShapeStyle2007 = new EditPanelInsertShapeStyle2007(mFragment, mCmd, listener);
					}
					
					mViews[_iIndex] = mInsertShapeStyle2007;
				}
				break;
			default :
				break;
			}
			break;
		case 3:
			switch ( mType )
			{
			case (EDIT_PANEL_TYPE_SHAPE) :
			case (EDIT_PANEL_TYPE_TEXT_BOX) :
				if ( isVMLCheck() == false )
				{
					if ( mShapeStyle == null ) mShapeStyle = new EditPanelShapeStyle(mFragment, mCmd);
					mViews[_iIndex] = mShapeStyle;
				}
				else
				{
					if ( mShapeStyle2007 == null ) mShapeStyle2007 = new EditPanelShapeStyle2007(mFragment, mCmd);
					mViews[_iIndex] = mShapeStyle2007;
				}
				break;
			case (EDIT_PANEL_TYPE_CELL) :
			case (EDIT_PANEL_TYPE_CELL_TABLE) :
				if ( mTableFormat == null ) mTableFormat = new EditPanelTableFormat(mFragment, mCmd, false);
				mViews[_iIndex] = mTableFormat;
				break;
			case (EDIT_PANEL_TYPE_CHART) :
				if ( mChartStyle == null) mChartStyle = new EditPanelChartNewStyle(mFragment);
				mViews[_iIndex] = mChartStyle;
				break;
			case (EDIT_PANEL_TYPE_TABLE_CELL_MARK) :
				if ( mTableCellStyle == null ) mTableCellStyle = new EditPanelTableStyle(mFragment, mCmd);
				mViews[_iIndex] = mTableCellStyle;
				break;
			case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
				if ( mMultiShapeStyle == null ) mMultiShapeStyle = new EditPanelShapeStyle2007(mFragment, mCmd);
				mViews[_iIndex] = mMultiShapeStyle;
				break;
			}
			break;
		case 4:
			switch ( mType )
			{
			case (EDIT_PANEL_TYPE_CELL) :
				if ( mCellStyle == null ) mCellStyle = new EditPanelCellStyle(mFragment);
				mViews[_iIndex] = mCellStyle;
				break;
			case (EDIT_PANEL_TYPE_CELL_TABLE) :
				if ( mCellStyleTable == null ) mCellStyleTable = new EditPanelCellStyleTable(mFragment, mCmd);
				mViews[_iIndex] = mCellStyleTable;
				break;
			case (EDIT_PANEL_TYPE_MULTI_SHAPE) :
				if ( mMultiShapeReplace == null ) mMultiShapeReplace = new EditPanelShapeReplace(mFragment, mCmd);
				mViews[_iIndex] = mMultiShapeReplace;
				break;
			case (EDIT_PANEL_TYPE_SHAPE) :
			case (EDIT_PANEL_TYPE_TEXT_BOX) :
				if ( mShapeReplace == null ) mShapeReplace = new EditPanelShapeReplace(mFragment, mCmd);
				mViews[_iIndex] = mShapeReplace;
				break;
			}
			break;
		}
		
		// cmdUI runs even when the focused tab is already the one shown; only the interaction
		// notice below is skipped then.
		if(mViews[_iIndex] != null)
			((EditPanelContentBase)mViews[_iIndex]).cmdUI();
		
		if(mHeadIndex == _iIndex)
			return;
		
		// B2B : user interaction notification
		if ( B2BConfig.USE_UserInteraction_Notification() )
		{
			B2BConfig.notifyUserInteraction();
		}
	}

	/**
	 * Chooses the tab text color list by document type, 2 and 3 each having their own and every
	 * other type the common one, and applies it to all five tabs. It returns whether a list was
	 * obtained.
	 */
	private boolean applyTone(Resources resources)
	{
		int docType = mFragment.getDocInfo().getDocType();
		ColorStateList text_color = null;
		
		switch (docType) {
		case 2:
			text_color = resources.getColorStateList(R.color.panel_tab_tcolor_selector_sheet);
			break;
		case 3:
			text_color = resources.getColorStateList(R.color.panel_tab_tcolor_selector_slide);
			break;
		default:
			text_color = resources.getColorStateList(R.color.panel_tab_tcolor_selector_common);
			break;
		}
		
		if(text_color != null )
		{
			mPanelHeadItem0.setTextColor(text_color);
			mPanelHeadItem1.setTextColor(text_color);
			mPanelHeadItem2.setTextColor(text_color);
			mPanelHeadItem3.setTextColor(text_color);
			mPanelHeadItem4.setTextColor(text_color);
			
			return true;
		}
		return false;		
	}
	
}
