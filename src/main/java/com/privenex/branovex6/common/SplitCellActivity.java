/*
 * Hosts the split-cell fragment from its layout and passes it the style from the "style_type"
 * extra, which defaults to eCOMMON. The style is set before the fragment's onStart builds its
 * view.
 */
package com.privenex.branovex6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex6.R;

public class SplitCellActivity extends CommonActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.split_cell);
		
		GUIStyleInfo.StyleType type = GUIStyleInfo.convertDocTypeToStyleType(getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt()));
		SplitCellFragment fragment = (SplitCellFragment)getFragmentManager().findFragmentById(R.id.split_cell_fragment);
		fragment.setStyleType(type);
	}
}
