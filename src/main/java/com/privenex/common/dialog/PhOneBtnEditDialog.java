/*
 * Shows the results of find and replace actions, along with sheet editing errors, each with an OK
 * button. setDialog sets the positive button, creates the variant that matches the edit type and
 * passes the caller's arguments to its setParam. Some variants fix their title and message ids in
 * the constructor, while others build the message from the arguments. The stock chart variant gets
 * its error code from args[0] before setParam runs.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.branovex6.R;

public class PhOneBtnEditDialog extends PhBaseDialog {
	
	public class SearchResultDialog extends abstractDialog {
		
		private String mSearchContent;
		private Bundle mBundle;

		private SearchResultDialog() {
		}
		
		@Override
		public void setParam(Object... args) {
			// The arguments must come in this order: Bundle, key, click listener, cancel listener,
			// key listener. The message is resolved at once, so the Bundle must already hold the
			// key.
			mBundle = (Bundle)args[0];
			mSearchContent = (String)args[1];
			mClickListener = (DialogInterface.OnClickListener)args[2];
			mCancelListener = (DialogCancelListener)args[3];
			mKeyListener = (DialogInterface.OnKeyListener)args[4];	
			setMessage();
		}
		
		private void setMessage() {
			
			// The key looks up an int in the bundle, and that int is then used as a string
			// resource id.
			mStrMsg = getActivity().getResources().getString(mBundle.getInt(mSearchContent));
		}
	}
	
	public class ReplaceResultDialog extends abstractDialog {

		private int mTotalCnt;

		private ReplaceResultDialog() {
		}
		
		@Override
		public void setParam(Object... args) {
			// Reads indices 0, 1, 3 and 4 of the argument array, so at least five entries are
			// needed.
			mTotalCnt = (Integer)args[0];
			mClickListener = (DialogInterface.OnClickListener)args[1];
			mCancelListener = (DialogCancelListener)args[3];
			mKeyListener = (DialogInterface.OnKeyListener)args[4];
			setMessage();
		}
		
		private void setMessage() {
			// A count of 42 is formatted into the result message, while a count of 100 or more
			// shows the limit message instead of a number.
			if(mTotalCnt >= 100) {
				mStrMsg = getActivity().getString(R.string.dm_replaceall_limit);
			} else {
				mStrMsg = String.format(getActivity().getString(R.string.dm_result_allreplace),mTotalCnt);
			}
		}		
	}
	
	public class EditProtextDialog extends abstractDialog {

		public EditProtextDialog() {
			mMessageId = R.string.dm_document_edit_protect;
		}
	}
	
	public class ModfiySheetTapDialog extends abstractDialog {
		
		private int cnt;

		private ModfiySheetTapDialog() {
		}

		@Override
		public void setParam(Object... args) {
			cnt = (Integer)args[0];
			mClickListener = (DialogInterface.OnClickListener)args[1];
			mCancelListener = (DialogCancelListener)args[2];
			mTitleId = R.string.sheet_change_tap_name;
			setMessage();
		}
		
		private void setMessage() {
			// A count of 0 asks for a tab name; any other count reports that the name already
			// exists.
			if (cnt == 0)
				mMessageId = R.string.sheet_input_tap_name;
			else
				mMessageId = R.string.sheet_exist_tap_name;
		}		
	}
	
	public class SheetInsertCellErrDialog extends abstractDialog {

		public SheetInsertCellErrDialog() {
			mTitleId = R.string.dm_insert_cells;
			mMessageId = R.string.dm_cannot_insert_cell_including_filter;
		}		
	}
	
	public class SheetResizeTableErrDialog extends abstractDialog {

        public SheetResizeTableErrDialog() {
            mTitleId = R.string.sheet_more_popup_resize_table;
            mMessageId = R.string.sheet_resize_table_error;
        }       
    }
	
    public class SheetInsertStockErrDialog extends abstractDialog {

        public SheetInsertStockErrDialog(int errorType) {
            mTitleId = R.string.stock_chart;
            // Error codes -2 to -5 each select their own message; any other code leaves mMessageId
            // unset.
            switch (errorType)
            {
                case -2 :
                    mMessageId = R.string.string_toast_error_hle_stock_chart;
                    break;

                case -3 :
                    mMessageId = R.string.string_toast_error_mhle_stock_chart;
                    break;

                case -4 :
                    mMessageId = R.string.string_toast_error_vhle_stock_chart;
                    break;

                case -5 :
                    mMessageId = R.string.string_toast_error_vmhle_stock_chart;
                    break;
            }               
        }       
    }
    
    public class SheetDeleteRowErrDialog extends abstractDialog {

        public SheetDeleteRowErrDialog() {
            mTitleId = R.string.dm_delete_cells;
            mMessageId = R.string.sheet_cant_delete_cell_empty_table;
        }
    }
	
	@Override
	public void setDialog(PhDialogFactory.DialogType type, Object... args) {
		// Set before the variant is created, so every variant gets the OK button.
		mPositiveId = R.string.cm_btn_ok;
		
		switch ((DialogEditType) type) {
			case SEARCH_RESULT: 		mDialogable = new SearchResultDialog(); break;
			case REPLACE_RESULT: 		mDialogable = new ReplaceResultDialog(); break;
			case EDIT_PROTECT: 			mDialogable = new EditProtextDialog(); break;
			case MODIFY_SHEET_TAP:      mDialogable = new ModfiySheetTapDialog(); break;
			case SHEET_INSERT_CELL_ERR: mDialogable = new SheetInsertCellErrDialog(); break;
			// The code is parsed from the string form of args[0], so both an Integer and a numeric
			// String work; anything else throws NumberFormatException.
			case SHEET_INSERT_STOCK_ERR:    mDialogable = new SheetInsertStockErrDialog(Integer.parseInt(args[0].toString())); break;
			case SHEET_RESIZE_TABLE_ERR: mDialogable = new SheetResizeTableErrDialog(); break;
            case SHEET_DELETE_ROW_ERR: mDialogable = new SheetDeleteRowErrDialog(); break;
		}
		mDialogable.setParam(args);
	}
}
