/*
 * Hosts a folder-picker dialog over an empty layout and turns the user's choice into this
 * activity's result. onCreate reads the starting folder, a service type and a file extension from
 * the launching intent, then createDialog shows the dialog and listens to it: a chosen path comes
 * back with RESULT_OK, a cancel with RESULT_CANCELED, and a dismissal just finishes.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.privenex.branovex6.R;
import com.privenex.porting.PLActivity;

public class FileListActivity extends PLActivity {
	
	private String mOriginPath = null;
	private int mServiceType = 1;
	private String mExtension;
	
	private void createDialog()
	{
		FileSelectFolderDialogFragment dialog = FileSelectFolderDialogFragment.newInstance( mOriginPath, mExtension );
		dialog.show( getFragmentManager(), "FileSelectFolderDialogFragment" );
		
		dialog.setOnItemSelectedListener(new FileSelectFolderDialogFragment.OnItemSelectedListener() {
			
			@Override
			public void OnDialogDismiss() {
				finish();
			}
			
			@Override
			public void OnCancel() {

				FileListActivity.this.setResult( Activity.RESULT_CANCELED, null );
				finish();
			}

			@Override
			public void OnItemSelected(String path) {
				
				Intent in = new Intent();
				in.putExtra( "key_current_folder", path ); 
				// The same path goes under both folder keys, so a caller reading either key gets
				// the selection.
				in.putExtra( "key_new_folder", path );
				in.putExtra( "key_storage_type", mServiceType );
				
				FileListActivity.this.setResult( Activity.RESULT_OK, in );
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Intent intent = getIntent();
		if( intent != null )
		{
			mOriginPath = intent.getStringExtra( "key_current_folder" );
			// A missing extra gives -1 here, replacing the field's initial 1.
			mServiceType = intent.getIntExtra( "key_service_type", -1 );
			mExtension = intent.getStringExtra( "key_file_ext" );
		}
		else
		{
			finish();
		}

		setContentView(R.layout.cm_dummy_view);
		createDialog();
	}

}
