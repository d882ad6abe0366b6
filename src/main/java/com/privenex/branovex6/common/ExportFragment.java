/*
 * Collects a file name, a target extension and a folder for exporting the open document, checks
 * that the target is usable, and hands the chosen path back to the caller. onActivityCreated binds
 * the views; on phones it runs initView at once, which reads the launch intent to get the name,
 * folder and extension and sets up the extension popup that matches the document type. From then
 * on, AlertTextWatcher, the popup listeners, the folder picker result and onResume all feed
 * checkFileAndButtonSetting, which enables the export button: the action bar on phones, otherwise
 * the positive button of the dialog given to setBaseDialog. onActionBarEvent finishes the export.
 * On phones it sets the activity result and finishes; otherwise it passes the path to a
 * DocumentFragment or CommonActivity as request 29.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.base.file.FileError;
import com.privenex.base.file.FileListItem;
import com.privenex.common.DeviceConfig;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.ExportRangeDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.define.FMDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.document.pdf.PdfSaveAsFileTypePopup;
import com.privenex.document.sheet.popupwindows.SlideSaveAsFileTypePopup;
import com.privenex.document.word.PolarisBaseActivity;
import com.privenex.document.word.popupwindows.WordSaveAsFileTypePopup;
import com.privenex.file.FileInputFilter;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.popupwindow.SaveAsFileTypePopup;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.B2BUtils;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFragment;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.PhExternalClassUtil;
import com.privenex.util.Utils;

import java.io.File;

/**
 * onActionBarEvent is the export trigger. Its checks reuse the same checkFile rules that drive the
 * button state.
 */
public class ExportFragment extends PLFragment implements EvBaseE.EV_ACTIONBAR_EVENT, PhTitleViewActionBar.ActionItemListener
{
	private EditText 		mFileNameEditText;
	private TextView 		mFileNameTextView;
	private Button			mExtensionType;
	private TextView 		mErrorTextView;
	private TextView 		mLocationTextView;
	private TextView 		mFolderTextView;
	private CheckBox		mPenDrawSaveCheckBox;

	/**
	 * Holds the target folder (path), the base name and the extension (ext). ext stays null until
	 * the user picks a type, and checkFile rejects a null ext, so export stays disabled until a
	 * type is picked.
	 */
	private FileListItem 	mFileItems;
	/**
	 * Comes from the key_filename extra. It decides which extension popup initView sets up, and
	 * the value 15 turns on the per-page image check in checkFile.
	 */
	private int		     	mDocType;
	/**
	 * Never reassigned in this class, so the folder picker always gets 0 as INTCMD.
	 */
	private int		 		mInternalCmdType = 0;
	/**
	 * Set from the mode packed into key_content_mode. It is passed to the folder picker and tested
	 * for existence when media is unmounted.
	 */
	private String 			mOriginFile;
	private SaveAsFileTypePopup mSaveAsFileTypePopup;
	private AlertTextWatcher	m_oTextWatcher = null;
	private boolean mIsEmail = false;
	/**
	 * Decides whether the extension button is clickable after initView.
	 */
	private boolean mIsSelectExtensionType = false;

	private PhViewActionBar	mActionBar;

	/**
	 * The launch intent used off phones, supplied through setIntent; phones read the activity's
	 * own intent.
	 */
	private Intent mIntent = null;

	/**
	 * Used only off phones, to enable or disable its positive button.
	 */
	private AlertDialog mBaseDialog = null;

	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

	/**
	 * Last folder used for non-txt types in the company branch, so switching back to pdf restores
	 * it.
	 */
	private String mPreviousPath = null;

	/**
	 * Last folder picked while txt was the extension in the company branch; it takes precedence
	 * over the configured txt base folder.
	 */
	private String mPreviousTxtPath = null;

	private String getDefaultExtension() {
		return "pdf";
	}

	/**
	 * Returns true only when the name is non-blank, does not start with '.', an extension is
	 * chosen and the target file does not exist yet. For example, "report" with ext "pdf" in
	 * folder /d checks /d/report.pdf. Trimming is left to the caller.
	 */
	private boolean checkFile( String strFile ) {
		if (strFile == null || strFile.equals("") || strFile.trim().length() == 0 ) {
			return false;
		}

		if (strFile.charAt(0) == '.') {
			return false;
		}

		if (mFileItems.ext == null || mFileItems.ext.length() == 0)
			return false;

		String strPath = mFileItems.getPath() + "/" + strFile + "." + mFileItems.ext;

        // image export writes one file per page, so every numbered file must be free
        if( mDocType == 15 && (TextUtils.equals(mFileItems.ext, "png") || TextUtils.equals(mFileItems.ext, "jpg")) ) {
            // Page numbers start at 1 and are zero-padded to four digits: page 1 gives
            // name_0001.png, page 12 gives name_0012.png and page 100 gives name_0100.png. Any
            // existing page file blocks the export; with zero pages the loop is skipped and the
            // name passes.
            int nTotalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
            String strNumber = null;
            for( int i=0; i<nTotalPages; i++ ) {
                if( i < 9 ) {
                    strNumber = "_000" + String.valueOf(i+1);
                } else if( i < 99 ) {
                    strNumber = "_00" + String.valueOf(i+1);
                } else if( i < 999 ) {
                    strNumber = "_0" + String.valueOf(i+1);
                }

                strPath = mFileItems.getPath() + "/" + strFile + strNumber + "." + mFileItems.ext;
                PLFile tempFileItem = new PLFile( strPath );
                if( tempFileItem.exists() ) {
                    return false;
                }
            }
            return true;
        }

		PLFile tempFileItem = new PLFile( strPath );
		if (tempFileItem.exists() == true) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Re-checks the current text after the extension, folder or resume state changes. Blank text
	 * disables export and hides the error instead of reporting a clash.
	 */
	private void checkFileAndButtonSetting()
	{
		String strFile = mFileNameEditText.getText().toString().trim();
		if( TextUtils.isEmpty( strFile ) == true ) {
			setExportButtonEnable(false);
            mErrorTextView.setVisibility(View.GONE);
		}
		else {
			checkFileAndButtonSetting( strFile );
		}
	}

	/**
	 * Drops one trailing slash, so "/a/b/" becomes "/a/b". updateFolderText and initView compare
	 * against folder paths stored without a trailing slash.
	 */
	private String getRootPath()
	{
		final String strRoot = CMDefine.OfficeDefaultPath.getSaveRootPath();
		if( strRoot.endsWith("/") == true )
			return strRoot.substring(0, strRoot.length()-1);
		return strRoot;
	}

	/**
	 * Validates on every edit. onTextChanged clears the error and runs the full check.
	 * afterTextChanged then re-checks the trimmed text and can only disable the button or show the
	 * error, never enable it.
	 */
	public class AlertTextWatcher implements TextWatcher
	{
		private AlertTextWatcher() {}

	    @Override
	    public void afterTextChanged(Editable s)
	    {
	    	// An empty field or a missing extension leaves nothing to validate, so the error is
	    	// hidden rather than shown.
	    	if( s.length() == 0 || TextUtils.isEmpty( mFileItems.ext ) )
	    	{
	            mErrorTextView.setVisibility(View.GONE);
	    		setExportButtonEnable(false);
	    	}
	    	else
	    	{
        		// invalid name or file already exists
        		if (!checkFile(s.toString().trim() ))
        		{
        		    String strTrimmed = s.toString().trim();
        		    // Leading-dot names already got a toast in onTextChanged, so the "exists"
        		    // error stays hidden for them.
        		    if(strTrimmed.length() > 0 && strTrimmed.charAt(0) != '.')
        		    {
        		        mErrorTextView.setVisibility(View.VISIBLE);
        		    }
        			setExportButtonEnable(false);
        		}
	    	}
	    }
	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    @Override
	    public void onTextChanged(final CharSequence _sName, int start, int before, int count)
	    {
	        String strName = _sName.toString();
	    	int nTextEnd = strName.trim().length();
	        // Hides the old error first, so each keystroke starts from a clean state.
	        mErrorTextView.setVisibility(View.GONE);
        	if( nTextEnd == 0 )
        	{
    			setExportButtonEnable(false);
        	}
        	else
        	{
        	    // A leading dot is reported by toast and returns before the check, so no existence
        	    // test runs for such names.
        	    if( strName.charAt(0) == '.' )
        	    {
        	        ToastManager.INSTANCE.onMessage(getActivity(), R.string.base_err_invalid_file_name);
        	        setExportButtonEnable(false);
        	        return;
        	    }
        	    checkFileAndButtonSetting( strName );
        	}
	    }
	}

	/**
	 * Enables export only when checkFile passes and isPossibleExport allows the extension. The
	 * error line shows only when the name itself fails, not when only the export mode blocks it,
	 * and not when ext is null. charAt(0) is read, so callers pass a non-empty string.
	 */
	private void checkFileAndButtonSetting( String strFile ) {
		boolean b = checkFile(strFile);
		if (b && isPossibleExport()) {
			setExportButtonEnable(true);
            mErrorTextView.setVisibility(View.GONE);
		}
		else {
			setExportButtonEnable(false);

			if (mFileItems.ext != null) {
                if (b == false && strFile.charAt(0) != '.') {
                    mErrorTextView.setVisibility(View.VISIBLE);
                }
            }
		}
	}

	/**
	 * Rejects pdf, in either case, while IsWebMode returns 1; every other extension passes.
	 */
	private boolean isPossibleExport() {
		if( EvInterface.getInterface().IsWebMode() == 1 ) {
		    if( TextUtils.equals(mFileItems.ext, "pdf") || TextUtils.equals(mFileItems.ext, "PDF") ) {
	            return false;
		    }
		}

		return true;
	}

	/**
	 * Called by the export range dialog, or directly with state 1 for a single-page image export.
	 * State 2 adds the current-page flag, states 1 and 2 add the pen-draw flag, and any other
	 * state sends only the path.
	 */
	public ExportRangeDialog.OnExportDialog mExportCallback = new ExportRangeDialog.OnExportDialog()
	{
		@Override
	    public void onSelectState(int nState, Activity p_oActivity)
	    {
		    mFileNameEditText.removeTextChangedListener(m_oTextWatcher);

		    // Setup the new file path. This path duplicated in two places.
			Intent intent = new Intent();

			if( nState == 2 )
			{
				intent.putExtra("key_save_include_pendraw", mPenDrawSaveCheckBox.isChecked());
				intent.putExtra("key_export_current_page", true);	// for pdf export current page
			}
			else if( nState == 1 ) {
				intent.putExtra("key_save_include_pendraw", mPenDrawSaveCheckBox.isChecked());
			}

			// The path uses the raw edit text and the button label, so stray spaces and the
			// label's leading dot both carry into the name.
			intent.putExtra("key_new_file", getExportFilePath());

			if( Utils.isPhone(p_oActivity) )
			{
				p_oActivity.setResult(Activity.RESULT_OK, intent);
			}
			else
			{
				// The fragment at R.id.fragment gets the result as request 29. Without it, the
				// activity is cast to CommonActivity, so the host must be one.
				DocumentFragment fg = (DocumentFragment)p_oActivity.getFragmentManager().findFragmentById(R.id.fragment);
				if( fg != null )
					fg.onActivityResult(29, Activity.RESULT_OK, intent);
				else
					((CommonActivity)p_oActivity).onActivityResultByDialog(29, Activity.RESULT_OK, intent);
			}
			EvUtil.hideIme(p_oActivity, mFileNameEditText.getWindowToken());
			if(Utils.isPhone(p_oActivity))
				p_oActivity.finish();
	    }
	};

	/**
	 * Folder /x, name "a" and label ".pdf" give "/x/a.pdf". It reads the button label, not
	 * mFileItems.ext, so the two must agree; each popup listener sets both together.
	 */
	public String getExportFilePath() {
		return mFileItems.getPath() + "/" + mFileNameEditText.getText().toString() + mExtensionType.getText();
	}

	/**
	 * Needs the views bound in onActivityCreated. Off phones it uses the intent from setIntent and
	 * returns quietly if none was given.
	 */
	public void initView()
	{
		Intent intent = null;

		if(Utils.isPhone(getActivity()))
			intent = getActivity().getIntent();
		else
			intent = mIntent;

		if(intent == null)
			return;

		mDocType = intent.getIntExtra("key_filename", 0);

        if( Utils.isPhone(getActivity()) )
        {
			mStyleType = GUIStyleInfo.convertDocExtensionTypeToStyleType(mDocType );
			mActionBar = new PhEditActionBar(getActivity(), this, ActionBarDefine.ActionBarType.EXPORT, mStyleType);
	        mActionBar.show();
	    }

		mFileItems = new FileListItem();
		mFileItems.type = 1;

		// the upper part selects the open mode, the lower part holds the file type
		final int nContentMode = intent.getIntExtra( "key_content_mode", 0 );
		// key_content_mode packs two values. For example, 65539 gives mode 1 (65539 / 65536) and
		// file type 3 (65539 % 65536).
		int nMode = nContentMode / 65536;
		int nFileType = nContentMode % 65536;

		// key_current_file must be present, because lastIndexOf is called on it directly.
		String strPath = intent.getStringExtra( "key_current_file" );

		// Splits the folder from the file name and clips the name to MAX_FILENAME_LENGTH. The
		// folder kept here only feeds the root test below; both branches then replace it.
		int nIndexLast = strPath.lastIndexOf('/');
		if( nIndexLast >= 0 ) {
			mFileItems.path = strPath.substring(0, nIndexLast);
			strPath = strPath.substring(nIndexLast+1);
			if( strPath.length() > FMDefine.MAX_FILENAME_LENGTH )
				strPath = strPath.substring(0, FMDefine.MAX_FILENAME_LENGTH );
		}

		// The starting folder is the save root or the browser root, with any trailing slash
		// removed, not the document's own folder.
		if(B2BConfig.USE_UserSaveRootFolderPath() || B2BConfig.USE_UserBrowserRootPath() || (B2BConfig.isBlackBerryApp()==true && !mFileItems.path.startsWith(getRootPath())))
			mFileItems.path = getRootPath();
		else{
			mFileItems.path = CMDefine.OfficeDefaultPath.getBrowserRootPath();
			if(mFileItems.path.endsWith("/") == true)
				mFileItems.path = mFileItems.path.substring(0, mFileItems.path.length()-1);
		}

		// Cuts at the last dot, so "notes.v2.docx" gives the name "notes.v2".
		nIndexLast = strPath.lastIndexOf('.');
		if(nIndexLast>=0)
			mFileItems.name = strPath.substring(0, nIndexLast);
		else
			mFileItems.name = strPath;

		// An unknown file type cancels the export, and on phones the activity closes.
		mFileItems.ext = FileUtils.getFileExtension(nFileType,false);
		if(mFileItems.ext==null) {
			getActivity().setResult(Activity.RESULT_CANCELED);

			if( Utils.isPhone(getActivity()) )
				getActivity().finish();

			return;
		}

		// The email path fixes the label to ".pdf" and sets up no type popup.
		if(intent.getBooleanExtra("PDFSaveToEmail", false)) {
			mIsEmail = true;
			mExtensionType.setText(".pdf");
			mIsSelectExtensionType = true;
		} else {
			// The word, slide and pdf set-ups clear ext until the user picks a type. The default
			// set-up forces pdf. Unlisted types keep the extension from the file type, and no
			// label is set for them here.
			switch( mDocType ) {
			case 1:
			case 2:
			case 7:
			case 8:
			case 16:
				initWordExtButton();
				break;
			case 5:
			case 6:
			case 11:
			case 12:
				initSlideButton();
				break;
			case 15:
				initPdfButton();
				break;
			case 3:
			case 4:
			case 9:
			case 10:
			case 17:
			case 29:
				initDefaultButton();
				break;
			default:
				break;
			}
		}

		mExtensionType.setClickable(mIsSelectExtensionType);

		// Mode 1 keeps the folder as the origin and mode 0 keeps the full path. Any other mode
		// cancels: on phones it finishes with RESULT_CANCELED, otherwise it notifies the fragment
		// with request 29.
		switch(nMode)
		{
		case 1:
			mOriginFile = mFileItems.getPath();
			break;
		case 0:
			mOriginFile = mFileItems.getAbsolutePath();
			break;
		default:
			if( Utils.isPhone(getActivity()) )
			{
				getActivity().setResult( Activity.RESULT_CANCELED );
				getActivity().finish();
			}
			else
			{
				DocumentFragment fg = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
				if( fg != null )
					fg.onActivityResult(29, Activity.RESULT_CANCELED, intent);
			}
			return;
		}

		mFileNameEditText.setText(mFileItems.name);
		mFileNameEditText.setFilters(new FileInputFilter(getActivity()).getFilters());
		// Selects the whole name so that typing replaces it.
		mFileNameEditText.setSelection( 0, mFileNameEditText.getText().length() );
		mFileNameEditText.requestFocus();
		AlertTextWatcher oTextWatcher = new AlertTextWatcher();
		mFileNameEditText.addTextChangedListener(oTextWatcher);

		mFolderTextView.setText(mFileItems.path);
		mFolderTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path)),null,null,null);	//Folder Drawable 변경!

		// Seeds the company branch's pdf folder with the starting folder.
		if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
			mPreviousPath = mFileItems.path;
		}

		// Opens a folder picker with internal mode 13. The chosen folder returns in
		// onActivityResult as request 50, in key_current_folder.
		mFolderTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Class<?> activity = B2BConfig.isLibraryMode ?
						PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FileListActivity") :
						PhExternalClassUtil.getActivityClass("com.privenex.filemanager.FmFileSelectActivity");
				Intent intent = new Intent(getActivity(), activity);
				intent.putExtra("key_current_file", mOriginFile );
				intent.putExtra("key_current_folder", mFileItems.getPath());
				if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {
					intent.putExtra("key_file_ext", mFileItems.ext );
				}

				intent.putExtra("key_interanl_mode", 13);
				intent.putExtra("INTCMD", mInternalCmdType);
				startActivityForResult(intent, 50);
			}
		});

		// With folder selection turned off, the label and the folder view are hidden, and the
		// default folder is used.
		if( B2BConfig.USE_SaveAsFolderSelect() == false ) {
			mLocationTextView.setVisibility(View.GONE);
			mFolderTextView.setVisibility(View.GONE);
		}

		checkFileAndButtonSetting(mFileNameEditText.getText().toString());
		updateFolderText();
		applyStyleType();

		// Posted so that the keyboard opens after the field has been laid out and focused.
		mFileNameEditText.post(new Runnable() {
			@Override
			public void run() {
				EvUtil.showIme(mFileNameEditText);
			}
		});
	}

	/*
	 * StyleType 별 Style Rule 적용 함수.
	 * */
	public void applyStyleType(){

		// mStyleType is converted from the document type only on phones; elsewhere it stays
		// eCOMMON.
		mFileNameEditText.setBackgroundResource (GUIStyleInfo.getTextfieldBGRes(mStyleType) );
		mFileNameEditText.setPadding( getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.common_text_left_padding) , 0 );
		/*
		 * 1. More 버튼.
		 * */
		int nMoreBG = GUIStyleInfo.getBtnMoreBGRes(mStyleType );
		mFolderTextView.setBackgroundResource( nMoreBG );

		/*
		 * 2. Button.
		 * */
		int nButtonBG = GUIStyleInfo.getButtonBGRes(mStyleType);
		mExtensionType.setBackgroundResource(nButtonBG);

	}

	/**
	 * Phones send an action bar command. Otherwise the dialog's positive button is toggled only
	 * when the dialog and its button exist, so calls made before setBaseDialog, or before the
	 * dialog shows, do nothing.
	 */
	private void setExportButtonEnable(boolean bEnable)
	{
	    if( bEnable == true )
	    {
	    	if( Utils.isPhone(getActivity()) )
	    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_ENABLE);
	    	else
	    	{
	    		if(mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
	    			mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
	    	}
	    }
	    else
	    {
	    	if( Utils.isPhone(getActivity()) )
	    		mActionBar.onCommand(ActionBarDefine.ActionBarCmd.SET_BTN_DISABLE);
	    	else
	    	{
	    		if(mBaseDialog != null && mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null)
	    			mBaseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
	    	}
	    }
	}

	/**
	 * Fixes pdf and keeps the button unclickable, so the user cannot change the type.
	 */
	private void initDefaultButton()
	{
		mFileItems.ext = getDefaultExtension();
		mExtensionType.setText(".pdf");
	    mIsSelectExtensionType = false;
	}

	/**
	 * ext stays null until a pdf-popup choice is made. Each choice re-runs the full check, because
	 * the new extension changes the target path.
	 */
	private void initPdfButton() {
		mFileItems.ext = null;
		final SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {
			@Override
			public void onItemSelect(String strType) {
				mFileItems.ext = strType;
				mExtensionType.setText("." + strType);

				if( EvInterface.getInterface().IsWebMode() == 1 ) {
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext );
				}

				checkFileAndButtonSetting();
			}
		};

		mIsSelectExtensionType = true;
		mSaveAsFileTypePopup = new PdfSaveAsFileTypePopup( getActivity() );
		mSaveAsFileTypePopup.initButtonProcess( mExtensionType, listener, mFileNameTextView );
	}

	/**
	 * The toast appears only when the chosen type is pdf while IsWebMode returns 1, since
	 * isPossibleExport blocks nothing else.
	 */
	private void initWordExtButton() {
		mFileItems.ext = null;
		final SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {
			@Override
			public void onItemSelect(String strType) {
				mFileItems.ext = strType;
				mExtensionType.setText("." + strType);

				if( isPossibleExport() == false ) {
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext );
				}

				// In the company branch, the txt base folder is created if it is missing. Picking
				// pdf restores mPreviousPath; any other type uses the last txt folder or the base
				// folder.
				if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU ) {

					final String strBasePath = InterfaceManager.getInstance().getSdkInterface().mIUserConfig.strTxtExportFolderPath;

					if( strBasePath != null )
					{
						final File oFile = new PLFile( strBasePath );
						if ( oFile.exists() == false )
							oFile.mkdirs();

						if( strType.equals("pdf") )
						{
							if( mPreviousPath != null ) {
								mFileItems.path = mPreviousPath;
								mFolderTextView.setText( mFileItems.path );
							}
						}
						else
						{
							// TXT 기본경로 설정
							// 이전에 이동된 path로 이동하도록.
							if( mPreviousTxtPath != null ) {
								mFileItems.path = mPreviousTxtPath;
							} else {
								mFileItems.path = strBasePath;
							}
							mFolderTextView.setText( mFileItems.path );
						}
						updateFolderText();
					}
				}

				checkFileAndButtonSetting();
			}
		};

		mIsSelectExtensionType = true;
		mSaveAsFileTypePopup = new WordSaveAsFileTypePopup( getActivity() );
		mSaveAsFileTypePopup.initButtonProcess( mExtensionType, listener, mFileNameTextView );
	}

	/**
	 * The pen-draw checkbox is shown only for pdf. mFileItems.ext is read before it is cleared, so
	 * this needs the non-null extension that initView guarantees by returning early.
	 */
	private void initSlideButton() {
		GUIStyleInfo.applyCheckBox(mPenDrawSaveCheckBox, 3);

		final SaveAsFileTypePopup.onExtensionSelectListener listener = new SaveAsFileTypePopup.onExtensionSelectListener() {
			@Override
			public void onItemSelect(String strType) {
				mFileItems.ext = strType;
				mExtensionType.setText("." + strType);

				if( EvInterface.getInterface().IsWebMode() == 1 ) {
					ToastManager.INSTANCE.onMessage(getActivity(), R.string.pdf_can_not_save_in_reflowtext );
				}

				if (strType.equals("pdf") == true) {
					mPenDrawSaveCheckBox.setVisibility(View.VISIBLE);
				}
				else {
					mPenDrawSaveCheckBox.setVisibility(View.GONE);
				}

				checkFileAndButtonSetting();
			}
		};

		mIsSelectExtensionType = true;

		// Lowercased, so "PPT" also selects popup variant 1; every other extension gets variant 2.
		if( TextUtils.equals(mFileItems.ext.toLowerCase(),"ppt") ) {
			mFileItems.ext = null;
			mSaveAsFileTypePopup = new SlideSaveAsFileTypePopup( getActivity(), 1 );
			mSaveAsFileTypePopup.initButtonProcess( mExtensionType, listener, mFileNameTextView );
		} else {
			mFileItems.ext = null;
			mSaveAsFileTypePopup = new SlideSaveAsFileTypePopup( getActivity(), 2 );
			mSaveAsFileTypePopup.initButtonProcess( mExtensionType, listener, mFileNameTextView );
		}
	}

	/**
	 * Binds the views. Only phones call initView from here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getView() == null)
			return;

		mFileNameTextView = (TextView)getView().findViewById(R.id.saveas_filename);

		mFileNameEditText = (EditText)getView().findViewById(R.id.saveas_editname);
		mExtensionType 	  = (Button)getView().findViewById(R.id.saveas_editformat);
		mErrorTextView    = (TextView)getView().findViewById(R.id.save_error);
		mLocationTextView = (TextView)getView().findViewById(R.id.saveas_location);
		mFolderTextView   = (TextView)getView().findViewById(R.id.saveas_folder);
		mPenDrawSaveCheckBox= (CheckBox)getView().findViewById(R.id.save_pendraw_checkbox);

		if( Utils.isPhone( getActivity() ) )
			initView();
	}

	/**
	 * Ignores anything other than an OK result for request 50. A new folder changes the target
	 * path, so the check is run again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if( resultCode != Activity.RESULT_OK )
			return;

		switch( requestCode )
		{
			case 50:
				mFileItems.path = data.getStringExtra( "key_current_folder" );
				if( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.JISU )
				{
					// Case-insensitive, so "TXT" also updates the txt folder; every other
					// extension updates mPreviousPath.
					if( "txt".equalsIgnoreCase(mFileItems.ext) )
					{
						mPreviousTxtPath = mFileItems.path;
					}
					else
					{
						mPreviousPath = mFileItems.path;
					}
				}

				updateFolderText();
				mFolderTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(DeviceConfig.SDCardList.getActionbarIcon(mFileItems.path)),null,null,null);	//Folder Drawable 변경!
				checkFileAndButtonSetting();
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);

		// Re-anchors an open extension popup after a rotation or other configuration change.
		if( mSaveAsFileTypePopup != null && mSaveAsFileTypePopup.isShowing() == true )
			mSaveAsFileTypePopup.updateAnchorView();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.fm_export_fragment, container, false);
	}

	@Override
	public void onDestroy() 
	{
		// Unbinds drawables across the whole view tree before the fragment is destroyed.
		if( mErrorTextView != null )
			Utils.unbindDrawables(mErrorTextView.getRootView());	//free memory.
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-validates on every resume, so a file created in the meantime disables export.
		checkFileAndButtonSetting();
	}

	public void setBaseDialog(AlertDialog baseDialog) {
		this.mBaseDialog = baseDialog;
	}

	/**
	 * Labels containing jpg or png take the image path: with more than one page the range dialog
	 * opens, and with one page the callback runs with state 1. Other types check for an overwrite,
	 * then send the path. A failed name check shows the error message for code -3.
	 */
	@Override
	public void onActionBarEvent(int nEventType)
	{
			// 이미지의 경우 다중 내보내기인경우 OverWrite단위가 달라지기에, OverWrite Check를 하지 않는다.
			if( mExtensionType.getText().toString().contains("jpg") || mExtensionType.getText().toString().contains("png") )
			{
				if(checkFile(mFileNameEditText.getText().toString()))
				{
					if( EvInterface.getInterface().IGetConfig().nTotalPages > 1 ){

						DialogViewType type = DialogViewType.EXPORT_RANGE;

						PhDialogFactory
								.newInstance(type, mDocType, mExportCallback, getActivity())
								.show(getFragmentManager(), type.getString());

					}else{
						 mExportCallback.onSelectState( 1, getActivity());
					}
				}
				else
				{
					ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage( getActivity(), -3), 0, 16, 0, 0 );
				}

			}
			else
			{
				final String strExportFilePath = getExportFilePath();

				// Overwrite check when memory open and memory save are both used
				if( B2BConfig.USE_MemoryOpen() && B2BConfig.USE_MemorySave()
						&& InterfaceManager.getInstance().getSdkInterface().mISaveFile.isFileExist( strExportFilePath ) )
				{
					B2BUtils.showOverwriteDlg( getActivity(), strExportFilePath, new Runnable() {
						@Override
						public void run() {
							mFileNameEditText.removeTextChangedListener(m_oTextWatcher);
							String strExportFilePath = getExportFilePath();

							Intent intent = new Intent();
							intent.putExtra("key_new_file", strExportFilePath);
							intent.putExtra("key_save_include_pendraw", mPenDrawSaveCheckBox.isChecked());

							if( mIsEmail ) {
								intent.putExtra("PDFSaveToEmail", true);
							}

							if( Utils.isPhone( getActivity()) )
							{
								getActivity().setResult(Activity.RESULT_OK, intent);
							}
							else
							{
								DocumentFragment fg = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
								if( fg != null )
									fg.onActivityResult(29, Activity.RESULT_OK, intent);
								else
									((CommonActivity)getActivity()).onActivityResultByDialog(29, Activity.RESULT_OK, intent);
							}

							EvUtil.hideIme(getActivity(), mFileNameEditText.getWindowToken());
							if( Utils.isPhone(getActivity()))
								getActivity().finish();
						}
					});
					return;
				}

				if(checkFile(mFileNameEditText.getText().toString()))
				{
					mFileNameEditText.removeTextChangedListener(m_oTextWatcher);

					Intent intent = new Intent();
					intent.putExtra("key_new_file", strExportFilePath);
					intent.putExtra("key_save_include_pendraw", mPenDrawSaveCheckBox.isChecked());

					if( mIsEmail )
					{
						intent.putExtra("PDFSaveToEmail", true);
					}

					if( Utils.isPhone( getActivity()) )
					{
						getActivity().setResult(Activity.RESULT_OK, intent);
					}
					else
					{
						// Off phones, delivery is posted to run after the current event and
						// rebuilds the same path inline. The fragment comes from R.id.fragment or
						// from PolarisBaseActivity, depending on USE_FRAGMENT.
						final Handler handler = new Handler();
						handler.post(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.putExtra( "key_new_file", mFileItems.getPath() + "/" + mFileNameEditText.getText().toString() + mExtensionType.getText() );
								intent.putExtra( "key_save_include_pendraw", mPenDrawSaveCheckBox.isChecked() );
								DocumentFragment fg = null;

								if(CMModelDefine.B.USE_FRAGMENT())	{
									fg = (DocumentFragment)getActivity().getFragmentManager().findFragmentById(R.id.fragment);
								}else{
									if( getActivity() instanceof	PolarisBaseActivity )
										 fg = ((PolarisBaseActivity)getActivity()).getMainFragment();
								}

								if( fg != null )
									fg.onActivityResult(29, Activity.RESULT_OK, intent);
								else
									((CommonActivity)getActivity()).onActivityResultByDialog(29, Activity.RESULT_OK, intent);
							}
						});
					}

					// Hides the keyboard only when the name field is its current target.
					if(mFileNameEditText.isInputMethodTarget()) {
						EvUtil.hideIme(getActivity(), mFileNameEditText.getWindowToken());
					}
					if( Utils.isPhone(getActivity()))
					{
						getActivity().finish();
					}
				}
				else
				{
					ToastManager.INSTANCE.onMessage(getActivity(), FileError.getErrorMessage( getActivity(), -3), 0, 16, 0, 0 );
				}
			}
	}

	/* 태블릿 UI에서 사용할 Intent 설정.
	 * 폰 UI에서는 Activity의 Intent를 사용한다.
	 * */
	public void setIntent(Intent intent){
		mIntent = intent;
	}

	/**
	 * SD카드 unmount시 폴더 주소 변경.
	 *
	 * @param action
	 */
	public void isSdCardAction( String action ) {

		// On unmount, phones close when the origin is gone. If the origin still exists but the
		// chosen folder is gone, the folder falls back to the browser root.
		if( action.equals( Intent.ACTION_MEDIA_UNMOUNTED )) {
			File oFile = new PLFile( mOriginFile );
			if( oFile.exists() == false ) {
				if(Utils.isPhone(getActivity()))
					getActivity().finish();
			} else {
				oFile = new PLFile( mFileItems.getPath() );
				if( oFile.exists() == false ) {
					mFileItems.path = CMDefine.OfficeDefaultPath.getBrowserRootPath();
					((TextView)getView().findViewById(R.id.saveas_folder)).setText( mFileItems.path );
				}
			}
		}
	}

	/**
	 * Shows the folder relative to the save root. With root "/r", "/r/docs" shows "/docs" and "/r"
	 * shows "/"; a folder outside the root shows the root path itself.
	 */
	private void updateFolderText() {
		String strRoot = getRootPath();
		String strFolderText = strRoot;

		if( mFileItems.path.equals( strRoot ) )
			strFolderText = "/";
		else if( mFileItems.path.startsWith(strRoot) )
			strFolderText = mFileItems.path.substring(strRoot.length());

		if( TextUtils.isEmpty( strFolderText ) )
			strFolderText = "/";

		mFolderTextView.setText(strFolderText);
	}

}
