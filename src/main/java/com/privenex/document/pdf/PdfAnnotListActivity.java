/*
 * Shows the PDF annotation list and switches it between a browse mode and a delete mode. On resume
 * it shows a search progress and registers itself as the engine's annotation listener. Outside
 * delete mode it then asks for the annotation count, and OnPDFAnnotationCount fills the list
 * through attach and stops the progress. The visibility of tvDeleteText serves as the mode flag:
 * visible means delete mode, where the action-bar button checks all rows and row checks drive
 * onSelectAnnotItem. Hidden means browse mode, where picking a row jumps to its annotation and
 * finishes the activity. Key handling moves a keyboard focus between list rows and the action-bar
 * button through currItem and selectChild.
 */
package com.privenex.document.pdf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.progress.ProgressViewType;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

public class PdfAnnotListActivity extends CommonActivity implements EvBaseE.EV_ACTIONBAR_EVENT, EvBaseE.PopupDialogEventType, EvListener.PdfAnnotListener, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Engine interface cached in onCreate and used again in onResume.
	 */
	private EvInterface mEvInterface = null;
	/**
	 * Annotation count last reported by the engine; it bounds keyboard navigation, and onKeyUp
	 * ignores keys while it is zero or less.
	 */
	public int nCount;
	public TextView tvEmptyText = null;
	public TextView tvDeleteText = null;
	public PdfAnnotListView treeView = null;
	/**
	 * Keyboard-focused row and its index among the children of the tree view's first child; null
	 * and -1 mean the focus is on the action-bar button, the delete text or nothing.
	 */
	public PdfAnnotListItemView currItem = null;
	public int selectChild = -1;
	/**
	 * Number of checked rows, refreshed by onSelectAnnotItem.
	 */
	public int nCountCheckItem = 0;
	/**
	 * Set in onCreate from the engine and the read-only config; when false, attach leaves the
	 * action-bar button disabled even when annotations exist.
	 */
	private boolean mIsAddnoteAble = true;

	/**
	 * Cancelling the progress shown in onResume stops the search running on the FindReplaceAPI
	 * singleton.
	 */
	private PhBaseDialog.DialogCancelListener mSearchCancelListener = new PhBaseDialog.DialogCancelListener(){
		@Override
		public void onCancel(DialogInterface dialog)
		{
			FindReplaceAPI.getInstance().stopFind();
		}
	};

	/**
	 * Swaps the action-bar tooltip and toggles the tree view's checkable mode; callers must set
	 * tvDeleteText visibility themselves, because other methods test that visibility as the mode
	 * flag.
	 */
	private void setDeleteMode(boolean bEnable)
	{
		if(bEnable)
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, (int)R.string.dm_select_all );
			treeView.setDeleteMode(true);
		}
		else
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, (int)R.string.cm_btn_delete );
			treeView.setDeleteMode(false);
		}
	}
	
	/**
	 * Engine callback; a negative count is returned unchanged and leaves the list and the progress
	 * as they are.
	 */
	@Override
	public int OnPDFAnnotationCount(int nCount)
	{
		if ( nCount < 0 )
			return nCount;
		attach(nCount);
		onStopProgress(ProgressViewType.SEARCH);
		
		return nCount;
	}

	/**
	 * Rebuilds the tree for the given count and resets the button icon and title, e.g. count 3
	 * gives the title followed by " (3)". The button is enabled only when the count is non-zero
	 * and notes can be added; an empty list shows the empty text and disables the button.
	 */
	public void attach(int count)
	{
		this.nCount = count;
		treeView.Attach(nCount);
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, (int)R.drawable.cm_title_ico_delete_selector );
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getText(R.string.dm_PDFAnnotList_title)+" (" + nCount + ")" );
		mActionBar.show();
		if (nCount != 0)
		{
			tvEmptyText.setVisibility(View.INVISIBLE);
			if ( mIsAddnoteAble )
				mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE );
		}
		else
		{
			tvEmptyText.setVisibility(View.VISIBLE);
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE );
		}
	}

	/**
	 * Moves the focus down one row. With no focus it goes to row 0; past the last row it goes to
	 * the action-bar button if that is enabled, otherwise it wraps to row 0. For example, with
	 * nCount 3 and selectChild 2, the index becomes 3, which is not below 3, so the focus leaves
	 * the rows.
	 */
	public void nextItem() {
		LinearLayout oldItem = currItem;
		if (mActionBar.isBtnSelected())
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		}

		if (currItem == null) {
			selectChild = 0;
			currItem = (PdfAnnotListItemView)((LinearLayout)treeView.getChildAt(0)).getChildAt(selectChild);
		} else {
			if (++selectChild >= nCount) {

				if (mActionBar != null && mActionBar.isBtnEnabled())
				{
					selectChild = -1;
					currItem = null;
					mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_ACTIONBAR_FOCUS, Boolean.TRUE);
				}
				else
				{
					selectChild = 0;
					currItem = (PdfAnnotListItemView)((LinearLayout)treeView.getChildAt(0)).getChildAt(selectChild);
				}
			} else
				currItem = (PdfAnnotListItemView)((LinearLayout)treeView.getChildAt(0)).getChildAt(selectChild);
		}
		// No row focused means the button now holds the focus.
		if (currItem == null) {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
		}
		if (oldItem != null && oldItem != currItem) {
			oldItem.setSelected(false);
		} else {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		}
		if (currItem != null)
			currItem.setSelected(true);
		// Scrolls so that the focused row is fully visible. If the row's bottom lies below the
		// tree's bottom, the view scrolls down by the overflow; if its top lies above the tree's
		// top, it scrolls up by the difference. With no row focused, both values fall back to the
		// tree's top, so nothing scrolls.
		int[] location = new int[2];
		treeView.getLocationOnScreen(location);
		int top = location[1];
		int bottom = location[1] + treeView.getHeight();
		int nViewTop = location[1];
		int nViewHeight = top;
		if(currItem != null)
		{
			currItem.getLocationOnScreen(location);
			nViewTop = location[1];
			nViewHeight = location[1] + currItem.getHeight();
		}
		if(bottom < nViewHeight)
		{
			treeView.scrollBy(0, nViewHeight - bottom);
		}
		else if(nViewTop < top)
		{
			treeView.scrollBy(0, nViewTop - top);
		}
	}

	/**
	 * In delete mode the button checks every row. Otherwise it enters delete mode: the unchecked
	 * icon, the selection title and the delete text appear, and the rows become checkable.
	 */
	@Override
	public void onActionBarEvent(int nEvent)
	{
		int visibility = tvDeleteText.getVisibility();		
		if(visibility == View.VISIBLE)
		{
			//모두 선택
			treeView.setSelectAll();
			onSelectAnnotItem();
		}
		else
		{
			//아이콘 변경하고.
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, (int)R.drawable.title_ico_uncheck_n );
			onSelectAnnotItem();
			tvDeleteText.setVisibility(View.VISIBLE);
			
			//treeview 선택가능하게 설정
			setDeleteMode(true);
		}
	}

	/**
	 * In delete mode Back only leaves that mode and requests the count again, so the callback
	 * rebuilds the list and title. Otherwise it finishes with result -1, which is
	 * Activity.RESULT_OK.
	 */
	@Override
	public void onBackPressed()
	{
		int visibility = tvDeleteText.getVisibility();
		if(visibility == View.VISIBLE)	// 삭제 모드일 경우
		{
			EvInterface.getInterface().IGetPDFAnnotationCount();
			setDeleteMode(false);
			tvDeleteText.setVisibility(View.GONE);
		}
		else
		{
			this.setResult(-1,getIntent());
			super.onBackPressed();
		}
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		nCount = 0;

		mEvInterface = EvInterface.getInterface();

		setContentView(R.layout.annot_listview);
		
		// Annotations can be deleted only when the engine allows adding notes and the build is not
		// read-only.
		mIsAddnoteAble = mEvInterface.IIsPDFAddnoteAble() && !B2BConfig.USE_ReadOnly();
		
		treeView = (PdfAnnotListView) this.findViewById(R.id.annot_list_view);

		mActionBar = new PhEditActionBar(this, this, ActionBarDefine.ActionBarType.PDF_ANNOT_LIST, GUIStyleInfo.StyleType.ePDF );

		// The title and icon are set only when the tree view accepts this activity.
		if ( treeView.setView(this) )
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, (int)R.drawable.cm_title_ico_delete_selector );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, getText(R.string.dm_PDFAnnotList_title)+" (" + nCount + ")" );
			mActionBar.show();
		}

		tvEmptyText = (TextView) findViewById(R.id.no_annot_text);
		// The empty text stays visible until the first count arrives.
		tvEmptyText.setVisibility(View.VISIBLE);
		tvDeleteText = (TextView) findViewById(R.id.annot_btn_delete_text);
		// Deletes the checked rows, then re-requests the count so the list and title are rebuilt,
		// and leaves delete mode.
		tvDeleteText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				treeView.deleteSelectedAnnotation();
				EvInterface.getInterface().IGetPDFAnnotationCount();
				setDeleteMode(false);
				tvDeleteText.setVisibility(View.GONE);
				
			}
		});

		// The button stays disabled until attach reports at least one annotation.
		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE );

	}

	@Override
	public void onDestroy()
	{
		// Releases the root view's drawables before the activity is torn down.
		Utils.unbindDrawables(findViewById(R.id.pdf_annotlist_rootview));
		super.onDestroy();
	}

	/**
	 * Navigation keys are consumed on press so that they act only in onKeyUp. Space and Enter in
	 * delete mode show the focused row's checkbox as pressed until the key is released.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_TAB:
				return true;
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_ENTER:
				if( (currItem != null) && (tvDeleteText.getVisibility() == View.VISIBLE) )
					currItem.getSelectBtn().setPressed(true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_UP) {
			return super.onKeyUp(keyCode, event);
		}
		// An empty list gets no custom key handling.
		if (nCount <= 0) {
			return super.onKeyUp(keyCode, event);
		}

		// Any key other than Enter or Space moves the focus off the delete text.
		if (tvDeleteText.isSelected() == true && keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SPACE) {
			tvDeleteText.setSelected(false);
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			prevItem();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			nextItem();
			return true;
		// Alt moves the focus straight to the action-bar button.
		case KeyEvent.KEYCODE_ALT_LEFT:
		case KeyEvent.KEYCODE_ALT_RIGHT:
			if (currItem != null) {
				currItem.setSelected(false);
			}
			selectChild = -1;
			currItem = null;
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
			return true;
		// Tab cycles the focus in delete mode from the button to the delete text (if enabled),
		// then to row 0, then back to the button. In browse mode the cycle is the button, then row
		// 0, then the button.
		case KeyEvent.KEYCODE_TAB:
			if (mActionBar.isBtnSelected()) {
				if (tvDeleteText.getVisibility() == View.VISIBLE && tvDeleteText.isEnabled()) {
					mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
					tvDeleteText.setSelected(true);
					selectChild = -1;
					currItem = null;
				} else {
					currItem = null;
					nextItem();
				}
			} else {
				if (currItem == null)
					nextItem();
				else {
					if (currItem != null)
						currItem.setSelected(false);
					selectChild = -1;
					currItem = null;
					mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
				}
			}
			return true;
		// The delete text deletes the checked rows as its click does, and the button acts like a
		// tap. A row toggles its checkbox in delete mode; otherwise it jumps to the annotation and
		// finishes.
		case KeyEvent.KEYCODE_SPACE:
		case KeyEvent.KEYCODE_ENTER:
			if (currItem == null) {
				if (tvDeleteText.isSelected()) {
					treeView.deleteSelectedAnnotation();
					EvInterface.getInterface().IGetPDFAnnotationCount();
					setDeleteMode(false);
					tvDeleteText.setVisibility(View.GONE);
				} else if (mActionBar.isBtnSelected())
					onActionBarEvent(0);
			} else {
				if (tvDeleteText.getVisibility() == View.VISIBLE){
					currItem.getSelectBtn().setPressed(false);
					currItem.getSelectBtn().setChecked(!currItem.getSelectBtn().isChecked());
					onSelectAnnotItem();
				}
				else {
					EV.PDF_ANNOT_ITEM data = currItem.getData();
					EvInterface.getInterface().IGotoAnnotation(0, data.nType, data.nPageNum, data.nIndex, data.left, data.top, data.right, data.bottom, false);
					treeView.invalidate();
					this.setResult(-1, getIntent());
					finish();
				}
			}
			return true;
		// Forward delete acts like tapping the button, but only while the button is enabled.
		case KeyEvent.KEYCODE_FORWARD_DEL:
			if (mActionBar != null && (mActionBar.isBtnEnabled())) {
				onActionBarEvent(0);
			}
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * Reloads the title and label strings for the new locale.
	 */
	public void onLocaleChanged(int nLocale)
	{
		setTitle(R.string.dm_PDFAnnotList_title);
		
		if( tvEmptyText != null )
		{
			tvEmptyText.setText(R.string.dm_annot_list_no_annot);
		}
		
		if( tvDeleteText != null )
		{
			tvDeleteText.setText(R.string.cm_btn_delete);
		}
	}

	@Override
	public void onResume()
	{
		// The progress is shown first and the listener is registered before any count request, so
		// the callback reaches this activity and can stop the progress.
		onProgress( ProgressViewType.SEARCH, mSearchCancelListener);
		mEvInterface.ISetPdfAnnotListener(this);
		int visibility = tvDeleteText.getVisibility();
		// Delete mode keeps the current checks and only refreshes the selection title; a fresh
		// count request would rebuild the list.
		if(visibility == View.VISIBLE)
		{
			onSelectAnnotItem();
			onStopProgress(ProgressViewType.SEARCH);
		}
		else
		{
			EvInterface.getInterface().IGetPDFAnnotationCount();
		}
		super.onResume();
	}

	/**
	 * Compares the checked count with the list size. When every row is checked, it shows the
	 * checked icon and the deselect-all tooltip. The title shows the checked count through a
	 * format string, and the delete text is enabled only when at least one row is checked.
	 */
	public void onSelectAnnotItem()
	{
		//선택한 체크 항목 다시 갯수 받이허여 액션바 타이틀에 적용
		nCountCheckItem = treeView.getSelectCount();
		
		// 모든 항목이 선택 되었다면 btn : uncheck -> check
		if (treeView.getAnnotListCount() == nCountCheckItem)
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, (int)R.drawable.title_ico_check_n );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, (int)R.string.fm_msg_deselect_all );
		}
		else{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_BTN, (int)R.drawable.title_ico_uncheck_n );
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TOOLTIP, (int)R.string.dm_select_all );
		}

		mActionBar.onCommand( ActionBarDefine.ActionBarCmd.UPDATE_ACTIONBAR_TITLE, String.format(getString(R.string.fm_msg_item_select_plural), nCountCheckItem ));
		mActionBar.show();

		// 하나라도 선택 하지 않았을 경우 : 삭제 버튼 비활성화.
		if (nCountCheckItem == 0)
		{
			tvDeleteText.setEnabled(false);
		}
		else{
			tvDeleteText.setEnabled(true);
		}
	}

	/**
	 * Mirrors nextItem upward. With no focus it goes to the last row, nCount - 1; moving up from
	 * row 0 gives -1, so the focus goes to the enabled button, otherwise it wraps to the last row.
	 */
	public void prevItem() {
		LinearLayout oldItem = currItem;
		if (mActionBar.isBtnSelected())
		{
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		}

		if (currItem == null) {
			selectChild = nCount - 1;
			currItem = (PdfAnnotListItemView)((LinearLayout)treeView.getChildAt(0)).getChildAt(selectChild);
		} else {
			if (--selectChild < 0) {

				if (mActionBar != null && mActionBar.isBtnEnabled())
				{
					selectChild = -1;
					currItem = null;
				}
				else
				{
					selectChild = nCount - 1;
					currItem = (PdfAnnotListItemView)((LinearLayout)treeView.getChildAt(0)).getChildAt(selectChild);
				}
			} else
				currItem = (PdfAnnotListItemView)((LinearLayout)treeView.getChildAt(0)).getChildAt(selectChild);
		}
		if (currItem == null) {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_SELECTED );
		}

		if (oldItem != null && oldItem != currItem) {
			oldItem.setSelected(false);
		} else {
			mActionBar.onCommand( ActionBarDefine.ActionBarCmd.SET_BTN_UNSELECTED );
		}
		if (currItem != null)
			currItem.setSelected(true);

		// Lines the row's top up with the tree's top when the row's top lies above the tree, or
		// when it exceeds the tree's height in screen coordinates.
		int[] location = new int[2];
		treeView.getLocationOnScreen(location);
		int top = location[1];
		int nViewTop = location[1];
		if(currItem != null)
		{
			currItem.getLocationOnScreen(location);
			nViewTop = location[1];
		}
		if(top > nViewTop || nViewTop > treeView.getHeight())
		{
			treeView.scrollBy(0, nViewTop - top);
		}
	}

}
