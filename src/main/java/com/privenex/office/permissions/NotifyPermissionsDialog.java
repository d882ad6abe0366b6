/*
 * Shows the permission notice as a dialog with Allow and Settings buttons. On Android M and above,
 * Allow checks the camera and storage grants. If all are granted, or on older versions, it runs
 * startOffice, dismisses the dialog and finishes the activity. Otherwise it requests permissions
 * with code 100 and continues in onRequestPermissionsResult only when no result is denied.
 * Settings opens this app's system details page. When the dialog's view is destroyed, the host
 * activity is finished.
 */
package com.privenex.office.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.filemanager.home.SecOfficeHomeActivity;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.util.Utils;

import e.b.i0;

import java.util.ArrayList;

public class NotifyPermissionsDialog extends PhBaseDialog {
	/**
	 * Stays true while Allow has to request permissions, so the click only starts a request and
	 * does not start the home screen.
	 */
	private boolean mNeedPermission = true;

	@Override
	public AlertDialog inflate() {
		View v = getActivity().getLayoutInflater().inflate(R.layout.notify_permissions_fragment, null);
		LinearLayout phone = (LinearLayout) v.findViewById(R.id.permission_root);

		Button goSetting = (Button) v.findViewById(R.id.go_setting);
		Button allow = (Button) v.findViewById(R.id.allow);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Fixes the root size at 360x617 dp, for example 720x1234 px at density 2.
		params.width = Utils.dipToPixel(getActivity(), 360f);
		params.height = Utils.dipToPixel(getActivity(), 617);
		phone.setLayoutParams(params);

		goSetting.setOnClickListener(mClickListener);
		allow.setOnClickListener(mClickListener);

		// Viewer builds hide the camera row; the KB_VIEWER company swaps in its own storage
		// message and shows an extra comment.
		if(B2BConfig.isViewerApp())
			v.findViewById(R.id.camera_permission).setVisibility(View.GONE);
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			TextView msg = (TextView) v.findViewById(R.id.storage_message);
			msg.setText(getResources().getString(R.string.str_permission_storage_message_for_kb));
			v.findViewById(R.id.kb_comment).setVisibility(View.VISIBLE);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(v);

		AlertDialog d = builder.create();
		// This turns off only cancel-on-outside-touch; the back key is not changed by this call.
		d.setCanceledOnTouchOutside(false);
		return d;
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType id, Object... params) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ties the activity's life to the dialog, so any way of closing the dialog also ends the
		// activity.
		getActivity().finish();
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			if(v.getId() == R.id.allow) {
				if(Utils.isAboveM()) {
					// As the names stand, needCameraPermission is true when camera is granted, and
					// needStoragePermission is true only when both read and write storage are
					// granted; both being true means nothing needs to be requested.
					boolean needCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
					boolean needStoragePermission = true;
					if(getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
							getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						needStoragePermission = true;
					} else {
						needStoragePermission = false;
					}

					if(needCameraPermission && needStoragePermission) {
						mNeedPermission = false;
					} else {
						// The request always lists both storage permissions, adds GET_ACCOUNTS
						// when cloud folders are enabled, and adds CAMERA except in viewer builds.
						ArrayList<String> permissionList = new ArrayList<String>();

						permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
						permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if(B2BConfig.USE_CloudFolder()) {
							permissionList.add(Manifest.permission.GET_ACCOUNTS);
						}
						if(!B2BConfig.isViewerApp()) {
							permissionList.add(Manifest.permission.CAMERA);
						}

						String[] permissions = permissionList.toArray(new String[0]);
						// Request code 100 is the code onRequestPermissionsResult checks.
						requestPermissions(permissions, 100);
					}

				} else {
					mNeedPermission = false;
				}

				// On the request path mNeedPermission is still true, so startup waits for the
				// permission callback.
				if(!mNeedPermission) {
					startOffice();
					NotifyPermissionsDialog.this.dismiss();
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
		if(requestCode == 100) {
			for(int result : grantResults) {
				if(result == PackageManager.PERMISSION_DENIED) {
					return;
				}
			}

			startOffice();
			NotifyPermissionsDialog.this.dismiss();
			getActivity().finish();
		}
	}

	/**
	 * Sets boolean preference 218 to true. When the activity was launched with the open_in extra
	 * set, it returns RESULT_OK to the caller; otherwise it opens SecOfficeHomeActivity. The
	 * caller then finishes the activity.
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
