/*
 * Data holder for an action bar entry with menu id, icon, label, an enabled flag that starts true
 * and a service type that starts at 1.
 */
package com.privenex.common.file;

public class FileActionBarItem {
	public String m_strText;
	public int m_nMenuId;
	public int m_nIconId;
	public boolean m_bEnable;

    public int m_nServiceType;

	public FileActionBarItem(int nMenuId, int nIconId, String strText)
	{
		m_nMenuId = nMenuId;
		m_nIconId = nIconId;
		m_strText = strText;
		m_bEnable = true;
        m_nServiceType = 1;
	}
}
