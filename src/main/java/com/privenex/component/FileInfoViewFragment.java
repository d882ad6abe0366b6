/*
 * Shows a read-only property sheet for one document file: icon, name, type, location, size,
 * modification time, attributes and, for some document types, page and word or character counts.
 * initFromExtra reads the file path and counts from an Intent, setFileItem builds a FileListItem
 * from either the secure-file interface or the real file system, and setDocInfo turns that item
 * into icon, type, size and date fields. initView binds one FileInfoItem per row and collects the
 * row title views, updateInfo fills every row, and updateTextTitleSize gives all collected titles
 * one shared width. On a phone onStart runs initFragment; otherwise the host must call setIntent
 * and then initFragment after the view exists.
 */
package com.privenex.component;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileListItem;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Rows are filled from fields set earlier in initFragment, so the order initFromExtra,
 * setResource, setDocInfo, initView, updateInfo, updateTextTitleSize must hold; each step reads
 * what the one before wrote.
 */
public class FileInfoViewFragment extends PLFragment implements PhTitleViewActionBar.ActionItemListener {
	
	private final String DATEFORMAT = "yyyy.MM.dd hh:mm a";
	/**
	 * A no-break space appended after most displayed values, so the text never ends exactly at its
	 * last visible glyph.
	 */
	public final String ITALIC_CUT_OFF_PREVENT_STR = "\u00a0";
	
	/**
	 * One label/value row of the sheet. Every row layout reuses the same child ids (R.id.title,
	 * R.id.content), so the row is found by its container id and the two text views are looked up
	 * inside that container only.
	 */
	public class FileInfoItem implements LocaleChangeListener {
		private final int TITLE_ID = R.id.title;
		private final int CONTENT_ID = R.id.content;
		
		private TextView mTitleText;
		private TextView mContentText;
		private int mTitleStringId;
		private LinearLayout mContainer;		
		
		/**
		 * getView() must already return the inflated layout, so rows can only be built after
		 * onCreateView; the second argument is the title string id, not a content string.
		 */
		public FileInfoItem(int parentId, final int contentTextId) {
			mContainer = (LinearLayout) getView().findViewById(parentId);
			mTitleText = (TextView) mContainer.findViewById(TITLE_ID);
			mContentText = (TextView) mContainer.findViewById(CONTENT_ID);		
			mTitleStringId = contentTextId;
			updateTitleText();
		}
		
		private void updateTitleText() {
			mTitleText.setText(mTitleStringId);
		}
		
		public TextView getTitleView() {
			return this.mTitleText;
		}
		
		/**
		 * Only the title is reloaded on a locale change, since it is held as a resource id; the
		 * value text stays as it was last set.
		 */
		@Override
		public void onLocaleChanged() {
			updateTitleText();
		}
		
		public void setText(String text) {
			mContentText.setText(text);
		}
		
		/**
		 * Acts on the whole row container, so title and value are shown or hidden together.
		 */
		public void setVisibility(int visibility) {
			mContainer.setVisibility(visibility);
		}

		public void setText(int id) {
			mContentText.setText(id);
		}
	}
	
	/**
	 * Drawable ids per extension; several extensions share one drawable by alias, e.g. DOT reuses
	 * DOC, XLTX reuses XLSX and PPSX reuses PPS.
	 */
	public interface IconRes {
		final int DOC = R.drawable.ico_file_doc;
		final int DOCX = R.drawable.ico_file_docx;
		final int DOT = DOC;
		final int DOTX = DOCX;
		final int DOCM = R.drawable.ico_file_docm;
		final int ODT = R.drawable.ico_file_odt;

		final int XLS = R.drawable.ico_file_xls;
		final int XLSX = R.drawable.ico_file_xlsx;
		final int XLT = XLS;
		final int XLTX = XLSX;
		final int XLSM = R.drawable.ico_file_xlsm;
	
		final int PPT = R.drawable.ico_file_ppt;
		final int PPTX = R.drawable.ico_file_pptx;
		final int POT = PPT;
		final int POTX = PPTX;
		final int PPS = R.drawable.ico_file_pps;
		final int PPSX = PPS;
		final int PPTM = R.drawable.ico_file_pptm;
		
		final int TXT = R.drawable.ico_file_txt;
		final int ASC = TXT;
		final int HWP = R.drawable.ico_file_hwp;
		final int PDF = R.drawable.ico_file_pdf;
		final int CSV = R.drawable.ico_file_csv;
		final int RTF = R.drawable.ico_file_rtf;
		final int IMG = R.drawable.ico_file_image;
		final int ETC = R.drawable.ico_file_unknown;
	}
	
	/**
	 * Type-description string ids per extension, aliased like IconRes; DOCM and ODT resolve
	 * through DOTX to the DOCX string, XLSM to the XLSX string and PPTM to the PPTX string, while
	 * PPSX has its own string.
	 */
	public interface TypeRes {
		final int DOC = R.string.fm_property_type_doc;
		final int DOCX = R.string.fm_property_type_docx;
		final int DOT = DOC;
		final int DOTX = DOCX;
		final int DOCM = DOTX;
		final int ODT = DOCM;

		final int XLS = R.string.fm_property_type_xls;
		final int XLSX = R.string.fm_property_type_xlsx;
		final int XLT = XLS;
		final int XLTX = XLSX;
		final int XLSM = XLTX;
		
		final int PPT = R.string.fm_property_type_ppt;
		final int PPTX = R.string.fm_property_type_pptx;
		final int POT = PPT;
		final int POTX = PPTX;
		final int PPS = R.string.fm_property_type_pps;
		final int PPSX = R.string.fm_property_type_ppsx;
		final int PPTM = POTX;
		
		final int TXT = R.string.fm_property_type_text;
		final int ASC = TXT;
		final int HWP = R.string.fm_property_type_hwp;
		final int PDF = R.string.fm_property_type_pdf;
		final int CSV = R.string.fm_property_type_csv;
		final int RTF = R.string.fm_property_type_rtf;
		final int IMG = R.string.fm_property_type_image;
		final int ETC = R.string.fm_property_type_unknown;
	}
	
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
		
	/**
	 * Zero means setDocInfo did not run (no file item), and updateInfo then leaves the icon
	 * untouched and shows the empty text for type.
	 */
	private int mIconResId;
	private int mTypeResId;
	private long mContentsSize;
	private long mLastModified;
	
	private ImageView					mIvIcon;
	private TextView					mTvName;
	private FileInfoItem				mType;
	private FileInfoItem				mLocation;
	public FileInfoItem					mSize;
	public FileInfoItem					mModified;
	private FileInfoItem				mPage;
	public FileInfoItem					mTitle;
	public FileInfoItem					mAuthor;
	private FileInfoItem				mWords;
	public FileInfoItem					mCharacterNoSpace;
	public FileInfoItem					mCharacterSpace;
	public FileInfoItem					mShort;
	public FileInfoItem					mLine;
	public FileInfoItem					mSelectWord;
	public FileInfoItem					mAttributes;
	public String						mStrFileName;
	public String						mStrDocTitle;
	public String						mStrFileFullPath;
	public String						mStrDocAuthor;
	public String						mStrLocation;
	public int							mDocWord;
	public int							mDocCharNoSpace;
	public int							mDocCharspace;
	public int							mDocShort;
	public int							mDocLine;
	public int							mDocSelectWord;
	/**
	 * Set from the Intent with -1 when the extra is absent; values 1, 3, 5, 6 and 7 switch on
	 * extra rows in initFromExtra.
	 */
	public int							mDocType;		// doc type
	public int							mDocPage;
	public int 							mAttributesId;
	
	private boolean						mHasDetailInfo;
	private boolean						mHasPageInfo;
	private int							mRequestCode;
		
	public FileListItem mFileItem;
	
	public PhViewActionBar mActionBar;
	private HashMap<String, Integer> mResIconMap;
	private HashMap<String, Integer> mResTypeMap;
	
	public boolean mIsPdf = false;
	/**
	 * Title views whose widest text sets the common title width; filled by initView and, for
	 * attributes and author rows, by updateInfo.
	 */
	public ArrayList<TextView> mArrTvTitle;
	
	/**
	 * Pattern uses a 12-hour clock (hh) with an AM/PM marker, and the locale is fixed when the
	 * fragment object is created.
	 */
	private SimpleDateFormat mLastModifiedDate = new SimpleDateFormat(DATEFORMAT, Locale.getDefault());

	public Intent mIntent = null;
	
	public void initFragment() {
		initFromExtra();
		setResource();
		setDocInfo();
		mArrTvTitle = new ArrayList<TextView>();
		initView();
		updateInfo();
		updateTextTitleSize();
	}
	
	/**
	 * Both maps are keyed by lower-case extension without a dot; getIconId and getTypeId
	 * lower-case their input to match.
	 */
	private void setResource(){
		mResIconMap = new HashMap<String, Integer>();
		mResTypeMap = new HashMap<String, Integer>();
		
		mResTypeMap.put("doc", TypeRes.DOC); 
		mResIconMap.put("doc", IconRes.DOC); 
		mResTypeMap.put("docx", TypeRes.DOCX); 
		mResIconMap.put("docx", IconRes.DOCX);
		mResTypeMap.put("dot", TypeRes.DOT); 
		mResIconMap.put("dot", IconRes.DOT); 
		mResTypeMap.put("dotx", TypeRes.DOTX); 
		mResIconMap.put("dotx", IconRes.DOTX);
		
		mResTypeMap.put("xls", TypeRes.XLS); 
		mResIconMap.put("xls", IconRes.XLS); 
		mResTypeMap.put("xlsx", TypeRes.XLSX); 
		mResIconMap.put("xlsx", IconRes.XLSX);
		mResTypeMap.put("xlt", TypeRes.XLT); 
		mResIconMap.put("xlt", IconRes.XLT); 
		mResTypeMap.put("xltx", TypeRes.XLTX); 
		mResIconMap.put("xltx", IconRes.XLTX);
		
		mResTypeMap.put("ppt", TypeRes.PPT); 
		mResIconMap.put("ppt", IconRes.PPT); 
		mResTypeMap.put("pptx", TypeRes.PPTX); 
		mResIconMap.put("pptx", IconRes.PPTX);
		mResTypeMap.put("pot", TypeRes.POT); 
		mResIconMap.put("pot", IconRes.POT); 
		mResTypeMap.put("potx", TypeRes.POTX); 
		mResIconMap.put("potx", IconRes.POTX);
		mResTypeMap.put("pps", TypeRes.PPS); 
		mResIconMap.put("pps", IconRes.PPS); 
		mResTypeMap.put("ppsx", TypeRes.PPSX); 
		mResIconMap.put("ppsx", IconRes.PPSX);
		
		mResTypeMap.put("txt", TypeRes.TXT); 
		mResIconMap.put("txt", IconRes.TXT); 
		mResTypeMap.put("asc", TypeRes.ASC); 
		mResIconMap.put("asc", IconRes.ASC);
		mResTypeMap.put("hwp", TypeRes.HWP); 
		mResIconMap.put("hwp", IconRes.HWP); 
		mResTypeMap.put("pdf", TypeRes.PDF); 
		mResIconMap.put("pdf", IconRes.PDF); 
		mResTypeMap.put("csv", TypeRes.CSV); 
		mResIconMap.put("csv", IconRes.CSV);
		mResTypeMap.put("rtf", TypeRes.RTF); 
		mResIconMap.put("rtf", IconRes.RTF);
	
		mResTypeMap.put("jpg", TypeRes.IMG); 
		mResIconMap.put("jpg", IconRes.IMG);
		mResTypeMap.put("jpeg", TypeRes.IMG); 
		mResIconMap.put("jpeg", IconRes.IMG);
		mResTypeMap.put("bmp", TypeRes.IMG); 
		mResIconMap.put("bmp", IconRes.IMG);
		mResTypeMap.put("png", TypeRes.IMG); 
		mResIconMap.put("png", IconRes.IMG);
		mResTypeMap.put("tif", TypeRes.IMG); 
		mResIconMap.put("tif", IconRes.IMG);
		mResTypeMap.put("tiff", TypeRes.IMG); 
		mResIconMap.put("tiff", IconRes.IMG);
		mResTypeMap.put("wmf", TypeRes.IMG); 
		mResIconMap.put("wmf", IconRes.IMG);
		mResTypeMap.put("emf", TypeRes.IMG); 
		mResIconMap.put("emf", IconRes.IMG);
		mResTypeMap.put("wbmp", TypeRes.IMG); 
		mResIconMap.put("wbmp", IconRes.IMG);
		mResTypeMap.put("gif", TypeRes.IMG); 
		mResIconMap.put("gif", IconRes.IMG);

		mResTypeMap.put("odt", TypeRes.ODT); 
		mResIconMap.put("odt", IconRes.ODT);
		mResTypeMap.put("xlsm", TypeRes.XLSM); 
		mResIconMap.put("xlsm", IconRes.XLSM);
		mResTypeMap.put("pptm", TypeRes.PPTM); 
		mResIconMap.put("pptm", IconRes.PPTM);
		mResTypeMap.put("docm", TypeRes.DOCM); 
		mResIconMap.put("docm", IconRes.DOCM);
	}	

	/**
	 * Null, empty or unmapped extensions all fall back to the unknown-file icon; "DOCX" and "docx"
	 * give the same result.
	 */
	private int getIconId(final String extension) {
		int result = IconRes.ETC;
		if (extension == null || extension.length() == 0) {
			return result;
		}
		
		String newExtension = extension.toLowerCase();
		if( mResIconMap.containsKey(newExtension) ){
			result = mResIconMap.get(newExtension);
		}
		
		return result;
	}

	/**
	 * Same lookup as getIconId but over the type-string map, falling back to the unknown-type
	 * string.
	 */
	private int getTypeId(final String extension) {

		int result = TypeRes.ETC;
		if (extension == null || extension.length() == 0) {
			return result;
		}

		String newExtension = extension.toLowerCase();
		if (mResTypeMap.containsKey(newExtension)) {
			result = mResTypeMap.get(newExtension);
		}

		return result;
	}
	
	/**
	 * On a phone the hosting Activity's Intent is read; otherwise mIntent, so setIntent must have
	 * been called first. A missing "key_current_file" extra returns before any counts or flags are
	 * read.
	 */
	public void initFromExtra() {
		
		Intent intent;
		
		if( Utils.isPhone(this.getActivity()) )
			intent = this.getActivity().getIntent();
		else
			intent = mIntent;
		
		String displayPath = intent.getStringExtra("key_current_file");
		
		if (displayPath == null)
			return;
			
		// May leave mFileItem null if the file cannot be found; setDocInfo then returns without
		// filling icon, type or size data.
		setFileItem(displayPath);
		
		mDocType = intent.getIntExtra("key_current_file_doc_type", -1);
		mDocPage = intent.getIntExtra("key_current_file_doc_page", 0);
		mDocWord = intent.getIntExtra("key_current_file_doc_words", 0);
		mDocCharNoSpace = intent.getIntExtra("key_current_file_doc_char_no_space", 0);
		mDocCharspace = intent.getIntExtra("key_current_file_doc_char_space", 0);
		mDocShort = intent.getIntExtra("key_current_file_doc_short", 0);
		mDocLine = intent.getIntExtra("key_current_file_doc_line", 0);
		mDocSelectWord = intent.getIntExtra("key_current_file_doc_select_word", 0);
		
		// Flags only move from false to true here: type 3 gets the page row, types 1, 6 and 7 get
		// page plus the word/character rows, and type 5 marks the file as PDF so setDocInfo
		// fetches the author.
		switch (mDocType) {
			 case 3 :
				mHasPageInfo = true;
				break;
	        case 1 :
	        case 6 :
	        case 7 :
	    		mHasDetailInfo = true;
	    		mHasPageInfo = true;
	            break;
	        case 5 :
	        	mIsPdf = true;
	        	break;
			default :
	            break;
		}
	}
	
	private int getTitleLeftMarin() {
		return Utils.dipToPixel(this, 12.0f);
	}
	
	private int getTitleRightMarin() {
		return Utils.dipToPixel(this, 15.0f);
	}
	
	private int getTitleTextMinSize() {
		return Utils.dipToPixel(this, 78.5f);
	}
	
	/**
	 * Gives every collected title the same width. Example on a 1080 x 1920 screen with a 235 px
	 * minimum and 45 px right margin: half width is 540; a widest title of 300 px fits, so width
	 * becomes 300, then 345 with the margin, and the icon column gets 345 plus the left margin. A
	 * widest title of 100 px is raised to 235 (280 with margin); one of 700 px stays capped at
	 * 540.
	 */
	private void updateTextTitleSize() {
		int calculateWidth = 0;
		int maxTextSize = 0;
		int subTitleSize = 0;
		
		if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
			calculateWidth = Utils.getScreenWidthPixels(this.getActivity());
			calculateWidth /= 2;
			maxTextSize = Utils.getScreenHightPixels(this.getActivity());
			maxTextSize /= 2;
		}else{
			calculateWidth = Utils.getScreenWidthPixels(this.getActivity());
			calculateWidth /= 2;
			maxTextSize = Utils.getScreenHightPixels(this.getActivity());
			maxTextSize /= 2;
		}
			
		for( TextView textView : mArrTvTitle ){
			textView.measure(0, 0);
			
			String str = textView.getText().toString();
			// Width is taken from the paint's measurement of the text string, not from the
			// measured view size.
			int gap = (int) textView.getPaint().measureText(str);
			
			if( gap > subTitleSize){
				subTitleSize = gap;
			}
		}
		
		int minTextSize = getTitleTextMinSize();
		
		if (subTitleSize <= calculateWidth) {
			if (subTitleSize < minTextSize){
				calculateWidth = minTextSize;
			} else {
				calculateWidth = subTitleSize;
			}
		}
		
		// Second floor check: a text no wider than half the screen height still gets at least the
		// minimum width.
		if( subTitleSize <= maxTextSize && calculateWidth < minTextSize){
			calculateWidth = minTextSize;
		}		
			
		calculateWidth += getTitleRightMarin();
		subTitleSize += getTitleRightMarin();
		
		for( TextView textView : mArrTvTitle){
			textView.setWidth(calculateWidth);
		}
		
		LinearLayout ll = (LinearLayout) this.getView().findViewById(R.id.dv_ll_info_icon);		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();
		// The icon column is lined up with the title column by giving it the title width plus the
		// left margin.
		params.width = calculateWidth + getTitleLeftMarin();
		
	}
	
	public void initView() {
		
		mIvIcon			= (ImageView) getView().findViewById(R.id.dv_info_icon);
		mTvName			= (TextView) getView().findViewById(R.id.dv_info_name);
		mType			= new FileInfoItem(R.id.dv_info_type, R.string.fm_property_item_type);		
		mLocation		= new FileInfoItem(R.id.dv_info_location, R.string.fm_property_item_location);	
		mSize			= new FileInfoItem(R.id.dv_info_size, R.string.dm_size);		
		mModified		= new FileInfoItem(R.id.dv_info_modified, R.string.fm_property_item_modified);
		
		// Doc type 3 labels the page row with the slides string instead of the page string.
		if (3 == mDocType) {
			mPage		= new FileInfoItem(R.id.dv_info_page, R.string.dm_slides);
		} else {
			mPage		= new FileInfoItem(R.id.dv_info_page, R.string.fm_property_item_page);
		}	
		
		mTitle			= new FileInfoItem(R.id.dv_info_title, R.string.fm_property_item_title);	
		mAuthor			= new FileInfoItem(R.id.dv_info_author, R.string.fm_property_item_author);		
		mWords			= new FileInfoItem(R.id.dv_info_words, R.string.fm_property_item_words);
		mCharacterNoSpace		= new FileInfoItem(R.id.dv_info_character_no_space, R.string.fm_property_item_character_no_space);    
		mCharacterSpace		    = new FileInfoItem(R.id.dv_info_character_space, R.string.fm_property_item_character_space);
		mShort			        = new FileInfoItem(R.id.dv_info_short, R.string.fm_property_item_short);		    
		mLine			        = new FileInfoItem(R.id.dv_info_line, R.string.fm_property_item_line);		    	
		mSelectWord  			= new FileInfoItem(R.id.dv_info_select_word, R.string.fm_property_item_select_words);
		mAttributes 			= new FileInfoItem(R.id.dv_info_attributes, R.string.po_menu_item_property);
		
		// Only rows that will be shown add their titles, so hidden rows do not widen the shared
		// title column.
		mArrTvTitle.add(mType.getTitleView());
		mArrTvTitle.add(mLocation.getTitleView());
		mArrTvTitle.add(mModified.getTitleView());
		mArrTvTitle.add(mSize.getTitleView());
		
		if( mHasPageInfo ){
			mPage.setVisibility(View.VISIBLE);
			mArrTvTitle.add(mPage.getTitleView());
		}
		if( mHasDetailInfo ){
			mWords.setVisibility(View.VISIBLE);
			mArrTvTitle.add(mWords.getTitleView());
			mCharacterNoSpace.setVisibility(View.VISIBLE);
			mCharacterSpace.setVisibility(View.VISIBLE);
			mShort.setVisibility(View.VISIBLE);
			mLine.setVisibility(View.VISIBLE);
			mSelectWord.setVisibility(View.VISIBLE);
			
			mArrTvTitle.add(mCharacterNoSpace.getTitleView());
			mArrTvTitle.add(mCharacterSpace.getTitleView());
			mArrTvTitle.add(mShort.getTitleView());
			mArrTvTitle.add(mLine.getTitleView());
			mArrTvTitle.add(mSelectWord.getTitleView());
		}
		
		// The action bar is only created on a phone; its style is derived from the document type.
		if( Utils.isPhone(this.getActivity()) ){
			mStyleType = GUIStyleInfo.convertDocTypeToStyleType( mDocType);
			mActionBar = new PhViewActionBar( getActivity(), this, ActionBarDefine.ActionBarType.FILE_INFO, mStyleType);
			mActionBar.show();		
		}
	}
	
	/**
	 * File existence is checked again at display time: in memory-open mode a secure-file length
	 * above zero counts as existing, otherwise the file system is asked. When it does not exist,
	 * rows show the empty-property string instead of stale values.
	 */
	public void updateInfo() {
		boolean IsMemoryOpen = InterfaceManager.getInstance().isMemoryOpen();
		boolean fileExist = false;
		long fileLength = 0;
		if (mStrFileFullPath == null) {
			fileExist = false;
		} else {
			if ( IsMemoryOpen == true ) {
				fileLength = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(mStrFileFullPath);
				fileExist = (fileLength > 0);
			} else {
				fileExist = new PLFile(mStrFileFullPath).exists();
			}
		}

		// Icon Image
		if( mIconResId > 0 ){
			if( fileExist == false)
				mIvIcon.setImageResource(0);
			else
				mIvIcon.setImageResource( mIconResId);
		}
		
		// file name
		if( mStrFileName != null){
			if( fileExist == false)
				mTvName.setText(R.string.fm_property_empty );
			else
				mTvName.setText(mStrFileName + ITALIC_CUT_OFF_PREVENT_STR);
			mTvName.setSelected( true );
		}
		
		// type
		if( mTypeResId > 0 ){
			String strType = getResources().getString( mTypeResId );
			if( fileExist== false)
				mType.setText(R.string.fm_property_empty );
			else
				mType.setText(strType);
		}else{
			mType.setText(R.string.fm_property_empty );
		}
		
		// location
		if( mStrLocation == null || mStrLocation.length() == 0){
			// Empty or null location is shown as the root "/" so the row never displays blank
			// text.
			mStrLocation = "/";
		}
		
		// In memory-open mode location and modified time are always shown as empty, since
		// setFileItem gives them no real values there (updateTime is -1).
		if ( fileExist == false || IsMemoryOpen == true) {
			mLocation.setText(R.string.fm_property_empty );
		} else {
			mLocation.setText(mStrLocation + ITALIC_CUT_OFF_PREVENT_STR );
		}
		
		// size
		onChangeSize();
		
		// modified
		
		if ( fileExist == false || IsMemoryOpen  == true) {
			mModified.setText(R.string.fm_property_empty);
		} else {
			mModified.setText(mLastModifiedDate.format(mLastModified) + ITALIC_CUT_OFF_PREVENT_STR);
		}
		
		//attributes
		if( mAttributesId > 0 ){
			mAttributes.setVisibility(View.VISIBLE);
			if ( fileExist == false ) { 
				mAttributes.setText(R.string.fm_property_empty);
			} else {
				mAttributes.setText(getResources().getString(mAttributesId) + ITALIC_CUT_OFF_PREVENT_STR);
			}
			// Added here rather than in initView because visibility is known only now;
			// updateTextTitleSize runs after updateInfo and so includes it.
			mArrTvTitle.add(mAttributes.getTitleView());
		} else {
			mAttributes.setVisibility(View.GONE);
		}
		// author text
		if( mStrDocAuthor != null && !mStrDocAuthor.equals("")) {
			mAuthor.setVisibility(View.VISIBLE);
			if (fileExist == false) {
				mAuthor.setText(R.string.fm_property_empty);
			} else {
				mAuthor.setText(mStrDocAuthor + ITALIC_CUT_OFF_PREVENT_STR);
			}
			mArrTvTitle.add(mAuthor.getTitleView());
		}

		// page
		if( mHasPageInfo ){
			if( fileExist == false)
				mPage.setText(R.string.fm_property_empty );
			else
				mPage.setText(Integer.toString(mDocPage)+ ITALIC_CUT_OFF_PREVENT_STR);
		}
		
		//detail info
		if( mHasDetailInfo ){
			if( fileExist == false){
				mWords.setText( R.string.fm_property_empty );
				mCharacterNoSpace.setText( R.string.fm_property_empty );
				mCharacterSpace.setText( R.string.fm_property_empty );
				mShort.setText( R.string.fm_property_empty );
				mLine.setText( R.string.fm_property_empty );
				mSelectWord.setText( R.string.fm_property_empty );		
			} else {
				mWords.setText( Integer.toString(mDocWord)+ ITALIC_CUT_OFF_PREVENT_STR);
				mCharacterNoSpace.setText( Integer.toString(mDocCharNoSpace)+ ITALIC_CUT_OFF_PREVENT_STR );
				mCharacterSpace.setText( Integer.toString(mDocCharspace)+ ITALIC_CUT_OFF_PREVENT_STR );
				mShort.setText( Integer.toString(mDocShort)+ ITALIC_CUT_OFF_PREVENT_STR );
				mLine.setText( Integer.toString(mDocLine)+ ITALIC_CUT_OFF_PREVENT_STR );
				mSelectWord.setText( Integer.toString(mDocSelectWord)+ ITALIC_CUT_OFF_PREVENT_STR );
			}
		}
	}
	
	/**
	 * Shows the size captured in setDocInfo, formatted by FileUtils.getSizeString, only when the
	 * file still exists by the same test updateInfo uses.
	 */
	public void onChangeSize(){
		long nLength = 0 ;
		boolean IsSecureMode;
		boolean bExist = false;
		IsSecureMode = InterfaceManager.getInstance().isMemoryOpen();
		if ( mStrFileFullPath == null ) {
			bExist = false;
		} else if ( IsSecureMode == true ) {
			nLength = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(mStrFileFullPath);
			bExist = (nLength > 0);
		} else {
			bExist = new PLFile(mStrFileFullPath).exists();
		}
		if (bExist == false)
			mSize.setText(R.string.fm_property_empty);
		else
			mSize.setText(FileUtils.getSizeString(mContentsSize));
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dv_file_info_fragment, container, false);
	}
	
	/**
	 * Any event type closes the hosting Activity on a phone; on other devices the event is
	 * ignored.
	 */
	@Override
	public void onActionBarEvent(int nEventType) {
		if(Utils.isPhone(this.getActivity()) ){
			this.getActivity().finish();
		}		
	}
	
	@Override
	public void onStart()  {
		super.onStart();		
		
		// Runs on every start on a phone, so rows, the title list and the action bar are rebuilt
		// each time the fragment becomes visible.
		if( Utils.isPhone(this.getActivity()) )
			initFragment();
		
		if(CMModelDefine.B.HIDE_INDICATOR_BAR() )
			Utils.fullScreenActivity(getActivity());
	}
	
	@Override
	public void onStop() {
			
		// Only a request to the runtime; it does not force collection.
		System.gc();		
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Needs setResource to have filled the maps and mFileItem to be set; otherwise it returns with
	 * all derived fields unchanged.
	 */
	public void setDocInfo() {
		if( mFileItem == null )
			return;
		
		mIconResId = getIconId( mFileItem.ext );
		mTypeResId = getTypeId( mFileItem.ext );
		
		mContentsSize = mFileItem.size;
		mLastModified = mFileItem.updateTime;
		mStrFileName = mFileItem.getFullFileName();
		mStrLocation = mFileItem.getPath();
		
		PLFile file = new PLFile(mFileItem.getAbsolutePath());
		// A file that cannot be written gets the read-only attribute string; writable files leave
		// mAttributesId at zero.
		if (file.canWrite() == false) {
			mAttributesId = R.string.fm_property_attr_readonly;
		}
		
		if( mIsPdf ){
			// Only for PDF, the author is taken from the EvInterface engine rather than from the
			// file item.
			EvInterface iEvEngine = EvInterface.getInterface();
			mStrDocAuthor = iEvEngine.IGetPDFAuthor();
		}
	}
	
	/**
	 * Builds the file item two ways. In memory-open mode only the secure-file length is known; a
	 * negative length leaves mFileItem unset, while zero is still accepted. Otherwise the file
	 * must exist on disk and size, parent, name and time come from it.
	 */
	public void setFileItem(String displayPath ){
		
		mStrFileFullPath = displayPath;
		
		FileListItem item = new FileListItem();
	
		long length = 0;
		boolean IsSecureMode = false;
		IsSecureMode = InterfaceManager.getInstance().isMemoryOpen();
		
		if ( IsSecureMode == true ) {
			length = InterfaceManager.getInstance().getSdkInterface().mISecureFile.length(mStrFileFullPath);
			if (length < 0) {
				return;
			}
			item.size = length;

			// Splits at the last slash: "a/b/c.doc" gives pos 3, path "a/b" and name "c.doc"; with
			// no slash pos is 0, path is "" and the whole string is the name, as it also is when
			// the only slash is the first character.
			int pos;
			if (mStrFileFullPath.contains("/"))
				pos = mStrFileFullPath.lastIndexOf("/");
			else
				pos = 0;

			item.path = mStrFileFullPath.substring(0, pos);
			if (pos > 0)
				item.setName(mStrFileFullPath.substring(pos + 1));
			else
				item.setName(mStrFileFullPath);
			// No modification time is available here; updateInfo hides the modified row in this
			// mode anyway.
			item.updateTime = -1;
		} else {
			PLFile file = new PLFile(displayPath);
			if (file.exists() == false) {
				return;
			}
			item.size = file.length();
			item.path = file.getParent();
			item.setName(file.getName());
			item.updateTime = file.lastModified();
		}

		// Always treated as a plain file entry, never a folder.
		item.isFolder = false;
		item.type = 1;
		

		mFileItem = item;
		
	}

	public int getRequestCode() {
		return this.mRequestCode;
	}
	
	public void setRequestCode(int nRequestCode) {
		this.mRequestCode = nRequestCode;
	}
	
	/**
	 * Needed only off a phone, where initFromExtra reads this Intent instead of the Activity's
	 * own.
	 */
	public void setIntent(Intent intent) {
		mIntent = intent;
	}

}
