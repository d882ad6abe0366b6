/*
 * Builds the slide tab of a hyperlink dialog, where the user links either to a slide position
 * picked from a fixed list or to a typed slide number. The constructor inflates the layout and
 * reads the incoming data array (mode, display text, type code, page number). It uses the type
 * code to choose which of two checkboxes starts checked. The two checkboxes act like radio
 * buttons: a touch flag lets only user taps post a message to a handler, which sets the type code
 * and redraws both boxes. Type codes 5 to 8 map to list positions and 9 means a slide number, and
 * getBookmarkHyperLinkResult packs text, type and slide number into an Intent.
 */
package com.privenex.branovex6.common.hyperlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.SlideBookmarkSelectListDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class SlideBookmarkTabContent extends BaseBookmarkTabContent {
	private final String LOG_CAT = "SlideBookmarkTabContent";

	private Activity mActivity;
	private View mView;
	private LinearLayout mHyperLinkEditLayout;
	private EditText mHyperLinkEditText, mSlideNumber;
	private Button mBookmarkListButton ;
	private CheckBox mUseSlideOrder, mUseSlideNumber;

	private ArrayList<String> mBookmarkNameList;

	private int mHyperlinkType;
	private int mSelectedPosition;
	private int mPageNum = 0;
	private boolean mNeedText;

	private Button mTabDeleteButton;

	/**
	 * Consumes a touch on a box that is already checked, so the user cannot uncheck it. Any other
	 * touch sets mTouch, marking the next check change as user-driven, and returns false so the
	 * checkbox still toggles.
	 */
	private View.OnTouchListener mCheckChangeListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch(view.getId()) {
			case R.id.slide_item1_selected:
				if(mUseSlideOrder.isChecked() == true)
					return true;
				break;
			case R.id.slide_item2_selected:
				if(mUseSlideNumber.isChecked() == true)
					return true;
				break;
			}

			mTouch = true;
			return false;
		}
    };

    /**
     * Separates user taps from the setChecked calls made in updateCheckState. Those calls also
     * fire mCheckListner, and only a tap should post to checkHandler.
     */
    private boolean mTouch = false;
	/**
	 * Each box posts its own message: 0 for the list box, 1 for the number box. Nothing is posted
	 * unless mTouch is set.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckListner = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			switch(button.getId()) {
			case R.id.slide_item1_selected:
				if(mTouch)
					checkHandler.sendEmptyMessage(0);
				break;

			case R.id.slide_item2_selected:
				if(mTouch)
					checkHandler.sendEmptyMessage(1);
				break;
			}
		}
	};

    /**
     * Clears mTouch before calling updateCheckState, so the setChecked calls inside it do not post
     * again and loop. Message 0 rebuilds the type from the current list position, while message 1
     * forces the slide-number type 9.
     */
    private Handler checkHandler = new Handler() {
    	@Override
		public void handleMessage(Message msg) {
    		mTouch = false;
    		switch(msg.what) {
    		case 0:
    			setHyperLinkType(mSelectedPosition);
        		updateCheckState(true);
    			break;

    		case 1:
    			mHyperlinkType = 9;
    			updateCheckState(false);
    			break;

    		default:
    			break;
    		}
    	}
    };

    /**
     * Reads data[0] as the mode, data[1] as the display text, data[4] as the type code and data[5]
     * as the page number. A bad mode falls back to 0, but a non-numeric type or page number throws
     * NumberFormatException here.
     */
    public SlideBookmarkTabContent(Activity activity, ViewGroup parentLayout, String[] data) {
    	mActivity = activity;
		mView = LayoutInflater.from(activity).inflate(R.layout.hyperlink_bookmark_tab_slide, parentLayout);

		mHyperLinkEditLayout = (LinearLayout)mView.findViewById(R.id.slide_if_insert_text_hyperlink);
		mHyperLinkEditText = (EditText)mView.findViewById(R.id.slide_text_showing_edittext);
		mSlideNumber = (EditText)mView.findViewById(R.id.slide_text_number_edittext);
		mBookmarkListButton = (Button)mView.findViewById(R.id.slide_go_select_list_button);	// 책갈피 선택 리스트

		mUseSlideOrder = (CheckBox)mView.findViewById(R.id.slide_item1_selected);
		mUseSlideNumber = (CheckBox)mView.findViewById(R.id.slide_item2_selected);

		mBookmarkNameList = new ArrayList<String>();

		// Entry order must match the positions used by setHyperLinkType and
		// getHyperLinkTypePosition, and updateBookmarkButton indexes this list directly.
		Collections.addAll(mBookmarkNameList, activity.getResources().getStringArray(R.array.slide_link_position_list));

		String strHyperlinkPosName = data[1];
		String strHyperlinkPosType = data[4];
		String strHyperlinkPageNum = data[5];

		mHyperlinkType = Integer.parseInt(strHyperlinkPosType);
		mPageNum = Integer.parseInt(strHyperlinkPageNum);

		int mSelectedMode = 0;
		try { mSelectedMode = Integer.parseInt(data[0]);} catch(Exception e) {};

		mTabDeleteButton = (Button)mView.findViewById(R.id.hyperlink_tab_delete_button);
		mTabDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
   				if( mDeleteButtonListener != null ) {
   					mDeleteButtonListener.deleteButton();
   				}
			}
		});

		// 모드 0, 1은 삭제 버튼을 숨기고 아래 case로 이어짐
		switch(mSelectedMode) {
			case 1:
				mTabDeleteButton.setVisibility(View.GONE);
			default:
				// Reached by mode 1, which also hides the delete button, and by every mode other
				// than 0 and 3. Text entry is hidden and mNeedText is false, so isDoneButtonEnable
				// ignores the text field.
				mHyperLinkEditLayout.setVisibility(View.GONE);
				mNeedText = false;
				break;

			case 0:
				mTabDeleteButton.setVisibility(View.GONE);
			case 3:
				// Modes 0 and 3 show the text field, prefilled from data[1]; only mode 0 hides the
				// delete button.
				if(strHyperlinkPosName != null) {
					mHyperLinkEditText.setText(strHyperlinkPosName);
				}
				mNeedText = true;
			break;
		}

		// For example, type 7 checks the list box and selects position 4. Type 9 checks the number
		// box and shows mPageNum. Type 0, or any code outside 5 to 9, falls back to position 0.
		if(isSlideLinkType()) {
			if(isGotoPageType()) {
				// 페이지넘버 타입인 경우
				updateCheckState(false);
				mSlideNumber.setText(Integer.toString(mPageNum));

			} else {
				// 책갈피 이동
				updateCheckState(true);

				mSelectedPosition = getHyperLinkTypePosition(mHyperlinkType);
				updateBookmarkButton();
			}
		} else {
			// 아무것도 아닌 경우 - 기본 설정
			updateCheckState(true);

			mSelectedPosition = 0;
			updateBookmarkButton();
		}

		mBookmarkListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStartBookmarkSelectActivity();
			}
		});

		mHyperLinkEditText.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if( mDoneButtonUpdateListener != null ) {
					mDoneButtonUpdateListener.updateDoneButton();
				}

			}
		});

		mSlideNumber.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// checkValue may replace the text, which runs this watcher again. The replacement
				// is already in range, so the second pass changes nothing.
				checkValue();
				if( mDoneButtonUpdateListener != null ) {
					mDoneButtonUpdateListener.updateDoneButton();
				}
			}
		});

		mUseSlideOrder.setOnCheckedChangeListener(mCheckListner);
		mUseSlideNumber.setOnCheckedChangeListener(mCheckListner);

		mUseSlideOrder.setOnTouchListener(mCheckChangeListener);
		mUseSlideNumber.setOnTouchListener(mCheckChangeListener);
    }

    private boolean isGotoPageType() {
    	return (mHyperlinkType == 9);
    }

    private boolean isSlideLinkType() {
    	return (mHyperlinkType == 5	||
    			mHyperlinkType == 6	||
    			mHyperlinkType == 7	||
    			mHyperlinkType == 8	||
    			mHyperlinkType == 9);
    }

    /**
     * On a phone the list opens as an activity; otherwise DocumentFragment shows it as a dialog.
     * Both use request code 1 and pass the current position so the list can mark it.
     */
    private void onStartBookmarkSelectActivity() {
    	Intent intent;
    	// Device type (Tablet/Phone) 구분.
		if ( Utils.isPhone( mActivity ) ) {
			intent = new Intent(mActivity, SlideBookmarkSelectListActiity.class);
		} else {
			intent = new Intent(mActivity, SlideBookmarkSelectListDialog.class);
		}

		intent.putExtra( "bookmark_tab_content_int_actionbar_title_id", R.string.dm_slide_position);
		intent.putExtra( "bookmark_tab_content_int_selected_slide_position", mSelectedPosition);

		if( Utils.isPhone( mActivity ) ) {
  			mActivity.startActivityForResult( intent, 1);
  		}
  		else {
  			DocumentFragment documentFragment = (DocumentFragment)(mActivity.getFragmentManager().findFragmentById(R.id.fragment));
  			documentFragment.onDialogWithIntent( DialogViewType.SLIDE_HYPLERLINK_BOOKMARK, intent, 1, "insert_hyperlink" );
  		}
    }

    /**
     * Maps list position to type code. Positions 3 and 4 map to 8 and 7, swapped against the list
     * order. Any position outside 0 to 4 leaves mHyperlinkType unchanged.
     */
    private void setHyperLinkType(int position) {
    	switch(position) {
		case 0:
			mHyperlinkType = 0;
			break;
		case 1:
			mHyperlinkType = 5;
			break;
		case 2:
			mHyperlinkType = 6;
			break;
		case 3:
			mHyperlinkType = 8;
			break;
		case 4:
			mHyperlinkType = 7;
			break;
		}
    }

    /**
     * Inverse of setHyperLinkType; type 9 and any unknown code return position 0.
     */
    private int getHyperLinkTypePosition(int hyperlinkType) {
    	switch(hyperlinkType) {
		case 0:
			return 0;
		case 5:
			return 1;
		case 6:
			return 2;
		case 7:
			return 4;
		case 8:
			return 3;
		}

    	return 0;   // Default
    }

    private void updateBookmarkButton() {
    	// Throws IndexOutOfBoundsException if mSelectedPosition is outside the list.
    	String buttonName = mBookmarkNameList.get(mSelectedPosition);
    	mBookmarkListButton.setText(buttonName);
    }

    /**
     * true selects list mode, enabling the list button and disabling the number field. The
     * keyboard goes to the link text only when that field is visible. false selects number mode
     * and moves focus and the keyboard to the number field.
     */
    private void updateCheckState(boolean isSlideLink) {
    	if(isSlideLink) {
    		mUseSlideOrder.setChecked(true);
    		mUseSlideNumber.setChecked(false);
    		mBookmarkListButton.setEnabled(true);
    		mSlideNumber.setEnabled(false);

			if (mHyperLinkEditLayout.getVisibility() == View.VISIBLE && mHyperLinkEditText != null) {
				EvUtil.showIme(mHyperLinkEditText);
			} else if (mHyperLinkEditLayout.getVisibility() == View.GONE && mHyperLinkEditText != null) {
				EvUtil.hideIme(mActivity, mHyperLinkEditText.getWindowToken());
			}
			if (mSlideNumber != null) {
				EvUtil.hideIme(mActivity, mSlideNumber.getWindowToken());
			}

    	} else {
    		// PAGENUMBER 상태
    		mUseSlideOrder.setChecked(false);
    		mUseSlideNumber.setChecked(true);
    		mBookmarkListButton.setEnabled(false);
    		mSlideNumber.requestFocus();

    		mSlideNumber.setEnabled(true);
			if(mSlideNumber != null)
				EvUtil.showIme(mSlideNumber);
    	}
    }

	public void checkValue() {
		// The upper bound is the engine's total page count, raised to at least 1. With 10 slides,
		// "0" warns and becomes "1", and "25" warns and becomes "10". Empty or non-numeric text
		// counts as 1 and is left as typed.
		int max = EvInterface.getInterface().IGetConfig().nTotalPages;
		if(max < 1 )
			max = 1;

		int pageNumber;
		try {
			pageNumber = Integer.parseInt(mSlideNumber.getText().toString());
		} catch(NumberFormatException e) {
			pageNumber = 1;
		}

		if(pageNumber < 1) {
			warning(max);
			mSlideNumber.setText(String.valueOf(1));
			// Selects the whole replaced value so the next keystroke overwrites it.
			mSlideNumber.setSelection(0, mSlideNumber.getText().length());

		} else if(pageNumber > max) {
			warning(max);
			mSlideNumber.setText(String.valueOf(max));
			mSlideNumber.setSelection(0, mSlideNumber.getText().length());
		}
	}

	@Override
	public int getTabViewId() {
		return R.id.slide_bookmark_tab_content;
	}

	@Override
	public boolean isDoneButtonEnable() {
		// Position 0 is the default entry, so the list mode needs a later entry before Done is
		// allowed. The number mode only needs a non-empty field, since checkValue keeps it in
		// range.
		boolean slideEnable = mSelectedPosition > 0;
		boolean hasHyperLinkText = mHyperLinkEditText != null && mHyperLinkEditText.getText() != null && (mHyperLinkEditText.getText().length() != 0);
		boolean hasPageInfo = mSlideNumber != null && mSlideNumber.getText() != null && (mSlideNumber.getText().length() != 0);

		if (mUseSlideOrder.isChecked()) {
			if (mNeedText) {
				return slideEnable && hasHyperLinkText;
			} else {
				return slideEnable;
			}
		} else if (mUseSlideNumber.isChecked()) {
			if (mNeedText) {
				return hasHyperLinkText && hasPageInfo;
			} else {
				return hasPageInfo;
			}
		}

		return false;
	}

	@Override
	public Intent getBookmarkHyperLinkResult() {
		try {
			// An empty or non-numeric field yields slide number 0.
			mPageNum = Integer.parseInt(mSlideNumber.getText().toString());
		} catch ( NumberFormatException e ){
			mPageNum = 0;
		}

		Intent intent = new Intent();
		intent.putExtra("hyperlink_string_text", mHyperLinkEditText.getText().toString());
		intent.putExtra("hyperlink_int_bookmark_info_1", mHyperlinkType);
		intent.putExtra("hyperlink_int_slide_num", mPageNum);

		// Always 2 for this tab. The list-or-number choice travels in
		// hyperlink_int_bookmark_info_1 as the type code.
		intent.putExtra("hyperlink_int_hyperlink_type", 2);
		return intent;
	}

	@Override
	public void updateImeState() {

	}

	@Override
	public String getBookmarkText() {
		if ( mHyperLinkEditText != null ) {
			return mHyperLinkEditText.getText().toString();
		}
		else {
			return null;
		}
	}

	@Override
	public void setBookmarkText(String text) {
		if ( mHyperLinkEditText != null ) {
			mHyperLinkEditText.setText( text );
		}
	}

	/**
	 * Called with the picked list index; updates the type code and button label, then rechecks
	 * whether Done is allowed.
	 */
	@Override
	public void setTextListButton(int index) {
		setHyperLinkType(index);
		mSelectedPosition = index;
		updateBookmarkButton();
		if (mDoneButtonUpdateListener != null) {
			mDoneButtonUpdateListener.updateDoneButton();
		}
	}

	/**
	 * Fills the error string with the range 1 to max.
	 */
	public void warning(int max) {
		String warningStr = mActivity.getResources().getString(R.string.dm_value_field_err);
		ToastManager.INSTANCE.onMessageCenter(mActivity.getBaseContext(), String.format(warningStr, 1, max));
	}
}
