/*
 * Scans /system/fonts for non-bold files whose names contain any of a fixed set of substrings, and
 * caches their absolute paths in a static array. The getters build that array on first use. Paths
 * come out grouped by the order of the substring list, and a file matching several substrings is
 * listed once per match.
 */
package com.privenex.font;

import com.privenex.util.CMLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SystemFont
{
	private static String[] mSystemFontFilePaths = null;
	
	public static void makeSystemFontFilePaths()
	{
		String[] systemFonts = {"emoji", "HanumanNew", "udgothic-regular", "udgothic-italic", "nanum", "droids", "droidnask"
										, "samsung", "lohit", "thai", "gp", "arab"};
		List<String> systemFontList = new ArrayList<String>();
		// `listFiles` returns null when the directory cannot be listed, and the length read on the
		// next line would then throw.
		File[] systemFontArray = new File("/system/fonts/").listFiles();
		int systemFontLen = systemFontArray.length;
		for(int i=0; i<systemFonts.length; i++)
		{
			for(int j=0; j<systemFontLen; j++)
			{
				String fontFileName = systemFontArray[j].getName().toLowerCase();
				// The name is already lower-cased and the regex is case-insensitive; each list
				// entry is inserted into the pattern as is, and it works as a plain substring
				// because it holds only letters.
				if(!fontFileName.contains("bold") && !fontFileName.contains("lindseyforsamsung-regular") && fontFileName.matches("(?i).*" + systemFonts[i] + ".*"))
				{
					if(systemFontArray[j].getAbsolutePath() != null)
						systemFontList.add(systemFontArray[j].getAbsolutePath());
				}
			}
		}
		
		int tmpSize = systemFontList.size();
		
		mSystemFontFilePaths = new String[tmpSize];
		
		for(int i = 0; i<tmpSize; i++)
		{
			mSystemFontFilePaths[i] = systemFontList.get(i);
			
			CMLog.d("FontFileNames", "mSystemFontFilePaths[" + i + "] = " + mSystemFontFilePaths[i]);
		}
	}	
	
	/**
	 * The first call to either getter runs the scan; every call after that returns the cached
	 * array.
	 */
	public static String[] getSystemFontPaths()
	{
		if(mSystemFontFilePaths == null)
			makeSystemFontFilePaths();
		
		return mSystemFontFilePaths; 
	}
	
	public static int getSystemFontCount()
	{
		if(mSystemFontFilePaths == null)
			makeSystemFontFilePaths();
		
		return mSystemFontFilePaths.length;
	}
		
}
