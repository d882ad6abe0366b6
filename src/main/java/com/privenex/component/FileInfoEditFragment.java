/*
 * Extends the read-only file info fragment to describe a document open in the editor, including
 * one that has never been saved. initFromExtra reads the launch intent and sets three flags: new
 * document (command 1, 2 or 3), storage type, and plain-text extension. The other overrides branch
 * on those flags. setDocInfo fills author, title and last editor from the engine's summary data,
 * falling back to the thumbnail database record, and takes counts from the intent for some
 * document types. updateInfo then adds author, title and modified-by rows unless the file is plain
 * text.
 */
package com.privenex.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privenex.base.file.FileListItem;
import com.privenex.database.ThumbnailItem;
import com.privenex.database.ThumbnailManager;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.Utils;

public class FileInfoEditFragment extends FileInfoViewFragment
{
	private FileInfoItem  mModifiedBy;
	private int mRequestCode = 0;
	private int mStorageType;
	private boolean mIsNewDoc = false;
	private ThumbnailItem mThumbnailItem;
	private String mStrDocLastEditor;
	private boolean mIsTxt = false;
	
	private FileInfoItem mContents;

	
	@Override
	public void initFromExtra()
	{
		
		Intent intent = null;
		
		// On a phone the host activity's intent is read; otherwise the one held in mIntent is
		// used, which must be set beforehand or the next line throws.
		if( Utils.isPhone(getActivity())){
			intent = getActivity().getIntent( );
		}else{
			intent = mIntent;
		}

		 // Only command values 1, 2 and 3 mark a new document; any other value, including the
		 // default 0 when the extra is missing, leaves mIsNewDoc false.
		 int intcmd = intent.getIntExtra("INTCMD",0);
		if(intcmd == 2 || intcmd == 1  || intcmd == 3 ){
			mIsNewDoc = true;
		}
		
		// Defaults to 1 when the extra is absent, the one storage type that keeps the attributes
		// row and looks up the thumbnail record by local file.
		mStorageType = intent.getIntExtra("key_storage_type",1);
        super.initFromExtra();		
        
        // Checked after the superclass has initialised mFileItem; a null item or extension leaves
        // mIsTxt false, and the match ignores case, so "TXT" counts.
        if(mFileItem!=null){
        	if(mFileItem.ext!=null && mFileItem.ext.toLowerCase().equals("txt")){
        		mIsTxt = true;
        	}
        }
	}

	@Override
	public void initView()
	{
		super.initView();
		
		// The attributes row is hidden for a new document and for any storage type other than 1.
		if(mIsNewDoc)
			mAttributes.setVisibility(View.GONE);
		
		if( mStorageType != 1){
			mAttributes.setVisibility(View.GONE);
		}
		
		
		// 수정자 항목추가
		mModifiedBy = new FileInfoItem( R.id.dv_info_modified_by, R.string.fm_property_item_modified_by );
		
		// 속성항목 안붙도록
		if( mStorageType != 1)
			mAttributes.setVisibility(View.GONE);
		
		if(mIsNewDoc)
			mAttributes.setVisibility(View.GONE);
	}
	// size
	@Override
	public void onChangeSize()
	{
		// Every value row here ends with a non-breaking space; a new document shows the not-saved
		// text instead of a size.
		if( true == mIsNewDoc )
		{
			mSize.setText( getString( R.string.fm_property_no_save ) + "\u00a0" );
		}
		else
		{
			super.onChangeSize();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Applied after super.onResume so a new document never shows a modification time, whatever
		// the superclass set.
		if(true == mIsNewDoc)
			mModified.setText(getString(R.string.fm_property_no_save) + "\u00a0");
		
	}
	
	@Override
	public void setDocInfo()
	{
		super.setDocInfo();
		
		// 새로만든 문서일경우 초기값 변경 작업
		if(mIsNewDoc)
		{
			mStrFileName = getString( R.string.fm_property_no_save );
			mStrLocation = getString( R.string.fm_property_no_save );
			mAttributesId = 0;
		}
		
		// Without the thumbnail database the method stops here, leaving author, title, last editor
		// and counts as the superclass set them.
		if( !B2BConfig.USE_ThumbnailDB() ){
			return;
		}
		
		// set Document data from Thumbnail DB
		if( mStorageType == 1 ){
			// Local storage looks the record up by file; other storage types need the path plus
			// service type and account id.
			if( mFileItem != null ){
				PLFile file = new PLFile( mFileItem.getAbsolutePath() );
				mThumbnailItem = ThumbnailManager.getInstance(getActivity().getApplicationContext()).getThumbnailItem(getActivity().getApplicationContext(), file);
			}
		}
		else{
			mThumbnailItem = ThumbnailManager.getInstance( getActivity().getApplicationContext() ).getThumbnailItem(
					getActivity().getApplicationContext(), mFileItem.getAbsolutePath(), mFileItem.serviceType, mFileItem.accountId );
		}
		
		EV.SUMMARY_DATA summaryData = EvInterface.getInterface().IGetSummaryData( );
		
		// The engine's author wins; the thumbnail record is used only when the engine reports an
		// empty author, and an empty record leaves the superclass value.
		if( !TextUtils.isEmpty( summaryData.szAuthor )){
			mStrDocAuthor = summaryData.szAuthor;
		}
		else{
			if( mThumbnailItem != null ){
				if( mThumbnailItem.docAuthor!=null && mThumbnailItem.docAuthor.length() != 0 ){
					mStrDocAuthor = mThumbnailItem.docAuthor;
				}
			}
		}
		
		// The title comes only from the thumbnail record; an empty or missing record keeps the
		// superclass title.
		if( mThumbnailItem != null ){
			if( mThumbnailItem.docTitle != null && mThumbnailItem.docTitle.length() != 0 ){
				mStrDocTitle = mThumbnailItem.docTitle;
			}
		}
		// 마지막 편집자 데이터값 추가
		if( !TextUtils.isEmpty( summaryData.szAuthor )){
			mStrDocLastEditor = summaryData.szModifiedBy;
		}
		else{
			if( mThumbnailItem != null ){
				if( mThumbnailItem.docLastEditor!=null && mThumbnailItem.docLastEditor.length() != 0 ){
					mStrDocLastEditor = mThumbnailItem.docLastEditor;
				}
			}
		}

		Intent intent = getActivity( ).getIntent( );				
		// Defaults to -1 when absent, which falls through to the else branch.
		mDocType = intent.getIntExtra( "key_current_file_doc_type", -1 );
		
		// these document types take the counts passed in the intent
		if( mDocType == 1 || mDocType == 2 || mDocType == 3 || mDocType == 6 )
		{
			// Page and word counts fall back to the engine summary when their extras are missing,
			// while character, line and selection counts fall back to 0.
			mDocPage = intent.getIntExtra ("key_current_file_doc_page", summaryData.nPage );
			mDocWord = intent.getIntExtra ("key_current_file_doc_words", summaryData.nWords);
			mDocCharNoSpace = intent.getIntExtra ("key_current_file_doc_char_no_space",0);
			mDocCharspace = intent.getIntExtra ("key_current_file_doc_char_space",0);
			// characterCount, paragraph, line
			mDocShort = intent.getIntExtra ("key_current_file_doc_short",0);
			mDocLine = intent.getIntExtra ("key_current_file_doc_line",0);	
			mDocSelectWord = intent.getIntExtra ("key_current_file_doc_select_word",0);
		}
		else
		{
			// Other document types ignore the intent and take only page and word counts from the
			// engine, leaving the remaining counts unchanged.
			mDocPage = summaryData.nPage;
			mDocWord = summaryData.nWords;
		}
	}

	@Override
	public void setFileItem( String filePath )
	{
		if(true == mIsNewDoc)
		{
			// Keeps only the text after the last slash, e.g. "/sdcard/docs/new.docx" becomes
			// "new.docx"; a path with no slash stays whole because lastIndexOf returns -1.
			filePath = filePath.substring( filePath.lastIndexOf( "/" ) + 1 );

			mFileItem = new FileListItem();
			mFileItem.isFolder = false;
			mFileItem.type = 1;
			mFileItem.setName( filePath );
			mFileItem.name = "";
			
			// An unsaved document has no stored metadata, so it starts with the fixed default
			// author.
			mStrDocAuthor = this.getDefaultAuthor();
		}
		else
		{
			super.setFileItem(filePath);
		}
	}
	
	@Override
	public void setRequestCode( int code )
	{
		mRequestCode = code;
	}
	
	@Override
	public int getRequestCode()
	{
		return mRequestCode;
	}
	
	@Override
	public void updateInfo()
	{
		super.updateInfo();
		
		if(mIsNewDoc){
			mModified.setText(getString(R.string.fm_property_no_save) + "\u00a0");
		}

		// The author row appears only for non-text files with a non-empty author, and its title
		// view joins mArrTvTitle.
		if( mStrDocAuthor!=null && mStrDocAuthor.length() != 0 && mIsTxt==false){
			mAuthor.setVisibility(View.VISIBLE);
			mAuthor.setText( mStrDocAuthor + "\u00a0" );
			mArrTvTitle.add( mAuthor.getTitleView() );
		}
		
		// For non-text files the title row is always shown, using the empty placeholder when no
		// title was found.
		if( mIsTxt==false){
			mTitle.setVisibility(View.VISIBLE);
			if( mStrDocTitle!=null && mStrDocTitle.length() != 0 ){
				mTitle.setText( mStrDocTitle + "\u00a0" );
			}
			else{
				mTitle.setText( getString( R.string.fm_property_empty ) + "\u00a0" );
			}
			mArrTvTitle.add( mTitle.getTitleView() );
		}
		
		// PDF and text files get no modified-by row; otherwise a missing last editor shows the
		// not-saved text.
		if( mIsPdf==false && mIsTxt==false){
			// modifiedby
			mModifiedBy.setVisibility(View.VISIBLE);
			if( mStrDocLastEditor !=null && mStrDocLastEditor.length() != 0){
				mModifiedBy.setText( mStrDocLastEditor + "\u00a0" );
			}
			else{
				mModifiedBy.setText( getString( R.string.fm_property_no_save ) + "\u00a0" );
			}
			mArrTvTitle.add( mModifiedBy.getTitleView() );
		}
	}
	
	// 새문서일경우 ... 
	private String getDefaultAuthor()
	{
		// Returns a constant, so every new document starts with the same author string.
		return "User";
	}
}
