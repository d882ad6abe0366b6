/*
 * Phone version of the permission notice, filling the host activity's container. Allow on Android
 * M and above requests only the storage permissions that are still missing, plus GET_ACCOUNTS when
 * cloud folders are enabled, and never requests camera. With nothing to request, or on older
 * versions, it runs startOffice and finishes the activity. Otherwise onRequestPermissionsResult
 * continues only when no result is denied.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import e.b.i0;

import java.util.ArrayList;

public class NotifyPermissionsFragment extends PLFragment {
	private boolean mNeedPermission = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.notify_permissions_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The buttons are found through the activity, which works once the fragment's view is
		// attached by onActivityCreated.
		Button p = (Button)getActivity().findViewById(R.id.go_setting);
		Button b = (Button)getActivity().findViewById(R.id.allow);

		p.setOnClickListener(mClickListener);
		b.setOnClickListener(mClickListener);

		if(B2BConfig.isViewerApp())
			getActivity().findViewById(R.id.camera_permission).setVisibility(View.GONE);
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			TextView msg = (TextView) getActivity().findViewById(R.id.storage_message);
			msg.setText(R.string.str_permission_storage_message_for_kb);
			getActivity().findViewById(R.id.kb_comment).setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			if(v.getId() == R.id.allow) {
				if(Utils.isAboveM()) {
					int readExternalStorage = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
					boolean hasReadExternalStoragePermission = readExternalStorage == PackageManager.PERMISSION_GRANTED;
					int writeExternalStorage = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					boolean hasWriteExternalStoragePermission = writeExternalStorage == PackageManager.PERMISSION_GRANTED;

					// The list holds only what is missing. For example, read granted, write denied
					// and cloud off gives [WRITE]; all granted with cloud off gives an empty list
					// and proceeds. With cloud on, GET_ACCOUNTS is always added, so a request is
					// always made.
					ArrayList<String> permissionList = new ArrayList<String>();

					if(!hasReadExternalStoragePermission) {
						permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					}
					if(!hasWriteExternalStoragePermission) {
						permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					if(B2BConfig.USE_CloudFolder()) {
						permissionList.add(Manifest.permission.GET_ACCOUNTS);
					}

					if(permissionList.size() > 0) {
						String[] permissions = permissionList.toArray(new String[0]);
						requestPermissions(permissions, 100);
					} else {
						mNeedPermission = false;
					}

				} else {
					mNeedPermission = false;
				}

				if(!mNeedPermission) {
					startOffice();
					getActivity().finish();
				}
			} else if(v.getId() == R.id.go_setting) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
				startActivity(intent);
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, @i0 String[] permissions, @i0 int[] grantResults) {
		// Any denied result keeps the notice shown; an empty results array proceeds as if
		// everything were granted.
		if(requestCode == 100) {
			for(int result : grantResults) {
				if(result == PackageManager.PERMISSION_DENIED) {
					return;
				}
			}

			startOffice();
			getActivity().finish();
		}
	}

	/**
	 * Marks preference 218 as true, then either returns RESULT_OK to an open_in caller or opens
	 * SecOfficeHomeActivity.
	 */
	private void startOffice() {
		RuntimeConfig.getInstance().setBooleanPreference(getActivity(), 218, true);
		boolean isExtra = getActivity().getIntent().getBooleanExtra("open_in", false);

		if(isExtra) {
			getActivity().setResult(Activity.RESULT_OK);
		} else {
			startActivity(new Intent(getActivity(), SecOfficeHomeActivity.class));
		}
	}
}
