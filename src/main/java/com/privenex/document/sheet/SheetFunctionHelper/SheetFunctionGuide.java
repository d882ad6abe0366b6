/*
 * Shows a hint under the cell with the format of the function being typed, and bolds the parameter
 * the cursor is in. updateView strips a leading '=' and calls checkAndSetGuideText. That method
 * looks up the name before the first '(' in the parallel name and format arrays and computes the
 * bold range from the formula field selection. updateView then applies the bold span and shows the
 * view. show and hide call the optional update-rect listener so that other helper views can
 * reposition.
 */
package com.privenex.document.sheet.SheetFunctionHelper;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.branovex6.R;

public class SheetFunctionGuide {
	private Activity mActivity;
	private SheetEditorFragment mSheetEditorFragment;
	private View mGuideView;
	private TextView mGuideTextView;
	private String[] mArrFuncName;
	private String[] mArrFuncFormat;
	private String mGuideText;
	private int mStartBoldPos;
	private int mEndBoldPos;
	private SheetFunctionHelperController.OnFuncHelperUpdateRectListener mUpdateRectListener;
	
	public SheetFunctionGuide(SheetEditorFragment fragment) {
		mSheetEditorFragment = fragment;
		mActivity = mSheetEditorFragment.getActivity();
		mArrFuncName = mSheetEditorFragment.getResources().getStringArray(R.array.all);	
		mArrFuncFormat = mSheetEditorFragment.getResources().getStringArray(R.array.sub_all);
		createView();		
	}
	
	/**
	 * 입력필드에의 포뮬라를 받아서 그에 해당하는 문자열을 설정한다.
	 * true: 검색된 함수가 있을때, 선택된 파라메터의 위치를 결정함.
	 * 		설정안하면 함수포멧을 그대로 붙임.
	 * false: 포뮬라가 함수가 아닌 현재 입력중인 문자열일때. 함수도움말 미표시
	 */
	private boolean checkAndSetGuideText(String strFormula) {		
		String strFuncName;
		String strFuncFormat = null;
		
		// Only the first '(' counts, so the hint follows the outermost function, and text with no
		// '(' gets no hint.
		int left_para_pos = strFormula.indexOf('(');
		
		if(strFormula.length() == 0 || left_para_pos == -1)
			return false;
		
		strFuncName = strFormula.substring(0, left_para_pos);
		if(TextUtils.isEmpty(strFuncName))
			return false;
		
		int i;
		for(i = 0; i < mArrFuncName.length; ++i) {
			if(mArrFuncName[i].equalsIgnoreCase(strFuncName)) {
				strFuncFormat = mArrFuncFormat[i];
				break;
			}
		}
		
		// The loop reached the end without a break, meaning no listed function has this name.
		if(i == mArrFuncName.length)
			return false;
		
		int[] selFormulaField = mSheetEditorFragment.onGetFormulaFieldSelection();
		
		// The plain format is shown with nothing bolded when the selection starts at or before the
		// '(' or ends past the formula text.
		if(left_para_pos >= selFormulaField[0] ||  selFormulaField[1] > strFormula.length()) {
			mGuideText = strFuncFormat;
			mStartBoldPos = 0;
			mEndBoldPos = 0;
			return true;
		}
		
		// The commas between the '(' and the selection end give the index of the current argument.
		String strSubFunction = strFormula.substring(left_para_pos, selFormulaField[1]);
		
		int comma_cnt = 0;
		for(i = 0; i < strSubFunction.length(); ++i) {
			if(strSubFunction.charAt(i) == ',')
				++comma_cnt;
		}
		
		// With no comma, the first argument is current. The start then stays at left_para_pos+1,
		// an offset taken from the formula and used in the format, and the scan only looks for the
		// end.
		int paramstarted = 0;
		if(comma_cnt == 0)
			paramstarted = 1;			
		else {
			paramstarted = 0;
		}
		
		int cnt = 0;
		int bold_start_pos = left_para_pos+1;		
		int bold_end_pos = left_para_pos+1;
		// The scan walks the format to the comma_cnt-th comma and bolds from just after it to the
		// next comma or ')'. For example, the formula "SUM(A1,B" with the selection end at 8 has
		// comma_cnt 1. In the format "SUM(number1,number2,...)" the first comma is at 11 and the
		// next at 19, giving bold 12 to 19, which is "number2".
		for(i = 0; i < strFuncFormat.length(); ++i) {			
			if(strFuncFormat.charAt(i) == ',') {
				if(paramstarted == 0) {
					++cnt;
					if(cnt == comma_cnt) {
						bold_start_pos = i+1;
						paramstarted = 1;
					}
				} else {
					bold_end_pos = i;
					break;
				}
			}			 
			else if(strFuncFormat.charAt(i) == ')' && paramstarted == 1) {
				bold_end_pos = i;
				break;
			}	
		}
		
		// if parameter starting pos does not exist, display function format
		if(cnt < comma_cnt) {
			mGuideText = strFuncFormat;
			mStartBoldPos = 0;
			mEndBoldPos = 0;
		} else {
			mGuideText = strFuncFormat;
			mStartBoldPos = bold_start_pos;
			mEndBoldPos = bold_end_pos;
		}			
		
		return true;
	}
	
	private void createView() {
		// find guide view by layoutId defined in xml 
		mGuideView = View.inflate(mActivity, R.layout.popover_function_guide, null);
		mGuideTextView = (TextView)mGuideView.findViewById(R.id.textview_guide);
		// Tapping the hint dismisses it.
		mGuideTextView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		} );
		
		RelativeLayout layoutDocView = (RelativeLayout)mSheetEditorFragment.findViewById(R.id.docViewLayout);
		RelativeLayout.LayoutParams auotoCompleteLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
		layoutDocView.addView(mGuideView, auotoCompleteLayoutParams);
		hide(); //hide as default
	}
	
	public View getView() {
		return mGuideView;
	}
	
	public void hide() {
		// The listener fires only when the view actually changes from visible to hidden.
		if(mGuideView != null && isVisible()) {
			mGuideView.setVisibility(View.GONE);
			
			if(mUpdateRectListener != null)
				mUpdateRectListener.onUpdateRect();
		}
	}
	
	public boolean isVisible() {
		if(mGuideView != null && mGuideView.getVisibility() == View.VISIBLE)
			return true;
		else
			return false;
	}
	
	public void setUpdateRectListener(SheetFunctionHelperController.OnFuncHelperUpdateRectListener listener) {
		mUpdateRectListener = listener;
	}
	
	public void show() {		
		if(mGuideView != null) {
			mGuideView.setVisibility(View.VISIBLE);
			
			if(mUpdateRectListener != null)
				mUpdateRectListener.onUpdateRect();
		}
	}
	
	public void updateView( String strCellText, Rect rcCell ) {		
		if(mGuideTextView == null)
			return;
		
		if(strCellText.startsWith("="))
			strCellText = strCellText.substring(1);		
		
		if(checkAndSetGuideText( strCellText ) == false) {
			hide();
			return;
		}
		
		mGuideTextView.setText( mGuideText, TextView.BufferType.EDITABLE );
		// Spans left from earlier text are cleared so that only one bold range shows.
		mGuideTextView.getEditableText().clearSpans();
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		
		// guard against mStartBoldPos > mEndBoldPos
		if( mStartBoldPos <= mEndBoldPos )
			mGuideTextView.getEditableText().setSpan(boldSpan, mStartBoldPos, mEndBoldPos, 0);
		
		// Only the left margin follows the cell; the top position is left as it is in the layout
		// params.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mGuideView.getLayoutParams();
		lp.leftMargin = rcCell.left;
		mGuideView.setLayoutParams(lp);
		
		show();
	}
	

}
