/*
 * Hosts the rotate screen and, on creation, configures its layout-declared fragment with a GUI
 * style derived from the caller's document type.
 */
package com.privenex.branovex6.common;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex6.R;

public class RotateObjActivity extends CommonActivity {
	public RotateObjFragment mFragment;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.rotate);
        
        // The fragment can be found only after setContentView has inflated the layout that
        // declares it.
        mFragment = (RotateObjFragment)getFragmentManager().findFragmentById(R.id.rotate_fragment);

        Intent intent = getIntent();
		// Falls back to 4 when the launching Intent carries no doc_type extra; the value is
		// converted to a style type before the fragment receives it.
		int nDocType = intent.getIntExtra("doc_type", 4);
		GUIStyleInfo.StyleType eStyleType= GUIStyleInfo.convertDocTypeToStyleType(nDocType);
        mFragment.setStyleType(eStyleType);
    }
}
