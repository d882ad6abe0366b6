/*
 * Shows the image stored as temp.png in the office temp folder in an ObjectView and deletes that
 * file when the fragment is destroyed. The view is found in onCreateView, the bitmap is decoded in
 * onActivityCreated, and it is set again after configuration changes.
 */
package com.privenex.document.viewer;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.define.CMDefine;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;

public class ObjectViewFragment extends PLFragment {
	private ObjectView mImageView = null;
	private Bitmap mBitmap = null; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.main_object_view, container, false );				
		
		mImageView = new ObjectView( getActivity() );
		mImageView = (ObjectView)view.findViewById( R.id.object_view );


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {

			PLFile sourceFile = new PLFile(CMDefine.OfficeDefaultPath.TEMP_PATH + "/temp.png");
			if(!sourceFile.exists()) {
				onDestroy();
			} else {
				// BitmapFactory.decodeFile returns null for a file it cannot decode, in which case
				// the view is left without an image.
				mBitmap = BitmapFactory.decodeFile( CMDefine.OfficeDefaultPath.TEMP_PATH + "/temp.png");
				if(mBitmap != null) { 
					mImageView.setImageBitmap( mBitmap );
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		try {
			PLFile sourceFile = new PLFile(CMDefine.OfficeDefaultPath.TEMP_PATH + "/" + "temp.png");
			if(sourceFile.exists()) {
				sourceFile.delete();
			}
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		// 이미지를 다시 그려준다.
		super.onConfigurationChanged(newConfig);	
		// setImageBitmap reruns the view's fit-and-centre step, so the image adapts to the new
		// view size.
		mImageView.setImageBitmap(mBitmap);
		
	}

}
