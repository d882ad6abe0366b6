/*
 * Shows a palette of 24 colour swatches split over three radio groups of eight, and reports the
 * colour the user picks. initUi inflates the layout, fills each swatch from a colour resource
 * array (white past its end) and gives every swatch the same check-change and click listeners. A
 * newly checked swatch stores its colour, clears the other two groups so one swatch is checked
 * across the palette, and calls the Handler.Callback set through setOnChangeColorHandler. The
 * click listener covers a tap on the swatch that is already checked. setColor checks a matching
 * swatch in code with that callback held back, and getColor returns the current colour.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.privenex.base.CommonInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.CommonColorRadioButton;

public class SlideAnimationAddColorPalette extends LinearLayout {
	
	public interface SlideAnimationColorPallete{
		/**
		 * Three groups times eight buttons; this sizes mDefaultColors and bounds every loop over
		 * the swatches.
		 */
		final public int PALLATE_COUNT = 24;
	}
	
	/**
	 * Colour of the latest checked swatch, or whatever value setColor was given, even one with no
	 * matching swatch.
	 */
	private int mColor = 0;
	/**
	 * Written only in the check listener, from mColor, just before mColor takes the new swatch
	 * colour.
	 */
	private int mPrevColor = 0;
	
	private RadioGroup[]					mDefaultColorGroups = null;
	private CommonColorRadioButton[]		mDefaultColors = null;

	/**
	 * Set by the check listener and cleared by the click listener that runs after it for the same
	 * tap.
	 */
	private boolean mIsCallbackOccurredInOccl = false;// 체크 변경 리스너에서 이미 콜백이 불렸는지 여부 (클릭 리스너의 중복 호출 방지)
	private Handler.Callback mCallback = null;
	/**
	 * Copy of the resource colours; it may hold fewer than PALLATE_COUNT entries.
	 */
	private int[] mDefaultColorArray = null;

	/**
	 * Held false by setColor while it checks a swatch, so a change made in code does not reach
	 * mCallback.
	 */
	private boolean mColorChangeEvent = true; 
	
	public SlideAnimationAddColorPalette(Context context) {
		super(context);
	}
	
	public SlideAnimationAddColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi();
	}
	
	/**
	 * Needs initUi to have run, since the group array is created there; the two-argument
	 * constructor is the one that calls it.
	 */
	private void clearCheck() {
		mDefaultColorGroups[0].clearCheck();
		mDefaultColorGroups[1].clearCheck();
		mDefaultColorGroups[2].clearCheck();
	}
	
	private void initUi() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated groups children of the palette, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.slideanimation_color_panel, this, true);

		mDefaultColorGroups = new RadioGroup[3];

		mDefaultColorGroups[0] = (RadioGroup)findViewById(R.id.RadioGroup0);
		mDefaultColorGroups[1] = (RadioGroup)findViewById(R.id.RadioGroup1);
		mDefaultColorGroups[2] = (RadioGroup)findViewById(R.id.RadioGroup2);

		// Buttons 0 to 7 are looked up inside group 0, 8 to 15 inside group 1 and 16 to 23 inside
		// group 2, which keeps the array index in step with the order of the resource colours.
		mDefaultColors = new CommonColorRadioButton[SlideAnimationColorPallete.PALLATE_COUNT];

		mDefaultColors[0] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton0);
		mDefaultColors[1] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton1);
		mDefaultColors[2] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton2);
		mDefaultColors[3] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton3);
		mDefaultColors[4] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton4);
		mDefaultColors[5] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton5);
		mDefaultColors[6] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton6);
		mDefaultColors[7] = (CommonColorRadioButton)mDefaultColorGroups[0].findViewById(R.id.CommonColorRadioButton7);
		
		mDefaultColors[8] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton8);
		mDefaultColors[9] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton9);
		mDefaultColors[10] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton10);
		mDefaultColors[11] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton11);
		mDefaultColors[12] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton12);
		mDefaultColors[13] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton13);
		mDefaultColors[14] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton14);
		mDefaultColors[15] = (CommonColorRadioButton)mDefaultColorGroups[1].findViewById(R.id.CommonColorRadioButton15);
		
		mDefaultColors[16] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton16);
		mDefaultColors[17] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton17);
		mDefaultColors[18] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton18);
		mDefaultColors[19] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton19);
		mDefaultColors[20] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton20);
		mDefaultColors[21] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton21);
		mDefaultColors[22] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton22);
		mDefaultColors[23] = (CommonColorRadioButton)mDefaultColorGroups[2].findViewById(R.id.CommonColorRadioButton23);

		final int[] temp = getContext().getResources().getIntArray(R.array.slide_animation_color_list_default);
		
		mDefaultColorArray = new int[temp.length]; 
		System.arraycopy(temp, 0, mDefaultColorArray, 0, temp.length);
		
		// Set Listener
		CommonColorRadioButton.OnCheckedChangeListener onCheckedListener = new CommonColorRadioButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The parent group tells which of the three groups holds the button that changed.
				ViewParent parent = buttonView.getParent();
				
				
				// Unchecks are ignored; the clearCheck calls below uncheck buttons in the other
				// groups and re-enter this listener with false, which then changes nothing.
				if (isChecked) {
					mPrevColor = mColor;
					mColor = ((CommonColorRadioButton)buttonView).getColor();
					
					if (parent != mDefaultColorGroups[0]) {
						mDefaultColorGroups[0].clearCheck();
					}
					if (parent != mDefaultColorGroups[1]) {
						mDefaultColorGroups[1].clearCheck();
					}
					if (parent != mDefaultColorGroups[2]) {
						mDefaultColorGroups[2].clearCheck();
					}
					if(mColorChangeEvent == true){
						if( mCallback != null ) {
							// CompoundButton toggles, and so runs this listener, before it calls
							// the click listener, so the flag tells that click listener the
							// callback has already been sent for this tap.
							mIsCallbackOccurredInOccl = true;
							// The message carries no data; the receiver reads the choice through
							// getColor, and handleMessage runs at once on this thread.
							Message message = new Message();
							mCallback.handleMessage(message);
						}
					}
				}
			}
		};

		// 기존에 선택되어 있던 색상을 다시 클릭시 색상 올바로 표시되도록  안드로이드 자체 체인지리스너가 호출되지 않는 문제가 발생
		// 그러므로 OnClick 리스너를 추가하여 이를 해결한다.
		OnClickListener onClickListener = new OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Tapping a radio button that is already checked does not toggle it and fires no
				// check change, so the callback is sent here unless the check listener has just
				// sent it.
				if(((CommonColorRadioButton)v).isChecked()){
					if( mCallback != null && mIsCallbackOccurredInOccl != true) {
						Message message = new Message();
						mCallback.handleMessage(message);
					}
					// Reset after every checked click, so the next tap on the same swatch is
					// judged on its own.
					mIsCallbackOccurredInOccl = false;
				}				
			}
		};
		
		// With 20 resource colours, for example, swatches 0 to 19 take those colours and 20 to 23
		// become white.
		for (int i = 0; i < SlideAnimationColorPallete.PALLATE_COUNT; i++) {
			if (i < mDefaultColorArray.length) {
				mDefaultColors[i].setColor(mDefaultColorArray[i]);
			} else {
				mDefaultColors[i].setColor(Color.WHITE);
			}
			
			mDefaultColors[i].setOnCheckedChangeListener(onCheckedListener);
			mDefaultColors[i].setOnClickListener(onClickListener);
		}
	}
	
	public void clearSelection() {
		clearCheck();
	}
	
	public int getColor() {
		return mColor;
	}
	
	/**
	 * All groups are cleared first, so a colour that matches no swatch leaves nothing checked
	 * while getColor still returns it. Only the first swatch with an equal colour is checked. The
	 * check listener still runs for it, updating mPrevColor and clearing the other groups; only
	 * the callback is held back.
	 */
	public void setColor(int color) {	
		clearCheck();
		mColor = color;

		for (int i = 0; i < SlideAnimationColorPallete.PALLATE_COUNT; i++) {
			if (mDefaultColors[i].getColor() == color) {
				mColorChangeEvent = false ;
				mDefaultColors[i].setChecked(true);
				mColorChangeEvent = true ;
				break;
			}
		}
	}
	
	/**
	 * Passed to each of the 24 swatches in turn.
	 */
	public void setCommonInterface(CommonInterface ci) {
		for (int i = 0; i < SlideAnimationColorPallete.PALLATE_COUNT; i++) {
			mDefaultColors[i].setCommonInterface(ci);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// The groups and every swatch are switched as well as the palette itself, and a disabled
		// palette is dimmed to 0.3 alpha.
		mDefaultColorGroups[0].setEnabled(enabled);
		mDefaultColorGroups[1].setEnabled(enabled);
		mDefaultColorGroups[2].setEnabled(enabled);
		
		for (CommonColorRadioButton button:mDefaultColors) {
			button.setEnabled(enabled);
		}
		
		super.setEnabled(enabled);
		
		if (enabled) {
			this.setAlpha(1.0f);
		} else {
			this.setAlpha(0.3f);
		}
	}
	
	public void setOnChangeColorHandler(Handler.Callback callback) {
		mCallback = callback;
	}
}
