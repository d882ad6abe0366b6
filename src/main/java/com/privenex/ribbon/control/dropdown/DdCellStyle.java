/*
 * Shows a thumbnail grid of cell styles grouped under four subtitles, marks the style currently in
 * use, and applies a style when one is tapped. doLayoutDropDown resolves the style names, asks
 * getCellStyleThumbnailList for the previews and builds a toggle button for each, tagged with the
 * style's identifier string. updateDropDownState reads the current "type" from the listener and
 * selects the matching button, and onClick sends the tapped button's tag back as "type" after
 * dismissing the drop-down. The identifier, name and thumbnail lists are matched by index, so all
 * three must keep the same length and order.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonControl;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CommandClassNames;

public class DdCellStyle extends DdThumbnailListDropDown implements View.OnClickListener
{
    private final String LOG_CAT = "DdThumbnailListDropDown";

    /**
     * Style identifiers sent to the command as strings under "type"; entry i pairs with name i in
     * mCellStyleStringResourceArray and with thumbnail i.
     */
    private final String[] mCellStylePropertyArray = { Integer.toString( 0 ), Integer.toString( 27 ), Integer.toString( 28 ),
    		Integer.toString( 26 ), Integer.toString( 11 ), Integer.toString( 22 ),
            Integer.toString( 10 ), Integer.toString( 20 ), Integer.toString( 25 ), Integer.toString( 16 ),
            Integer.toString( 17 ), Integer.toString( 18 ),
            Integer.toString( 30 ), Integer.toString( 31 ), Integer.toString( 29 ), Integer.toString( 50 ),
            Integer.toString( 51 ), Integer.toString( 49 ), Integer.toString( 34 ), Integer.toString( 35 ),
            Integer.toString( 33 ), Integer.toString( 42 ), Integer.toString( 43 ), Integer.toString( 41 ) };
    /**
     * Display names in the same order as the identifiers, 24 entries in each array.
     */
    private final int[] mCellStyleStringResourceArray = { R.string.dm_font_normal, R.string.sheet_highlight_1,
            															  R.string.sheet_highlight_2, R.string.sheet_highlight_3,
            															  R.string.sheet_highlight_border_style_1, R.string.sheet_highlight_border_style_2,
            															  R.string.dm_pdf_note_title, R.string.sheet_highlight_border_style_4,
			                                                              R.string.sheet_summary, R.string.sheet_title_1, R.string.sheet_title_2,
			                                                              R.string.sheet_title_3,
			                                                              R.string.sheet_theme_cell_style_1, R.string.sheet_theme_cell_style_2,
			                                                              R.string.sheet_theme_cell_style_3, R.string.sheet_theme_cell_style_4,
			                                                              R.string.sheet_theme_cell_style_5, R.string.sheet_theme_cell_style_6,
			                                                              R.string.sheet_theme_cell_style_7, R.string.sheet_theme_cell_style_8,
			                                                              R.string.sheet_theme_cell_style_9, R.string.sheet_theme_cell_style_10,
			                                                              R.string.sheet_theme_cell_style_11, R.string.sheet_theme_cell_style_12 };
    /**
     * List form of the identifiers, passed to the thumbnail builder and used for button tags.
     */
    private final ArrayList<String> mCellStylePropertyList = new ArrayList<String>( Arrays.asList( mCellStylePropertyArray ) );
    /**
     * Button indexes where a new group starts, which gives groups of 4, 4, 4 and 12 buttons across
     * the 24 styles.
     */
    private final int[] mCellStyleSubTitleIndex = { 0, 4, 8, 12 };
    /**
     * Group headings, one for each entry of mCellStyleSubTitleIndex.
     */
    private final int[] mCellStyleSubTitleStringResourceArray = { R.string.sheet_highlight,                       // Highlight
            R.string.sheet_highlight_border,                // Highlight Border
            R.string.sheet_title_and_summary,               // Title and Summary
            R.string.sheet_fill_the_cell };                 // Themed Cell Styles
    
    /**
     * Filled by doLayoutDropDown; it stays null until a layout succeeds, which updateDropDownState
     * checks before using it.
     */
    private RibbonToggleButton[] mTbCellStyles;
    
    public DdCellStyle()
	{
		super();
	}
	
	public DdCellStyle(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdCellStyle createInstance(RibbonControlStyle style)
	{
		return new DdCellStyle(style);
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if(mIsRibbonBar == true)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}
	
	@Override
    public int initDropDownWidth()
    {
        return 360;
    }

	@Override
	public String initCommand()
	{
		return CommandClassNames.cellStyleCommandName;
	}
	
	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_cellstyle;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_cell_styles;
	}

	@Override
	public void onPanelControlClick( View v )
	{
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick( View v )
	{
		createDropDown(v);
	}
	
	@Override
	public void doLayoutDropDown( RibbonPanelBox box )
	{
		// Each name resource is resolved to text in identifier order, so name i still matches
		// identifier i.
		ArrayList<String> cellStylePropertyStringlist = new ArrayList<String>();
		for ( int neRes : mCellStyleStringResourceArray )
			cellStylePropertyStringlist.add( mContext.getResources().getString( neRes ) );

		ArrayList<Drawable> cellStyleResourceList = getCellStyleThumbnailList( mCellStylePropertyList, cellStylePropertyStringlist );
		// Without previews no grid is built: the drop-down is cleared, its view is dropped and a
		// toast is shown, leaving mTbCellStyles as it was.
		if(cellStyleResourceList == null || cellStyleResourceList.isEmpty())
        {
		    CMLog.e(LOG_CAT, "[doLayoutDropDown] cellStyleResourceList is null or empty.");
            clearDropDown();
            mDropDownView = null;
            ToastManager.INSTANCE.onMessage(mContext, R.string.style_thumbnail_preview_error_thread);
            return;
        }
	    
		mTbCellStyles = new RibbonToggleButton[mCellStylePropertyArray.length];
		
		// Expects one thumbnail for each identifier, since the loop reads index nIndex for every
		// style.
		for ( int nIndex = 0, nStyleIndex = 0, nCellCount = mCellStylePropertyArray.length; nIndex < nCellCount; ++nIndex )
		{
			// Trace: at nIndex 0 heading 0 is added and nStyleIndex becomes 1; the next heading
			// waits for nIndex 4, then 8, then 12; after that nStyleIndex is 4, and the length
			// check stops further lookups.
			if ( nStyleIndex < mCellStyleSubTitleIndex.length && mCellStyleSubTitleIndex[nStyleIndex] == nIndex )
			{
				box.addSubtitle( mContext.getResources().getString( mCellStyleSubTitleStringResourceArray[nStyleIndex++] ) );
			}

			mTbCellStyles[nIndex] = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
			mTbCellStyles[nIndex].setIconDrawable( cellStyleResourceList.get( nIndex ) );
			mTbCellStyles[nIndex].setOnClickListener(this);
			mTbCellStyles[nIndex].createRibbonControl( mContext, (ViewGroup)box.getBoxView(), null );
			// The tag holds the style identifier that onClick sends and updateDropDownState
			// compares.
			mTbCellStyles[nIndex].getView().setTag( mCellStylePropertyList.get( nIndex ) );
			box.addRibbonControl(mTbCellStyles[nIndex]);
		}
	}

	@Override
	public void updateDropDownState()
	{
		// With no properties there is nothing to reflect, so the current selection is left as it
		// is.
		BaseBundle props = mListener.getProperties(mCommand);
		if (props == null)
			return;

		if (mTbCellStyles == null)
		{
			CMLog.e(LOG_CAT, "[updateDropDownState] mTbCellStyles is null.");
			return;
		}

		String style = props.getString("type");
		
		for ( RibbonControl RibbonControl : mTbCellStyles )
			RibbonControl.getView().setSelected( style.equalsIgnoreCase( (String) RibbonControl.getView().getTag() ) );
	}
	
	@Override
	public void onClick(View v)
	{
		dismissDropDown(initDropDownTag());
		
		Bundle bundle = new Bundle();
		// The value sent is the identifier assigned as the tag in doLayoutDropDown.
		bundle.putString("type", (String) v.getTag());
		mListener.onCommand(mCommand, bundle);
	}
}
