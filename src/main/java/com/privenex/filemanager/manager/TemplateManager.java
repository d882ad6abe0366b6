/*
 * Holds, as a lazily built process-wide singleton, the English template names listed from the
 * docx, xlsx and pptx asset folders, along with a map from template asset paths to thumbnail
 * drawables. getInstance builds the instance once with the first caller's Context. The constructor
 * fills the map and then lists the assets into static arrays. Later calls ignore their Context,
 * and lookups read only this shared state.
 */
package com.privenex.filemanager.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.privenex.util.CMLog;
import com.privenex.branovex6.R;

import java.io.IOException;
import java.util.HashMap;

public class TemplateManager
{
	/**
	 * volatile lets the unlocked check in getInstance see a fully built instance.
	 */
	private static volatile TemplateManager mTemplateManager = null;
	/**
	 * Static, yet assigned only through the constructor; null means its folder could not be
	 * listed.
	 */
	private static String[] mWordTemplateList = null;
	private static String[] mSheetTemplateList = null;
	private static String[] mSlideTemplateList = null;
	/**
	 * Keys are asset paths such as docx/eng/Letter.docx; the Blank keys have no eng folder and no
	 * extension.
	 */
	private static HashMap<String, Integer> mTemplateThumbMap = null;

	public static final int THUMBNAIL_BLANK = R.drawable.fm_template_blank;
	public static final int THUMBNAIL_BLANK_PPT = R.drawable.fm_template_pptx_blank;
	public static final int THUMBNAIL_DOCX_01 = R.drawable.fm_template_docx_01;
	public static final int THUMBNAIL_DOCX_02 = R.drawable.fm_template_docx_02;
	public static final int THUMBNAIL_DOCX_03 = R.drawable.fm_template_docx_03;
	public static final int THUMBNAIL_DOCX_04 = R.drawable.fm_template_docx_04;
	public static final int THUMBNAIL_DOCX_05 = R.drawable.fm_template_docx_05;
	public static final int THUMBNAIL_DOCX_06 = R.drawable.fm_template_docx_06;
	public static final int THUMBNAIL_DOCX_07 = R.drawable.fm_template_docx_07;
	public static final int THUMBNAIL_XLSX_01 = R.drawable.fm_template_xlsx_01;
	public static final int THUMBNAIL_XLSX_02 = R.drawable.fm_template_xlsx_02;
	public static final int THUMBNAIL_XLSX_03 = R.drawable.fm_template_xlsx_03;
	public static final int THUMBNAIL_XLSX_04 = R.drawable.fm_template_xlsx_04;
	public static final int THUMBNAIL_XLSX_05 = R.drawable.fm_template_xlsx_05;
	public static final int THUMBNAIL_XLSX_06 = R.drawable.fm_template_xlsx_06;
	public static final int THUMBNAIL_XLSX_07 = R.drawable.fm_template_xlsx_07;
	public static final int THUMBNAIL_PPTX_01 = R.drawable.fm_template_pptx_01;
	public static final int THUMBNAIL_PPTX_02 = R.drawable.fm_template_pptx_02;
	public static final int THUMBNAIL_PPTX_03 = R.drawable.fm_template_pptx_03;
	public static final int THUMBNAIL_PPTX_04 = R.drawable.fm_template_pptx_04;
	public static final int THUMBNAIL_PPTX_05 = R.drawable.fm_template_pptx_05;
	public static final int THUMBNAIL_PPTX_06 = R.drawable.fm_template_pptx_06;
	public static final int THUMBNAIL_PPTX_07 = R.drawable.fm_template_pptx_07;

	/**
	 * Private, so getInstance is the only way in; the map must exist before loadThumbResourceToMap
	 * fills it.
	 */
	private TemplateManager( Context context ) {
	    mTemplateThumbMap = new HashMap<String, Integer>();

		loadThumbResourceToMap( context );
		loadTemplateAsset( context );
	}

	public static TemplateManager getInstance( Context context )
	{
		if( mTemplateManager == null )
		{
			synchronized( TemplateManager.class )
			{
				// The second check under the lock stops two threads that both saw null from
				// building two instances.
				if( mTemplateManager == null )
				{
					mTemplateManager = new TemplateManager( context );
				}
			}
		}

		return mTemplateManager;
	}

	private static void loadTemplateAsset( Context context )
	{
		AssetManager am = context.getResources().getAssets();

		try {
			// On an IOException, lists assigned before the failing call keep their values and the
			// rest stay null; for example, a failure on xlsx/eng leaves the Word list set and the
			// other two null.
			mWordTemplateList = am.list("docx/eng");
			mSheetTemplateList = am.list("xlsx/eng");
			mSlideTemplateList = am.list("pptx/eng");
		} catch (IOException e) {
			CMLog.trace( e.getStackTrace() );
		}
	}

	/**
	 * AssetManager.list returns bare entry names such as Letter.docx, so a caller must prefix the
	 * folder, as in docx/eng/, to match these keys. The Word and sheet Blank entries share
	 * THUMBNAIL_BLANK, while slides use THUMBNAIL_BLANK_PPT.
	 */
	private static void loadThumbResourceToMap( Context context )
	{
		mTemplateThumbMap.put( "docx/Blank", THUMBNAIL_BLANK);
		mTemplateThumbMap.put( "docx/eng/Letter.docx", THUMBNAIL_DOCX_01);
		mTemplateThumbMap.put( "docx/eng/Minutes.docx", THUMBNAIL_DOCX_02);
		mTemplateThumbMap.put( "docx/eng/Recipe.docx", THUMBNAIL_DOCX_03);
		mTemplateThumbMap.put( "docx/eng/Report.docx", THUMBNAIL_DOCX_04);
		mTemplateThumbMap.put( "docx/eng/Official document.docx", THUMBNAIL_DOCX_05);
		mTemplateThumbMap.put( "docx/eng/News letter.docx", THUMBNAIL_DOCX_06);
		mTemplateThumbMap.put( "docx/eng/Resume.docx", THUMBNAIL_DOCX_07);

		mTemplateThumbMap.put( "xlsx/Blank", THUMBNAIL_BLANK);
		mTemplateThumbMap.put( "xlsx/eng/Budget Planner.xlsx", THUMBNAIL_XLSX_02);
		mTemplateThumbMap.put( "xlsx/eng/Break-even point.xlsx", THUMBNAIL_XLSX_01);
		mTemplateThumbMap.put( "xlsx/eng/Chart.xlsx", THUMBNAIL_XLSX_03);
		mTemplateThumbMap.put( "xlsx/eng/Loan Calculator.xlsx", THUMBNAIL_XLSX_04);
		mTemplateThumbMap.put( "xlsx/eng/Meeting announcement.xlsx", THUMBNAIL_XLSX_05);
		mTemplateThumbMap.put( "xlsx/eng/Report.xlsx", THUMBNAIL_XLSX_06);
		mTemplateThumbMap.put( "xlsx/eng/Trip Itinerary.xlsx", THUMBNAIL_XLSX_07);

		mTemplateThumbMap.put( "pptx/Blank", THUMBNAIL_BLANK_PPT);
		mTemplateThumbMap.put( "pptx/eng/Interior.pptx", THUMBNAIL_PPTX_01);
		mTemplateThumbMap.put( "pptx/eng/Recipe.pptx", THUMBNAIL_PPTX_02);
		mTemplateThumbMap.put( "pptx/eng/Business Plan.pptx", THUMBNAIL_PPTX_03);
		mTemplateThumbMap.put( "pptx/eng/Chart style.pptx", THUMBNAIL_PPTX_04);
		mTemplateThumbMap.put( "pptx/eng/Research paper.pptx", THUMBNAIL_PPTX_05);
		mTemplateThumbMap.put( "pptx/eng/Proposal.pptx", THUMBNAIL_PPTX_06);
		mTemplateThumbMap.put( "pptx/eng/Marketing.pptx", THUMBNAIL_PPTX_07);

	}

	/**
	 * Matches the folder exactly, so docx returns null while docx/eng returns the Word list; a
	 * null srcFolder throws NullPointerException.
	 */
	public String[] getTemplateList( String srcFolder )
	{
		if( srcFolder.equals("docx/eng") )
				return mWordTemplateList;
		else if( srcFolder.equals( "xlsx/eng" ) )
				return mSheetTemplateList;
		else if( srcFolder.equals( "pptx/eng" ) )
				return mSlideTemplateList;
		return null;
	}

	public int getTemplateThumb( String templatePath )
	{
		// Unboxing the result for a missing key throws NullPointerException, so unknown paths need
		// isTemplate first; docx/eng/Letter.docx gives THUMBNAIL_DOCX_01.
		return mTemplateThumbMap.get( templatePath );
	}

	public boolean isTemplate( String templatePath )
	{
		// True exactly for the keys added by loadThumbResourceToMap, since none of the values
		// stored there is null.
		return mTemplateThumbMap.get( templatePath ) == null ? false : true;
	}

}
