/*
 * Shows the bundled privacy policy HTML asset under the privacy policy title.
 */
package com.privenex.filemanager.setting.eula;

import com.privenex.branovex6.R;

public class PrivacyPolicyActivity  extends BaseSettingTextActivity{
	
	@Override
	public int getTitleId() {
		return R.string.setting_title_privacy_policy;
	}
	
	@Override
	public String getAssetName() {
		return "privenex_branovex_privacypolicy.html";
	}
	
}
