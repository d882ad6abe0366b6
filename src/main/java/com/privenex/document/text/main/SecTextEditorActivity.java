/*
 * A TextEditorActivity variant that uses the sec_te_textmain layout, builds a SecEditOptionMenu
 * for editing and a plain EditFindOptionMenu for find, and turns off marked-area detection on
 * m_EditText once the base onCreate has run.
 */
package com.privenex.document.text.main;

import android.os.Bundle;

import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.SecEditOptionMenu;
import com.privenex.branovex6.R;

public class SecTextEditorActivity extends TextEditorActivity {	
			
	@Override
	public EditFindOptionMenu getEditFindOptionMenu(int menuID) {		
		return new EditFindOptionMenu(this, this, menuID);
	}	
	
	@Override
	public EditOptionMenu getEditOptionMenu(int menuID) {
		return new SecEditOptionMenu(this, this, menuID);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_EditText.setDetectingMarkedArea(false);
	}

	@Override
	public void onSetContentView() {
		setContentView(R.layout.sec_te_textmain);
	}
}
