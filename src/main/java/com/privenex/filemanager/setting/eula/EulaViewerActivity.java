/*
 * Shows the bundled EULA HTML asset under the EULA setting title.
 */
package com.privenex.filemanager.setting.eula;

import com.privenex.branovex6.R;

public class EulaViewerActivity extends BaseSettingTextActivity {

	@Override
	public int getTitleId() {
		return R.string.cm_setting_eula;
	}

	@Override
	public String getAssetName() {		
		return "privenex_branovex_eula.html";
	}

}
