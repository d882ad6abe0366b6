/*
 * Handles clicks on a row's indicator and checkbox, reaching the row through the clicked view's
 * tag and the activity through the row. The activity's delete-text visibility decides the mode: in
 * delete mode an indicator click flips the checkbox, and in browse mode it jumps to the annotation
 * and finishes.
 */
package com.privenex.document.pdf;

import android.view.View;
import android.widget.CheckBox;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

public class PdfAnnotListItemViewEventListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch ( v.getId() )
		{
		case R.id.annot_item_indicator:
			PdfAnnotListItemView oView = (PdfAnnotListItemView) v.getTag();
			
			// The row's activity must be a PdfAnnotListActivity for these casts.
			if( ( ((PdfAnnotListActivity) oView.getActivity()).tvDeleteText ) != null
					&& ( (PdfAnnotListActivity) oView.getActivity()).tvDeleteText.getVisibility() == View.VISIBLE )
			{
				// 체크 박스 유무에 따라서 체크상태 변화
				((CheckBox)v.findViewById(R.id.annot_check)).setChecked(!((CheckBox)v.findViewById(R.id.annot_check)).isChecked());
				( (PdfAnnotListActivity) oView.getActivity()).onSelectAnnotItem();
			}
			else
			{
				EV.PDF_ANNOT_ITEM oItem = oView.getData(); 
				EvInterface.getInterface().IGotoAnnotation( 0, oItem.nType, oItem.nPageNum, oItem.nIndex,  oItem.left, oItem.top,  oItem.right,  oItem.bottom, false );
				v.invalidate();
				oView.getActivity().setResult(-1);
				oView.getActivity().finish();
			}
			break;
		// The checkbox has already toggled itself by the time the click arrives, so only the
		// counts and title are refreshed.
		case R.id.annot_check:
			((PdfAnnotListActivity) ( (PdfAnnotListItemView) v.getTag()).getActivity()).onSelectAnnotItem();
			break;
		}
	}
}
