/*
 * Shows the permission notice. On phones it locks to portrait and places NotifyPermissionsFragment
 * in the permission_fragment container; otherwise it shows NotifyPermissionsDialog, whose
 * onDestroyView finishes this activity.
 */
package com.privenex.office.permissions;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.privenex.branovex6.R;
import com.privenex.porting.PLActivity;
import com.privenex.util.Utils;

public class NotifyPermissionsActivity extends PLActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_permissions);

		Context context = getApplicationContext();
		if(Utils.isPhone(context)) { 
			setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
			Fragment f = new NotifyPermissionsFragment();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.permission_fragment, f);
			ft.commit();
		} else {
			NotifyPermissionsDialog d = new NotifyPermissionsDialog();
			// The tag "permissions" names this dialog in the fragment manager.
			d.show(getFragmentManager(), "permissions");
		}
	}
}
