/*
 * Supplies bitmaps for file-list rows. Folder, parent and DRM icons are decoded once from
 * resources in the constructor. File icons, resource ids and types are looked up by extension
 * through the IconManager singleton for this object's context.
 */
package com.privenex.file;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.base.file.FileListItem;
import com.privenex.branovex6.R;

public class FileListIcon {

	public Bitmap 	ICON_SHORT_CUT;
	public Bitmap 	ICON_DRM_N;
	public Bitmap 	ICON_DRM_P;
	
	public Bitmap	Parent;
	public Bitmap	Folder;
	
	Context context;
	
	final public static boolean m_bUseExternalHTML = true;
	
	public FileListIcon(Context aContext)
	{
		context = aContext;
		
		Resources res=context.getResources();
		
		Parent		= BitmapFactory.decodeResource(res, R.drawable.ico_file_folder_upper);
		Folder		= BitmapFactory.decodeResource(res, R.drawable.ico_file_folder_nosub);
		
		ICON_DRM_N		= BitmapFactory.decodeResource(res, R.drawable.ico_file_drm);
		// Both DRM fields decode the same drawable, so they hold equal images as separate bitmaps.
		ICON_DRM_P		= BitmapFactory.decodeResource(res, R.drawable.ico_file_drm);
	}
	
	/**
	 * Unlike getFileIcon, these lookups pass the extension on without lowercasing it.
	 */
	public int getResByFileExt( String aFileExt )
	{
		return IconManager.getInstance(context).getResIdByExt(aFileExt);
	}
	
	public int getTypeByFileExt( String aFileExt ) 
	{
		return IconManager.getInstance(context).getTypeByExt(aFileExt);
	}
	
	private Bitmap getIconByFileExt( String aFileExt )
	{
		return IconManager.getInstance(context).getBmpByExt(aFileExt);
	}
	
	public Bitmap getShortcutIcon()
	{
		return ICON_SHORT_CUT;
	}
	
	public Bitmap getFileIcon(FileListItem aItem)
	{
		String		strFileExt = aItem.ext;
		// A non-empty webExt overrides ext. If the result is empty, the default icon is requested
		// with a null extension.
		if(aItem.webExt != null && aItem.webExt.length() != 0)
			strFileExt  = aItem.webExt;
		
		if(strFileExt.length() > 0)
		{
			strFileExt = strFileExt.toLowerCase( );
			return getIconByFileExt(strFileExt);
		}
		
		return IconManager.getInstance(context).getBmpByExt(null);
	}

	public Bitmap getFileIcon( String aFileName )
	{
		int dot_index	= aFileName.lastIndexOf('.');
		String strFileExt;
		
		// A name with no dot gets null rather than the default icon. "notes." has a dot but an
		// empty extension, so it gets the default icon.
		if( dot_index < 0 )
		{ 
			return null; 
		}
		else
		{
			// For "Report.DOCX", the text after the last dot, "DOCX", is lowercased to "docx"
			// before the lookup.
			strFileExt = aFileName.substring( dot_index + 1 );
			
			if(strFileExt.length() > 0)
			{
				strFileExt = strFileExt.toLowerCase( );
				return getIconByFileExt(strFileExt);
			}
		}
		
		return IconManager.getInstance(context).getBmpByExt(null);
	}
	
	public Bitmap getFolderIcon(String aFolderName)
	{
		// Only the exact name ".." maps to the parent icon; every other name gets the plain
		// folder.
		if( aFolderName.compareTo("..") == 0 )
			return Parent;
		else
			return Folder;
	}

	public Bitmap getRootIcon(int aWebType)
	{
		
		// aWebType is ignored, so every root shows the folder bitmap.
		return Folder;
	}

}
