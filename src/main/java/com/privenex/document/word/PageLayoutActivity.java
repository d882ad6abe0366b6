/*
 * Lets the user edit a Word document's page layout (margins, paper size, orientation, column count
 * and options, and the range the change applies to) and returns the chosen values to the calling
 * activity in a result intent. On create, initLayer builds the views and the four custom-margin
 * wheels, then getPaperInfoEngine copies PageLayoutAPI's current PageLayoutInfo into the m*
 * fields, and initButtonCheckStatus checks the matching buttons. Radio-group callbacks, click
 * handlers, the wheel handler and the column-options result keep those fields current. The
 * action-bar event either closes the custom-margin panel or builds a change mask and the result
 * intent and finishes. An orientation change re-inflates the layout and re-applies the fields
 * already held, without reading the engine again.
 */
package com.privenex.document.word;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.WheelScroll;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.pagelayout.PageLayoutAPI;
import com.privenex.engine.api.pagelayout.PageLayoutAPI.PageLayoutInfo;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.PageLayoutRadioButton;
import com.privenex.util.Utils;

import java.math.BigDecimal;

/**
 * Listens to action-bar items, clicks, radio-group changes and wheel scroll start and end; the
 * wheel scroll offsets and handler codes 2, 3, 4 and 5 stand for top, bottom, left and right.
 */
public class PageLayoutActivity extends CommonActivity implements com.privenex.office.evengine.E,
															   PhTitleViewActionBar.ActionItemListener,
															   View.OnClickListener,
															   RadioGroup.OnCheckedChangeListener,
															   com.privenex.office.evengine.E.EV_PAGELAYOUT_SCOPE,
															   EvBaseE.EV_ACTIONBAR_EVENT,
															   EvBaseE.EV_WHEEL_BUTTON_TYPE,
															   com.privenex.office.evengine.E.EV_PAGEBREAK_TYPE,
															   EvBaseE.BaseActivityEventType, WheelScroll.OnScrollChangeListener
{
	/**
	 * The custom-margin wheel range in non-inch mode: 0.0 to 5.5 in 56 items, which at a 0.1 step
	 * is 55 steps plus the zero item.
	 */
	public final float MARGIN_MIN_VALUE = 0.0f;
	public final float MARGIN_MAX_VALUE = 5.5f;
	public final int MARGIN_COUNT = 56;

	/**
	 * Paper-size codes, compared directly with PageLayoutInfo.nPaperSize and written back to it;
	 * SIZE_ETC and any other code make getPageWidth use the engine's own paper width.
	 */
	public final int SIZE_A3 = 13;
	public final int SIZE_A4 = 14;
	public final int SIZE_A5 = 15;
	public final int SIZE_LETTER = 35;
	public final int SIZE_ETC = 0;

	public final int DIR_PORTRAIT = 0;
	public final int DIR_LANDSCAPE = 1;
	/**
	 * Bits ORed into the change mask sent as "MASK"; MASK_COL and MASK_COL_LINE are also ORed into
	 * PageLayoutInfo.nPaperMask.
	 */
	public final int MASK_NONE = 0x00000000;
	public final int MASK_SIZE = 0x00000001;
	public final int MASK_MARGIN = 0x00000002;
	public final int MASK_DIR = 0x00000004;
	public final int MASK_COL = 0x00000008;
	public final int MASK_COL_LINE = 0x00000100;
	public final int MASK_APPLY_TO = 0x00000010;

	/**
	 * Preset margins in twips (the unit the Utils twip converters produce), used only by
	 * getPageWidth to subtract left plus right margins for margin codes 1, 2 and 4.
	 */
	public final int PAPER_MARGIN_BASIC_LEFT = 1440;
	public final int PAPER_MARGIN_BASIC_TOP = 1701;
	public final int PAPER_MARGIN_BASIC_RIGHT = 1440;
	public final int PAPER_MARGIN_BASIC_BOTTOM = 1440;

	public final int PAPER_MARGIN_NARROW_LEFT = 720;
	public final int PAPER_MARGIN_NARROW_TOP = 720;
	public final int PAPER_MARGIN_NARROW_RIGHT = 720;
	public final int PAPER_MARGIN_NARROW_BOTTOM = 720;

	public final int PAPER_MARGIN_WIDE_LEFT = 2880;
	public final int PAPER_MARGIN_WIDE_TOP = 1440;
	public final int PAPER_MARGIN_WIDE_RIGHT = 2880;
	public final int PAPER_MARGIN_WIDE_BOTTOM = 1440;

	private TextView margins;
	private TextView size;
	private TextView orientation;
	private TextView columns;

	private PageLayoutRadioButton mMarginsDefault = null;
	private PageLayoutRadioButton mMarginsNarrow = null;
	private PageLayoutRadioButton mMarginsWide = null;
	private PageLayoutRadioButton mMarginsCustom = null;
	private PageLayoutRadioButton mSizeLetter = null;
	private PageLayoutRadioButton mSizeA3 = null;
	private PageLayoutRadioButton mSizeA4 = null;
	private PageLayoutRadioButton mSizeA5 = null;
	private PageLayoutRadioButton mOrientationVertical = null;
	private PageLayoutRadioButton mOrientationHorizontal = null;
	private PageLayoutRadioButton mColumns1 = null;
	private PageLayoutRadioButton mColumns2 = null;
	private PageLayoutRadioButton mColumns3 = null;
	private Button mColumnsCustom = null;
	private RadioButton mApplyCurrentPage = null;
	private RadioButton mApplyCurrentSection = null;
	private RadioButton mApplyAllPage = null;
	private TextView mPageApply;

	private RadioGroup mRG_Size = null;
	private RadioGroup mRG_Orientation = null;
	private RadioGroup mRG_Column = null;
	private RadioGroup mRG_Apply_Group = null;

	private LinearLayout mPagelayoutLayer = null;
	private LinearLayout mCustomLayer = null;

	private WheelButton mCustomTop = null;
	private WheelButton mCustomBottom = null;
	private WheelButton mCustomLeft = null;
	private WheelButton mCustomRight = null;
	private TextView tvTop, tvLeft, tvRight, tvBottom;

	/**
	 * Guards the four mRunScroll* flags, which onScrollStart and onScrollEnd read and write
	 * together to decide when to disable or re-enable the action-bar buttons.
	 */
	private Object mCustomMarginUpdateLockObject = new Object();
	private boolean mRunScrollTop = false;
	private boolean mRunScrollLeft = false;
	private boolean mRunScrollBottom = false;
	private boolean mRunScrollRight = false;

	/**
	 * The wheel layout type passed to WheelButton.initLayout: 3 in portrait, 2 otherwise, set in
	 * onCreate and onOrientationChanged before initLayer runs.
	 */
	private int m_wheelbtnType;
	/**
	 * Margin preset code: 0 is custom, 1 basic, 2 narrow, 4 wide; getPageWidth also knows 5 and 6,
	 * but initButtonCheckStatus turns any code except 1, 2 and 4 into custom (0).
	 */
	private int mMargin;
	private int mSize;
	private int mDir;
	private int mCol;
	private int mColumnWidths[];
	private int mColumnSpaces[];
	private boolean mColumnEqual;
	private boolean mColumnBorder;
	/**
	 * Apply range: 1 is current section, 2 current page, 3 all pages. With 3, onActionBarEvent
	 * marks every field as changed even when it equals the engine value.
	 */
	private int mApply = 3;
	/**
	 * True while the custom-margin panel is shown instead of the main layout; it is saved across
	 * instance-state restore and decides which panel initLayer shows.
	 */
	private boolean mIsStyle = false;
	/**
	 * Armed on entering the custom panel only when all four wheels are non-zero; while armed,
	 * confirming with any side at zero shows showDialog instead of closing the panel.
	 */
	public boolean checkZeroMargin = false;
	/**
	 * Side code (2 to 5) and value of the most recent non-zero wheel report, used by the dialog's
	 * cancel button to put that wheel back.
	 */
	public int latestChangedCustomMarginType = 0;
	public float latestChangedCustomMarginData = 0;

	private int mDocType;

	/**
	 * Custom margins in inches when mUseInchUnit is set, otherwise in millimetres; the wheels show
	 * the same value in inch mode and one tenth of it (centimetres) otherwise.
	 */
	private float m_nCustomTop;
	private float m_nCustomLeft;
	private float m_nCustomRight;
	private float m_nCustomBottom;

	/**
	 * Unit preference read from CMModelDefine in onCreate and again on locale change; it selects
	 * the twip converters, the wheel range and the unit in the side labels.
	 */
	private boolean mUseInchUnit = false;

	/**
	 * Sent back as "PAPER_MenuType_TYPE": set to 1 on create and on any radio-group change, and to
	 * 3 after a column-group change or a column-options result.
	 */
	private int mMenuType;

	/**
	 * Receives value reports from the four wheels, registered with codes 2 (top), 3 (bottom), 4
	 * (left) and 5 (right) in initLayer, and stores the scaled value in the matching m_nCustom*
	 * field.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Custom 페이지가 사라지면 메시지를 무시한다.
			if(mCustomLayer.getVisibility() == View.GONE ) {
				return;
			}
			CMLog.d("PageLayoutActivity", "msg.what:"+msg.what+", msg.arg1:"+msg.arg1);
			// arg1 의 값이 0이면 데이터 수신하여 업데이트하려고 날린 메시지로 판단하고 무시한다.
			if( msg.arg1 != 0 ) {
				latestChangedCustomMarginType = msg.what;
				// Scales the integer report: arg1 = 254 gives 2.54 in inch mode and 25.4
				// otherwise.
				if(mUseInchUnit)
					latestChangedCustomMarginData = msg.arg1 / 100.0f;
				else
					latestChangedCustomMarginData = msg.arg1 / 10.0f;
			}
			switch (msg.what)
			{
				case 2:
					if(mUseInchUnit)
						m_nCustomTop = msg.arg1 / 100.0f;
					else
						m_nCustomTop = msg.arg1 / 10.0f;
					break;
				case 3:
					if(mUseInchUnit)
						m_nCustomBottom = msg.arg1 / 100.0f;
					else
						m_nCustomBottom = msg.arg1 / 10.0f;
					break;
				case 4:
					if(mUseInchUnit)
						m_nCustomLeft = msg.arg1 / 100.0f;
					else
						m_nCustomLeft = msg.arg1 / 10.0f;
					break;
				case 5:
					if(mUseInchUnit)
						m_nCustomRight = msg.arg1 / 100.0f;
					else
						m_nCustomRight = msg.arg1 / 10.0f;
					break;
			}
		}
	};

	/**
	 * Posted by onScrollEnd once no wheel is scrolling; both runnables skip the action bar while
	 * isOrientationChanged is true.
	 */
	private Runnable mActionbarBtnEnableRuannable = new Runnable() {

		@Override
		public void run() {
			if(!isOrientationChanged) {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
		}
	};

	private Runnable mActionbarBtnDisableRuannable = new Runnable() {

		@Override
		public void run() {
			if(!isOrientationChanged) {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			}
		}
	};

	/**
	 * Apply 선택 목록 (RadioButton)
	 *
	 * @param view
	 */
	private void SetApply(View view)
	{
		// Clears all three choices, checks the given view, then reads the result back from the
		// check states; if the view is none of the three, mApply keeps its old value.
		mApplyCurrentSection.setChecked(false);
		mApplyCurrentPage.setChecked(false);
		mApplyAllPage.setChecked(false);

		RadioButton rb = (RadioButton)view;
		rb.setChecked(true);

		if (mApplyCurrentSection.isChecked())
		{
			mApply = 1;
		}
		else if (mApplyCurrentPage.isChecked())
		{
			mApply = 2;
		}
		else if (mApplyAllPage.isChecked())
		{
			mApply = 3;
		}
	}

	/**
	 * setColumns
	 *
	 * @param view
	 */
	private void SetColumns(View view)
	{
		// Same clear-check-read pattern as SetApply; mCol changes only for the three preset
		// buttons.
		mColumns1.setChecked(false);
		mColumns2.setChecked(false);
		mColumns3.setChecked(false);
		
		PageLayoutRadioButton prb = (PageLayoutRadioButton) view;
		prb.setChecked(true);

		if (mColumns1.isChecked())
		{
			mCol = 1;
		}
		else if (mColumns2.isChecked())
		{
			mCol = 2;
		}
		else if (mColumns3.isChecked())
		{
			mCol = 3;
		}
	}

	/**
	 * setMargins
	 *
	 * @param view
	 */
	private void SetMargins(View view)
	{
		// Margin presets reload the engine's current margins into the custom fields via
		// getCustomData, so values edited on the custom panel are replaced; the custom button
		// keeps them and sets code 0.
		mMarginsDefault.setChecked(false);
		mMarginsNarrow.setChecked(false);
		mMarginsWide.setChecked(false);
		mMarginsCustom.setChecked(false);

		PageLayoutRadioButton prb = (PageLayoutRadioButton) view;
		prb.setChecked(true);

		if (mMarginsDefault.isChecked())
		{
			getCustomData();
			if(mDocType == 6)
			{
				mMargin = 1;
			}
			else
			{
				mMargin = 1;
			}
		}
		else if (mMarginsNarrow.isChecked())
		{
			getCustomData();
			if(mDocType == 6)
			{
				mMargin = 2;
			}
			else
			{
				mMargin = 2;
			}
		}
		else if (mMarginsWide.isChecked())
		{
			getCustomData();
			if(mDocType == 6)
			{
				mMargin = 4;
			}
			else
			{
				mMargin = 4;
			}
		}
		else if (mMarginsCustom.isChecked())
		{
			mMargin = 0;
		}
	}

	/**
	 * setOrientation
	 *
	 * @param view
	 */
	private void SetOrientation(View view)
	{
		mOrientationVertical.setChecked(false);
		mOrientationHorizontal.setChecked(false);

		PageLayoutRadioButton prb = (PageLayoutRadioButton) view;
		prb.setChecked(true);

		// Any view other than the vertical button results in landscape.
		if (mOrientationVertical.isChecked())
		{
			mDir = DIR_PORTRAIT;
		}
		else
		{
			mDir = DIR_LANDSCAPE;
		}
	}

	/**
	 * setSize
	 *
	 * @param view
	 *            : mSizeLetter, mSizeA3, mSizeA4, mSizeA5
	 */
	private void SetSize(View view)
	{
		// Clears the four size buttons, checks the given one and maps it to its size code; an
		// unknown view leaves mSize unchanged.
		mSizeLetter.setChecked(false);
		mSizeA3.setChecked(false);
		mSizeA4.setChecked(false);
		mSizeA5.setChecked(false);

		PageLayoutRadioButton b = (PageLayoutRadioButton) view;
		b.setChecked(true);

		if (mSizeLetter.isChecked())
		{
			mSize = SIZE_LETTER;
		}
		else if (mSizeA3.isChecked())
		{
			mSize = SIZE_A3;
		}
		else if (mSizeA4.isChecked())
		{
			mSize = SIZE_A4;
		}
		else if (mSizeA5.isChecked())
		{
			mSize = SIZE_A5;
		}
	}

	private int getColumnCount()
	{
		return mCol;
	}

	private void getCustomData()
	{
		// Reloads only the four custom margins from the engine, converted to the active unit and
		// rounded like getPaperInfoEngine does; no other field is touched.
		PageLayoutInfo oPageLayout = PageLayoutAPI.getInstance().getPageLayoutInfo();

		if(mUseInchUnit)
		{
			m_nCustomTop = Utils.convertTwipToInch(oPageLayout.nTop);
			m_nCustomLeft = Utils.convertTwipToInch(oPageLayout.nLeft);
			m_nCustomBottom = Utils.convertTwipToInch(oPageLayout.nBottom);
			m_nCustomRight = Utils.convertTwipToInch(oPageLayout.nRight);
		}
		else
		{
			m_nCustomTop = Utils.convertTwipToMM(oPageLayout.nTop);
			m_nCustomLeft = Utils.convertTwipToMM(oPageLayout.nLeft);
			m_nCustomBottom = Utils.convertTwipToMM(oPageLayout.nBottom);
			m_nCustomRight = Utils.convertTwipToMM(oPageLayout.nRight);
		}
		
		// Rounds to two decimals half up through BigDecimal, for example 12.3456 becomes 12.35, so
		// wheel values and saved state do not carry long float tails.
		m_nCustomTop = new BigDecimal(m_nCustomTop).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomLeft = new BigDecimal(m_nCustomLeft).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomBottom = new BigDecimal(m_nCustomBottom).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomRight = new BigDecimal(m_nCustomRight).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * Paper dimensions in twips, used by getPageWidth; the value is read through GET.
	 */
	public enum PAPER
	{
		A3_WIDTH(16838), A3_HEIGHT(23811), A4_WIDTH(11906), A4_HEIGHT(16838), A5_WIDTH(8391), A5_HEIGHT(
				11906), LETTER_WIDTH(12246), LETTER_HEIGHT(15817);

		public final int value;

		PAPER(final int newValue)
		{
			value = newValue;
		}

		public int GET()
		{
			return value;
		}
	}

	/**
	 * Returns the usable text width in twips: paper width for the current size and direction minus
	 * left plus right margins for the current margin code. Example: A4 portrait with basic margins
	 * is 11906 − (1440 + 1440) = 9026; in landscape the height is used, 16838 − 2880 = 13958.
	 */
	private int getPageWidth()
	{
		int mPageWidth = 0;

		switch (mSize)
		{
			// For a non-zero mDir the paper's height becomes the page width, since the sheet is
			// turned.
			case SIZE_A3:
				mPageWidth = mDir == 0 ? PAPER.A3_WIDTH.GET() : PAPER.A3_HEIGHT.GET();
				break;

			case SIZE_A4:
				mPageWidth = mDir == 0 ? PAPER.A4_WIDTH.GET() : PAPER.A4_HEIGHT.GET();
				break;

			case SIZE_A5:
				mPageWidth = mDir == 0 ? PAPER.A5_WIDTH.GET() : PAPER.A5_HEIGHT.GET();
				break;

			case SIZE_LETTER:
				mPageWidth = mDir == 0 ? PAPER.LETTER_WIDTH.GET() : PAPER.LETTER_HEIGHT.GET();
				break;

			// The engine's width is used as it stands here, without swapping for direction.
			case SIZE_ETC:
			default:
				mPageWidth = PageLayoutAPI.getInstance().getPageLayoutInfo().nPaperWidth;
				break;
		}

		int marginLeftRight = 0;
		switch (mMargin)
		{
			// Custom margins are converted from the active unit back to twips and the sum is
			// truncated to an int.
			case 0:

				float m_nCustomLeftTwip = 0;
				float m_nCustomRightTwip = 0;
				if(mUseInchUnit)
				{
					m_nCustomLeftTwip = Utils.convertInchToTwip(m_nCustomLeft);
					m_nCustomRightTwip = Utils.convertInchToTwip(m_nCustomRight);
				}
				else
				{
					m_nCustomLeftTwip = Utils.convertMmToTwip(m_nCustomLeft);
					m_nCustomRightTwip = Utils.convertMmToTwip(m_nCustomRight);
				}

				marginLeftRight = (int) (m_nCustomLeftTwip + m_nCustomRightTwip);

				break;

			case 1:
				// Basic
				marginLeftRight = PAPER_MARGIN_BASIC_LEFT + PAPER_MARGIN_BASIC_RIGHT;
				break;

			case 2:
				// Narrow
				marginLeftRight = PAPER_MARGIN_NARROW_LEFT + PAPER_MARGIN_NARROW_RIGHT;
				break;

			case 4:
				// Wide
				marginLeftRight = PAPER_MARGIN_WIDE_LEFT + PAPER_MARGIN_WIDE_RIGHT;
				break;

			// Codes 5 and 6 use fixed 10 mm and 40 mm per side.
			case 5:
				marginLeftRight = (int) (Utils.convertMmToTwip(10.0f) + Utils.convertMmToTwip(10.0f));
				break;

			case 6:
				marginLeftRight = (int) (Utils.convertMmToTwip(40.0f) + Utils.convertMmToTwip(40.0f));
				break;

			// An unknown margin code subtracts nothing, returning the full paper width.
			default:
				break;
		}

		return mPageWidth - marginLeftRight;
	}

	/**
	 * Loads the whole layout from PageLayoutAPI into the fields: preset codes, custom margins in
	 * the active unit rounded to two decimals, and column options. Called once from
	 * setButtonCheckStatusFromEngineData in onCreate.
	 */
	private void getPaperInfoEngine()
	{
		PageLayoutInfo oPageLayout = PageLayoutAPI.getInstance().getPageLayoutInfo();

		CMLog.d("#####", "getPaperInfoEngin: " + "nPaperMargin: "
				+ oPageLayout.nPaperMargin + ", a_pPaper.nPaperSize: "
				+ oPageLayout.nPaperSize + ", a_pPaper.nDirection: "
				+ oPageLayout.nDirection + ", a_pPaper.nColNum: "
				+ oPageLayout.nColNum + ", a_pPaper.nTop: " + oPageLayout.nTop
				+ ", a_pPaper.nLeft:" + oPageLayout.nLeft
				+ ", a_pPaper.nRight:" + oPageLayout.nRight
				+ ", a_pPaper.nBottom:" + oPageLayout.nBottom
				+ ", a_pPaper.nHeader:" + oPageLayout.nHeader
				+ ", a_pPaper.nFooter:" + oPageLayout.nFooter
				+ ", a_pPaper.bEqualWidth:" + oPageLayout.bEqualWidth
				+ ", a_pPaper.nColWid[0]:" + oPageLayout.nColWid[0]
				+ ", a_pPaper.nColWid[1]:" + oPageLayout.nColWid[1]);

		mMargin = oPageLayout.nPaperMargin;
		mSize = oPageLayout.nPaperSize;
		mDir = oPageLayout.nDirection;
		mCol = oPageLayout.nColNum;

		if(mUseInchUnit)
		{
			m_nCustomTop = Utils.convertTwipToInch(oPageLayout.nTop);
			m_nCustomLeft = Utils.convertTwipToInch(oPageLayout.nLeft);
			m_nCustomBottom = Utils.convertTwipToInch(oPageLayout.nBottom);
			m_nCustomRight = Utils.convertTwipToInch(oPageLayout.nRight);
		}
		else
		{
			m_nCustomTop = Utils.convertTwipToMM(oPageLayout.nTop);
			m_nCustomLeft = Utils.convertTwipToMM(oPageLayout.nLeft);
			m_nCustomBottom = Utils.convertTwipToMM(oPageLayout.nBottom);
			m_nCustomRight = Utils.convertTwipToMM(oPageLayout.nRight);
		}

		m_nCustomTop = new BigDecimal(m_nCustomTop).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomLeft = new BigDecimal(m_nCustomLeft).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomBottom = new BigDecimal(m_nCustomBottom).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
		m_nCustomRight = new BigDecimal(m_nCustomRight).setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();

		mColumnEqual = oPageLayout.bEqualWidth;
		mColumnBorder = oPageLayout.bBorderLine;
		// The column arrays are stored as returned by the engine and later passed to the
		// column-options activity and compared in onActionBarEvent.
		mColumnWidths = oPageLayout.nColWid;
		mColumnSpaces = oPageLayout.nColSpace;

	}

	/**
	 * Inflated views are looked up and wired here, so it must run after setContentView;
	 * onOrientationChanged calls it again after re-inflating, which rebuilds the action bar and
	 * the wheels from the current fields.
	 */
	private void initLayer()
	{
		mActionBar = new PhEditActionBar(this, null, ActionBarType.PAGE_LAYOUT);
		mActionBar.show();

		margins = (TextView)findViewById(R.id.word_pagelayout_margins);
		size = (TextView)findViewById(R.id.word_pagelayout_size);
		orientation = (TextView)findViewById(R.id.word_pagelayout_orientation);
		columns = (TextView)findViewById(R.id.word_pagelayout_column);

		mMarginsDefault = (PageLayoutRadioButton) findViewById(R.id.pagelayout_margins_default);
		mMarginsNarrow = (PageLayoutRadioButton) findViewById(R.id.pagelayout_margins_narrow);
		mMarginsWide = (PageLayoutRadioButton) findViewById(R.id.pagelayout_margins_wide);
		mMarginsCustom = (PageLayoutRadioButton) findViewById(R.id.pagelayout_margins_custom);
		mSizeLetter = (PageLayoutRadioButton) findViewById(R.id.pagelayout_size_letter);
		mSizeA3 = (PageLayoutRadioButton) findViewById(R.id.pagelayout_size_a3);
		mSizeA4 = (PageLayoutRadioButton) findViewById(R.id.pagelayout_size_a4);
		mSizeA5 = (PageLayoutRadioButton) findViewById(R.id.pagelayout_size_a5);
		mOrientationVertical = (PageLayoutRadioButton) findViewById(R.id.pagelayout_orientation_vertical);
		mOrientationHorizontal = (PageLayoutRadioButton) findViewById(R.id.pagelayout_orientation_horizontal);
		mColumns1 = (PageLayoutRadioButton) findViewById(R.id.pagelayout_columns_1);
		mColumns2 = (PageLayoutRadioButton) findViewById(R.id.pagelayout_columns_2);
		mColumns3 = (PageLayoutRadioButton) findViewById(R.id.pagelayout_columns_3);
		mColumnsCustom = (Button) findViewById(R.id.pagelayout_columns_custom);
		mApplyCurrentSection = (RadioButton) findViewById(R.id.pagelayout_button_current_section);
		mApplyCurrentPage = (RadioButton) findViewById(R.id.pagelayout_button_current_page);
		mApplyAllPage = (RadioButton) findViewById(R.id.pagelayout_button_all_page);

		setClickListener();

		// When the engine's getPageLayout result is 0 the current-section choice is hidden and
		// current page takes the top-of-list background in its place.
		if(PageLayoutAPI.getInstance().getPageLayout()==0)
		{
			mApplyCurrentSection.setVisibility(View.GONE);
			mApplyCurrentPage.setBackgroundResource(R.drawable.cm_selection_list_top_selector);
		}

		mApplyCurrentSection.setPadding(0, 0, 20, 0);
		mApplyCurrentPage.setPadding(0, 0, 20, 0);
		mApplyAllPage.setPadding(0, 0, 20, 0);

		mRG_Size = (RadioGroup) findViewById(R.id.rg_size);
		mRG_Size.setOnCheckedChangeListener(this);

		mRG_Orientation = (RadioGroup) findViewById(R.id.rg_orientation);
		mRG_Orientation.setOnCheckedChangeListener(this);

		mRG_Column = (RadioGroup) findViewById(R.id.rg_column);
		mRG_Column.setOnCheckedChangeListener(this);

		mRG_Apply_Group = (RadioGroup) findViewById(R.id.rg_apply_group);
		mRG_Apply_Group.setOnCheckedChangeListener(this);

		mPagelayoutLayer = (LinearLayout) findViewById(R.id.pagelayout_layer);
		mCustomLayer = (LinearLayout) findViewById(R.id.pagelayout_custom_layer);
		tvTop = (TextView) findViewById(R.id.pagelayout_custom_top_text);
		mCustomTop = (WheelButton) findViewById(R.id.pagelayout_custom_top_spin);
		// Each wheel is set up in the same order: layout with m_wheelbtnType, handler with its
		// side code, post-inflate, then scroll listener with the same code, so handler messages
		// and scroll offsets use matching numbers.
		mCustomTop.initLayout(this, m_wheelbtnType, 2);
		mCustomTop.addHandler(mHandler, 2);
		mCustomTop.postInflate();
		mCustomTop.getGallery().setOnScrollChangeListener(this, 2);

		tvBottom = (TextView) findViewById(R.id.pagelayout_custom_bottom_text);
		mCustomBottom = (WheelButton) findViewById(R.id.pagelayout_custom_bottom_spin);
		mCustomBottom.initLayout(this, m_wheelbtnType, 3);
		mCustomBottom.addHandler(mHandler, 3);
		mCustomBottom.postInflate();
		mCustomBottom.getGallery().setOnScrollChangeListener(this, 3);

		tvLeft = (TextView) findViewById(R.id.pagelayout_custom_left_text);
		mCustomLeft = (WheelButton) findViewById(R.id.pagelayout_custom_left_spin);
		mCustomLeft.initLayout(this, m_wheelbtnType, 4);
		mCustomLeft.addHandler(mHandler, 4);
		mCustomLeft.postInflate();
		mCustomLeft.getGallery().setOnScrollChangeListener(this, 4);

		tvRight = (TextView) findViewById(R.id.pagelayout_custom_right_text);
		mCustomRight = (WheelButton) findViewById(R.id.pagelayout_custom_right_spin);
		mCustomRight.initLayout(this, m_wheelbtnType, 5);
		mCustomRight.addHandler(mHandler, 5);
		mCustomRight.postInflate();
		mCustomRight.getGallery().setOnScrollChangeListener(this, 5);

		// Shows the custom panel directly when it was open before a rebuild or restore, otherwise
		// the main layout.
		if (mIsStyle)
		{
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_custom);
			mPagelayoutLayer.setVisibility(View.GONE);
			mCustomLayer.setVisibility(View.VISIBLE);
		}
		else
		{
			mPagelayoutLayer.setVisibility(View.VISIBLE);
			mCustomLayer.setVisibility(View.GONE);
		}

		// Inch mode fills 56 items from 0 at 0.04 steps, with the maximum truncated to two
		// decimals; the wheel starts at the stored inch value.
		if(mUseInchUnit)
		{
			float increaseValue = 0.04f;
			float maxValue = new BigDecimal(2.1653543307086616).setScale(2,BigDecimal.ROUND_DOWN).floatValue();

			mCustomTop.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, increaseValue, m_nCustomTop, -1, true);
			mCustomBottom.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, increaseValue, m_nCustomBottom, -1, true);
			mCustomLeft.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, increaseValue, m_nCustomLeft, -1, true);
			mCustomRight.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, increaseValue, m_nCustomRight, -1, true);
		}
		else
		{
			// Millimetre mode shows centimetres: the stored value is divided by 10, so 25.4 mm
			// starts the wheel at 2.54, with 0.1 steps up to MARGIN_MAX_VALUE.
			float maxValue = MARGIN_MAX_VALUE;
			mCustomTop.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, 0.1f, m_nCustomTop/10, -1,true);
			mCustomBottom.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, 0.1f, m_nCustomBottom/10, -1, true);
			mCustomLeft.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, 0.1f, m_nCustomLeft/10, -1, true);
			mCustomRight.addFloatData2(MARGIN_MIN_VALUE, maxValue, MARGIN_COUNT, 0.1f, m_nCustomRight/10, -1, true);
		}

		String topTitle = getResources().getString(R.string.dm_top);
		String bottomTitle = getResources().getString(R.string.dm_bottom);
		String leftTitle = getResources().getString(R.string.dm_left);
		String rightTitle = getResources().getString(R.string.dm_right);

		// Each side label is a format string filled with the unit name, lower-cased for inches.
		if(mUseInchUnit)
		{
			tvTop.setText(String.format(topTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
			tvBottom.setText(String.format(bottomTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
			tvLeft.setText(String.format(leftTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
			tvRight.setText(String.format(rightTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
		}
		else
		{
			tvTop.setText(String.format(topTitle, getResources().getString(R.string.str_unit_cm_ab)));
			tvBottom.setText(String.format(bottomTitle, getResources().getString(R.string.str_unit_cm_ab)));
			tvLeft.setText(String.format(leftTitle, getResources().getString(R.string.str_unit_cm_ab)));
			tvRight.setText(String.format(rightTitle, getResources().getString(R.string.str_unit_cm_ab)));
		}

		mCustomTop.setTitle(R.string.dm_top, View.GONE);
		mCustomBottom.setTitle(R.string.dm_bottom, View.GONE);
		mCustomLeft.setTitle(R.string.dm_left, View.GONE);
		mCustomRight.setTitle(R.string.dm_right, View.GONE);

		// Puts the wheels at the stored custom values when the custom panel is shown right away.
		if (mIsStyle)
		{
			spinUpdate(m_nCustomTop, m_nCustomLeft, m_nCustomRight, m_nCustomBottom);
		}

		mPageApply = (TextView)findViewById(R.id.word_pagelayout_apply);

		// Tells the wheels about an enclosing horizontal scroll view when the layout has one.
		HorizontalScrollView oHScrollView = (HorizontalScrollView)findViewById(R.id.hori_scrollview);
		if( oHScrollView != null )
		{
			mCustomTop.getGallery().setHorizontalParentView(oHScrollView);
			mCustomBottom.getGallery().setHorizontalParentView(oHScrollView);
			mCustomLeft.getGallery().setHorizontalParentView(oHScrollView);
			mCustomRight.getGallery().setHorizontalParentView(oHScrollView);
		}

		// The document type is read from the "key_filename" int extra, 0 when absent.
		mDocType = getIntent().getIntExtra("key_filename", 0);
		getIntent().getIntExtra("docexttype", 0);
	}

	private void onPageColumnActivity()
	{
		// Opens the column-options screen with the current usable width from getPageWidth and the
		// column settings; the result comes back with request code 70 and is handled by
		// onResultEtcColumn.
		final int cmd = getIntent().getIntExtra("INTCMD", -1);

		final Intent intent = new Intent(this, PageColumnActivity.class);

		intent.putExtra("INTCMD", cmd);
		intent.putExtra("PageSizeWidth", getPageWidth());
		intent.putExtra("PageColumns", getColumnCount());
		intent.putExtra("column_equal", mColumnEqual);
		intent.putExtra("column_border", mColumnBorder);
		intent.putExtra("page_column_widths", mColumnWidths);
		intent.putExtra("page_column_spaces", mColumnSpaces);

		startActivityForResult(intent, 70);
	}

	/**
	 * Missing extras fall back to equal widths and no border line; the width and space arrays
	 * become null when their extras are absent, and onActionBarEvent skips the array copy in that
	 * case.
	 */
	private void onResultEtcColumn(Intent data)
	{
		mColumnEqual = data.getBooleanExtra("page_column_equal", true);
		mColumnBorder = data.getBooleanExtra("page_column_border", false);
		mColumnWidths = data.getIntArrayExtra("page_column_widths");
		mColumnSpaces = data.getIntArrayExtra("page_column_spaces");
		mMenuType = 3;
	}

	private void setClickListener()
	{
		// Only margin buttons and the column-options button use onClick; the size, orientation,
		// column and apply buttons are handled through their radio groups.
		mMarginsDefault.setOnClickListener(this);
		mMarginsNarrow.setOnClickListener(this);
		mMarginsWide.setOnClickListener(this);
		mMarginsCustom.setOnClickListener(this);
		mColumnsCustom.setOnClickListener(this);
	}

	/**
	 * False while initButtonCheckStatus is applying engine or current values, so setColumnEqual
	 * cannot overwrite the loaded equal-width flag then.
	 */
	private boolean mIsEngineInit;

	private void setColumnEqual(boolean equal)
	{
		if (mIsEngineInit)
			mColumnEqual = equal;
	}

	/**
	 * The column-options button is disabled for one column and enabled for two or three.
	 */
	private void setColumnOptionEnable(boolean select)
	{
		if (mColumnsCustom.isEnabled() != select)
			mColumnsCustom.setEnabled(select);
	}

	/**
	 * Pushes the stored custom margins into the wheels without notifying, dividing by 10 in
	 * millimetre mode to show centimetres.
	 */
	private void spinUpdate()
	{
		if(mUseInchUnit)
		{
			mCustomTop.setData(m_nCustomTop, false);
			mCustomLeft.setData(m_nCustomLeft, false);
			mCustomRight.setData(m_nCustomRight, false);
			mCustomBottom.setData(m_nCustomBottom, false);
		}
		else
		{
			mCustomTop.setData(m_nCustomTop/10, false);
			mCustomLeft.setData(m_nCustomLeft/10, false);
			mCustomRight.setData(m_nCustomRight/10, false);
			mCustomBottom.setData(m_nCustomBottom/10, false);
		}
	}

	/**
	 * Does what the custom-margin branch of onClick does, but leaves checkZeroMargin as it was.
	 */
	public void OnClickCustom(View view)
	{
		SetMargins(view);
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_custom);

		mPagelayoutLayer.setVisibility(View.GONE);
		mCustomLayer.setVisibility(View.VISIBLE);
		spinUpdate();
		mIsStyle = true;
	}

	/**
	 * Checks the buttons matching mMargin, mSize, mDir, mCol and mApply and refreshes the wheels;
	 * the Set* helpers it calls rewrite the same fields from the checked button.
	 */
	public void initButtonCheckStatus()
	{
		mIsEngineInit = false;

		switch (mMargin)
		{
			case 1:
				SetMargins(mMarginsDefault);
				break;

			case 2:
				SetMargins(mMarginsNarrow);
				break;

			case 4:
				SetMargins(mMarginsWide);
				break;

			// Custom and any unknown margin code, including 5 and 6, select the custom button and
			// so set mMargin to 0.
			default:
				SetMargins(mMarginsCustom);
				break;
		}

		switch (mSize)
		{
			case SIZE_A3:
				SetSize(mSizeA3);
				break;

			case SIZE_A4:
				SetSize(mSizeA4);
				break;

			case SIZE_A5:
				SetSize(mSizeA5);
				break;

			case SIZE_LETTER:
				SetSize(mSizeLetter);
				break;

			// SIZE_ETC and unlisted sizes leave every size button as it is and keep mSize
			// unchanged.
			case SIZE_ETC:
				break;
		}

		switch (mDir)
		{
			case DIR_PORTRAIT:
				SetOrientation(mOrientationVertical);
				break;

			case DIR_LANDSCAPE:
				SetOrientation(mOrientationHorizontal);
				break;
		}

		// Column counts other than 1 to 3 check no column button and leave the options button in
		// its current state.
		switch (mCol)
		{
			case 1:
				SetColumns(mColumns1);
				setColumnOptionEnable(false);
				break;

			case 2:
				SetColumns(mColumns2);
				setColumnOptionEnable(true);
				break;

			case 3:
				SetColumns(mColumns3);
				setColumnOptionEnable(true);
				break;
		}

		switch (mApply)
		{
			case 1:
				SetApply(mApplyCurrentSection);
				break;

			case 2:
				SetApply(mApplyCurrentPage);
				break;

			case 3:
				SetApply(mApplyAllPage);
				break;
		}

		// Runs after SetMargins, whose preset branches reload the engine margins into the fields,
		// so the wheels show the values just set.
		spinUpdate();
		mIsEngineInit = true;
	}

	/**
	 * Handles the column-options result (request code 70); mIsStyle is cleared first, even when
	 * the result is not RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		mIsStyle = false;

		if (resultCode != RESULT_OK)
			return;

		switch (requestCode)
		{
			case 70:
					onResultEtcColumn(data);

				break;
		}

		return;
	}

	/**
	 * While the custom panel is open, back returns to the main layout and selects custom margins,
	 * keeping the wheel values; the zero-margin check is not applied on this path.
	 */
	@Override
	public void onBackPressed()
	{
		if (mCustomLayer.getVisibility() == View.VISIBLE)
		{
			mCustomLayer.setVisibility(View.GONE);
			mPagelayoutLayer.setVisibility(View.VISIBLE);
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_page_layout);
			mIsStyle = false;

			SetMargins(mMarginsCustom);
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Confirm action: on the custom panel it closes the panel and selects custom margins; on the
	 * main layout it validates column widths, builds the change mask and the result intent from
	 * PageLayoutInfo, and finishes.
	 */
	@Override
	public void onActionBarEvent(int eventType)
	{
		// Item Size Xml에 MaxValue - MinValue로 판정하는 로직을 삽입하는 것이 아니라,
		// 해당 영역에 진입했을 때, Minvalue 기준 0이면 alert 표시로 안내한다.
		if (checkZeroMargin) {
			// Any side at zero while the check is armed stops here; the dialog's confirm button
			// disarms the check and calls this method again.
			if (mCustomTop.getIntData() == 0 ||
					mCustomLeft.getIntData() == 0 ||
					mCustomBottom.getIntData() == 0 ||
					mCustomRight.getIntData() == 0) {
				showDialog();
				return;
			}
		}

		if (mCustomLayer.getVisibility() == View.VISIBLE)
		{
			mCustomLayer.setVisibility(View.GONE);
			mPagelayoutLayer.setVisibility(View.VISIBLE);
			mIsStyle = false;
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_page_layout);

			SetMargins(mMarginsCustom);
		}
		else
		{
			// With unequal widths and more than one column, the sum of the widths and spaces must
			// fit the usable width. Example: widths 4000 and 4000 with a 1200 space total 9200,
			// which exceeds A4 portrait basic margins' 9026, so a toast is shown and the screen
			// stays open.
			if (!mColumnEqual && mCol >1)
			{
				int w = 0;
				for (int wid : mColumnWidths)
					w += wid;
				for (int space : mColumnSpaces)
					w += space;

				if (getPageWidth() < w)
				{
					ToastManager.INSTANCE.onMessage(this, getString(R.string.toastpopup_pagelayout_size_error));
					return;
				}
			}

			// Fields are written on the PageLayoutInfo object returned here and then copied into
			// the result intent; nPaperMask collects the bits for what changed.
			PageLayoutInfo oPageLayout = PageLayoutAPI.getInstance().getPageLayoutInfo();
			int nPaperMask = MASK_NONE;

			oPageLayout.nPageApply = mApply;
			// Custom margins are converted to twips with one twip added, then truncated to int
			// when stored.
			if (mMargin == 0)
			{
				float nTop, nLeft, nBottom, nRight;
				if(mUseInchUnit)
				{
					nTop = Utils.convertInchToTwip(m_nCustomTop) + 1;
					nLeft = Utils.convertInchToTwip(m_nCustomLeft) + 1;
					nBottom = Utils.convertInchToTwip(m_nCustomBottom) + 1;
					nRight = Utils.convertInchToTwip(m_nCustomRight) + 1;
				}
				else
				{
					nTop = Utils.convertMmToTwip(m_nCustomTop) + 1;
					nLeft = Utils.convertMmToTwip(m_nCustomLeft) + 1;
					nBottom = Utils.convertMmToTwip(m_nCustomBottom) + 1;
					nRight = Utils.convertMmToTwip(m_nCustomRight) + 1;
				}

				// With all pages (3) the margins are rewritten and flagged even when unchanged;
				// otherwise they are flagged only when a side differs from the engine value.
				if (oPageLayout.nPageApply == 3 || oPageLayout.nTop != nTop || oPageLayout.nLeft != nLeft || oPageLayout.nBottom != nBottom || oPageLayout.nRight != nRight)
				{
					oPageLayout.nPaperMargin = 0;
					oPageLayout.nTop = (int) nTop;
					oPageLayout.nLeft = (int) nLeft;
					oPageLayout.nBottom = (int) nBottom;
					oPageLayout.nRight = (int) nRight;
					nPaperMask |= MASK_MARGIN;
				}
			}
			else if (oPageLayout.nPaperMargin != mMargin || oPageLayout.nPageApply == 3)
			{
				oPageLayout.nPaperMargin = mMargin;
				nPaperMask |= MASK_MARGIN;
			}
			
			// Size, direction and columns follow the same rule: flag when different or when
			// applying to all pages.
			if (oPageLayout.nPaperSize != mSize || oPageLayout.nPageApply == 3)
			{
				oPageLayout.nPaperSize = mSize;
				nPaperMask |= MASK_SIZE;
			}
			if (oPageLayout.nDirection != mDir || oPageLayout.nPageApply == 3)
			{
				oPageLayout.nDirection = mDir;
				nPaperMask |= MASK_DIR;
			}

			if (oPageLayout.nColNum != mCol || oPageLayout.nPageApply == 3)
			{
				oPageLayout.nColNum = mCol;
				oPageLayout.nPaperMask |= MASK_COL;
				nPaperMask |= MASK_COL;
			}
			if (oPageLayout.bEqualWidth != mColumnEqual || oPageLayout.nPageApply == 3)
			{
				oPageLayout.bEqualWidth = mColumnEqual;
				// Unequal widths set column type 5; equal widths use column count minus one, for
				// example 3 columns give 2.
				if (mColumnEqual == false)
					oPageLayout.eColumnType = 5;
				else
					oPageLayout.eColumnType = oPageLayout.nColNum-1;
				oPageLayout.nPaperMask |= MASK_COL;
				nPaperMask |= MASK_COL;
			}
			if (oPageLayout.bBorderLine != mColumnBorder || oPageLayout.nPageApply == 3)
			{
				oPageLayout.bBorderLine = mColumnBorder;
				oPageLayout.nPaperMask |= MASK_COL;
				nPaperMask |= MASK_COL;
			}
			// The mask gets the line bit whenever this block runs; the stored style is 1 with a
			// border line, otherwise 0, and only the bordered case adds the bit to nPaperMask.
			if (oPageLayout.eColumnLineStyle != 0 || oPageLayout.nPageApply == 3)
			{
				if (oPageLayout.bBorderLine)
				{
					oPageLayout.eColumnLineStyle = 1;
					oPageLayout.nPaperMask |= MASK_COL_LINE;
				}
				else
					oPageLayout.eColumnLineStyle = 0;
				nPaperMask |= MASK_COL_LINE;
			}

			// Copies the widths and spaces index by index, so the engine's arrays must be at least
			// as long as the ones held here; the mask is flagged only when some entry differs.
			if ((mColumnWidths != null) && (mColumnSpaces != null) && ((oPageLayout.bEqualWidth != true) || (oPageLayout.nPageApply == 3)))
			{
				boolean isEtcOptionDifferent = false;
				for (int i=0 ;i < mColumnWidths.length; i++)
					if (oPageLayout.nColWid[i] != mColumnWidths[i])
					{
						oPageLayout.nColWid[i] = mColumnWidths[i];
						isEtcOptionDifferent = true;
					}
				for (int i=0 ;i < mColumnSpaces.length; i++)
					if (oPageLayout.nColSpace[i] != mColumnSpaces[i])
					{
						oPageLayout.nColSpace[i] = mColumnSpaces[i];
						isEtcOptionDifferent = true;
					}
				if (isEtcOptionDifferent)
				{
					oPageLayout.nPaperMask |= MASK_COL;
					nPaperMask |= MASK_COL;
				}
			}

			CMLog.d("#####", "ISetPaperInfo: "
					+ "mask : " + nPaperMask
					+ ", oPageLayoutInfo.nPaperMask : " + oPageLayout.nPaperMask
					+ ", oPageLayoutInfo.nPaperMargin :" + oPageLayout.nPaperMargin
					+ ", oPageLayoutInfo.nPaperSize:" + oPageLayout.nPaperSize
					+ ", oPageLayoutInfo.nDirection:" + oPageLayout.nDirection
					+ ", oPageLayoutInfo.nColNum:" + oPageLayout.nColNum
					+ ", oPageLayoutInfo.nPageApply:" + oPageLayout.nPageApply
					+ ", oPageLayoutInfo.nHeader:" + oPageLayout.nHeader
					+ ", oPageLayoutInfo.nFooter:" + oPageLayout.nFooter
					+ ", oPageLayoutInfo.nColWid:" + oPageLayout.nColWid[0]
					+ ", oPageLayoutInfo.nColSpace:" + oPageLayout.nColSpace[0]);

			/** Change to ISetPaperInfo Engine(E) **/
			Intent intent = new Intent();

			// "MASK" carries the bits collected in this call, while "PAPER_MASK" carries
			// PageLayoutInfo.nPaperMask, which includes whatever it held before plus the column
			// bits added here.
			intent.putExtra("MASK", nPaperMask);
			intent.putExtra("PAPER_BOTTOM", oPageLayout.nBottom);
			intent.putExtra("PAPER_LEFT", oPageLayout.nLeft);
			intent.putExtra("PAPER_MARGINTYPE", oPageLayout.nPaperMargin);
			intent.putExtra("PAPER_ORIENTATIONTYPE", oPageLayout.nDirection);
			intent.putExtra("PAPER_RIGHT", oPageLayout.nRight);
			intent.putExtra("PAPER_SIZETYPE", oPageLayout.nPaperSize);
			intent.putExtra("PAPER_TOP", oPageLayout.nTop);
			intent.putExtra("PAPER_ALLPAGE", oPageLayout.nPageApply);
			intent.putExtra("PAPER_MASK", oPageLayout.nPaperMask);
			intent.putExtra("PAPER_COLUMN", oPageLayout.nColNum);
			intent.putExtra("PAPER_COLUMN_EQUAL", oPageLayout.bEqualWidth);
			intent.putExtra("PAPER_COLUMN_BORDER", oPageLayout.bBorderLine);
			intent.putExtra("PAPER_COLUMN_WIDTH", oPageLayout.nColWid);
			intent.putExtra("PAPER_COLUMN_SPACE", oPageLayout.nColSpace);
			intent.putExtra("PAPER_COLUMN_TYPE", oPageLayout.eColumnType);

			// Page dividing is sent as 0.
			intent.putExtra("PAGE_DIVDING", getPageDividing());

			intent.putExtra("PAPER_MenuType_TYPE", mMenuType);

			// The result goes to the caller of this activity; nothing is applied from here
			// directly.
			setResult(RESULT_OK, intent);

			finish();
		}
	}

    private int getPageDividing() { //Page Dividing 설정은 POffice6에선 사용하지않음.
        return 0;
    }

	/**
	 * Keeps the fields in step with the radio groups; any group change sets the menu type to 1,
	 * and a column change then raises it to 3.
	 */
	@Override
	public void onCheckedChanged(RadioGroup oRg, int checkedId)
	{
		mMenuType = 1;
		if (oRg == mRG_Size)
		{
			mSizeLetter.setChecked(false);
			mSizeA3.setChecked(false);
			mSizeA4.setChecked(false);
			mSizeA5.setChecked(false);

			if (checkedId == R.id.pagelayout_size_letter)
			{
				mSize = SIZE_LETTER;
				mSizeLetter.setChecked(true);
			}
			else if (checkedId == R.id.pagelayout_size_a3)
			{
				mSize = SIZE_A3;
				mSizeA3.setChecked(true);
			}
			else if (checkedId == R.id.pagelayout_size_a4)
			{
				mSize = SIZE_A4;
				mSizeA4.setChecked(true);
			}
			else if (checkedId == R.id.pagelayout_size_a5)
			{
				mSize = SIZE_A5;
				mSizeA5.setChecked(true);
			}
		}
		else if (oRg == mRG_Orientation)
		{
			if (checkedId == R.id.pagelayout_orientation_vertical)
			{
				mDir = DIR_PORTRAIT;
				mOrientationVertical.setChecked(true);
				mOrientationHorizontal.setChecked(false);
			}
			else
			{
				mDir = DIR_LANDSCAPE;
				mOrientationVertical.setChecked(false);
				mOrientationHorizontal.setChecked(true);
			}
		}
		else if (oRg == mRG_Column)
		{
			mColumns1.setChecked(false);
			mColumns2.setChecked(false);
			mColumns3.setChecked(false);
		
			if (checkedId == R.id.pagelayout_columns_1)
			{
				mCol = 1;
				// Picking a preset column count resets to equal widths, except while
				// initButtonCheckStatus runs (mIsEngineInit false).
				setColumnEqual(true);
				setColumnOptionEnable(false);
				mColumns1.setChecked(true);
			}
			else if (checkedId == R.id.pagelayout_columns_2)
			{
				mCol = 2;
				setColumnEqual(true);
				setColumnOptionEnable(true);
				mColumns2.setChecked(true);
			}
			else if (checkedId == R.id.pagelayout_columns_3)
			{
				mCol = 3;
				setColumnEqual(true);
				setColumnOptionEnable(true);
				mColumns3.setChecked(true);
			}
			
			mMenuType = 3;
		}
		else if (oRg == mRG_Apply_Group)
		{
			if (checkedId == R.id.pagelayout_button_current_section)
			{
				mApply = 1;
			}
			else if (checkedId == R.id.pagelayout_button_current_page)
			{
				mApply = 2;
			}
			else if (checkedId == R.id.pagelayout_button_all_page)
			{
				mApply = 3;
			}
		}
	}

	/**
	 * Preset margin buttons only update the margin code; the custom button switches to the custom
	 * panel and arms the zero-margin check; the options button opens the column-options screen.
	 */
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.pagelayout_margins_default || id == R.id.pagelayout_margins_narrow
				|| id == R.id.pagelayout_margins_wide)
		{
			SetMargins(v);
		}
		else if (id == R.id.pagelayout_margins_custom)
		{
			SetMargins(v);
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_custom);

			mPagelayoutLayer.setVisibility(View.GONE);
			mCustomLayer.setVisibility(View.VISIBLE);
			spinUpdate();
			mIsStyle = true;
			checkZeroMargin = true;

			// If any wheel is already at zero on entry, the check is disarmed, so the alert is
			// only shown when the user starts from four non-zero sides.
			if (mCustomTop.getFloatData() == 0 || mCustomLeft.getFloatData() == 0 ||
					mCustomBottom.getFloatData() == 0 || mCustomRight.getFloatData() == 0)
				checkZeroMargin = false;
		}
		else if (id == R.id.pagelayout_columns_custom)
		{
			onPageColumnActivity();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

		// 액티비티의 스핀 버튼과 원본 데이타가 일치하지 않음
		// configuration변경시 or 가로세로 변경시 호출
		// 스핀버튼의 값들을 원본 데이타에 복사하는 기능 추가함.
		if (mUseInchUnit)
		{
			m_nCustomTop = mCustomTop.getFloatData();
			m_nCustomLeft = mCustomLeft.getFloatData();
			m_nCustomRight = mCustomRight.getFloatData();
			m_nCustomBottom = mCustomBottom.getFloatData();
		}
		else
		{
			// Millimetre mode multiplies the wheel's centimetre value by 10, so a wheel at 2.5
			// stores 25 mm.
			m_nCustomTop = mCustomTop.getFloatData() * 10;
			m_nCustomLeft = mCustomLeft.getFloatData() * 10;
			m_nCustomRight = mCustomRight.getFloatData() * 10;
			m_nCustomBottom = mCustomBottom.getFloatData() * 10;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The wheel layout type must be chosen before initLayer, which passes it to each wheel.
		int orientation = getResources().getConfiguration().orientation;

		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			m_wheelbtnType = 3;
		else
			m_wheelbtnType = 2;

		setContentView(R.layout.word_pagelayout);

		// The unit flag must be read before initLayer, which uses it for wheel ranges and labels.
		mUseInchUnit = CMModelDefine.B.USE_INCH_UNIT(getApplicationContext());

		initLayer();

		// Loads engine values into the fields and checks the matching buttons; this is the only
		// place the full layout is read from the engine.
		setButtonCheckStatusFromEngineData();

		// Set after the initial button checks, so the starting menu type is 1 whatever those
		// checks changed.
		mMenuType = 1;

	}

	@Override
	public void onLocaleChanged(int nLocale)
	{
		// Re-applies every visible text in the new locale; the title depends on which panel is
		// open.
		if(mCustomLayer.getVisibility() == View.VISIBLE) {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_custom);
		} else {
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_page_layout);
		}
		setTitle(R.string.dm_columns);
		margins.setText(R.string.dm_word_pagelayout_margins);
		size.setText(R.string.dm_size);
		orientation.setText(R.string.dm_word_pagelayout_orientation);
		columns.setText(R.string.dm_columns);
		mMarginsCustom.setText(R.string.dm_custom);

		// Re-reads the unit flag so the four side labels below name the current unit.
		mUseInchUnit = CMModelDefine.B.USE_INCH_UNIT(getApplicationContext());

	    String topTitle = getResources().getString(R.string.dm_top);
	    String bottomTitle = getResources().getString(R.string.dm_bottom);
	    String leftTitle = getResources().getString(R.string.dm_left);
	    String rightTitle = getResources().getString(R.string.dm_right);

	    if(mUseInchUnit)
	    {
		    tvTop.setText(String.format(topTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
		    tvBottom.setText(String.format(bottomTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
		    tvLeft.setText(String.format(leftTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
		    tvRight.setText(String.format(rightTitle, getResources().getString(R.string.str_unit_inch).toLowerCase()));
	    }
	    else
	    {
		    tvTop.setText(String.format(topTitle, getResources().getString(R.string.str_unit_cm_ab)));
		    tvBottom.setText(String.format(bottomTitle, getResources().getString(R.string.str_unit_cm_ab)));
		    tvLeft.setText(String.format(leftTitle, getResources().getString(R.string.str_unit_cm_ab)));
		    tvRight.setText(String.format(rightTitle, getResources().getString(R.string.str_unit_cm_ab)));
	    }

		// The current-section text is set only when that choice is visible.
		if (mApplyCurrentSection.getVisibility() == View.VISIBLE)
			mApplyCurrentSection.setText(R.string.dm_current_section);
		mApplyCurrentPage.setText(R.string.dm_current_page);
		mApplyAllPage.setText(R.string.dm_all_pages);
		mColumnsCustom.setText(R.string.dm_word_pagebackground_outline_applies_to_options);
		mPageApply.setText(R.string.dm_wrod_pagelayout_apply_range);
	}

	/**
	 * Set during an orientation change on the custom panel; while true, the action-bar enable and
	 * disable runnables do nothing.
	 */
	public boolean isOrientationChanged = false;
	/**
	 * Flips the flag rather than clearing it; posted 200 ms (twice the 100 ms delay) after it was
	 * set to true.
	 */
	private Runnable mOrientationChangedRuannable = new Runnable() {
		@Override
		public void run() {
			isOrientationChanged = !isOrientationChanged;
		}
	};
	/**
	 * Re-inflates the layout for the new orientation, rebuilds the views from the fields held here
	 * and restores a wheel's open value popup if one was showing.
	 */
	@Override
	public void onOrientationChanged(int orientation)
	{

		int mValuePopup = 0;
		int mWheelType = 0;

		// Only while the custom panel is open is the popup value captured; if several popups
		// report open, the last checked (right) wins.
		if(mCustomLayer.getVisibility() == View.VISIBLE)
		{
			isOrientationChanged = true;
			mHandler.postDelayed(mOrientationChangedRuannable, getShortActionBarUpdateDelay()*2);
			/** 팝업이 열려있다면 gallery의 값을 취함 값을 보낸다. [S] **/
			if(mCustomTop != null && mCustomTop.isShowingPopupWindow() == true)
			{
				mValuePopup = mCustomTop.getValuePopupWindow();
				mWheelType = 1;
			}
			if(mCustomBottom != null && mCustomBottom.isShowingPopupWindow() == true)
			{
				mValuePopup = mCustomBottom.getValuePopupWindow();
				mWheelType = 2;
			}

			if(mCustomLeft != null && mCustomLeft.isShowingPopupWindow() == true)
			{
				mValuePopup = mCustomLeft.getValuePopupWindow();
				mWheelType = 3;
			}

			if(mCustomRight != null && mCustomRight.isShowingPopupWindow() == true)
			{
				mValuePopup = mCustomRight.getValuePopupWindow();
				mWheelType = 4;
			}
		}


		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			m_wheelbtnType = 3;
		else
			m_wheelbtnType = 2;

		// The layout is re-inflated before initLayer so findViewById returns the new views; the
		// button state then comes from the current fields, not the engine.
		setContentView(R.layout.word_pagelayout);
		initLayer();

		setButtonCheckStatusFromCurrentData();

		// The top wheel gets its popup value back through setValuePopupWindow, the other sides
		// through setData; with no captured popup the number input popup is told about the
		// configuration change.
		switch(mWheelType)
		{
			case 1:
				mCustomTop.onItemSelect(0);
				mCustomTop.setValuePopupWindow(mValuePopup);
				break;
			case 2:
				mCustomBottom.onItemSelect(0);
				mCustomBottom.setData(mValuePopup, false);
				break;
			case 3:
				mCustomLeft.onItemSelect(0);
				mCustomLeft.setData(mValuePopup, false);
				break;
			case  4:
				mCustomRight.onItemSelect(0);
				mCustomRight.setData(mValuePopup, false);
				break;
			default :
				//Dialog가 오픈중일경우 configuration 대응
				CommonNumberInputPopupWindow.configurationChanged();
				break;
		}

		super.onOrientationChanged(orientation);
	}

	/**
	 * Restores the custom-panel flag and the four margins saved by onSaveInstanceState and shows
	 * the matching panel; the margins are pushed into the wheels only when the custom panel is
	 * shown.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		mIsStyle = savedInstanceState.getBoolean("mIsStyle");
		m_nCustomTop = savedInstanceState.getFloat("m_nCustomTop");
		m_nCustomRight = savedInstanceState.getFloat("m_nCustomRight");
		m_nCustomLeft = savedInstanceState.getFloat("m_nCustomLeft");
		m_nCustomBottom = savedInstanceState.getFloat("m_nCustomBottom");


		if (mIsStyle)
		{
			mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, R.string.dm_custom);
			mPagelayoutLayer.setVisibility(View.GONE);
			mCustomLayer.setVisibility(View.VISIBLE);

			spinUpdate(m_nCustomTop, m_nCustomLeft, m_nCustomRight, m_nCustomBottom);
		}
		else
		{
			mPagelayoutLayer.setVisibility(View.VISIBLE);
			mCustomLayer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Saves the custom-panel flag and the four margins in the active unit under their field
		// names, the keys onRestoreInstanceState reads back.
		outState.putBoolean("mIsStyle", mIsStyle);
		outState.putFloat("m_nCustomTop", m_nCustomTop);
		outState.putFloat("m_nCustomRight", m_nCustomRight);
		outState.putFloat("m_nCustomLeft", m_nCustomLeft);
		outState.putFloat("m_nCustomBottom", m_nCustomBottom);
	}

	/**
	 * Delay in milliseconds before re-enabling the action bar after scrolling;
	 * onOrientationChanged doubles it.
	 */
	private int getShortActionBarUpdateDelay() {
		return 100;
	}

	/**
	 * Same as the no-argument spinUpdate but with given values; in millimetre mode each is divided
	 * by 10 for the centimetre wheels.
	 */
	private void spinUpdate(float top, float left, float right, float bottom)
	{

		if(mUseInchUnit)
		{
			mCustomTop.setData(top, false);
			mCustomLeft.setData(left, false);
			mCustomRight.setData(right, false);
			mCustomBottom.setData(bottom, false);
		}
		else
		{
			mCustomTop.setData(top/10, false);
			mCustomLeft.setData(left/10, false);
			mCustomRight.setData(right/10, false);
			mCustomBottom.setData(bottom/10, false);
		}
	}

	@Override
	public void onScrollStart(int offset) {
		// Marks the side as scrolling, cancels a pending re-enable and disables the action-bar
		// buttons, so a scroll that starts within 100 ms of another ending keeps them disabled.
		synchronized (mCustomMarginUpdateLockObject) {
			switch(offset)
			{
				case 2:
					mRunScrollTop = true;
					break;
				case 3:
					mRunScrollBottom = true;
					break;
				case 4:
					mRunScrollLeft = true;
					break;
				case 5:
					mRunScrollRight = true;
					break;
			}

			if(mRunScrollTop||mRunScrollLeft||mRunScrollBottom||mRunScrollRight)
			{
				mHandler.removeCallbacks(mActionbarBtnEnableRuannable);
				mHandler.post(mActionbarBtnDisableRuannable);
			}
		}
	}

	@Override
	public void onScrollEnd(int offset) {
		// Clears the side's flag; once no side is scrolling, the buttons are re-enabled after 100
		// ms unless a new scroll cancels it first.
		synchronized (mCustomMarginUpdateLockObject) {
			switch(offset)
			{
				case 2:
					mRunScrollTop = false;
					break;
				case 3:
					mRunScrollBottom = false;
					break;
				case 4:
					mRunScrollLeft = false;
					break;
				case 5:
					mRunScrollRight = false;
					break;
			}

			if(mRunScrollTop==false&&mRunScrollLeft==false&&mRunScrollBottom==false&&mRunScrollRight==false)
			{
				mHandler.postDelayed(mActionbarBtnEnableRuannable, getShortActionBarUpdateDelay());
			}
		}
	}

	/**
	 * Warns that a custom margin is zero: confirm disarms the check and reruns the confirm action,
	 * cancel sets the wheel that last reported a non-zero value back to that value.
	 */
	public void showDialog() {

		new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme())
				.setMessage(getResources().getString(R.string.po_msg_pagelayout_custom_maring_all_zero))
				.setTitle(getResources().getString(R.string.dm_custom))
				.setPositiveButton(R.string.cm_btn_done, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkZeroMargin = false;
						onActionBarEvent(0);
					}
				})
				.setNeutralButton(R.string.cm_btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						switch(latestChangedCustomMarginType) {
							case 2:
								mCustomTop.setData(latestChangedCustomMarginData, false);
								break;
							case 3:
								mCustomBottom.setData(latestChangedCustomMarginData, false);
								break;
							case 4:
								mCustomLeft.setData(latestChangedCustomMarginData, false);
								break;
							case 5:
								mCustomRight.setData(latestChangedCustomMarginData, false);
								break;
						}
					}
				})
				.show();
	}

	/**
	 * Reads the layout from the engine and then checks the buttons; used on create.
	 */
	public void setButtonCheckStatusFromEngineData()
	{
		getPaperInfoEngine();
		initButtonCheckStatus();
	}

	/**
	 * Checks the buttons from the values already held, keeping edits across a layout rebuild.
	 */
	public void setButtonCheckStatusFromCurrentData()
	{
		initButtonCheckStatus();
	}
}
