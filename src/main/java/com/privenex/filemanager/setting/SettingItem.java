/*
 * Plain data for one settings row read by SettingAdapter; by default the id is -1, the checkbox is
 * hidden, the row is disabled and it is not a header.
 */
package com.privenex.filemanager.setting;

import android.view.View;

public class SettingItem {
	public int m_nId = -1;
	public int m_nTitleId = 0;
	public int m_nSummary = 0;
	public int m_nCheckShow = View.GONE;
	public boolean m_bIsEnable = false;
	public boolean m_IsTitle = false;
}
