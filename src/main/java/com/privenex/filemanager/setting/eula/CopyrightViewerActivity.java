package com.privenex.filemanager.setting.eula;

import com.privenex.branovex6.R;

/**
 * Shows the open-source license page from the app assets.
 */
public class CopyrightViewerActivity extends BaseSettingTextActivity{

	@Override
	public int getTitleId() {
		return R.string.setting_title_copyright;
	}

	@Override
	public String getAssetName() {
		return "privenex_branovex_opensourcelicense.html";
	}

}
