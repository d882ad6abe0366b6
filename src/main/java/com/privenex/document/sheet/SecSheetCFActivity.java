/*
 * Points the conditional-format screen at the Sec versions of the one-input and
 * text/date-duplicate activities by returning explicit intents for them.
 */
package com.privenex.document.sheet;

import android.content.Intent;

import com.privenex.document.sheet.activities.SheetCFActivity;

public class SecSheetCFActivity extends SheetCFActivity {

	@Override
	public Intent getSheetCFOneInputIntent() {
		return new Intent(this, SecSheetCFOneInputActivity.class);
	}

	@Override
	public Intent getSheetCFTextDataDuplicateIntent() {
		return new Intent(this, SecSheetCFTextDateDuplicateActivity.class);
	}
}
