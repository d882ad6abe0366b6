/*
 * Edits paragraph spacing for the current selection: space before, space after, and line spacing,
 * chosen as a type (percentage, at-least, fixed or multiple) or as one of three preset multiples.
 * initLayer must run first. It stores the fragment, finds the views and fills the wheels from the
 * editor's paragraph attributes in addEvent, then styles them. postInflate creates the
 * delayed-update handler. onLayout builds mHandler and registers it with each wheel under its own
 * message code; handleMessage writes a wheel's value through TextAPI only when it differs from the
 * editor's current value. cmdUI reads the attributes back into the controls with the radio
 * listener detached, so the refresh does not write anything back.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.WheelButtonColumnCustom;
import com.privenex.branovex6.panel.EditPanelCommand;

/**
 * Implements LocaleChangeListener so onLocaleChanged can reload the label and title strings when
 * the language changes.
 */
public class PanelKitSpacing extends LinearLayout implements LocaleChangeListener, EvBaseE.EV_WHEEL_BUTTON_TYPE, E.EV_PARAGRAPH_MASK
{
    /**
     * Range and default for each line-spacing type, used by initLineSpaceWheel; addIntData gets
     * max + 1 as its count, so 0..500 gives 501 entries.
     */
    private final int MIN_SPACE_PERCENTAGE	        = 0;
    private final int MAX_SPACE_PERCENTAGE	        = 500;
    private final int DEFAULT_SPACE_PERCENTAGE_VALUE= 160;
    private final int MIN_SPACE_MIN					= 0;
    private final int MAX_SPACE_MIN					= 200;
    private final int DEFAULT_SPACE_MIN_VALUE		= 12;
    /**
     * The fixed type starts at 1, while the percentage and minimum types start at 0.
     */
    private final int MIN_SPACE_FIX					= 1;
    private final int MAX_SPACE_FIX					= 200;
    private final int DEFAULT_SPACE_FIX_VALUE		= 12;
    /**
     * The multiple type is a float column in steps of 0.25, from 0.25 up to 100.
     */
    private final float MIN_SPACE_MULTIPLE			= 0.25f;
    private final float MAX_SPACE_MULTIPLE			= 100f;
    private final float DEFAULT_SPACE_MULTIPLE_VALUE= 3f;
    /**
     * Preset multiples for the three buttons; cmdUI compares a_LineSpaceValue to these exactly to
     * decide which button to mark selected.
     */
    private final double SINGLE_VALUE = 1d;
    private final double SINGLE_HALF_VALUE = 1.5;
    private final double DOUBLE_VALUE = 2d;

    /**
     * Range for the space-before and space-after wheels, passed with a count of 317 entries in
     * addEvent.
     */
    private final static int MAX_BSPACE = 316;
    private final static int MIN_BSPACE = 0;

    private final static int MAX_ASPACE = 316;
    private final static int MIN_ASPACE = 0;

    /**
     * Message codes that mHandler switches on; onLayout registers each wheel with one of them.
     */
    private final int MSG_LS = 0;
	private final int MSG_BEFORE = 1;
	private final int MSG_AFTER = 2;
	
    private DocumentFragment mFragment = null;
    private Activity mActivity = null;
    private EditPanelCommand mCmd = null;

    /**
     * Cached editor paragraph attributes; addEvent, cmdUI and the update runnable each fetch it
     * again before reading it.
     */
    private EV.PARAATT_INFO mParaAtt_info;

    private TextView mLineSpacing;
    private WheelButtonColumnCustom mWheelLineSpacing;
    private WheelButton mWheelBefore;
    private WheelButton mWheelAfter;

    private Button mSingleLine;
    private Button mSingleHalfLine;
    private Button mDobuleLine;

    public static final int UPDATE_WAIT_TIME = 500;
    /**
     * Created only in postInflate; updateUI posts to it, so postInflate must run before the second
     * call to updateUI.
     */
    private Handler mUpdateHandler = null;
	public Handler mHandler;
    public Runnable mRunnable = null;

	private RadioGroup mLineTypeGroup;
	private TextView mLineTypeValue;
	
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    public void setStyleType(GUIStyleInfo.StyleType styleType)
    {
        mStyleType = styleType;
    }
    
    public PanelKitSpacing(Context context)
    {
        super(context);

        LayoutInflater Inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Inflater.inflate(R.layout.edit_panel_kit_spacing, this, true);
    }

	public PanelKitSpacing(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LayoutInflater Inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Inflater.inflate(R.layout.edit_panel_kit_spacing, this, true);
    }

    /**
     * Called from initLayer after mFragment is set, because it reads the document type from the
     * fragment.
     */
    private void addEvent()
    {
        mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();

        mWheelBefore = (WheelButton)findViewById(R.id.fontParaSpacing_before);
        mWheelBefore.setStyleType(mStyleType);
        mWheelBefore.initLayout(getContext(), 4, 9);
        mWheelBefore.setTitle(R.string.dm_para_before_pt, 0);
        // Bounds 0..316, a count of 317, step 1, and the current space-before value as the
        // starting entry.
        mWheelBefore.addIntData(MIN_BSPACE, MAX_BSPACE, MAX_BSPACE + 1, 1, mParaAtt_info.a_ParaTopValue, 5, R.string.dm_para_before_pt, false);

        mWheelAfter = (WheelButton)findViewById(R.id.fontParaSpacing_after);
        mWheelAfter.setStyleType(mStyleType);
        mWheelAfter.initLayout(getContext(), 4, 10);
        mWheelAfter.setTitle(R.string.dm_para_after_pt, 0);
        mWheelAfter.addIntData(MIN_ASPACE, MAX_ASPACE, MAX_ASPACE + 1, 1, mParaAtt_info.a_ParaBottomValue, 5, R.string.dm_para_after_pt, true);

        mLineSpacing = (TextView)findViewById(R.id.line_spacing_uint_textview);
        mWheelLineSpacing = (WheelButtonColumnCustom)findViewById(R.id.fontParaSpacing_linespacing);
        mWheelLineSpacing.setStyleType(mStyleType);
        mWheelLineSpacing.initLayout(getContext(), 4, 8);

        mSingleLine = (Button)findViewById(R.id.button_single);
        mSingleLine.setOnClickListener(mSpaceValueClick);
        mSingleHalfLine = (Button)findViewById(R.id.button_single_half);
        mSingleHalfLine.setOnClickListener(mSpaceValueClick);
        mDobuleLine = (Button)findViewById(R.id.button_double);
        mDobuleLine.setOnClickListener(mSpaceValueClick);
		mLineTypeGroup = (RadioGroup)findViewById(R.id.rg_line_type);
		mLineTypeGroup.setOnCheckedChangeListener(mSpaceTypeCheckChange);
		
		// Document type 3 hides the percentage and minimum choices and type 1 hides only
		// percentage; applyStyleType gives the first visible button the top background to match.
		if(mFragment.getDocInfo().getDocType() == 3)
		{	
			findViewById(R.id.line_type_percentage).setVisibility(View.GONE);
			findViewById(R.id.line_type_min).setVisibility(View.GONE);
		}
		else if(mFragment.getDocInfo().getDocType() == 1)
		{
			findViewById(R.id.line_type_percentage).setVisibility(View.GONE);
		}

        // The wheel starts in multiple mode with a default of 3; cmdUI later switches it to the
        // paragraph's real type.
        mWheelLineSpacing.initColumnFloat2(MIN_SPACE_MULTIPLE, MAX_SPACE_MULTIPLE, 0.25f, DEFAULT_SPACE_MULTIPLE_VALUE, R.string.dm_para_line_spacing_percent);
		mWheelLineSpacing.setTitleVisibility(View.GONE);

		mLineTypeValue = (TextView)findViewById(R.id.line_type_values);
    }

    /**
     * Clears the preset buttons and the radio check with the listener detached; otherwise
     * clearCheck would call mSpaceTypeCheckChange and its setLineSpacing path.
     */
    private void clearSelectLineSpace()
	{
		clearSelectionLineSpaceButton();
		
		mLineTypeGroup.setOnCheckedChangeListener(null);
		mLineTypeGroup.clearCheck();
		mLineTypeGroup.setOnCheckedChangeListener(mSpaceTypeCheckChange);
    }

	/**
	 * Deselects only the buttons that are currently selected.
	 */
	private void clearSelectionLineSpaceButton()
	{
		if(mSingleLine.isSelected()) {
            mSingleLine.setSelected(false);
        }
        if(mSingleHalfLine.isSelected()) {
            mSingleHalfLine.setSelected(false);
        }
        if(mDobuleLine.isSelected()) {
            mDobuleLine.setSelected(false);
        }
	}

	/**
	 * Type codes follow a_LineSpace in cmdUI. Each case refills the wheel with that type's range
	 * and resets it to the type's default, so callers must call setData afterwards to show a real
	 * value. Any other code only re-enables the wheel.
	 */
	private void initLineSpaceWheel(int type)
	{
		mWheelLineSpacing.setEnabled(true);
		switch(type)
		{
			case 1: // 비율
					mWheelLineSpacing.addIntData(MIN_SPACE_PERCENTAGE, MAX_SPACE_PERCENTAGE, MAX_SPACE_PERCENTAGE + 1, 1, DEFAULT_SPACE_PERCENTAGE_VALUE, 1, R.string.dm_para_line_spacing_percent, false);
                    mWheelLineSpacing.setTitleVisibility(View.GONE);
					break;
			case 2: // 고정
                    mWheelLineSpacing.addIntData(MIN_SPACE_FIX, MAX_SPACE_FIX, MAX_SPACE_FIX + 1, 1, DEFAULT_SPACE_FIX_VALUE, 1, R.string.dm_para_line_spacing_percent, false);
                    mWheelLineSpacing.setTitleVisibility(View.GONE);
					break;
			case 3: // 최소
                    mWheelLineSpacing.addIntData(MIN_SPACE_MIN, MAX_SPACE_MIN, MAX_SPACE_MIN + 1, 1, DEFAULT_SPACE_MIN_VALUE, 1, R.string.dm_para_line_spacing_percent, false);
                    mWheelLineSpacing.setTitleVisibility(View.GONE);
					break;
            case 4: // 배수
                mWheelLineSpacing.initColumnFloat2(MIN_SPACE_MULTIPLE, MAX_SPACE_MULTIPLE, 0.25f, DEFAULT_SPACE_MULTIPLE_VALUE, R.string.dm_para_line_spacing_percent);
				mWheelLineSpacing.setTitleVisibility(View.GONE);
                    break;
		}
	}
	
    /**
     * Debounces a refresh of the before and after wheels. The first call only creates the runnable
     * and posts nothing; later calls cancel any pending run and post it again 500 ms out, so a
     * burst of calls refreshes once.
     */
    private void updateUI()
    {
		if(mRunnable == null)
		{
			mRunnable = new Runnable() {

                @Override
                public void run() {

                    mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();

                    CMLog.v("WWWW", "LS Uint:" + mParaAtt_info.a_LineSpace + "LS Value" + mParaAtt_info.a_LineSpaceValue + "," + mWheelLineSpacing.getIntData());

                    // Sets a wheel only when it differs from the engine value; passing false, as
                    // elsewhere in this class, goes with refreshes that should not write back.
                    if (mWheelBefore.getIntData() != mParaAtt_info.a_ParaTopValue) {
                        mWheelBefore.setData(mParaAtt_info.a_ParaTopValue, false);
                    }

                    if (mWheelAfter.getIntData() != mParaAtt_info.a_ParaBottomValue) {
                        mWheelAfter.setData(mParaAtt_info.a_ParaBottomValue, false);
                    }

				}
			};
		}
		else
		{
			mUpdateHandler.removeCallbacks(mRunnable);
			mUpdateHandler.postDelayed(mRunnable, UPDATE_WAIT_TIME);
		}

    }

    /**
     * Styles the four type radios as a vertical group (top, middle, middle, bottom) and the three
     * presets as a left, center and right row.
     */
    public void applyStyleType()
    {
        GUIStyleInfo.applyMultiLeftButtonBackground(mSingleLine, mStyleType);
        GUIStyleInfo.applyMultiCenterButtonBackground(mSingleHalfLine, mStyleType);
        GUIStyleInfo.applyMultiRightButtonBackground(mDobuleLine, mStyleType);

        RadioButton percentage = (RadioButton)findViewById(R.id.line_type_percentage);
        RadioButton min = (RadioButton)findViewById(R.id.line_type_min);
        RadioButton fix = (RadioButton)findViewById(R.id.line_type_fix);
        RadioButton multiple = (RadioButton)findViewById(R.id.line_type_multiple);
        GUIStyleInfo.applyMultiTopButtonBackground(percentage, mStyleType);
        GUIStyleInfo.applyMultiMiddleButtonBackground(min, mStyleType);
        GUIStyleInfo.applyMultiMiddleButtonBackground(fix, mStyleType);
        GUIStyleInfo.applyMultiBottomButtonBackground(multiple, mStyleType);
		
		// With some choices hidden by document type, the first visible radio is restyled as the
		// top: fixed for type 3, minimum for type 1.
		if(mFragment.getDocInfo().getDocType() == 3)
		{
            GUIStyleInfo.applyMultiTopButtonBackground(fix, mStyleType);
		}
		else if(mFragment.getDocInfo().getDocType() == 1)
		{
            GUIStyleInfo.applyMultiTopButtonBackground(min, mStyleType);
		}

        // All four radios get the same style-dependent drawable on their left side.
        int radio = GUIStyleInfo.getRadioRes(mStyleType);
        percentage.setCompoundDrawablesWithIntrinsicBounds(radio, 0, 0, 0);
        min.setCompoundDrawablesWithIntrinsicBounds(radio, 0, 0, 0);
        fix.setCompoundDrawablesWithIntrinsicBounds(radio, 0, 0, 0);
        multiple.setCompoundDrawablesWithIntrinsicBounds(radio, 0, 0, 0);
    }

    /**
     * Shows the editor's current line-spacing type and value, space before and space after.
     */
    public void cmdUI()
    {
		mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();

		clearSelectLineSpace();
		// clearSelectLineSpace reattaches the listener, so it is detached again here to keep the
		// check() calls below from writing to the engine.
		mLineTypeGroup.setOnCheckedChangeListener(null);

		// Type 4 is multiple: the values 1, 1.5 and 2 select a preset button and disable the
		// wheel, and any other value checks the multiple radio and shows it on the wheel.
		if(mParaAtt_info.a_LineSpace == 4 )
		{
			if(mParaAtt_info.a_LineSpaceValue == SINGLE_VALUE)
			{
				mSingleLine.setSelected(true);
				mWheelLineSpacing.setEnabled(false);
			}
			else if(mParaAtt_info.a_LineSpaceValue == SINGLE_HALF_VALUE)
			{
				mSingleHalfLine.setSelected(true);
				mWheelLineSpacing.setEnabled(false);
			}
			else if(mParaAtt_info.a_LineSpaceValue == DOUBLE_VALUE)
			{
				mDobuleLine.setSelected(true);
				mWheelLineSpacing.setEnabled(false);
			}
			else
			{
				initLineSpaceWheel(4);
				mLineTypeGroup.check(R.id.line_type_multiple);
                mWheelLineSpacing.setData((float) mParaAtt_info.a_LineSpaceValue, false);
				mWheelLineSpacing.setEnabled(true);

				// Example: 1.3 gives 130 and 130 % 25 = 5, so the value the wheel settled on is
				// read back and written with false; 1.75 gives 175 and no write.
				if(((int)(mParaAtt_info.a_LineSpaceValue *100)) % 25 !=0) // 0.25 단위가 아닌 값은 휠에 맞춘 값으로 다시 설정
				{
					float val = mWheelLineSpacing.getFloatData();
					TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE,val, false);
				}
			}				
		}
		else if(mParaAtt_info.a_LineSpace == 3)
		{
			initLineSpaceWheel(3);
			mLineTypeGroup.check(R.id.line_type_min);
            // The stored value is a double and is truncated to an int for the integer wheel, for
            // example 12.0 shows as 12.
            mWheelLineSpacing.setData((int) mParaAtt_info.a_LineSpaceValue, false);
		}
		else if(mParaAtt_info.a_LineSpace == 2)
		{
			initLineSpaceWheel(2);
			mLineTypeGroup.check(R.id.line_type_fix);
            mWheelLineSpacing.setData((int) mParaAtt_info.a_LineSpaceValue, false);
		}
		else if(mParaAtt_info.a_LineSpace == 1)
		{
			initLineSpaceWheel(1);
			mLineTypeGroup.check(R.id.line_type_percentage);
            mWheelLineSpacing.setData((int) mParaAtt_info.a_LineSpaceValue, false);
		}
		// Reattached only after every check() call above has run.
		mLineTypeGroup.setOnCheckedChangeListener(mSpaceTypeCheckChange);
		
		// Space before and after are set on every refresh, whatever the line-spacing type.
		mWheelBefore.setData(mParaAtt_info.a_ParaTopValue, false);
        mWheelAfter.setData(mParaAtt_info.a_ParaBottomValue, false);		
    }

    /**
     * The order matters: addEvent needs mFragment, and applyStyleType needs the views that
     * addEvent looked up.
     */
    public void initLayer(DocumentFragment fragment, EditPanelCommand cmd)
    {
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mCmd = cmd;
        addEvent();
        applyStyleType();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

		// A new Handler is built on every layout pass and registered again with all three wheels,
		// replacing the previous one.
		mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg)
			{
				switch( msg.what )
				{
				case MSG_LS:
				{
					// If no radio is checked, for example after a preset button was pressed, type
					// stays NONE and value stays 0.
					TextAPI.LINE_SPACING_TYPE type = TextAPI.LINE_SPACING_TYPE.NONE;
					float value = 0;
					if(mLineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_percentage)
					{
						type = TextAPI.LINE_SPACING_TYPE.PERCENTAGE;
						value = mWheelLineSpacing.getIntData();
					}
					else	if(mLineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_min)
					{
						type = TextAPI.LINE_SPACING_TYPE.ATLEAST;
						value = mWheelLineSpacing.getIntData();
					}
					else if(mLineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_fix)
					{
						type = TextAPI.LINE_SPACING_TYPE.FIX;
						value = mWheelLineSpacing.getIntData();
					}
					else if(mLineTypeGroup.getCheckedRadioButtonId() == R.id.line_type_multiple)
					{
						type = TextAPI.LINE_SPACING_TYPE.MULTIPLE;
						value = mWheelLineSpacing.getFloatData();
					}
					// The write is skipped when the wheel value equals the engine's current value,
					// for example wheel 12 and stored 12.0.
					if(Float.compare((float)EvInterface.getInterface().IGetParaAttInfo_Editor().a_LineSpaceValue, value) != 0) {
						TextAPI.getInstance().setLineSpacing(type, value, true);
					}
				}
					break;
				case MSG_BEFORE:
					{
						// Same check as line spacing: space before is written only when the wheel
						// differs from the engine's a_ParaTopValue.
						int value = mWheelBefore.getIntData();
						int preValue = EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaTopValue;
						if(preValue != value) {
							TextAPI.getInstance().setParaBefore(value);
						}
					}
					break;
				case MSG_AFTER:
				{
					// Same check for space after, compared against a_ParaBottomValue.
					int value = mWheelAfter.getIntData();
					int preValue = EvInterface.getInterface().IGetParaAttInfo_Editor().a_ParaBottomValue;
					if(preValue != value) {
						TextAPI.getInstance().setParaAfter(value);
					}
				}
					break;
					default:
						break;
				}
			}
		};
    		
    	mWheelBefore.addHandler(mHandler, MSG_BEFORE);
        mWheelAfter.addHandler(mHandler, MSG_AFTER);
        mWheelLineSpacing.addHandler(mHandler, MSG_LS);
    }

    @Override
    public void onLocaleChanged() {
        // Reloads each label and wheel title from resources so they follow the new locale.
        mLineSpacing.setText(R.string.dm_line_spacing);
        mLineTypeValue.setText(R.string.string_editpanel_value_line);
        mWheelBefore.setTitle(R.string.dm_para_before_pt, 0);
        mWheelAfter.setTitle(R.string.dm_para_after_pt, 0);
    }

	/**
	 * Choosing a type resets the wheel to that type's default and writes it at once; for example,
	 * picking fixed writes FIX with 12 and picking multiple writes MULTIPLE with 3.
	 */
	private RadioGroup.OnCheckedChangeListener mSpaceTypeCheckChange = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			clearSelectionLineSpaceButton();		
			
			if(checkedId == R.id.line_type_percentage)
			{
				initLineSpaceWheel(1);					
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.PERCENTAGE, mWheelLineSpacing.getIntData(), true);
			}
			else if(checkedId == R.id.line_type_min)
			{
				initLineSpaceWheel(3);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.ATLEAST, mWheelLineSpacing.getIntData(), true);
			}
			else if(checkedId == R.id.line_type_fix)
			{
				initLineSpaceWheel(2);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.FIX, mWheelLineSpacing.getIntData(), true);
			}
			else if(checkedId == R.id.line_type_multiple)
			{
				initLineSpaceWheel(4);
				TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, mWheelLineSpacing.getFloatData(), true);				
			}
		}
	};		
	
    public void postInflate()
    {
        // Must run before updateUI is called a second time, which posts to this handler.
        mUpdateHandler = new Handler();
        mWheelBefore.postInflate();
        mWheelAfter.postInflate();
        mWheelLineSpacing.postInflate();
    }

    /**
     * The wheel ids 8, 9 and 10 are the same numbers passed second to initLayout for the
     * line-spacing, before and after wheels. The before and after cases also write to the engine;
     * the line-spacing case only moves the wheel.
     */
    public void updateByWheelButton(int wheelId, int unit)
    {
        switch (wheelId)
        {
            case 9:
                mWheelBefore.setData(unit, false);
                TextAPI.getInstance().setParaBefore(unit);
                break;
            case 10:
                mWheelAfter.setData(unit, false);
                TextAPI.getInstance().setParaAfter(unit);
                break;
            case 8:
                mWheelLineSpacing.setData(unit, false);
                break;
        }
    }

    /**
     * An unrecognized id leaves value at 0. The selection is cleared before the clicked button is
     * marked, because clearing would otherwise deselect it; the radio group is cleared without
     * firing its listener, and the preset is then written as a multiple.
     */
    private View.OnClickListener mSpaceValueClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            double value = 0;
            int id = v.getId();
            if(id == R.id.button_single)
            {
                value = SINGLE_VALUE;
            }
            else if(id == R.id.button_single_half)
            {
                value = SINGLE_HALF_VALUE;
            }
            else if(id == R.id.button_double)
            {
                value = DOUBLE_VALUE;
            }
            mWheelLineSpacing.setEnabled(false);
            clearSelectLineSpace();
            v.setSelected(true);
            TextAPI.getInstance().setLineSpacing(TextAPI.LINE_SPACING_TYPE.MULTIPLE, value, true);
        }
    };
}
