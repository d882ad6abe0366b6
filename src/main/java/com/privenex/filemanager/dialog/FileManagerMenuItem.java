/*
 * Menu entry data: an ID that sort rows are matched on, an icon resource and a display name.
 */
package com.privenex.filemanager.dialog;

public class FileManagerMenuItem {

    public int    m_nMenuId;
    public int    m_nIconId;
    public String m_strName;
    
    public FileManagerMenuItem(int nMenuId, int nIconId, String strName) {
        m_nMenuId = nMenuId;
        m_nIconId = nIconId;
        m_strName = strName;
    }
}
