/*
 * Hosts the editable file-information screen by inflating its layout after the shared activity
 * setup runs.
 */
package com.privenex.component;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.branovex6.R;

public class FileInfoEditActivity extends CommonActivity
{

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dv_file_info_edit );
	}
	
}
