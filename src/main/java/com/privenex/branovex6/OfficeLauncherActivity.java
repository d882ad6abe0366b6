/*
 * Launches the right document viewer or editor for an incoming open, new-document or template
 * intent. onCreate passes through an optional permission screen, then openDocument checks free
 * storage, the license, whether a document is already open, and waits for extra fonts before
 * processIntent works out the file path. For content URIs, getOpenFilePath first copies the stream
 * into a private file. processOpen rejects files that are already open, maps the extension to an
 * activity and fills mLaunchIntent. It then either starts that activity at once or hands off to
 * the multi-instance dialogs, whose callbacks later post message 2 to mOpenHandler to start
 * mLaunchIntent and finish this launcher.
 */
package com.privenex.branovex6;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.privenex.PolarisApplication;
import com.privenex.base.BaseActivity;
import com.privenex.util.CMLog;
import com.privenex.common.DeviceConfig;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMDefine;
import com.privenex.define.CMModelDefine;
import com.privenex.document.hwp.HwpActivity;
import com.privenex.document.pdf.PdfActivity;
import com.privenex.document.sheet.SheetActivity;
import com.privenex.document.slide.PPTActivity;
import com.privenex.document.slide.SecSlideLayoutActivity;
import com.privenex.document.slide.SecSlideShowActivity;
import com.privenex.document.text.TextOpenFileList;
import com.privenex.document.text.fragment.TextActivity;
import com.privenex.document.viewer.ImageActivity;
import com.privenex.document.viewer.RtfActivity;
import com.privenex.document.viewer.ViewerActivity;
import com.privenex.document.word.WordActivity;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.font.ExtraFontLoadManager;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.license.LicenseCheckActivity;
import com.privenex.office.license.OfficeLicenseManager;
import com.privenex.office.permissions.NotifyPermissionsActivity;
import com.privenex.porting.ActFragManager;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.sdk.ISecureFileImpl;
import com.privenex.sdk.InterfaceManager;
import com.privenex.sdk.SdkInterface;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OfficeLauncherActivity extends BaseActivity
{
	/**
	 * Slots taken from the application in processOpen, only when the multi-instance check is on.
	 * Slot 1 is used when the open type is -1 and slot 0 for any other type. mOpenHandler and
	 * request 4227 read the same slot mapping.
	 */
	public PolarisApplication.OpenInfoItem[] mListOpenInfoItems;
	/**
	 * Filled from the "key_new_file" extra in processIntent. Message 2 of mOpenHandler may replace
	 * it with a freshly decided name before launching.
	 */
	public String mNewFilePath = null;	// 새 문서 생성
	/**
	 * Copied from "key_auto_save_test". processOpen forwards 4 unchanged and turns every other
	 * value into 0.
	 */
	public int mAutoSaveTest = -1;
	public boolean m_bBroadcastMode = false;
	public boolean m_bBroadcastMaster = false;
	public boolean m_bBroadcastAutoSave = false;
	public static final String LOG_CAT = "OfficeLauncherActivity";
	public static final String DM_EMAIL_CONTENT_URI = "content://com.android.email.provider/attachment";
	public static final String DM_EMAIL_URI = "com.android.email.attachmentprovider";
	public static final String DM_EMAIL_FILENAME = "fileName";
	public static final String DM_GMAIL_URI = "gmail-ls";
	public static final String DM_GMAIL_CONTENT_URI = "content://" + DM_GMAIL_URI + "/messages/";
	public static final String DM_GMAIL_ATTINFO = "joinedAttachmentInfos";
    /**
     * Extensions that getOpenFilePath appends to a copied stream, chosen from the intent's MIME
     * type.
     */
    public static final String DM_EXT_WORD = ".doc";
    public static final String DM_EXT_WORD_X = ".docx";
	public static final String DM_EXT_CSV = ".csv";
	public static final String DM_EXT_HWP = ".hwp";
	public static final String DM_EXT_RTF = ".rtf";
	public static final String DM_EXT_SHEET = ".xls";
	public static final String DM_EXT_SHEET_X = ".xlsx";
	public static final String DM_EXT_XLT = ".xlt";
	public static final String DM_EXT_XLTX = ".xltx";
	public static final String DM_EXT_PDF = ".pdf";
	public static final String DM_EXT_TXT = ".txt";
	public static final String DM_EXT_ASC = ".asc";
	public static final String DM_EXT_SLIDE = ".ppt";
	public static final String DM_EXT_SLIDE_X = ".pptx";
	public static final String DM_EXT_PPS = ".pps";
	public static final String DM_EXT_PPSX = ".ppsx";
	public static final String DM_EXT_DOT = ".dot";
	public static final String DM_EXT_DOTX = ".dotx";
	public static final String DM_EXT_POT = ".pot";
	public static final String DM_EXT_POTX = ".potx";
	public static final String DM_EXT_XML = ".xml";
	
	/**
	 * Taken from the "INTCMD" extra, default -1. A value of 1 takes the path from "key_new_file",
	 * 2 or 3 take it from "key_template_file", and any other value resolves it from the intent
	 * data. It is passed on to the launched activity.
	 */
	public int mOpenType = -1;
	/**
	 * Built by processOpen. It is started either directly there or later by message 2 of
	 * mOpenHandler, after a previous instance has been asked to close.
	 */
	public Intent mLaunchIntent;
    // TXT 다중 실행 방지용 변수
	public String mStrTxtOpenFilePath;
	
	/**
	 * Stays null unless extra fonts are enabled. The waiting threads loop only while it is
	 * non-null, so null means processIntent runs without waiting.
	 */
	private ExtraFontLoadManager fontLoadManager = null;
	
	/**
	 * Fixed 300 ms gap between asking the previous instance to finish and starting the new one.
	 */
	private int getMultiInstanceDelayTime()
	{
		return 300;
	}
	
	/**
	 * Message 1 asks the owner of the currently open instance to close itself. Message 2 starts
	 * mLaunchIntent and finishes this launcher. The handler is also given to the owners, so they
	 * can post back to it once they have saved or closed.
	 */
	private Handler mOpenHandler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			if ( msg == null )
				return;

			int msgIndex = 0;

			switch(msg.what)
		    {
		        case 1:

		        	// Same slot mapping as processOpen: open type -1 uses slot 1, any other type
		        	// uses slot 0.
		        	msgIndex = (mOpenType == -1) ? 1 : 0;
		        	if ( mListOpenInfoItems[ msgIndex ] != null ) {
		        		Object refObj = mListOpenInfoItems[ msgIndex ].getOwnerObject();
		        		if ( refObj != null ) {
		        			int DocType = mListOpenInfoItems[ msgIndex ].getInternalType();
		        			if ( refObj instanceof BranoVexOpenInfoInterface.OpenInfoInterface )
		        			{
		        				((BranoVexOpenInfoInterface.OpenInfoInterface)refObj).finishByMultipleLauncher(DocType);
		        				// The regular owner is followed by a delayed start from here. The
		        				// text owner receives the handler and drives the next step itself.
		        				this.sendEmptyMessageDelayed(2, getMultiInstanceDelayTime());
		        			}
		        			else if(refObj instanceof BranoVexOpenInfoInterface.TextOpenInfoInterface)
		        			{
		        				((BranoVexOpenInfoInterface.TextOpenInfoInterface)refObj).fisnishbyMultipleLauncher(DocType, mOpenHandler);
		        			}
		        		}
		        	}
		            break;

		        case 2:
		        	// Only new-document opens get a new name. For example, "/dir/New.docx" yields
		        	// extension ".docx" and directory "/dir". FileUtils.decideFileName picks a
		        	// name there, and both filename extras are overwritten with it. The path is
		        	// expected to contain both a '.' and a '/'.
		        	if ( mNewFilePath != null && mOpenType == 1 )
					{
			        	String strExt = mNewFilePath.substring( mNewFilePath.lastIndexOf('.') ).toLowerCase();
			        	String strDirectory = mNewFilePath.substring( 0, mNewFilePath.lastIndexOf( "/" ) );
			        	mNewFilePath = FileUtils.decideFileName( OfficeLauncherActivity.this , strExt, strDirectory );
			        	mLaunchIntent.putExtra( "key_filename", mNewFilePath );
			        	mLaunchIntent.putExtra( "key_new_file", mNewFilePath );
					}
		        	
		        	// mLaunchIntent was prepared by processOpen before any path could post this
		        	// message.
		        	startActivity( mLaunchIntent );
		    		finish();
		        break;
		    }
		}
	};

	/**
	 * True when the office root path has at least 1048576 bytes (1 MiB) free.
	 */
	private boolean availableInternalStorage()
	{
		return FileUtils.getFreeSize( new PLFile( CMDefine.OfficeDefaultPath.OFFICE_ROOT_PATH ).getPath() ) >= 1048576L;
	}
	
	private boolean availableExternalStorage()
	{
		String[] externalPaths = DeviceConfig.ExternalSD.getFolderPath();
		for ( String folder: externalPaths )
		{
			PLFile folderAsFile = new PLFile( folder );
			
			if ( folderAsFile.exists() && folderAsFile.listFiles() != null && FileUtils.getFreeSize( folder ) >= 1048576L )
				return false;
		}
		return true;
	}
	
    /**
     * The OK button and the back key both dismiss the dialog and finish the given context, which
     * must be an Activity for the cast. Outside touches are ignored, so the user has to choose one
     * of those.
     */
    public void showUnavailableStorageDialog(final Context context)
    {
		AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setTitle(B2BConfig.getAppLabelRes())
				.setMessage( R.string.fm_err_insufficient_memory )
				.setPositiveButton( R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						dialog.dismiss();
						if ( context != null )
							((Activity)context).finish();
					}
				})
				.setOnKeyListener( new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event )
					{
						if ( keyCode == KeyEvent.KEYCODE_BACK)
						{
							dialog.dismiss();
							if ( context != null )
								((Activity)context).finish();
							return true;
						}
						return false;
					}
				})
				.create();

		alertDialog.setCanceledOnTouchOutside( false );
		alertDialog.show();
    }
    
	/**
	 * Receives license results after checkLicense registers it with OfficeLicenseManager. Message
	 * 2002 carries the status in arg1. Status 2 continues straight into processIntent. The fixed
	 * error codes show a dialog whose OK restarts the license screen. The manager-specific codes
	 * show a dialog only when the manager has a non-empty message; otherwise nothing further
	 * happens. Any other status is ignored.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
				case 2002:
				{
					switch (msg.arg1)
					{
						case 0:
						case 3:
						case 4:
						case 4101:
						{
							showAlertDialog( getResources().getString(R.string.str_license_error_invalid_license) );
						}
						break;
						case 1:
						{
							showAlertDialog( getResources().getString(R.string.str_license_error_license_expired) );
						}
						break;
						case 2:
						{
							processIntent();
						}
						break;
						case 3000:
						case 3101:
						case 4000:
						case 4002:
						case 7000:
						case 7001:
						case 7002:
						{
							String strMsg = OfficeLicenseManager.getInstance().getErrorMessage();
							if(!TextUtils.isEmpty(strMsg)){
								showAlertDialog( strMsg );
							}
						}
							break;
						case 10002:
						{
							showAlertDialog( getResources().getString(R.string.str_license_error_internal_error) );
						}
						break;
						default:
						break;
					}
				}
			}
		}
	};
	
	/**
	 * The OK button always calls checkLicense(0), which opens LicenseCheckActivity, so every
	 * license error leads back to that screen. Its result arrives as request 4101.
	 */
	private void showAlertDialog(String msg)
	{
		AlertDialog dialog = new AlertDialog.Builder(OfficeLauncherActivity.this).setTitle(R.string.license_checking)
			.setMessage(msg)
			.setPositiveButton(R.string.cm_btn_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					checkLicense(0);
				}
			}).create();
		
		dialog.setOwnerActivity(OfficeLauncherActivity.this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * Status 3 tries to fetch the license over the network using the saved key, and the result
	 * comes back to mHandler. A network state of 0 shows the network error dialog instead. Every
	 * other status opens LicenseCheckActivity for result 4101.
	 */
	private void checkLicense( final int licenseValue )
	{
		if ( licenseValue == 3 )
		{			
			OfficeLicenseManager licenseManager = OfficeLicenseManager.getInstance( OfficeLauncherActivity.this );
			int networksStatus = licenseManager.getNetworkState();
			
			if ( networksStatus == 0 )
			{
				showAlertDialog( getResources().getString( R.string.license_network_error ) );
			}
			else
			{
				licenseManager.saveLicenseKey( licenseManager.getSavedLicensKey() );
				licenseManager.setHandler( mHandler );
				licenseManager.getLicense();
			}
		}
		else
		{
			Intent intent = new Intent( OfficeLauncherActivity.this, LicenseCheckActivity.class );
			startActivityForResult( intent, 4101 );
		}
	}
	
    /**
     * Rewrites a path under "/storage/sdcard0/" to the browser root path. The path is returned
     * unchanged if it lacks that prefix or if the root already equals it, compared ignoring case.
     * For example, "/storage/sdcard0/a.doc" becomes the browser root followed by "a.doc".
     */
    private String checkLegacyPath(String file)
    {
    	String orgPath = getLegacyPath();
    	if (!file.startsWith(orgPath))
    		return file;
    	
    	if (orgPath.equalsIgnoreCase(CMDefine.OfficeDefaultPath.getBrowserRootPath()))
    		return file;
    	
    	return file.replace(getLegacyPath(), CMDefine.OfficeDefaultPath.getBrowserRootPath());
    }
    
    private String getLegacyPath()
    {
    	return "/storage/sdcard0/";
    }
    
	/*********************************************
	 * get file path to open.
	 * @param intent
	 * @param bundle
	 * @return file path to open.
	 *********************************************/
	private String getOpenFilePath(Intent intent, Bundle bundle)
	{
		// A saved "key_filename" is returned as is only when it lies under the app's external
		// files directory. Otherwise the intent data is used.
		if ( bundle != null )
		{
			String preFileName = bundle.getString("key_filename");
			if ( preFileName != null )
			{
				if( preFileName.contains(getExternalFilesDir(null).toString()) )
				{
					return preFileName;
				}
			}
		}
		
		// Any URI with a scheme is read through the ContentResolver. A security or IO failure
		// returns null, and processIntent then shows the open error and finishes.
		Uri uri = intent.getData();		// get intent uri
		if (uri != null && uri.getScheme() != null)
		{
			InputStream inputStream = null;
			
			try {
				inputStream = getContentResolver().openInputStream( uri );
			}
			catch (SecurityException se) {
				return null;
			}
			catch (IOException ie) {
				CMLog.trace( new Throwable().getStackTrace() );
				return null;
			}
			
			if (inputStream == null)
				return null;

			String retFilePath = null;
			FileOutputStream fos = null;
			
			try {
				String type = intent.getType();

				// Returning here still runs the finally block below, so the input stream is
				// closed.
				if (type == null)
					return null;
				
				// pick the file extension from the MIME type
				String extension = null;
				// Comparisons ignore case, and the first matching branch wins. ".xml" is chosen
				// only when the model supports xml documents.
				if( type.compareToIgnoreCase( "application/msword" ) == 0 || type.compareToIgnoreCase( "application/vnd.ms-word" ) == 0 )
					extension = DM_EXT_WORD;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.wordprocessingml.document" ) == 0 )
					extension = DM_EXT_WORD_X;
				else if( type.compareToIgnoreCase( "application/vnd.ms-excel" ) == 0 )
					extension = DM_EXT_SHEET;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" ) == 0 )
					extension = DM_EXT_SHEET_X;
				else if( type.compareToIgnoreCase( "application/vnd.ms-powerpoint" ) == 0 )
					extension = DM_EXT_SLIDE;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.presentationml.presentation" ) == 0 )
					extension = DM_EXT_SLIDE_X;
				else if( type.compareToIgnoreCase( "application/pdf" ) == 0 )
					extension = DM_EXT_PDF;
				else if( type.compareToIgnoreCase( "application/hwp" ) == 0 || type.compareToIgnoreCase( "application/x-hwp" ) == 0 || type.compareToIgnoreCase( "application/haansofthwp" ) == 0 )
					extension = DM_EXT_HWP;
				else if( type.compareToIgnoreCase( "text/plain" ) == 0 )
					extension = DM_EXT_TXT;
				else if( type.compareToIgnoreCase( "text/plain" ) == 0 )
					extension = DM_EXT_ASC;
				else if( type.compareToIgnoreCase( "text/comma-separated-values" ) == 0 || type.compareToIgnoreCase( "text/csv" ) == 0 )
					extension = DM_EXT_CSV;
				else if( type.compareToIgnoreCase( "text/rtf" ) == 0 || type.compareToIgnoreCase( "application/rtf" ) == 0 )
					extension = DM_EXT_RTF;
				else if( type.compareToIgnoreCase( "application/vnd.ms-powerpoint" ) == 0 )
					extension = DM_EXT_PPS;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.presentationml.slideshow" ) == 0 )
					extension = DM_EXT_PPSX;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.wordprocessingml.template" ) == 0 )
					extension = DM_EXT_DOTX;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.spreadsheetml.template" ) == 0 )
					extension = DM_EXT_XLTX;
				else if( type.compareToIgnoreCase( "application/vnd.openxmlformats-officedocument.presentationml.template" ) == 0 )
					extension = DM_EXT_POTX;
				else if( CMModelDefine.isSupportDocument("xml") && type.compareToIgnoreCase( "text/xml" ) == 0 )
					extension = DM_EXT_XML;
				
				// For example, a time of 123456 ms with "application/pdf" gives
				// "download-123456.pdf" in the app's private files directory.
				String Filename = "download-" + System.currentTimeMillis() + extension;
	
				// create FileOutputStream
				PLFile file = new PLFile(getFilesDir().getAbsolutePath() + "/" + Filename );
				fos = new PLFileOutputStream( file );
	
				// read data from intent uri
				byte[] readBuffer = new byte[1024];
				int cnt = 0;
				while( ( cnt = inputStream.read( readBuffer ) ) > 0 )
				{
					fos.write(readBuffer, 0, cnt);
				}
	
				// Set only after the whole copy succeeds. An IOException during the copy leaves
				// the result null.
				retFilePath = file.getAbsolutePath(); // writing success.
			}
			catch (IOException e) {
				CMLog.trace( new Throwable().getStackTrace() );
			}
			finally
			{
				// Both streams are closed here. A failure to close is only logged and does not
				// change the returned path.
				try {
					if (inputStream != null)
						inputStream.close();
					
					if (fos != null)
						fos.close();
				}
				catch (IOException e) {
					CMLog.trace( new Throwable().getStackTrace() );
				}
			}
			
			return retFilePath;
		}
		
		return null;
	}
	
	/**
	 * Runs the gates in order: storage, optional fullscreen, license, an already open document,
	 * then fonts. Each gate that stops the open returns early, and the open resumes from that
	 * gate's dialog or result callback.
	 */
	private void openDocument()
	{
		boolean available = availableInternalStorage();
		// BlackBerry builds check internal storage only. Other builds show the dialog only when
		// both checks return false.
		if ( B2BConfig.isBlackBerryApp() )
		{
			if ( available == false )
			{
				showUnavailableStorageDialog(this);
				return;
			}
		}
		else
		{
			if ( available == false && availableExternalStorage() == false )
			{
				showUnavailableStorageDialog(this);
				return;
			}
		}
		
		if( CMModelDefine.B.HIDE_INDICATOR_BAR() )
		{
	        Utils.fullScreenActivity( this );
		}
		
		// Status 2 counts as licensed, matching the status that mHandler lets through to
		// processIntent. Any other status stops here until the license flow completes.
		int licenseStatus = OfficeLicenseManager.getInstance(this).getLicenseValue();
		if ( B2BConfig.USE_LicenseCheckActivty() && licenseStatus != 2 )
		{
			checkLicense( licenseStatus );
			return;
		}
		
		// If ActFragManager tracks an open viewer, text editor or slide show, and the company is
		// not DOORAY, dialog 1 from onCreateDialog asks whether to close it.
		if ( ( ActFragManager.getInstance().getCurrentViewer() != null || ActFragManager.getInstance().getTextEditor() != null || ActFragManager.getInstance().getSlideShow() != null )
				&& B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.DOORAY) {
			showDialog(1);
		}
		else
		{
			if ( B2BConfig.USE_ExtraFont() ) 
			{
				// The logo layout stays on screen while the extra fonts load.
				setContentView(R.layout.po_main_logo);
				
				fontLoadManager = new ExtraFontLoadManager();
				fontLoadManager.loadExtraFont(this);
			}
			
			// wait for the extra fonts before opening the document
			new Thread(new Runnable()
			{
				public void run()
				{
					while(fontLoadManager != null) {
						if(fontLoadManager.isExtraFontLoadComplete()) {
							break;
						}
						
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					processIntent();
				}
			}).start();
		}
	}
    
    /**
     * Copies the intent extras into fields, applies build-specific settings, then picks where the
     * path comes from according to mOpenType and hands it to processOpen.
     */
    private void processIntent()
    {
    	Intent intent = getIntent();
    	
		Bundle bundle = intent.getExtras();
		if ( bundle != null )
		{
			mNewFilePath = bundle.getString("key_new_file");
		}
		
		mAutoSaveTest = intent.getIntExtra("key_auto_save_test", -1);
		mOpenType = intent.getIntExtra("INTCMD", -1);
		
		if ( B2BConfig.isBlackBerryApp() )
		{
			// BlackBerry builds record the "key_save_back" extra globally in B2BConfig.
			boolean isSaveBack = intent.getBooleanExtra("key_save_back", false);
			B2BConfig.setSaveBack(isSaveBack);
		}

		// For the KB_VIEWER company, the extra "kboffice" equal to "ok" installs ISecureFileImpl
		// into the shared SDK interface before any document opens.
		if ( B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER )
		{
			String strKBOfficeOK = intent.getStringExtra("kboffice");

			if ( TextUtils.equals(strKBOfficeOK, "ok") ) {
				SdkInterface sdkInterface = 	InterfaceManager.getInstance().getSdkInterface();
				sdkInterface.mISecureFile = new ISecureFileImpl();
				InterfaceManager.getInstance().setSdkInterface(sdkInterface);
			}
		}
		
        // Types 1, 2 and 3 take the path directly from the extras bundle and skip the existence
        // check below.
        if (mOpenType == 1)
        {
        	processOpen(bundle.getString("key_new_file"), mOpenType, bundle);
        }
        else if( mOpenType == 2 || mOpenType == 3)
        {
        	processOpen(bundle.getString("key_template_file"), mOpenType, bundle);
        }
        else
        {
    		String filePath = getOpenFilePath(intent, bundle);
    		
    		// A null, empty or nonexistent path ends the launcher with a toast. Opens coming from
    		// the home recent list report that the source was removed, and all others report a
    		// generic open error.
    		if (filePath == null || filePath.length() == 0 || !FileUtils.isExist(filePath))
    		{
    			boolean isHome_Intent = false;
    			if (bundle != null)
    			{
    				isHome_Intent = bundle.getBoolean("key_home_recent_file", false);
    			}
    			
    			if ( isHome_Intent )
    			{
    				ToastManager.INSTANCE.onMessage(this, R.string.fm_err_src_removed);
    			}
    			else
    			{
    				ToastManager.INSTANCE.onMessage(this, R.string.dm_file_open_err);
    			}
    			
    			finish();
       			return;
    		}
			processOpen(filePath, mOpenType, bundle);
        }
    }
    
    /**
     * B2BConfig is set first because every later gate reads it. When notify permissions are
     * enabled and preference 218 is still false, NotifyPermissionsActivity runs first (request
     * 4228), and an OK result continues with openDocument.
     */
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.cm_dummy_view );
		
		B2BConfig.setConfig(OfficeLauncherActivity.this);
		
		if ( B2BConfig.USE_NotifyPermissions() && RuntimeConfig.getInstance().getBooleanPreference(this, 218, false) == false )
		{
			Intent intent = new Intent( this, NotifyPermissionsActivity.class );
			intent.putExtra("open_in", true);
	        startActivityForResult( intent, 4228 );
		}
		else
			openDocument();
	}
    
    @Override
    public Dialog onCreateDialog(int id, Bundle args){
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.str_previous_doc_delete);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ActFragManager.getInstance().finishAllActivity();
				processIntent();
			}
		});
		builder.setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		
		return builder.create();
    }
	
	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		// 4101 is the license screen, 4228 is the permission screen, and 4227 carries a save-as
		// result from the multi-instance flow.
		switch ( requestCode )
		{
		case 4101:
			if ( resultCode == Activity.RESULT_OK )
			{
				// Repeats the tail of openDocument after a successful license check, but this
				// open-document test has no company exception.
				if ( ActFragManager.getInstance().getCurrentViewer() != null || ActFragManager.getInstance().getTextEditor() != null || ActFragManager.getInstance().getSlideShow() != null ) {
					showDialog(1);
				} else {
					
					if ( B2BConfig.USE_ExtraFont() ) 
					{
						setContentView(R.layout.po_main_logo);
						
						fontLoadManager = new ExtraFontLoadManager();
						fontLoadManager.loadExtraFont(this);
					}
					
					new Thread(new Runnable()
					{
						public void run()
						{
							while(fontLoadManager != null) {
								if(fontLoadManager.isExtraFontLoadComplete()) {
									break;
								}
								
								try {
									Thread.sleep(200);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							
							processIntent();
						}
					}).start();
					
				}
			} else {
				finish();
			}			
			break;
		case 4228:

			if ( resultCode == Activity.RESULT_OK )
			{
				openDocument();
			}
			else
				finish();
			break;
			
		case 4227:
			int msgIndex = 0;

			// A cancelled save-as ends the launcher. Otherwise the result intent and mOpenHandler
			// go to the owner in the same slot that mOpenHandler uses.
			if ( resultCode != Activity.RESULT_OK )
			{
				finish();
				return;
			}
        	msgIndex = (mOpenType == -1) ? 1 : 0;
        	
        	if ( mListOpenInfoItems[ msgIndex ] != null ) 
        	{
        		Object refObj = mListOpenInfoItems[ msgIndex ].getOwnerObject();
        		if ( refObj != null ) 
        		{
        			if ( refObj instanceof BranoVexOpenInfoInterface.OpenInfoInterface )
        			{
        				((BranoVexOpenInfoInterface.OpenInfoInterface)refObj).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVEAS_RESULT_MULTIINSTANCE, 0, 0, 0, 0, intent, mOpenHandler);
        			}
        			else if( refObj instanceof BranoVexOpenInfoInterface.TextOpenInfoInterface )
        			{
        				((BranoVexOpenInfoInterface.TextOpenInfoInterface)refObj).setResultSaves(intent, mOpenHandler);
        			}
        		}
        	}
			break;
		}
	}
    
    /**
     * Shown when the open document has unsaved changes. Neutral closes it without saving and
     * starts the new open after 300 ms. Negative cancels, ending the launcher and unregistering
     * the text path. Positive asks the owner to save, passing mOpenHandler. The back key also
     * cancels but returns false, so the dialog still handles the key itself. finishObj must be an
     * OpenInfoInterface for the casts.
     */
    private void onMultipleLaunchDialog(final Object finishObj, final int docType)
    {
		final DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					finish();
					TextOpenFileList.removeTextOpenPathList( mStrTxtOpenFilePath );
				}
				return false;
			}
		};
		
		final DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_NEUTRAL:
					((BranoVexOpenInfoInterface.OpenInfoInterface)finishObj).finishByMultipleLauncher(docType);
					mOpenHandler.sendEmptyMessageDelayed( 2, getMultiInstanceDelayTime() );
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					finish();
					TextOpenFileList.removeTextOpenPathList( mStrTxtOpenFilePath );	
					break;
				case DialogInterface.BUTTON_POSITIVE:
					((BranoVexOpenInfoInterface.OpenInfoInterface)finishObj).onActivityEvent(PhBaseDefine.ActivityMsg.ON_SAVE_MULTIINSTANCE, 0, 0, 0, 0, mOpenHandler);					
					break;
				default:
					break;
				}
			}
		};

		onDialog(DialogViewType.MULTI_LAUNCH_SAVE, positive, keylistener);
    }

    /**
     * The parameter is the slot index chosen in processOpen, not an open type. The dialog asks
     * whether to replace the document already open in that slot, naming its file. This method
     * leaves the launcher running, and the dialog callbacks decide what happens next.
     */
    public void checkMultipleLaunch( final int openType )
    {
    	Object bufObj;
    	try
    	{
    		bufObj = mListOpenInfoItems[openType].getOwnerObject();
        }
    	catch( ClassCastException e )
    	{
    		return;
    	}
    	final int finishDocType = mListOpenInfoItems[openType].getInternalType();
    	final Object finishObj = bufObj;

    	final DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener()
    	{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					
					//Current Doc Modify Check
					EvInterface.getInterface().SetInterfaceHandleAddress(mListOpenInfoItems[openType].getInterfaceHandle());

					if( EditAPI.getInstance().isModifiedDocument() ) {
						onMultipleLaunchDialog(finishObj, finishDocType);
					} else {
						((BranoVexOpenInfoInterface.OpenInfoInterface)finishObj).finishByMultipleLauncher(finishDocType);
						// An unmodified document is closed at once, and the new activity starts
						// after the fixed delay.
						mOpenHandler.sendEmptyMessageDelayed( 2, getMultiInstanceDelayTime() );
					}
					
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					finish();
					TextOpenFileList.removeTextOpenPathList( mStrTxtOpenFilePath );
					break;
				default:
					break;
				}
			}
		};
		
		final DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener(){
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if( keyCode == KeyEvent.KEYCODE_BACK )
				{
					finish();
					TextOpenFileList.removeTextOpenPathList( mStrTxtOpenFilePath );
				}
				return false;
			}
		};
		
		// The owner is cast to OpenInfoInterface to read the open path, whose file name is shown
		// in the dialog.
		String txtFileName = FileUtils.getFileName( ((BranoVexOpenInfoInterface.OpenInfoInterface)finishObj).getDocInfo().getOpenPath() );
		onDialog(DialogViewType.MULTI_LAUNCH, txtFileName, positive, keylistener);
    }

    public void processEnd()
    {
    	finish();
    	
    	// Passing 0 and 0 suppresses the closing transition, so the hand-off to the document
    	// activity shows no launcher animation.
    	overridePendingTransition(0, 0);
    }
    
	public void processOpen( String file, int openType, Bundle bundle )
	{
		// This start time is forwarded as "key_open_start_time", but only when a bundle is
		// present.
		long traceTime = CMLog.startTimeTrace("OPEN");
		if (file == null) {
			processEnd();
			return;
		}
		
		// A path without a '.' has no extension to route on, so the launcher simply ends.
		int index = file.lastIndexOf( '.' );
		if ( index < 0 )
		{
			processEnd();
			return;
		}
		
		// Initialises the engine interface with the application context before its opened-file
		// list is queried below.
		EvInterface.getInterface(getApplicationContext());

		// The extension includes the dot and is lowercased, so "/d/Report.DOCX" gives ".docx".
		String ext = file.substring( index ).toLowerCase();
		if( ext.equals( ".txt" ) || ext.equals( ".asc" ) )
		{
			// A false result means the text path is already registered as open. That refuses the
			// open unless the open type is 1. The path is remembered either way, so the cancel
			// paths can unregister it.
			boolean bRet = TextOpenFileList.addTextOpenPath( file );
			mStrTxtOpenFilePath = file;
			if( bRet == false && openType != 1 )
			{
				ToastManager.INSTANCE.onMessage(this, R.string.po_already_open);
				processEnd();
				return;
			}
		}
		else
		{
			// Other formats ask the engine whether the file is already open, and false refuses the
			// open.
			if ( EvInterface.getInterface().CheckOpenedFileList(file) == false ) {
				ToastManager.INSTANCE.onMessage(this, R.string.po_already_open);
				processEnd();
				return;
			}
		}
		
        // compareTo of 0 means an exact match on the lowercased extension. Any extension not
        // listed here falls through to ViewerActivity.
        if (ext.compareTo( ".doc" ) == 0 || ext.compareTo( ".docx" ) == 0 || ext.compareTo( ".dot" ) == 0 || ext.compareTo( ".dotx" ) == 0 || ext.compareTo( ".odt" ) == 0 || ext.compareTo( ".docm" ) == 0 )
        {
            mLaunchIntent = new Intent( this, WordActivity.class );
        }
        else if (ext.compareTo( ".ppt" ) == 0 || ext.compareTo( ".pptx" ) == 0 || ext.compareTo( ".pot" ) == 0 || ext.compareTo( ".potx" ) == 0 || ext.compareTo( ".pptm" ) == 0  )
        {
        	// New presentations go to the layout picker, with EV_DOCEXTENSION_TYPE 5 for ".ppt"
        	// and 6 for every other presentation extension. Existing ones open in PPTActivity.
        	if (openType == 1)
        	{
        		mLaunchIntent = new Intent( this, SecSlideLayoutActivity.class );
        		if( ext.compareTo( ".ppt" ) == 0 )
        			mLaunchIntent.putExtra(  "EV_DOCEXTENSION_TYPE", 5 );
        		else
        			mLaunchIntent.putExtra(  "EV_DOCEXTENSION_TYPE", 6 );
        	}
        	else
        		mLaunchIntent = new Intent( this, PPTActivity.class );
        }
        else if (ext.compareTo( ".pps" ) == 0 || ext.compareTo( ".ppsx" ) == 0)
        {
        	// Show files go straight to the slide show and receive their path in separate extras.
        	mLaunchIntent = new Intent( this, SecSlideShowActivity.class );
        	mLaunchIntent.putExtra("key_pps_file", true);
        	mLaunchIntent.putExtra("key_pps_file_path", file);
        }
        else if (ext.compareTo( ".xls" ) == 0 || ext.compareTo( ".xlsx" ) == 0 || ext.compareTo( ".xlt" ) == 0 || ext.compareTo( ".xltx" ) == 0 || ext.compareTo( ".csv" ) == 0 || ext.compareTo( ".xlsm" ) == 0 )
        {
            mLaunchIntent = new Intent( this, SheetActivity.class );
        }
        else if( ext.compareTo( ".pdf" ) == 0 )
        {
        	mLaunchIntent = new Intent( this, PdfActivity.class );
        }
	     else if( ext.compareTo( ".txt" ) == 0 || ext.compareTo( ".asc" ) == 0 )
        {
           	mLaunchIntent = new Intent( this, TextActivity.class );
        }
        else if( ext.compareTo( ".hwp" ) == 0 )
        {
           	mLaunchIntent = new Intent( this, HwpActivity.class );
        }
        else if( ext.compareTo( ".rtf" ) == 0 )
        {
           	mLaunchIntent = new Intent( this, RtfActivity.class );
        }
        else if( ext.compareTo( ".jpg" ) == 0 || ext.compareTo( ".jpeg" ) == 0 ||
				 ext.compareTo( ".bmp" ) == 0 || ext.compareTo( ".dib" ) == 0 ||
				ext.compareTo( ".wbmp" ) == 0 || ext.compareTo( ".tiff" ) == 0 || ext.compareTo( ".tif" ) == 0 ||
				ext.compareTo( ".gif" ) == 0 || ext.compareTo( ".png" ) == 0 ||
				ext.compareTo( ".wmf" ) == 0 || ext.compareTo( ".emf" ) == 0 ||
				ext.compareTo( ".pcx" ) == 0 )
        {
           	mLaunchIntent = new Intent( this, ImageActivity.class );
        }
        else
        {
           	mLaunchIntent = new Intent( this, ViewerActivity.class );

        }
		// Every target receives the open type, the path and mNewFilePath, which may be null.
		// CLEAR_TOP is added as well.
		mLaunchIntent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
		mLaunchIntent.putExtra( "INTCMD", openType );
        mLaunchIntent.putExtra( "key_filename", file );
        mLaunchIntent.putExtra( "key_new_file", mNewFilePath );
        
        mLaunchIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        // An auto-save test value of 4 is forwarded and also resets preference 214 to 0. Any other
        // value is sent as 0.
        if( mAutoSaveTest == 4 )
		{
			mLaunchIntent.putExtra( "key_auto_save_test", 4 );
			RuntimeConfig.getInstance().setIntPreference(this, 214, 0);
		} else {
			mLaunchIntent.putExtra( "key_auto_save_test", 0 );
		}
        
        String curFileName = null;
        String filePath = null;
        String targetID = null;
        String fileID = null;
        String storageID = null;
        String contentSrc = null;
        int industry = -1;
        long updateTime = 0;
        long fileSize = 0;
        // The sync extras are read only from a non-null bundle. "search-key" is copied only when
        // present.
        if ( bundle != null )
        {
            curFileName = bundle.getString("key_sync_current_file");
            filePath = bundle.getString("key_sync_file_path");
            targetID = bundle.getString("key_sync_target_id");
            fileID = bundle.getString("key_sync_file_id");
            storageID = bundle.getString("key_sync_storage_id");
            contentSrc = bundle.getString("key_contentsrc");
            industry = bundle.getInt("key_sync_service_type", -1);            
            updateTime = bundle.getLong("key_sync_updatetime", 0);
            fileSize = bundle.getLong("key_sync_size", 0);
            String extraPath = bundle.getString("search-key", null);
            if (extraPath!=null)
            	mLaunchIntent.putExtra("search-key", extraPath);
            
            mLaunchIntent.putExtra("key_open_start_time", traceTime);
        }

        // The nine sync extras are forwarded together, and only when a service type other than -1
        // was supplied.
        if( industry != -1 )
        {
	        mLaunchIntent.putExtra("key_sync_current_file", curFileName);
	        mLaunchIntent.putExtra("key_sync_file_path", filePath);
	        mLaunchIntent.putExtra("key_sync_target_id", targetID);
	        mLaunchIntent.putExtra("key_sync_file_id", fileID);
	        mLaunchIntent.putExtra("key_sync_storage_id", storageID);
	        mLaunchIntent.putExtra("key_contentsrc", contentSrc);
	        mLaunchIntent.putExtra("key_sync_service_type", industry);
	        mLaunchIntent.putExtra("key_sync_updatetime", updateTime);
	        mLaunchIntent.putExtra("key_sync_size", fileSize);
        }
        
        // Without the multi-instance check, the activity starts at once and the processEnd at the
        // end finishes the launcher.
        if ( CMModelDefine.B.USE_CHECK_MULTI_INSTANCE() == false)
        {
        	startActivity( mLaunchIntent );
        }
        else
        {
			PolarisApplication app = (PolarisApplication)this.getApplication();
			mListOpenInfoItems = app.getOpenInfoItem();

			// If either slot is occupied, the slot for this open type is checked. An instance with
			// a positive handle and an owner goes to checkMultipleLaunch, and the return skips the
			// final processEnd so the launcher stays up for the dialog. If that slot has no
			// instance or its handle is not positive, the activity starts and the launcher ends.
			if ( mListOpenInfoItems[ 0 ] != null || mListOpenInfoItems[ 1 ] != null)
			{
				int listIndex = (openType == -1) ? 1 : 0;
				if ( mListOpenInfoItems[ listIndex ] != null && 
						mListOpenInfoItems[ listIndex ].getInterfaceHandle() > 0) 
				{
					if ( mListOpenInfoItems[ listIndex ].getOwnerObject() != null )
					{
						checkMultipleLaunch(listIndex);
					}
				} else {
					startActivity( mLaunchIntent );
					processEnd();
				}
				return;
			} else {
				// Both slots are empty, so no previous instance needs closing and the prepared
				// intent starts directly.
				if ( mLaunchIntent != null) {
					startActivity( mLaunchIntent );
					processEnd();
				}
			}
        }
        // Reached after a direct start, so the launcher closes behind the new activity without
        // animation.
        processEnd();
	}
}
