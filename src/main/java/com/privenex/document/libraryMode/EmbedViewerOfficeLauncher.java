/*
 * Viewer-only launcher that shows supported files in a DefaultViewFragment inside a host
 * container. open validates the extension, then writes the filename, INTCMD 0 and recent-file
 * extras into the activity's intent, creating and installing one if absent. It then replaces the
 * container's fragment, finishing any earlier one first. It keeps no extension field and
 * recomputes the extension from the path each time.
 */
package com.privenex.document.libraryMode;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.view.DefaultViewFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PLFile;

public class EmbedViewerOfficeLauncher  {
	private Activity activity;
	private DocumentFragment officeFragment;
	
	public EmbedViewerOfficeLauncher ( Activity activity ) {
		this.activity = activity;
	}
	
	/**
	 * Delegates using the file's absolute path.
	 */
	public void open ( PLFile plfile, int viewId )
	{
		open( plfile.getAbsolutePath(), viewId );
	}
	
	public void open(String path, int viewId)
	{	
		if( checkSupportFile(path) == false)
			throw new IllegalArgumentException("Not support file");
		
		setOfficeOpenPath(path);
		lauchOfficeFragment(path, viewId);
	}
	
	/**
	 * Both branches put the same three extras; only the null branch also installs the new intent
	 * on the activity.
	 */
	private void setOfficeOpenPath(String plfile)
	{
		Intent intent;
		if ( activity.getIntent() == null ){
			intent = new Intent ();
			intent.putExtra("key_filename", plfile);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_home_recent_file", true);
			activity.setIntent(intent);
		}else{
			intent = activity.getIntent();
			intent.putExtra("key_filename", plfile);
			intent.putExtra("INTCMD", 0);
			intent.putExtra("key_home_recent_file", true);
		}
	}
	
	/**
	 * Word, sheet, slide and pdf extensions fall through to true; rtf, hwp and everything else
	 * return false.
	 */
	private boolean checkSupportFile( String path )
	{
		String strExt = getExtension(path);
		
		switch ( strExt )
		{
			// Text
			case "doc":
			case "docx":			
			// Sheet
			case "xls": 
			case "xlsx": 
			// Slide
			case "ppt": 
			case "pptx": 
				break;
			case "pdf":
				break;
			default:
				return false;
		}
		
		return true;
	}
	
	protected void lauchOfficeFragment( String path, int viewId)
	{
		// NATIVE Library Initialize
		EvInterface.getInterface(activity);
		
		if(officeFragment != null)
		{
			officeFragment.finish();
			activity.getFragmentManager().beginTransaction().remove(officeFragment);
		}
		// Recomputed from the path; open has already validated it, so calls from open never take
		// the default branch.
		String strExt = getExtension(path);
		
		switch ( strExt )
		{
			// Text
			case "doc":
			case "docx":
			// Sheet
			case "xls": 
			case "xlsx": 
			// Slide
			case "ppt": 
			case "pptx": 
				// Every supported type, pdf included, uses the same DefaultViewFragment.
				officeFragment = new DefaultViewFragment();
				break;
			case "pdf":
				officeFragment = new DefaultViewFragment();
				break;
			default:
				activity.getFragmentManager().beginTransaction().replace(viewId, officeFragment, "office").commit();	
				return;
		}
		
		activity.getFragmentManager().beginTransaction().replace(viewId, officeFragment, "office").commit();
	}
	
	
	/**
	 * Same rule as the editor launcher: text after the last dot, lowercased, or the whole path
	 * when there is no dot.
	 */
	private String getExtension ( String path )
	{
		int nTo = path.lastIndexOf(".");
		String strExt = path.substring(nTo + 1).toLowerCase();
		return strExt;
	}
	
	public DocumentFragment getOfficeFragment() { 
		return officeFragment; 
	}

}
