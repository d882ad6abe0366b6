/*
 * Keeps a process-wide list of text file paths that are currently open, so that the same path is
 * not registered twice. A caller adds a path on open, removes it on close, and swaps it on rename.
 */
package com.privenex.document.text;

import java.util.ArrayList;

public class TextOpenFileList {
	/**
	 * Created on the first add; before that, remove reports false and update does nothing.
	 */
	private static ArrayList<String> m_currentOpenPathList = null;

	/**
	 * Returns false when the path is already listed, which lets a caller detect a second open of
	 * the same file.
	 */
	public static synchronized boolean addTextOpenPath(String strPath) {
		if(m_currentOpenPathList == null) {
			m_currentOpenPathList = new ArrayList<String>();
		}

		if(m_currentOpenPathList.contains(strPath)){
			return false;
		}

		m_currentOpenPathList.add(strPath);
		return true;
	}
	
	public static boolean removeTextOpenPathList(String strPath) {
		if(m_currentOpenPathList == null) {
			return false;
		}
		
		int idx = m_currentOpenPathList.indexOf(strPath);
		if(idx == -1) {
			return false;
		}
		
		m_currentOpenPathList.remove(idx);
		return true;
	}
	
	/**
	 * A renamed path moves to the end of the list; when the old path is absent, nothing changes.
	 */
	public static void updateTextOpenPathList(String strOldPath, String strNewPath) {
		if(m_currentOpenPathList != null) {
			if(m_currentOpenPathList.contains(strOldPath)) {
				m_currentOpenPathList.remove(strOldPath);
				m_currentOpenPathList.add(strNewPath);
			}
		}		
	}
	
}
