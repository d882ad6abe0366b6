/*
 * Filters a directory listing down to either folders only or non-folders only, and always drops
 * names that start with a dot.
 */
package com.privenex.util;

import java.io.File;
import java.io.FilenameFilter;

//////////////////////////////////////////////////////////////////////////////////////////////////////////
//
//	파일,폴더 필터 클래스
//
//////////////////////////////////////////////////////////////////////////////////////////////////////////
public class FmFileFilter implements FilenameFilter {

	public String m_strPath = "";

	public boolean m_bIsFolder = true;
	
	public FmFileFilter(boolean bIsFolder)
	{
		m_bIsFolder = bIsFolder;
	}
	
	public void setPath(String path)
	{
		m_strPath = path;
	}

	public String getPath()
	{
		return m_strPath;
	}

	
	@Override
	public boolean accept(File dir, final String filename){
		//숨겨진 파일은 필터링 한다.
		if(filename.charAt(0) == '.') return false;
		
		// Resolves the name against m_strPath, not the dir argument, so setPath must be given the
		// listed folder first; m_bIsFolder true keeps directories, and false keeps everything
		// else, including paths that do not exist.
		File absoluteFile = new File(m_strPath + "/"  + filename);
		if(absoluteFile.isDirectory() == m_bIsFolder)
			return true;
		else
			return false;
	}

}
