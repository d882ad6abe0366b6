/*
 * Builds the insert-table panel: a UiTableView grid plus column and row NumberPickers that mirror
 * each other, with an OK button. Touching the grid reports new counts to the pickers through its
 * listener, and turning a picker resizes the grid without a callback, so the two never loop. On
 * click, a table with the picked rows and columns is inserted through InsertAPI and the panel is
 * hidden. runAsyncInflate builds the views once and later only hides the progress indicator.
 */
package com.privenex.branovex6.panel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.engine.api.insert.InsertAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

import java.lang.reflect.Field;

public class PanelInsertTable extends EditPanelContentBase implements View.OnClickListener{

	public final static String TAG = "Insert table";
	
	DocumentFragment mFragment = null;
	
	protected NumberPicker mColumnNumberPicker;
	protected NumberPicker mRowNumberPicker;
	protected UiTableView  mTableView;
	private ScrollView mTableInsertControlView;
	/**
	 * Starting size for both the grid and the pickers; it matches UiTableView's own initial 2x2
	 * selection.
	 */
	private final int DEFAULT_COLUMN = 2;
	private final int DEFAULT_ROW = 2;
	
	public PanelInsertTable(DocumentFragment fragment, EditPanelCommand epCmd) {
		super(fragment, epCmd, R.layout.frame_insert_table);
		this.mFragment = fragment;
		this.mActivity = mFragment.getActivity();
	}
	
	@Override
	protected void onDoInflate() {
		super.onDoInflate();
		
		mTableInsertControlView = (ScrollView) inflatedLayout.findViewById(R.id.tableInsertControl);
		mTableView = (UiTableView)inflatedLayout.findViewById(R.id.tableview);
		// Passing false keeps the grid from calling the listener, which is not set yet and whose
		// pickers do not exist yet.
		mTableView.setTableSize(DEFAULT_COLUMN,DEFAULT_ROW,false);// 초기 2X2
		mTableView.setOnTableChangeListener(new UiTableView.OnTableChangeListener() {
			@Override
			public void onRowChanged(int row) {
				mRowNumberPicker.setValue( row );
			}
			@Override
			public void onColumnChanged(int column) {
				mColumnNumberPicker.setValue( column );
			}
		});
		// Stops the enclosing ScrollView from taking over a drag on the grid; returning false
		// still lets the grid's own onTouchEvent handle the touch.
		mTableView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocus();
				mTableInsertControlView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mTableView.setFocusable(true);
		mTableView.setFocusableInTouchMode(true);
		
		mColumnNumberPicker = (NumberPicker)inflatedLayout.findViewById(R.id.column_numberpicker);
		mColumnNumberPicker.setMinValue(1);
		// 20 equals the grid's largest column count, so picker and grid share one range.
		mColumnNumberPicker.setMaxValue(20);
		PanelInsertTable.setNumberPickerTextColor(mColumnNumberPicker, mFragment.getResources().getColor(R.color.common_listitem_text_color_selector));
		mColumnNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numberPicker, int prv, int nxt) {
				// Skips resizing when the grid already shows this column count.
				if (mTableView.getSelectedColumn() != mColumnNumberPicker.getValue()) {
					// false keeps the grid from calling back into the pickers; onTableChanged then
					// re-evaluates the grid level so, e.g., 12 columns switches to the 10x15 or
					// larger grid.
					mTableView.setTableSize(numberPicker.getValue(), mTableView.getSelectedRow(), false);
					mTableView.onTableChanged();
				}
			}
		});
		// NumberPicker.setValue does not invoke the value-change listener, so this only sets the
		// picker.
		mColumnNumberPicker.setValue(DEFAULT_COLUMN);// 초기 세팅값
		mColumnNumberPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTableInsertControlView.requestDisallowInterceptTouchEvent(true);	
				return false;
			}
		});
		mColumnNumberPicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Hides the soft keyboard whenever picker focus changes, since the picker holds an
				// editable text child.
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);				
			}
		});
		
		mRowNumberPicker = (NumberPicker)inflatedLayout.findViewById(R.id.row_numberpicker);
		mRowNumberPicker.setMinValue(1);
		// 30 equals the grid's largest row count.
		mRowNumberPicker.setMaxValue(30);
		mRowNumberPicker.setValue(DEFAULT_ROW);// 초기 세팅값
		PanelInsertTable.setNumberPickerTextColor(mRowNumberPicker, mFragment.getResources().getColor(R.color.common_listitem_text_color_selector));
		mRowNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker numbers, int prv, int nxt) {
				if (mTableView.getSelectedRow() != numbers.getValue()) {
					mTableView.setTableSize(mTableView.getSelectedColumn(), numbers.getValue(), false);
					mTableView.onTableChanged();
				}
			}
		});
		mRowNumberPicker.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mTableInsertControlView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		mRowNumberPicker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);	
			}
		});
		
		//button - 적용(ok)
		Button okBtn = (Button) inflatedLayout.findViewById(R.id.ok);
		okBtn.setBackgroundResource(GUIStyleInfo.getButtonBGRes(mStyleType));
		okBtn.setClickable(true);
		okBtn.setOnClickListener(this);
	}

	@Override
	protected void onPostInflate() {
		super.onPostInflate();
	}
	
	@Override
	public void onClick(View v) {
		
		// Object type 18 is read from the current selection and passed unchanged as insertTable's
		// last argument.
		boolean isShape = ((EvBaseViewerFragment)mFragment).getScreenView().GetObjectInfo().mObjectType == 18;
		
		switch(v.getId()) {
		case R.id.ok :
			{
				// Arguments are rows, columns, the colour black, 0 and the shape flag, in that
				// order.
				InsertAPI.getInstance().insertTable(mRowNumberPicker.getValue(), mColumnNumberPicker.getValue(), Color.BLACK, 0, isShape);
			}
			break;	
		}
		
		// Runs after any click, so the panel closes whether or not a table was inserted.
		PhDocEditFunction docfunc = (PhDocEditFunction)mFragment.getDocFunction();
		docfunc.getPanelMain().hidePanel();
	}
	
	/**
	 * Recolours both the picker's wheel paint and its text field. The field is looked up on the
	 * runtime class, so it is found only when that class itself declares mSelectorWheelPaint.
	 * Returns true at the first EditText child that succeeds; reflection failures are swallowed
	 * and the loop moves to the next child, and false means no child was recoloured.
	 */
	public static boolean setNumberPickerTextColor(NumberPicker numberPicker, final int color)
	{
	    final int count = numberPicker.getChildCount();
	    for(int i = 0; i < count; i++){
	        View child = numberPicker.getChildAt(i);
	        if(child instanceof EditText){
	            try{
	            	Field selectorWheelPaintField = numberPicker.getClass()
	                    .getDeclaredField("mSelectorWheelPaint");
	            	
	                selectorWheelPaintField.setAccessible(true);
	                ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
	                ((EditText)child).setTextColor(color);
	                numberPicker.invalidate();
	                return true;
	            }
	            catch(NoSuchFieldException e){
	            }
	            catch(IllegalAccessException e){
	            }
	            catch(IllegalArgumentException e){
	            }
	        }
	    }
	    return false;
	}

	/**
	 * Inflates synchronously on the first call, then marks the panel done; later calls skip
	 * straight to hiding the progress. cmdUI runs only after views exist, and hideProgress only
	 * when a listener is set.
	 */
	@Override
	public void runAsyncInflate() {
		// 이미 DoInflate, postInflate를 호출했을경우 inflateListerner만 호출 한다.
		if (alreadyPostInflated) {
			if(getInflateListener() != null)
				getInflateListener().hideProgress();
			
		} else {
			onDoInflate();
			onPostInflate();
			alreadyPostInflated = true;
			cmdUI();
			if(getInflateListener() != null)
				getInflateListener().hideProgress();
		}
	}
}
