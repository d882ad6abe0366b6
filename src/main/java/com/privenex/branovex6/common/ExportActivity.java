/*
 * Activity that only shows the fm_export layout when created.
 */
package com.privenex.branovex6.common;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;

public class ExportActivity extends CommonActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fm_export);
	}

}
