/*
 * Embeds a document editor fragment in a view container of a host activity, choosing the fragment
 * by the file path's lowercase extension. Each open method first validates the extension, which
 * also stores it in mExtension. It then writes filename, command and recent-file extras into the
 * activity's intent, creating one if absent, and finally swaps in a new fragment. mExtension
 * carries the extension from the check to the fragment choice, so it must be set before
 * lauchOfficeFragment runs. Any earlier fragment is finished before the new one replaces the
 * container's contents.
 */
package com.privenex.document.libraryMode;

import android.app.Activity;
import android.content.Intent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.hwp.HwpEditorFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.document.sheet.SecSheetEditFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.document.viewer.RtfViewerFragment;
import com.privenex.document.word.SecWordEditFragment;
import com.privenex.office.evengine.EvInterface;

public class EmbedOfficeLauncher {

	private Activity activity;
	private DocumentFragment officeFragment;
	
	private String mExtension = null;

	public EmbedOfficeLauncher ( Activity activity ) {
		this.activity = activity;
	}
	
	public void open(String path, int viewId)
	{
		if( checkSupportFile(path) == false)
			throw new IllegalArgumentException("Not support file");
		
		Intent intent = getIntent();
		intent.putExtra("key_filename", path);
		// INTCMD 0 is used for opening an existing file; the two new-file methods put 1 instead.
		intent.putExtra("INTCMD", 0);
		intent.putExtra("key_home_recent_file", true);
		
		lauchOfficeFragment(path, viewId);
	}
	
	public void openNew(String path, int viewId)
	{		
		if( checkSupportNewFile(path) == false)
			throw new IllegalArgumentException("Not support file");
		
		Intent intent = getIntent();
		intent.putExtra("key_filename", path);
		intent.putExtra("key_new_file", path);
		intent.putExtra("INTCMD", 1);
		intent.putExtra("key_home_recent_file", true);
		
		// mExtension was just set by checkSupportNewFile, so it is non-null here; a new pptx
		// always gets template 1.
		if(mExtension.compareTo("pptx")==0) {
			intent.putExtra("key_ppt_template", 1);
		}
		
		lauchOfficeFragment(path, viewId);
	}


	public void openNewPPTX(String filepath, int templateType, int viewId)
	{
		// No support check runs here, so the extension is stored directly; lauchOfficeFragment
		// relies on it to pick PPTMainFragment.
		mExtension = getExtension(filepath);
		if(mExtension.compareTo("pptx") != 0)
			throw new IllegalArgumentException("Not support file");

		Intent intent = getIntent();
		intent.putExtra("key_filename", filepath);
		intent.putExtra("key_new_file", filepath);
		intent.putExtra("INTCMD", 1);
		intent.putExtra("key_home_recent_file", true);
		intent.putExtra("key_ppt_template", templateType);

		lauchOfficeFragment(filepath, viewId);
	}

	/**
	 * Stores the extension in mExtension even when returning false; accepts doc, docx, xls, xlsx,
	 * ppt, pptx, rtf, pdf and hwp.
	 */
	private boolean checkSupportFile(String path)
	{
		mExtension = getExtension(path);

		switch ( mExtension )
		{
			case "doc":
			case "docx":
				break;
			case "xls":
			case "xlsx":
				break;
			case "ppt":
			case "pptx":
				break;
			case "rtf":
				break;
			case "pdf":
				break;
			case "hwp":
				break;
			default:
				return false;
		}
		
		return true;
	}
	
	/**
	 * Only docx, xlsx and pptx can be created new; this also overwrites mExtension.
	 */
	private boolean checkSupportNewFile(String path)
	{
		mExtension = getExtension(path);
		
		switch ( mExtension )
		{
		case "docx":
			break;
		case "xlsx":
			break;
		case "pptx":
			break;
		default:
			return false;
		}
		
		return true;
	}

	/**
	 * The native engine is initialized before any fragment is created.
	 */
	private void lauchOfficeFragment(String path, int viewId)
	{
		// NATIVE Library Initialize
		EvInterface.getInterface(activity);
		
		if(officeFragment != null)
		{
			officeFragment.finish();
			activity.getFragmentManager().beginTransaction().remove(officeFragment);
		}		
		
		// Every caller passed a support check first, so each extension reaching here matches a
		// case and assigns a fragment.
		switch ( mExtension )
		{
			case "doc":
			case "docx":
				officeFragment = new SecWordEditFragment();
				break;
			case "xls": 
			case "xlsx": 
				officeFragment = new SecSheetEditFragment();
				break;
			case "ppt": 
			case "pptx": 
				officeFragment = new PPTMainFragment();
				break;
			case "rtf":
				officeFragment = new RtfViewerFragment();	
				break;
			case "pdf":
				officeFragment = new PdfEditorFragment();
				break;
			case "hwp":
				officeFragment = new HwpEditorFragment();
				break;
		}
		
		// replace drops whatever fragment sits in viewId and tags the new one "office".
		activity.getFragmentManager().beginTransaction().replace(viewId, officeFragment, "office").commit();
	}
	
	/**
	 * Returns the activity's own intent, installing an empty one first when there is none, so the
	 * extras put on it are seen through activity.getIntent().
	 */
	private Intent getIntent()
	{
		Intent intent;
		if ( activity.getIntent() == null ){
			intent = new Intent ();
			activity.setIntent(intent);
		}else{
			intent = activity.getIntent();
		}
		return intent;
	}
	/**
	 * Takes the text after the last dot, lowercased: "a/b.DOCX" gives "docx". With no dot,
	 * lastIndexOf gives -1 and the whole path is returned; "dir.v2/file" gives "v2/file", which no
	 * check accepts.
	 */
	private String getExtension ( String path )
	{
		int nTo = path.lastIndexOf(".");
		String strExt = path.substring(nTo + 1).toLowerCase();
		return strExt;
	}
	/**
	 * Null until the first successful open.
	 */
	public DocumentFragment getOfficeFragment() {		
		return officeFragment;		
	}

}
