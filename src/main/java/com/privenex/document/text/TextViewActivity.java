/*
 * Holds the state and helpers for a text viewer/editor screen. setValueFromIntent reads the file
 * path and sync extras from the launching intent and flags files of 5 MB or more as view-only.
 * getCharset picks a charset for raw file bytes, either by a 1-based index into the list built by
 * loadAvailableCharsetList or by auto-detection. The find methods search for whole words with
 * regular expressions, copyFile makes a space-checked copy and announces it to the media scanner,
 * and the dialogs report a missing file, an unsaved file or the size limit.
 */
package com.privenex.document.text;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.base.CommonActivity;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.porting.PLFileOutputStream;
import com.privenex.porting.PLStatFs;
import com.privenex.util.text.CharsetDetector;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class TextViewActivity extends CommonActivity
implements TEConstant.Size, TEConstant.Flag, TEConstant.StringReference, TextViewInterface
{
	/**
	 * Used when the search term starts or ends with a letter or digit.
	 */
	public static final String WORD_BOUNDARY = "\\b";
	/**
	 * Negative lookbehind: the match may start only at the text start or after a comma, period,
	 * '!', hyphen or whitespace, so a term like "-x" is not matched inside "a-x" only because
	 * regex word boundaries skip punctuation.
	 */
	public static final String LOOKBEHIND = "(?<![^,.!\\-\\s])";
	public static final String ALLOWED = "[^,.!\\-\\s]";
	/**
	 * Mirror of LOOKBEHIND for the end of the match: the next character must be one of those
	 * separators, or the text must end.
	 */
	public static final String LOOKAHEAD = "(?![^,.!\\-\\s])";
	
	public AlertDialog m_needSaveAlertDialog = null;

	public String	m_strFile = "";
	/**
	 * Values 1 and 2 count as view modes in isViewMode; 2 is chosen for files of 5 MB or more.
	 */
	public int		m_ViewMode = 0;
	public int		m_nShowMode = 1;
	
	private int m_displayType = 0;
	
	/**
	 * Filled by loadAvailableCharsetList; getCharset and getCurCharset index it, so it must be
	 * loaded before either runs.
	 */
	private ArrayList<String> m_AvailableCharsetList = null;	
	private boolean m_bIsOver5mb = false;
	private boolean m_bIsASCFile = false;
	

	public int				m_nEncoding = 1;				// 0 is auto-detection, 1~n index the available charset list
	
	public int				m_ttsMode = 1;
	public LinearLayout		m_llTTSbar;
	public ImageView		m_ttsbarBtnPrev;
	public ImageView		m_ttsbarBtnNext;
	public ImageButton		m_ttsbarBtnPlay;	
	
	private boolean		m_bfindStopflag = false;

	private int 	m_afterSave 	= 0;
	public	String	m_strFilePath = "";				// 현재 열린 파일의 path
	public	String	m_strOrgFilePath = "";			// 원본 파일의 파일명
	
	public String	m_webAbsolutePath;
	public String	m_webFilepath;
	public String	m_webTargetId;
	public String	m_webFileId;
	public String	m_webStorageId;
	public String	m_webContenetSrc;
	public int		m_webServicetype = 1;
	public long		m_webFileUpdatTime = 0;
	public long		m_webFileSize = 0;
	public boolean	m_bIsWebAccount = false;

	public String	mContentSearchWord = null;	// ContentSearch를 통해 열 경우의 검색어
	public boolean	mIsContentSearch = false;	// ContentSearch를 통해 열었는지 여부
	
	public boolean mIsChangedFontSizePref = false;
	public int mTempPreferenceFontSize = 10;
	public boolean mIsChangedTextEncodingPref = false;
	public int mTempPreferenceTextEncoding = 10;
	
	public int mInternalCmdType = 0;

	/**
	 * Guesses UTF-16 without a byte order mark: if every even-index byte is zero the text is taken
	 * as big-endian, else if every odd-index byte is zero as little-endian, else "" is returned.
	 * Example: {0x00,'A',0x00,'B'} gives UTF-16BE and {'A',0x00,'B',0x00} gives UTF-16LE.
	 */
	private String getNoPrefixUnicodeCharset(byte[] fileContent) {
        
		int temp = 0;
        boolean isDisableUTF16BE = false;
        boolean isDisableUTF16LE = false;
        
        String strCharset;
        
        for (int i = temp; i < fileContent.length; i += 2) {
            if (fileContent[i] != 0) {
                isDisableUTF16BE = true;
                break;
            }
        }
        
        for (int i = temp + 1; i < fileContent.length; i += 2) {
        	
            if (fileContent[i] != 0) {
                isDisableUTF16LE = true; 
                break;
            }
        }
        
        if (!isDisableUTF16BE) {
            strCharset = "UTF-16BE";
            
        } else if (!isDisableUTF16LE) {
            strCharset = "UTF-16LE";
            
        } else {
            //Neither
            strCharset = "";
        }
        return strCharset;
    }
	
	/**
	 * Shown when the open file is no longer reachable; both OK and the back key finish the
	 * activity, and outside touches are ignored so the user cannot stay on a screen without a
	 * file.
	 */
	private void showFileNotFoundDialog(){
		new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme())
			.setMessage(R.string.fm_err_src_not_defined)
			.setPositiveButton(getResources().getString(R.string.cm_btn_ok), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			})
			.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if( keyCode == KeyEvent.KEYCODE_BACK ){
						finish();
						return true;
					}
					return false;
				}
			}).show().setCanceledOnTouchOutside(false);;
	}
	
	/**
	 * ASC 파일 체크 함수 : 파일 타입 체크를 하기 위해서 확장자를 체크하는 함수.
	 * @param strPath
	 */
	public void checkASCFile(String strPath){
		String strFileExt = strPath.substring(strPath.lastIndexOf('.')).toLowerCase();
		
		if(strFileExt.contains("asc")){
			m_bIsASCFile = true;
		}
	}
	
	
	/**
	 * Returns true only if every byte was transferred and both streams closed without error; on
	 * success the copy is sent to the media scanner.
	 */
	public boolean copyFile(PLFile src, PLFile dest)
	{
		long availableBlocks;
		long blockSize;
		// 저장 시 용량이 부족 하다면 복사 하지 않도록 한다.
		try
		{
			// If the parent path is rejected by PLStatFs, the partial destination is removed and
			// the user is told no backup could be made.
			PLStatFs stat = new PLStatFs(dest.getParent());
			availableBlocks = stat.getAvailableBlocksLong();
			blockSize = stat.getBlockSizeLong();
		}
		catch (IllegalArgumentException e)
		{
			dest.delete();
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);
			return false;
		}

		PLFileInputStream srcStream = null;
		PLFileOutputStream destStream = null;
		boolean bCopied = false;
		boolean bSuccess = false;

		try
		{				
			long length =  src.length();
			srcStream = new PLFileInputStream( src );
			destStream = new PLFileOutputStream(dest);

			// 원본 크기에 원본의 절반(최대 2.5MB)만큼의 여유 공간이 더 필요하다.
			long required = length + (length > 1024 * 1024 * 5 ? (long) (1024 * 1024 * 2.5) : length / 2);
			// Compared in blocks using integer division: with 4096-byte blocks a 3 MB requirement
			// is 768 blocks. Too little space deletes the empty destination and returns false
			// without a toast.
			if (availableBlocks < required / blockSize)
			{
				dest.delete();
			}
			else
			{
				// Copies in 64 KB chunks, advancing by the count transferTo actually reports, so
				// short transfers are simply continued.
				for (int position = 0; position < length; position += srcStream.transferTo( position, 64 * 1024 , destStream)) {}
				bCopied = true;
			}
		}
		catch (Exception e)
		{
			CMLog.trace(e.getStackTrace());
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_unable_to_create_backup_file);

		}
		finally
		{
			try {
				if( srcStream != null){
					srcStream.close();
				}
				if( destStream != null) {
					destStream.close();
				}
				// Set only after both closes succeed, so a close failure still yields false.
				bSuccess = bCopied;
			} catch (IOException e) {
				CMLog.trace(e.getStackTrace());
			}
		}
		
		if(bSuccess){
			// 복사된 파일이 MediaDB에 등록될 수 있도록 해준다.	
			onMediaDBBroadCast(dest.toString());
		}

		return bSuccess;
	}
	
	/**
	 * Returns the start of the first whole-word match at or after index, or -1 for an empty term,
	 * a negative index or no match. Pattern.quote makes regex characters in the term literal, and
	 * an index beyond data's length makes Matcher.find throw.
	 */
	public int findWholeWordIndex(String data, String find, int index) {
		if (find.length() <= 0) return -1;
		
		char first = find.charAt(0);
		char last = find.charAt(find.length() - 1);
		
		String preSign = Character.isLetterOrDigit(first) ? WORD_BOUNDARY : LOOKBEHIND;
		String postSign = Character.isLetterOrDigit(last) ? WORD_BOUNDARY : LOOKAHEAD;
		
		Pattern p = Pattern.compile(preSign + Pattern.quote(find) + postSign);
		Matcher m = p.matcher(data);
		
		if (index < 0 || !m.find(index)) {
			return -1;
		}
		
		return m.start();
	}
	
	/**
	 * 끝에서부터 검색 
	 */
	public int findWholeWordLastIndex(String data, String find, int fromIndex, int endIndex) {
		if (find.length() <= 0) return -1;
		if(endIndex < 0) return -1;
		if (fromIndex == -1) return fromIndex;
		
		char first = find.charAt(0);
		char last = find.charAt(find.length() - 1);
		
		String preSign = Character.isLetterOrDigit(first) ? WORD_BOUNDARY : LOOKBEHIND;
		String postSign = Character.isLetterOrDigit(last) ? WORD_BOUNDARY : LOOKAHEAD;
		
		Pattern p = Pattern.compile(preSign + Pattern.quote(find) + postSign);
		int realEndIndex =  (endIndex >= data.length()) ? data.length()-1 : endIndex;
		Matcher m = p.matcher(data.substring(0, realEndIndex));
		
		if (m.find(fromIndex)) return m.start();
		
		int index = fromIndex;
		// Each pass decrements before lastIndexOf so the same occurrence is not found again; when
		// lastIndexOf yields -1 the continue ends the loop.
		while (index != -1) {
			index--;
			index = data.lastIndexOf(find, index);
			if (index == -1) continue;
			try {
				if (m.find(index)) return m.start();
			} catch (IndexOutOfBoundsException ioobe) {
				break;
			}
		}
		
		return -1;		
	}
	
	public int getAfterSave() {
		return m_afterSave;
	}

	/**
	 * dataOffset 0 means auto-detect; 1 to n pick entry n-1 of the charset list. Auto-detection
	 * tries the zero-byte UTF-16 check for data of two bytes or more, then CharsetDetector with
	 * the device language as a hint, and falls back to UTF-8 if the result is not supported here.
	 */
	public String getCharset( byte[] data, int dataOffset)
	{
		String strCharset = "UTF-8";
		
		// 0 is auto-detection, 1-n are ascending. 
		if(dataOffset != 0)
		{
			strCharset = getCharsetList().get(dataOffset-1);
		}
		else
		{
			// With fewer than two bytes strCharset stays "UTF-8", so the detector is skipped.
			if(data.length >= 2)
			{
				strCharset = getNoPrefixUnicodeCharset(data);
			}
			
			if(TextUtils.isEmpty(strCharset))
			{
				CharsetDetector detector = new CharsetDetector();
				detector.setText(data);
				
				String language = getResources().getConfiguration().locale.getLanguage();
				detector.setDefaultLanguage(language);
				strCharset = detector.detect().getName();
			}
			
			if(!Charset.isSupported(strCharset))
			{
				strCharset = "UTF-8";
			}
		}
		
		return strCharset;
	}
	
	@Override
	public ArrayList<String> getCharsetList() {
		return m_AvailableCharsetList;
	}

	/**
	 * Requires m_nEncoding of at least 1; 0 (auto-detection) has no list entry.
	 */
	public String getCurCharset()
	{
		return getCharsetList().get(m_nEncoding-1);
	}

	@Override
	public int[] getDisplaySize() {
		// Width then height of the default display, in pixels.
		int[] nSize = new int[2];
		
			
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		nSize[0] = displaymetrics.widthPixels;
		nSize[1] = displaymetrics.heightPixels;
		
		return nSize;
	}
	
	public int	getDisplayType(){
		return m_displayType;
	}

	public boolean getFindStopflag() {
		return m_bfindStopflag;
	}
	
	public String getMarkedString()
	{
		return null;
	}

	public String getOpenFilePath() {
		return m_strFilePath;
	}
	
	@Override
	public int getShowMode()
	{
		return m_nShowMode;
	}
	public int getTTSMode()
	{
		return m_ttsMode;
	}
	
	@Override
	public int getViewMode()
	{
		return m_ViewMode;
	}
	
	/**
	 * 특수문자 체크 함수. 
	 */
	public boolean hasSpecialCharacter(String str) 
	{
		// True if str contains any of these 11 characters.
		String[] specialCharacter = { "!", "@", "#", "$", "%", "^", "&", "*",
				"(", ")", "?" };
		for (int i = 0; i < specialCharacter.length; i++) {
			if (str.contains(specialCharacter[i])) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean isASCFile() 
	{
		return m_bIsASCFile;
	}
	
	public boolean isContentSearch() {
		return mIsContentSearch;
	}
	
	@Override
	public boolean isOver5mb()
	{
		return m_bIsOver5mb;
	}
	
	@Override
	public void isSdCardAction( String strAction)
	{
		// Only an unmount is handled, and the dialog appears only when the open file can no longer
		// be written.
		if( strAction.equals(Intent.ACTION_MEDIA_UNMOUNTED))
		{
			PLFile file = new PLFile(m_strFilePath);
			if(file.canWrite() == false)
				showFileNotFoundDialog();
		}
	}

	@Override
	public boolean isTTSToolbarEnable()
	{
		return m_ttsbarBtnPlay.isEnabled();
	}
	public boolean isViewMode()
	{
		return (m_ViewMode == 1 ) || (m_ViewMode == 2);
	}
	
	/** 파일을 열때 필요한 charset을 가져온다.
	 */
	public void loadAvailableCharsetList()
	{
		// Keeps, in detector order, only the charsets this runtime supports, so indices used by
		// getCharset always name a usable charset.
		m_AvailableCharsetList = new ArrayList<String>();
		
		String[] charsets = CharsetDetector.getAllDetectableCharsets();
		
		for(String cs : charsets)
		{
			if(Charset.isSupported(cs))
			{
				m_AvailableCharsetList.add(cs);
			}
		}
	}

	@Override
	public void onFontSizeChanged(int size) {
		// Records a pending font size and marks it changed so it can be applied later;
		// onTextEncodeChanged does the same for encoding.
		mIsChangedFontSizePref = true;
		mTempPreferenceFontSize = size;
	}
	
	/**
	 * Create된 파일을 scan한다.
	 */
	public void onMediaDBBroadCast(String strDestPath)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.parse("file://" + strDestPath));
		getApplicationContext().sendBroadcast(intent);
		
		RuntimeConfig.getInstance().setTypeUpdate(this, 8, true);
	}

	public void onTextEncodeChanged(int ecoding) {
		mIsChangedTextEncodingPref = true;
		mTempPreferenceTextEncoding = ecoding;
	}
	
	
	
	public void setAfterSave(int save)
	{
		m_afterSave = save;
	}
	@Override
	public void setChangeEndocing(int encoding)
	{
		// Unlike onTextEncodeChanged, stores the value without setting mIsChangedTextEncodingPref.
		mTempPreferenceTextEncoding = encoding;
	}

	public void setFindStopflag(boolean bFindStopFlag) {
		m_bfindStopflag = bFindStopFlag;
	}
	
	@Override
	public void setOver5mb(boolean bFlag)
	{
		m_bIsOver5mb = bFlag;
	}
	
	@Override
	public void setTTSToolbarEnable( boolean isEnable)
	{
		m_ttsbarBtnNext.setEnabled( isEnable);
		m_ttsbarBtnPlay.setEnabled( isEnable);
		m_ttsbarBtnPrev.setEnabled( isEnable);
	}
	public void setValueFromIntent()
	{
		Intent getIntent = getIntent();
		// The path must contain a '.', since checkASCFile takes the substring from the last one.
		m_strFilePath 			= getIntent.getStringExtra("key_filename");
		mInternalCmdType  		= getIntent.getIntExtra("INTCMD", -1);
		
		checkASCFile(m_strFilePath);
		
		// 5242880 is 5 × 1024 × 1024; at or above it the file opens in view mode 2 and editing is
		// refused.
		if( new PLFile(m_strFilePath).length() >= 5242880L){	// 5MB이상일 경우 View Mode로만 열림
			setViewMode(2);
			setOver5mb(true);
		}
		else
			setViewMode(0);
		
		m_webAbsolutePath = getIntent.getStringExtra("key_sync_current_file");
		m_webFilepath	= getIntent.getStringExtra("key_sync_file_path");
		m_webTargetId	=	getIntent.getStringExtra("key_sync_target_id");
		m_webFileId		=	getIntent.getStringExtra("key_sync_file_id");
		m_webStorageId	=	getIntent.getStringExtra("key_sync_storage_id");
		m_webContenetSrc =	getIntent.getStringExtra("key_contentsrc");
		// Missing extras leave the service type at -1 and the update time and size at 0.
		m_webServicetype = 	getIntent.getIntExtra("key_sync_service_type", -1);
		m_webFileUpdatTime = getIntent.getLongExtra("key_sync_updatetime", 0);
		m_webFileSize	= getIntent.getLongExtra("key_sync_size", 0);
		
		mContentSearchWord	= getIntent.getStringExtra("search-key");
	}
	

	public void setViewMode(int viewMode)
	{
	}
	
	public void showNeedSaveFileMsg()
	{
			// The dialog is kept in m_needSaveAlertDialog while shown and cleared when OK is
			// pressed.
			m_needSaveAlertDialog =  new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme())
			.setTitle(getResources().getString(R.string.dm_send_email))
			.setMessage(R.string.dm_save_sendfile)
			.setPositiveButton(getText(R.string.cm_btn_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					m_needSaveAlertDialog = null;
				}
			})
			.show();
		m_needSaveAlertDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 5MB 이상 파일의 편집 미지원 안내
	 */
	@Override
	public void showOver5mbMsg() 
	{
			AlertDialog.Builder builder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());

			// The limit is passed as "5" so the message matches the 5 MB threshold in
			// setValueFromIntent.
			builder.setMessage(String.format(getResources().getString(R.string.te_notsupport_editing), String.valueOf(5)));
			builder.setPositiveButton(getResources().getString(R.string.cm_btn_done),
					new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface arg0, int arg1)
				{
				}
			});
			AlertDialog alert = builder.show();
			// Neither the back key nor an outside touch closes it; only the Done button does.
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
	}


	
}
