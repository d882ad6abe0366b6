/*
 * Shows the touch menu for a table on a sheet, with four edge buttons and a center button that
 * switches between delete mode and insert mode. Excute turns a button id into a TableAPI delete or
 * insert call, then resets the table guides and closes the menu. Before the menu is shown, and
 * again whenever updateUI enters insert mode, setVisibleButtons compares the active cell range
 * with the table range to decide which edge buttons appear. updateUI swaps the button images for
 * the current mode and then refreshes the popup through the base class.
 */
package com.privenex.branovex6.common;

import android.view.View;

import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

public class SheetTouchTableMenuWindow extends TouchTableMenuWindow
{
	public SheetTouchTableMenuWindow(EvBaseViewerFragment screenView)
	{
		super(screenView);
	}

	
	@Override
	public void Excute(int id) 
	{
		// Ids 1 and 2 both delete a column, and ids 3 and 4 both delete a row; an unlisted id
		// changes nothing in the table but still resets the guides and closes the menu.
		switch(id)
		{
			// delete column
			case 1:
			case 2:
				TableAPI.getInstance().deleteColumn();
				break;
			// delete row
			case 3:
			case 4:
				TableAPI.getInstance().deleteRow();
				break;
			// insert row / column
			case 21:
				// Ids 21 to 24 each pass a different code to insertRowColumn; what each code means
				// is decided inside TableAPI.
				TableAPI.getInstance().insertRowColumn(1);
				break;
			case 22:
				TableAPI.getInstance().insertRowColumn(3);
				break;
			case 23:
				TableAPI.getInstance().insertRowColumn(0);
				break;
			case 24:
				TableAPI.getInstance().insertRowColumn(2);
				break;
		}
		mScreenView.setTableGuides( 0 );
		dismiss();
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y)
	{
		// Visibility is set before the base class shows the popup, so it never appears with the
		// previous selection's buttons.
		setVisibleButtons();
		super.showAtLocation(parent, gravity, x, y);
	}
	
	private void setVisibleButtons()
	{
		// Both infos are read from the engine on each call, so the buttons follow the current
		// selection.
		SheetCellAPI.SheetCellInfo sheetCellInfo = SheetCellAPI.getInstance().getSheetCellInfo();
		TableAPI.TableInfo tableInfo = TableAPI.getInstance().getTableInfo();
		// bit 1: header row, bit 2: total row
		boolean isExistHeader = (tableInfo.nTableStyleAtt & 1) != 0;
		boolean isExistTotal = (tableInfo.nTableStyleAtt & 2) != 0;
		// Example: with table rows 2 to 10 and a selection ending on row 9, isBeforeLastRow is
		// true and isLastRow is false.
		boolean isFirstRow = sheetCellInfo.tActiveRange.nRow1 == tableInfo.tableRange.nRow1;
		boolean isLastRow = sheetCellInfo.tActiveRange.nRow2 == tableInfo.tableRange.nRow2;
		boolean isBeforeLastRow = sheetCellInfo.tActiveRange.nRow2 == tableInfo.tableRange.nRow2-1;
		boolean isLastCol = sheetCellInfo.tActiveRange.nCol2 == tableInfo.tableRange.nCol2;
		
		// The header case is checked first, so a selection on the header row of a table that also
		// has a total row hides both top and bottom.
		if( isExistHeader && isFirstRow )
		{
			mLeft.setVisibility(View.VISIBLE);
			mTop.setVisibility(View.INVISIBLE);
			// In every case the left button is visible and the right button appears only when the
			// selection reaches the table's last column.
			if( isLastCol )
				mRight.setVisibility(View.VISIBLE);
			else
				mRight.setVisibility(View.INVISIBLE);
			mBottom.setVisibility(View.INVISIBLE);
		}
		else if( isExistTotal )
		{
			mLeft.setVisibility(View.VISIBLE);
			mTop.setVisibility(View.VISIBLE);
			if( isLastCol )
				mRight.setVisibility(View.VISIBLE);
			else
				mRight.setVisibility(View.INVISIBLE);
			// With a total row, bottom appears only when the selection ends on the row just above
			// the table's last row.
			if( isBeforeLastRow )
				mBottom.setVisibility(View.VISIBLE);
			else
				mBottom.setVisibility(View.INVISIBLE);
		}
		else
		{
			// With neither a header nor a total row, bottom appears only when the selection
			// touches the table's last row.
			if( isLastRow )
			{
				mLeft.setVisibility(View.VISIBLE);
				mTop.setVisibility(View.VISIBLE);
				if( isLastCol )
					mRight.setVisibility(View.VISIBLE);
				else
					mRight.setVisibility(View.INVISIBLE);
				mBottom.setVisibility(View.VISIBLE);
			}
			else
			{
				mLeft.setVisibility(View.VISIBLE);
				mTop.setVisibility(View.VISIBLE);
				if( isLastCol )
					mRight.setVisibility(View.VISIBLE);
				else
					mRight.setVisibility(View.INVISIBLE);
				mBottom.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void updateUI()
	{
		
		if( mIsPlusMode )
		{
			mScreenView.setTableGuides( 0 );
			mLeft.setImageResource(R.drawable.touch_table_insertcolumn_left);
			mTop.setImageResource(R.drawable.touch_table_insertcolumn_top);
			// Right and bottom are made visible first, then setVisibleButtons hides whichever the
			// selection does not allow.
			mRight.setVisibility(View.VISIBLE);
			mRight.setImageResource(R.drawable.touch_table_insertcolumn_right);
			mBottom.setVisibility(View.VISIBLE);
			mBottom.setImageResource(R.drawable.touch_table_insertcolumn_bottom);
			mCenter.setImageResource(R.drawable.touch_table_center_minus);
			setVisibleButtons();
		}
		else
		{
			mScreenView.setTableGuides( 1 );
			mLeft.setImageResource(R.drawable.touch_table_deletecell_row);
			mTop.setImageResource(R.drawable.touch_table_deletecell_column);
			// In delete mode only the left and top buttons stay visible, and the center image
			// shows the other mode.
			mRight.setVisibility(View.INVISIBLE);
			mRight.setImageResource(R.drawable.touch_table_deletecell_row);
			mBottom.setVisibility(View.INVISIBLE);
			mBottom.setImageResource(R.drawable.touch_table_deletecell_column);
			mCenter.setImageResource(R.drawable.touch_table_center_plus);
		}
        update();
        updateHideRunnable();
	}
}
