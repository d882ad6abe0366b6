/*
 * Holds the state and helpers of a text viewer fragment. setValueFromIntent reads the file path,
 * URI, sync fields and search word from the launching intent, and uses size and config limits to
 * decide whether the file opens read-only. loadAvailableCharsetList must run before getCharset or
 * getCurCharset is given a nonzero index, because both read that list by a 1-based position.
 * Whole-word search builds a regex around the search text and scans either forward or backward.
 * copyFile checks free space, copies in chunks and then requests a media scan.
 */
package com.privenex.document.text.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.text.TextViewInterface;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.util.text.CharsetDetector;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewFragment extends TextFragment implements
		TEConstant.Size, TEConstant.Flag, TEConstant.StringReference, TextViewInterface {

	public ImageView m_ttsbarBtnNext;
	public ImageView m_ttsbarBtnPrev;
	public LinearLayout m_llTTSbar;
	public ImageButton m_ttsbarBtnPlay;
	public Uri m_strFileUri;
	
	public AlertDialog m_needSaveAlertDialog = null;
	
	public String m_strFile = "";
	
	/**
	 * isViewMode treats 1 and 2 as viewing modes; 0 is the value chosen for files allowed to be
	 * edited.
	 */
	public int m_ViewMode = 0;
    public int m_nShowMode = 1;
    
    private int m_displayType = 0;
    
    private ArrayList<String> m_AvailableCharsetList = null;
	private boolean m_bIsOver5mb = false;
	private boolean m_bIsASCFile = false;
	/**
	 * A 1-based position into m_AvailableCharsetList, so 1 selects its first entry.
	 */
	public int m_nEncoding = 1;
	
	public int m_ttsMode = 0;
	
	private boolean m_bfindStopflag = false;
	public int	m_afterSave = 0;
	
	public String	m_strFilePath = "";
	public String m_strOrgFilePath = "";
	
	public int 		m_webServicetype = 1;
	public long m_webFileUpdatTime = 0;
	public long m_webFileSize = 0;

	public String	m_webContenetSrc;
	public String	m_webAbsolutePath;
	public String	m_webFilepath;
	public String	m_webTargetId;
	public String	m_webFileId;
	public String	m_webStorageId;
	public boolean m_bIsWebAccount = false;
	
	public String mContentSearchWord = null;
	public boolean mIsContentSearch = false;
	
	/**
	 * Character class for anything other than a comma, period, exclamation mark, hyphen or
	 * whitespace; the lookarounds below reject a match that touches such a character.
	 */
	public static final String ALLOWED = "[^,.!\\-\\s]";
	public static final String LOOKAHEAD = "(?![^,.!\\-\\s])";
	public static final String LOOKBEHIND = "(?<![^,.!\\-\\s])";
	public static final String WORD_BOUNDARY = "\\b";
	
	public boolean mIsChangedFontSizePref = false;//font size 변경됐는지 확인하는 변수
	public int mTempPreferenceFontSize = 10;//font size 변경시 설정값 저장목적 변수
	public boolean mIsChangedTextEncodingPref = false;//text encoding 변경됐는지 확인하는 변수
	public int mTempPreferenceTextEncoding = 10;//text encoding 변경시 설정값 저장목적 변수
	
	private BTKeyEventListener mBTKeyEventListener;

	public int mInternalCmdType = 0;//InternalCMD 종류값
	
	@Override
	public void onCreate( Bundle savedInstanceState )	{
		// Created before super.onCreate runs, so getBTKeyEventListener already returns it if
		// anything reached from the superclass asks for it.
		mBTKeyEventListener = new BTKeyEventListener();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Returns the first whole-word match of str inside sub at or after fromIndex. The pattern is
	 * str, quoted literally, between boundaries chosen per end: a letter or digit gets \b, and any
	 * other character requires the neighbour to be a separator or the text edge. For example,
	 * "cat" in "a cat." matches \b\Qcat\E\b at index 2. An empty str returns -1.
	 */
	public int findWholeWordIndex ( String sub, String str, int fromIndex ) {
		if( str.length() <= 0 )		return -1;

		StringBuilder sb = new StringBuilder();

		sb.append( Character.isLetterOrDigit(str.charAt(0)) ? WORD_BOUNDARY : LOOKBEHIND );
		sb.append( Pattern.quote(str) );
		sb.append( Character.isLetterOrDigit(str.charAt(str.length()-1)) ? WORD_BOUNDARY : LOOKAHEAD );

		String regex = sb.toString();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(sub);

		// fromIndex가 0보다 작을 경우 IndexOutOfBoundsException 발생함.
		if( fromIndex >= 0 && m.find(fromIndex) )
			return m.start();
		else
			return -1;
	}

	/**
	 * Searches backward for a whole-word match ending before fromIndex, starting from the
	 * candidate preIndex. If the match at or after preIndex fails, it steps to each earlier raw
	 * occurrence found by lastIndexOf and retries. Example: sub "cat concat cat", str "cat",
	 * preIndex 4, fromIndex 10 matches against "cat concat"; "cat" inside "concat" fails the
	 * boundary, lastIndexOf then gives 0, and 0 is returned.
	 */
	public int findWholeWordLastIndex(String sub, String str, int preIndex, int fromIndex) {
		if( str.length() <= 0 )		return -1;
		if( fromIndex < 0 ) return -1;
		if( preIndex == -1 ) return preIndex;
		
		// A fromIndex past the end is clamped to length-1, so the last character of sub falls
		// outside the searched prefix.
		if( fromIndex >= sub.length() )
			fromIndex = sub.length() - 1;

		StringBuilder sb = new StringBuilder();

		sb.append( Character.isLetterOrDigit(str.charAt(0)) ? WORD_BOUNDARY : LOOKBEHIND );
		sb.append( Pattern.quote(str) );
		sb.append( Character.isLetterOrDigit(str.charAt(str.length()-1)) ? WORD_BOUNDARY : LOOKAHEAD );

		String regex = sb.toString();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(sub.substring(0, fromIndex));

		// find(int offset) : start point에서 regex에 matching되는 substring을 찾아 리턴함.
		if ( m.find(preIndex) ) {
			return m.start();
		}

		// If preIndex goes past the truncated prefix, m.find throws IndexOutOfBoundsException;
		// that is caught here and -1 is returned.
		try
		{
			while (preIndex != -1) {
				preIndex -= 1;
				preIndex = sub.lastIndexOf(str, preIndex);
	
				if (preIndex == -1)
					continue;
	
				if (m.find(preIndex))
					return m.start();
			}
		}
		catch(IndexOutOfBoundsException exception)
		{
		}		
		
		return -1;
	}

	/**
	 * Keeps only the charsets the detector can report that this runtime can also decode, so an
	 * index into the list always names a usable charset.
	 */
	public void loadAvailableCharsetList()	{
		m_AvailableCharsetList = new ArrayList<String>();

		// charset list from CharsetDetector
		for( String encoding : CharsetDetector.getAllDetectableCharsets() )
			if( Charset.isSupported(encoding) ) m_AvailableCharsetList.add(encoding);
	}
	
	@Override
	public ArrayList<String> getCharsetList()	{
		return m_AvailableCharsetList;
	}
	
	public String getCurCharset()	{
		return getCharsetList().get(m_nEncoding - 1);
	}
	
	@Override
	public boolean isOver5mb()	{
		return m_bIsOver5mb;
	}
	
	@Override
	public void setOver5mb(boolean isOver5mb)	{
		m_bIsOver5mb = isOver5mb;
	}
	
	@Override
	public boolean isASCFile()	{
		return m_bIsASCFile;
	}
	
	public void checkASCFile(String path)	{
		int dotIndex = path.lastIndexOf('.');
		if (dotIndex < 0)
			return;

		String extension = path.substring(dotIndex).toLowerCase();

		if (extension.contains("asc"))
			m_bIsASCFile = true;
	}
	
	public boolean isViewMode()	{
		return m_ViewMode == 1 || m_ViewMode == 2;
	}
	
	@Override
	public int getViewMode()	{
		return m_ViewMode;
	}
	
	public void setViewMode(int nMode)	{
	}
	
	@Override
	public int getShowMode()	{
		return m_nShowMode;
	}
	
	public int getTTSMode()	{
		return m_ttsMode;
	}
	
	public int getDisplayType()	{
		return m_displayType;
	}
	
	/**
	 * Guesses BOM-less UTF-16 from zero bytes. If every even-index byte is zero the text is
	 * treated as big-endian (e.g. "AB" is 00 41 00 42). Otherwise, if every odd-index byte is
	 * zero, it is treated as little-endian. If neither holds, it returns no name, so getCharset
	 * falls back to the statistical detector.
	 */
	private String getNoPrefixUnicodeCharset(byte[] buf)	{
		String charset = "";
		boolean isUTF16BE = true;
		boolean isUTF16LE = true;

		for( int i=0; i < buf.length; i += 2 ) {
			if( buf[i] != 0 ) {
				isUTF16BE = false;
				break;
			}
		}

		if( isUTF16BE )
			return "UTF-16BE";

		for( int i=1; i < buf.length; i += 2 ) {
			if( buf[i] != 0 ) {
				isUTF16LE = false;
				break;
			}
		}

		if( isUTF16LE )
			return "UTF-16LE";

		return charset;
	}
	
	/**
	 * encodingType 0 means auto-detect. Any other value picks entry encodingType-1 from the loaded
	 * list.
	 */
	public String getCharset(byte[] bytes, int encodingType)	{
		// 0 : auto detect
		if (encodingType != 0)
			return getCharsetList().get(encodingType-1);

		String encoding = "UTF-8";

		// With fewer than two bytes the UTF-16 test and the detector are both skipped, and the
		// result stays UTF-8.
		if( bytes.length >= 2 ) {
			encoding = getNoPrefixUnicodeCharset(bytes);
		}

		if( TextUtils.isEmpty(encoding) ) {
			CharsetDetector detector = new CharsetDetector();
			detector.setText(bytes);
			// Passes the device locale language to the detector as a hint when bytes could belong
			// to several charsets.
			detector.setDefaultLanguage(getResources().getConfiguration().locale.getLanguage());
			encoding = detector.detect().getName();
		}

		// 디코더가 없는 경우 default charset을 사용한다.
		if (!Charset.isSupported(encoding)) encoding = "UTF-8";
		return encoding;
	}

	/**
	 * Must run before the file is opened. It fills the path, URI, command type, sync metadata and
	 * search word from the intent, and decides read-only status by file size.
	 */
	public void setValueFromIntent()	{
		Intent intent = getIntent();
		m_strFilePath = intent.getStringExtra("key_filename");
		m_strFileUri = intent.getParcelableExtra("key_fileURI");
		mInternalCmdType = intent.getIntExtra("INTCMD", -1);

		checkASCFile(m_strFilePath);
			
		// 읽기전용-asc, 5mb이상 txt , 5mb미만 txt
		File file = new PLFile(m_strFilePath);
		// The limit is in megabytes, defaulting to 5 unless the config returns something other
		// than -1. The byte threshold is limit*1024*1024, which is 5,242,880 for the default.
		int limitFileSize = 5;	// default file size limit.
		int limitVal = B2BConfig.USE_TxtSizeLimit();
		if( limitVal != -1 )
			limitFileSize = limitVal;
		
		// Files at or over the limit, read-only configs and models without an editor all take the
		// viewing branch. Only the size case also raises the over-limit flag that showOver5mbMsg
		// explains.
		if( file.length() >= limitFileSize*1024*1024 || B2BConfig.USE_ReadOnly() || !CMModelDefine.B.HAS_EDITOR() ) {
			setViewMode(2);
			
			// target file is over limited file size.
			if( file.length() >= limitFileSize*1024*1024 )
				setOver5mb(true);
		}
		else {
			setViewMode(0);
		}
                
		m_webAbsolutePath = intent.getStringExtra("key_sync_current_file");
		m_webFilepath = intent.getStringExtra("key_sync_file_path");
		m_webTargetId = intent.getStringExtra("key_sync_target_id");
		m_webFileId = intent.getStringExtra("key_sync_file_id");
		m_webStorageId = intent.getStringExtra("key_sync_storage_id");
		m_webContenetSrc = intent.getStringExtra("key_contentsrc");
		m_webServicetype = intent.getIntExtra("key_sync_service_type", -1);
		m_webFileUpdatTime = intent.getLongExtra("key_sync_updatetime", 0);
		m_webFileSize = intent.getLongExtra("key_sync_size", 0);

            
		// Content Search 동작인 경우 데이타를 설정
		mContentSearchWord = intent.getStringExtra("search-key");
	}
	
	public String getOpenFilePath() {
		return m_strFilePath;
	}
	
	@Override
	public void setTTSToolbarEnable(boolean value)	{
		m_ttsbarBtnNext.setEnabled(value);
		m_ttsbarBtnPlay.setEnabled(value);
		m_ttsbarBtnPrev.setEnabled(value);
	}
	
	@Override
	public boolean isTTSToolbarEnable()	{
		return m_ttsbarBtnPlay.isEnabled();
	}
	
	public boolean getFindStopflag()	{
		return m_bfindStopflag;
	}
	
	public void setFindStopflag(boolean stopflag)	{
		m_bfindStopflag = stopflag;
	}
	
	public int getAfterSave()
	{
		return m_afterSave;
	}
	
	public void setAfterSave(int nAfterSave)
	{
		m_afterSave = nAfterSave;
	}
	
	/**
	 * The dialog is kept in m_needSaveAlertDialog until OK clears it, so callers can tell whether
	 * it is still showing.
	 */
	public void showNeedSaveFileMsg()	{
		m_needSaveAlertDialog = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme())
									.setTitle(getResources().getString(R.string.dm_send_email))
									.setMessage(R.string.dm_save_sendfile)
									.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											m_needSaveAlertDialog = null;
										}
									})
									.show();
		m_needSaveAlertDialog.setCanceledOnTouchOutside( false );
	}
	
	@Override
	public int[] getDisplaySize()	{
		int[] displaySize = new int[2];
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		displaySize[0] = displayMetrics.widthPixels;
		displaySize[1] = displayMetrics.heightPixels;

		return displaySize;
	}
	
	@Override
	public void showOver5mbMsg()	{
		// Formats the limit into the message with the same default and override rule as
		// setValueFromIntent, so the number shown matches the threshold used. The dialog can only
		// be closed with its button.
		AlertDialog.Builder builder = new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme());

		String Message = getResources().getString(R.string.te_notsupport_editing);
		int limitFileSize = 5;	// Default Limit File Size : 5MB.
		
		int limitVal = B2BConfig.USE_TxtSizeLimit();
		if( limitVal != -1 )
			limitFileSize = limitVal;
		builder.setMessage( String.format( Message, String.valueOf(limitFileSize) ) );
		builder.setPositiveButton(getResources().getString(R.string.cm_btn_done), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog msg = builder.show();
		msg.setCancelable(false);
		msg.setCanceledOnTouchOutside( false );
	}
	
	/**
	 * When media is unmounted and the open file can no longer be written, the user is told, and
	 * the screen closes once the dialog is acknowledged.
	 */
	public void isSdCardAction(String action) {
		if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			PLFile file = new PLFile(m_strFilePath);

			if (!file.canWrite())
				showFileNotFoundDialog();
		}
	}
	
	/**
	 * Returns true if str contains any of the eleven listed symbols. An empty string returns
	 * false.
	 */
	public boolean hasSpecialCharacter(String str)	{
		String spcl_character[] = { "!", "@" , "#", "$", "%", "^", "&" , "*", "(", ")", "?" };
		
		for( int i=0 ; i < spcl_character.length ; i++ ) {
			if( str.contains(spcl_character[i]) ) return true;
		}
		
		return false;
	}
	
	/**
	 * Both OK and the back key finish the screen, and touching outside is disabled, so the dialog
	 * cannot be dismissed while leaving the viewer open.
	 */
	private void showFileNotFoundDialog()	{
		new PhAlertDialog.Builder(getActivity(), PhAlertDialog.getAlertDialogTheme())
			.setMessage(R.string.fm_err_src_not_defined)
			.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						finish();
						return true;
					}
					
					return false;
				}
			})
			.show().setCanceledOnTouchOutside( false );
	}

	/**
	 * Copies source to dest after a free-space check, returning true only if both the copy and the
	 * stream closing succeed. On success it requests a media scan of dest.
	 */
	public boolean copyFile(PLFile source, PLFile dest) {
		boolean bRet = false;
		PLFileInputStream pis = null;
		PLFileOutputStream pos = null;

		long availableBlocks = 0;
		long blockSize = 0;
		try {
			StatFs statFs = new PLStatFs(dest.getParent());
			availableBlocks = statFs.getAvailableBlocksLong();
			blockSize = statFs.getBlockSizeLong();
		} catch (IllegalArgumentException e) {
			dest.delete();
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);

			return false;
		}

		try {
			long totalSize = source.length();
			pis = new PLFileInputStream(source);
			pos = new PLFileOutputStream(dest);

			// 원본크기 + 여유공간 요구 (5MB 초과 파일은 2.5MB, 그 외에는 원본크기의 절반)
			long usableSpace = ((totalSize > 5*1024*1024 ? 5*1024*1024/2 : totalSize/2) + totalSize)/ blockSize;

			if (availableBlocks < usableSpace) {
				// The output stream was already opened, so the partly created dest is removed
				// before returning false.
				dest.delete();
				return false;
			}

			int index = 0;

			while(index < totalSize) {
				// Each transfer moves up to 64 KB starting at index, and the loop advances by the
				// count actually moved until the whole source length is copied.
				index += pis.transferTo(index, 64 * 1024, pos);
			}
			bRet = true;
		} catch (Exception e){
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);
		} finally{
			try {
				if (pis != null) pis.close();
				if (pos != null) pos.close();
			} catch (IOException e) {
				CMLog.trace(e.getStackTrace());
				// A failure while closing counts as a failed copy, so no scan is requested for a
				// possibly incomplete file.
				bRet = false;
			}
		}

		if (bRet)
			onMediaDBBroadCast(dest.toString());
			
		return bRet;
	}

	public void onMediaDBBroadCast( String Path ) {
		Context context = getApplicationContext();
		if(context == null) return;
		
		Uri broadCastUri = Uri.parse( "file://" + Path );
		
		Intent scanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadCastUri );
		context.sendBroadcast( scanIntent );
		
		RuntimeConfig.getInstance().setTypeUpdate(getActivity(), 8, true);
	}
	
	/**
	 * Records a pending encoding change and marks it as changed. setChangeEndocing stores the
	 * value without setting that flag.
	 */
	public void onTextEncodeChanged(int encode) {
		mIsChangedTextEncodingPref = true;
		mTempPreferenceTextEncoding = encode;
	}

	@Override
	public void onFontSizeChanged( int size ) {
		mIsChangedFontSizePref = true;
		mTempPreferenceFontSize = size;
	}
	
	@Override
	public void setChangeEndocing(int encode) {
		mTempPreferenceTextEncoding = encode;
	}
	
	public String getMarkedString() {
		return null;
	}

	@Override
	public BTKeyEventListener getBTKeyEventListener() {
		return mBTKeyEventListener;
	}

	public boolean isContentSearch() {
		return mIsContentSearch;
	}

	
}
