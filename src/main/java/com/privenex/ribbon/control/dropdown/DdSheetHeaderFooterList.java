/*
 * Builds a drop-down of fourteen preset header or footer choices for a sheet, each a toggle button
 * whose label previews the text and whose left, center and right section strings are stored in
 * mMap under the button's position. doLayoutDropDown creates the buttons and fills both label and
 * map through setTextToTextView. A click looks up the view's tag in mMap, hands the three sections
 * and the header flag to the selection listener, then closes the drop-down. The last entry is
 * built from mText and is hidden after isEmpty(true). A locale change rebuilds every label and map
 * entry, because the strings come from resources.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.LocaleList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.porting.B2BConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import unnamed.CommandClassNames;

public class DdSheetHeaderFooterList extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Fixes the number of buttons; position LIST_COUNT - 1 (13) is the custom entry built from
	 * mText, so a new preset needs this raised while the custom case stays last.
	 */
	private final int LIST_COUNT = 14;

	public static DdSheetHeaderFooterList createInstance(RibbonControlStyle style)
	{
		return new DdSheetHeaderFooterList(style);
	}
	
	public DdSheetHeaderFooterList()
	{
		super();
	}
	
	public DdSheetHeaderFooterList(RibbonControlStyle eStyle)
	{
		super(eStyle);
	}

	/**
	 * Chooses the header or footer caption in onPanelControlClick and is passed to the listener as
	 * bHeader; the preset texts do not depend on it.
	 */
	private boolean mIsHeader;
	/**
	 * When true, the last (custom) entry is hidden and refreshLayoutDropDown does not rebuild it.
	 */
	private boolean mIsEmpty;
	private OnSelectedListener mSelectedListener;

	/**
	 * Buttons indexed by position; null until doLayoutDropDown runs, which onLocaleChanged checks.
	 */
	private RibbonToggleButton[] mTbList;
	public void isHeader(boolean header)
	{
		mIsHeader = header;
	}

	public void isEmpty(boolean empty)
	{
		mIsEmpty = empty;
	}
	
	public void setOnSelectedLister (OnSelectedListener listener)
	{
		mSelectedListener = listener;
	}

	/**
	 * Key is the position as a decimal string ("0" to "13"), matching the view tags; the value is
	 * always a three-element list [left, center, right].
	 */
	private final HashMap<String, ArrayList<String>> mMap = new HashMap<String, ArrayList<String>>();

	@Override
	public void onClick(View v)
	{
		if (mSelectedListener != null)
		{
			// The tag is the position string set in doLayoutDropDown, for example "4".
			String key = (String) v.getTag();
			ArrayList<String> value = mMap.get(key);
			// No entry exists when the custom entry returned early because mText was empty; the
			// click then does nothing and the drop-down stays open.
			if (value == null)
				return;

			String left = value.get(0);
			String center = value.get(1);
			String right = value.get(2);
			mSelectedListener.OnSelected(mIsHeader, left, center, right);
		}

		// Runs even with no listener set, so the drop-down still closes.
		popBackStackDropDown(mContainerDialogTag);
	}

	@Override
	public void onLocaleChanged()
	{
		super.onLocaleChanged();

		if( mTbList == null )
			return;

		// Cleared first so no entry keeps text from the old language; the custom entry stays
		// absent if mText is now empty.
		mMap.clear();

		for (int i = 0, nSize = mTbList.length; i < nSize; ++i)
		{
			setTextToTextView(mTbList[i], i);
		}
		popBackStackDropDown(mContainerDialogTag);
	}

	/**
	 * Sets the label for one position and stores its three sections in mMap. Sections are usually
	 * derived from the label: "1" is replaced by the sheet_header_footer_page string and "?" by
	 * the sheet_header_footer_pages string, so the label shows sample numbers while the stored
	 * section holds those strings. Sections a branch does not set stay "".
	 */
	private void setTextToTextView( RibbonToggleButton textView, int position ) {
		String left = "", center= "", right = "";

		// Position 0 stores three empty sections.
		if( position == 0){
			textView.setTextResource( R.string.ribbon_sheet_header_footer_list_none );
		}
		else if( position == 1){
			textView.setTextResource( R.string.ribbon_sheet_header_footer_list_page_post_number );
			// Only the center section gets text; every "1" in the label is replaced.
			center = mContext.getString( R.string.ribbon_sheet_header_footer_list_page_post_number ).replace("1", mContext.getString( R.string.sheet_header_footer_page ));
		}
		else if( position == 2){
			textView.setTextResource( R.string.ribbon_sheet_header_footer_list_pages );
			center = mContext.getString( R.string.ribbon_sheet_header_footer_list_pages ).replace("1", mContext.getString( R.string.sheet_header_footer_page )).replace("?", mContext.getString( R.string.sheet_header_footer_pages ));
		}
		else if(  position == 3 ){
			// The label shows the sheet name read from the command's properties, but the stored
			// center is the sheet-name resource string, so preview and stored section differ.
			textView.setText( mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_sheet_name") );
			center = mContext.getString( R.string.sheet_header_footer_sheet_name );
		}
		else if( position == 4 ) {
			// The leading space is kept in both the label and the stored left section.
			left = " " + mContext.getString( R.string.ribbon_sheet_header_footer_list_confidential );
			// The label shows the current date in the pattern yyyy-MM-dd, fixed until the entry is
			// rebuilt, while the stored center is the date resource string.
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault ()).format(new Date ());
			String pageNum = mContext.getString( R.string.ribbon_sheet_header_footer_list_page_prev_number );
			textView.setText(left+ ", "+ date + ", " + pageNum);
			center = mContext.getString( R.string.sheet_header_footer_date);
			right = pageNum.replace("1", mContext.getString( R.string.sheet_header_footer_page ));
		}
		else if(  position == 5 ){
			textView.setText( mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_book_name") );
			center = mContext.getString( R.string.sheet_header_footer_book_name );
		}
		else if( position == 6 ) {
			// Here the actual sheet name is both shown and stored as the center section.
			center = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_sheet_name");
			String right1 = mContext.getString( R.string.ribbon_sheet_header_footer_list_page_prev_number );
			textView.setText(center + ", " + right1);
			right = right1.replace("1", mContext.getString( R.string.sheet_header_footer_page ));
		}
		else if( position == 7 ) {
			// The actual sheet name goes to the left section; the center keeps a leading space.
			left = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_sheet_name");
			center = " " + mContext.getString( R.string.ribbon_sheet_header_footer_list_confidential );
			String right1 = mContext.getString( R.string.ribbon_sheet_header_footer_list_page_prev_number );
			textView.setText(left + ", " + center + ", " + right1);
			right = right1.replace("1", mContext.getString( R.string.sheet_header_footer_page ));
		}
		else if( position == 8 ) {
			center = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_book_name");
			String right1 = mContext.getString( R.string.ribbon_sheet_header_footer_list_page_prev_number );
			textView.setText(center + ", " + right1);
			right = right1.replace("1", mContext.getString( R.string.sheet_header_footer_page ));
		}
		else if( position == 9 ) {
			// Positions 9 to 11 change word order when the first configured locale's language is
			// "ko"; an empty locale list takes the else branch.
			LocaleList localeList = mContext.getResources ().getConfiguration ().getLocales ();
			boolean isDefaultLocale = localeList.isEmpty ();
			if (!isDefaultLocale && localeList.get (0).getLanguage ().equals ("ko"))
			{
				right = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_sheet_name");
				String right1 = mContext.getString (R.string.ribbon_page);
				// For example, with name "S" and suffix "P", the label is "1, SP", center is the
				// page string and right is "SP".
				textView.setText("1, " + right + right1);
				center = mContext.getString(R.string.sheet_header_footer_page);
				right = right + right1;
			}
			else
			{
				// Other locales show the page label first and the name second; center is the page
				// label with "1" replaced, right is the name.
				right = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_sheet_name");
				String right1 = mContext.getString (R.string.ribbon_sheet_header_footer_list_page_prev_number);
				textView.setText(right1 + ", " + right);
				center = right1.replace ("1", mContext.getString (R.string.sheet_header_footer_page));
			}
		}
		else if( position == 10 ) {
			// Same as position 9, using the book name instead of the sheet name.
			LocaleList localeList = mContext.getResources ().getConfiguration ().getLocales ();
			boolean isDefaultLocale = localeList.isEmpty ();
			if (!isDefaultLocale && localeList.get (0).getLanguage ().equals ("ko"))
			{
				right = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_book_name");
				String right1 = mContext.getString (R.string.ribbon_page);
				textView.setText("1, " + right + right1);
				center = mContext.getString(R.string.sheet_header_footer_page);
				right = right + right1;
			}
			else
			{
				right = mListener.getProperties(CommandClassNames.sheetHeaderFooterListCommandName).getString("header_footer_book_name");
				String right1 = mContext.getString (R.string.ribbon_sheet_header_footer_list_page_prev_number);
				textView.setText(right1 + ", " + right);
				center = right1.replace ("1", mContext.getString (R.string.sheet_header_footer_page));
			}
		}
		else if( position == 11 ){
			// The author comes from B2BConfig.Get_MemoAuthor and is stored as the left section.
			left = B2BConfig.Get_MemoAuthor( mContext );
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault ()).format(new Date ());
			LocaleList localeList = mContext.getResources ().getConfiguration ().getLocales ();
			boolean isDefaultLocale = localeList.isEmpty ();
			if (!isDefaultLocale && localeList.get (0).getLanguage ().equals ("ko"))
			{
				String pageNum = mContext.getString (R.string.ribbon_page);
				textView.setText(left+ ", "+ "1, " + date + pageNum);
				center = mContext.getString(R.string.sheet_header_footer_page);
				right = mContext.getString( R.string.sheet_header_footer_date) + pageNum;
			}
			else
			{
				String pageNum = mContext.getString (R.string.ribbon_sheet_header_footer_list_page_prev_number);
				textView.setText(left+ ", "+ pageNum + ", " + date);
				center = pageNum.replace ("1", mContext.getString (R.string.sheet_header_footer_page));
				right = mContext.getString (R.string.sheet_header_footer_date);
			}
		}
		else if(  position == 12 ) {
			// The author prefix string and the author are joined in both the label and the stored
			// center, followed by the date (label) or the date resource string (center).
			String author = B2BConfig.Get_MemoAuthor( mContext );
			String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault ()).format(new Date ());
			String pageNum = mContext.getString (R.string.ribbon_sheet_header_footer_list_page_prev_number);
			textView.setText(mContext.getString (R.string.ribbon_sheet_header_footer_list_author) + author + " " + date + ", " + pageNum );
			center = mContext.getString (R.string.ribbon_sheet_header_footer_list_author) + author + " " + mContext.getString( R.string.sheet_header_footer_date );
			right = pageNum.replace("1", mContext.getString( R.string.sheet_header_footer_page ));

		}
		else if( position == LIST_COUNT -1 ){
			// With an empty mText nothing is put into mMap and the label is left unchanged.
			if( TextUtils.isEmpty( mText ))
				return;

			textView.setText( mText );
			// Split on commas: three parts give left, center, right; two give center, right; one
			// gives center. For example, "A,B" gives center "A" and right "B". Four or more parts
			// leave all sections empty, and spaces around parts are not trimmed.
			String[] array = mText.split( "," );
			int count = array.length ;
			if( count == 3 ){
				left =  array[0];
				center =  array[1];
				right =  array[2];
			} else if( count == 2 ){
				center =  array[0];
				right =  array[1];
			} else if( count == 1 ){
				center =  mText;
			}
		}

		ArrayList<String> value = new ArrayList<String>();
		value.add(left);
		value.add(center);
		value.add(right);
		// Stored under the string form of the position so onClick can find it by view tag.
		mMap.put(""+position, value);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box)
	{
		// A new array each time replaces any buttons from an earlier layout.
		mTbList = new RibbonToggleButton[LIST_COUNT];
		for (int i = 0; i < LIST_COUNT; ++i)
		{
			mTbList[i] = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
			// Label and map entry are set before createRibbonControl builds the view.
			setTextToTextView( mTbList[i], i );
			
			mTbList[i].setOnClickListener(this);
			mTbList[i].createRibbonControl (mContext, (ViewGroup) box.getBoxView (), null);
			// The tag is the position string, the key onClick uses in mMap.
			mTbList[i].getView().setTag(i+"");
			box.addRibbonControl(mTbList[i]);
		}
		
		// Hides the custom entry when isEmpty(true) was set.
		mTbList[LIST_COUNT - 1].getView().setVisibility(mIsEmpty ? View.GONE : View.VISIBLE);
	}

	@Override
	public void refreshLayoutDropDown(RibbonPanelBox box)
	{
		// Only the custom entry is rebuilt, so a changed mText shows while presets stay as built;
		// mTbList must already exist.
		if( !mIsEmpty )
			setTextToTextView( mTbList[LIST_COUNT - 1], LIST_COUNT - 1 );
		mTbList[LIST_COUNT - 1].getView().setVisibility(mIsEmpty ? View.GONE : View.VISIBLE);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth()
	{
		int width = 360;
		return width;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.sheetHeaderFooterPreviewCommandName;
	}

	@Override
	public void onPanelControlClick(View cellView)
	{
		// The caption is chosen before pushDropDown opens the list.
		if (mIsHeader)
			mTextResourceId = R.string.ribbon_word_header;
		else
			mTextResourceId = R.string.ribbon_word_footer;

		pushDropDown(cellView);
	}

	@Override
	public void updateState()
	{
		// Skipped while mContext is null; otherwise it reapplies the current configuration.
		if (mContext != null)
			onConfigurationChanged(mContext.getResources ().getConfiguration ());
	}
	
	/**
	 * Receives the header flag and three section strings, any of which may be empty.
	 */
	public interface OnSelectedListener {
		void OnSelected( boolean bHeader, String left, String center, String right );
	}
}
