/*
 * Mirrors editor copy, cut and paste between a file-backed store under the document's clipboard
 * directory and the shared PhClipboardManager that wraps the system clipboard. The constructor
 * prepares the directory and registers a primary-clip listener. onEditCopyCut writes text plus an
 * HTML or image path to the file store and pushes the text to the manager. onPaste reads the store
 * back, compares its text with the manager's text to choose an EditAPI paste call, then empties
 * the store. mIsLastCopyed and mIsCopyingAction are shared by onEditCopyCut and the listener to
 * tell whether the latest clip change came from this editor's copy, and onFinalize ends use of the
 * manager.
 */
package com.privenex.document.function.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.privenex.util.CMLog;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhDocViewInfo;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;

public class PhClipboardHelper
{
    //////////////////////////////////////////////////////////////////////////
    // Interface
    //////////////////////////////////////////////////////////////////////////

    public interface ClipboarDataType {
        /**
         * Values used as clipType in onEditCopyCut and derived as clip_type in onPaste, where a
         * stored image path outranks HTML and HTML outranks plain text.
         */
        public static final int TEXT       			= 0x0000;	// 텍스트
        public static final int HTML                = 0x0001;	// HTML 파일을 포함하는 데이터
        public static final int IMGPATH             = 0x0002;	// 이미지 파일 경로를 포함하는 데이터
    }

    //////////////////////////////////////////////////////////////////////////
    // attributes
    //////////////////////////////////////////////////////////////////////////
    /* Context */
    public Activity mActivity;
    public PhDocViewInfo mDocInfo;
    /**
     * Static, so every instance shares it; each constructor overwrites it with its document's
     * path, and every BrClipboardManager in this class is opened on it.
     */
    public static String mStrClipboardPath;
    private String TAG = "PhClipboardHelper";
    /* Data */
    private String m_data = null;
    /* Clipboard Data */

    private PhClipboardManager mClipboardManager;
    /**
     * Last clip text seen by the listener, used to ignore change events that repeat the same text.
     */
    private String mPreviousText;
    /**
     * Set true by every onEditCopyCut and cleared by the listener when a change arrives that no
     * copy started; onPaste needs it true to paste from the engine's own clipboard.
     */
    private boolean mIsLastCopyed;
    /**
     * Set just before a copy pushes its text to the manager, so the listener's next event keeps
     * mIsLastCopyed; the listener resets it after that event.
     */
    private boolean mIsCopyingAction;
    /**
     * True when the last onPaste, with notification on, found an image path in the store; the
     * five-argument onPaste then reports an image.
     */
    private boolean mPasteClipObjectFlag = false;
    /**
     * True after a notified copy or cut of an image path, false after text or HTML; read by
     * isCopyCutObject.
     */
    private boolean mCopyCutClipObjectFlag = false;

    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener;
    /**
     * Text and clip path of the last copy, kept only when the copy callback option is on; setText
     * swaps a request equal to mbCopiedData for mbCopiedString.
     */
    private String mbCopiedString;
    private String mbCopiedData;

    //////////////////////////////////////////////////////////////////////////
    // constructors
    //////////////////////////////////////////////////////////////////////////

    public PhClipboardHelper(Activity activity, PhDocViewInfo docInfo) {
        super();
        this.mActivity = activity;
        mDocInfo = docInfo;

        // The path is taken from the document info before createClipboardPath, so the directory
        // exists before the listener is set up and before any store access.
        this.mStrClipboardPath = mDocInfo.getClipboardPath();
        this.createClipboardPath();

        // Each call to setClipboard adds one more listener to the shared manager, so it is meant
        // to run once per instance.
        this.setClipboard();
    }

    //////////////////////////////////////////////////////////////////////////
    // methods
    //////////////////////////////////////////////////////////////////////////

    private void createClipboardPath() {
        // Ensures a directory at the clipboard path: an existing directory only gets its
        // permissions set, a plain file of that name is deleted and replaced by a new directory,
        // and a missing path is created with its parents; if delete or mkdirs fails nothing
        // further happens and no error is raised.
        PLFile fClipboardRoot = new PLFile(this.mStrClipboardPath);
        if (fClipboardRoot.exists()) {
            if (fClipboardRoot.isDirectory()) {
                FileUtils.changePermissions(fClipboardRoot, true, true, true, false);
            } else {
                if (fClipboardRoot.delete()) {
                    if (fClipboardRoot.mkdirs()) {
                        FileUtils.changePermissions(fClipboardRoot, true, true, true, false);
                    }
                }
            }
        } else {
            if (fClipboardRoot.mkdirs()) {
                FileUtils.changePermissions(fClipboardRoot, true, true, true, false);
            }
        }
    }

    private void setClipboardManager(ClipboardManager cbMgr) {
        // Does nothing before setClipboard has created the manager, and the manager itself accepts
        // the replacement only when the custom clipboard option is on.
        if (mClipboardManager != null)
            mClipboardManager.setClipboardManager(cbMgr);
    }

    @SuppressWarnings("deprecation")
    public void clearOfficeClipboard() {
        // Opens the store for writing with an empty root name and empties it, the same sequence
        // onPaste runs after every paste.
        BrClipboardManager cmgr = new BrClipboardManager(this.mStrClipboardPath);
        cmgr.Open("set", "");
        cmgr.Empty();
        cmgr.Close();
    }

    public String getData() {
        return this.m_data;
    }

    public String getImagePath(String imgPath) {
        if(TextUtils.isEmpty(imgPath))
            return null;

        String str = null;
        int ind3 = imgPath.indexOf("///");
        if(ind3 < 0) ind3 = imgPath.indexOf("/");

        int indJPG = imgPath.indexOf(".jpg");
        if(indJPG < 0) indJPG = imgPath.indexOf(".png");

        if(ind3 >= 0 && indJPG >= 0 && ind3 <= indJPG) str = imgPath.substring(ind3, indJPG);
        if(str != null) {
            int ind4 = str.lastIndexOf("/");
            str = str.substring(0, ind4);
            str = str.replace("///", "/");
        }
        return str;
    }

    /**
     * @brief Data 유무. 클립보드 데이터에 값이 있는지 확인한다.
     * @return
     */
    public boolean hasData()
    {
        // 1) 데이터 가져오기
        BrClipboardManager cmgr = new BrClipboardManager(this.mStrClipboardPath);

        cmgr.Open("get", "");    // 클립보드 파일에서 데이터 읽어오기
        byte[] bhtml = cmgr.GetData("html");
        byte[] bimg = cmgr.GetData("imgpath");
        byte[] btext = cmgr.GetData("text");
        cmgr.GetCaller();
        cmgr.Close();

        // A missing key becomes an empty string, so only non-empty stored bytes, decoded with the
        // platform charset, make the result true.
        String shtml = (bhtml != null)?new String(bhtml):"";
        String simg  = (bimg  != null)?new String(bimg):"";
        String stext = (btext != null)?new String(btext):"";

        if(shtml.length() != 0 || simg.length() != 0 || stext.length() != 0)
            return true;

        return false;
    }

    public String getText() {
    	// The manager answers from the system clip or from its own cached text depending on
    	// configuration; the result is an empty string, never null, when there is no clip, item or
    	// text.
    	ClipData clipData = (ClipData)mClipboardManager.getPrimaryClip();
        CMLog.d(TAG, "getText data : " + clipData);

        String text = "";
        if(clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if(item != null) {
                CharSequence seq = item.getText();
                if(seq != null) {
                    text = seq.toString();
                }
            }
        }
        CMLog.d(TAG, "getText text : " + text);

        return text;
    }

    public boolean hasText() {
        // False once onFinalize has dropped the manager; in internal mode the manager's hasText
        // may move system text into its cache and clear the system clipboard.
        if(mClipboardManager != null && mClipboardManager.hasText() ) {
            return true;
        }
        return false;
    }

    public boolean isCopyCutObject() {
        return mCopyCutClipObjectFlag;
    }

    public boolean isEqualToOfficeClipboard() {
    	// 1) 데이터 가져오기
        BrClipboardManager cmgr = new BrClipboardManager(this.mStrClipboardPath);

        // True only when the manager reports text and that text exactly equals the text held in
        // the file store; no stored text gives false.
        cmgr.Open("get", "");    // 클립보드 파일에서 데이터 읽어오기
        byte[] btext = cmgr.GetData("text");
        cmgr.Close();

        if(mClipboardManager != null && mClipboardManager.hasText() && mClipboardManager.getText() != null ) {
        	CMLog.e(TAG, "isEqualToOfficeClipboard mClipboardManager.hasText() = " + mClipboardManager.hasText() );
        	String strSystem = mClipboardManager.getText().toString();
        	CMLog.e(TAG, "isEqualToOfficeClipboard strSystem = " + strSystem );
        	if(btext != null){
        		CMLog.e(TAG, "isEqualToOfficeClipboard btext = " + new String(btext) );
        	}
        	if(btext != null && strSystem.compareTo(new String(btext)) == 0) {
        		 return true;
        	 }
        } else {
        	CMLog.e(TAG, "mClipboardManager == null || !mClipboardManager.hasText()|| mClipboardManager.getText() == null" );
        }
        return false;
    }


    /**
     * 복사/잘라내기 결과를 클립보드 파일과 클립보드 매니저에 기록한다.
     *
     * @param iPrintResult 문서 종류 (1 word, 2 sheet, 3 slide)
     * @param clipType ClipboarDataType 값
     * @param pageIndex 0 이하이면 기록하지 않음
     * @param strText 텍스트 데이터
     * @param clipPath html 또는 이미지 경로 데이터
     */
    public void onEditCopyCut(int iPrintResult, int clipType, int pageIndex, String strText, String clipPath) {
        // With the custom clipboard option, the manager is re-pointed at the SDK custom service's
        // clipboard on every copy.
        if ( B2BConfig.USE_CustomClipboard() == true) {
            final ClipboardManager cbMgr = (ClipboardManager)InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService("clipboard");
            setClipboardManager(cbMgr);
        }

        // Set before the page check, so even a copy with no page marks the latest change as this
        // editor's own.
        mIsLastCopyed = true;

        // A pageIndex of zero or less stops here: nothing reaches the file store or the manager.
        if(pageIndex <= 0) return;

        mIsCopyingAction = true;

        String strRootPath = "";
        // Chooses the store's root name from the document kind; any other value, including 0,
        // leaves it empty.
        switch (iPrintResult) {
        case 1:
            strRootPath = "po_word";
            break;
        case 2:
            strRootPath = "po_sheet";
            break;
        case 3:
            strRootPath = "po_slide";
            break;
        default:
            break;
        }
        // Rebuilt before writing in case the directory changed since construction.
        this.createClipboardPath();

        BrClipboardManager cmgr = new BrClipboardManager(this.mStrClipboardPath);

        // 1) 클립보드 파일에 데이터 쓰기
        cmgr.Open("set", strRootPath);
        if(!TextUtils.isEmpty(strText))
        	cmgr.SetData("text", strText.getBytes());
        // clipPath is stored under "html" or "imgpath" by clipType and is not stored for TEXT;
        // empty values are never written.
        if(!TextUtils.isEmpty(clipPath)) {
        	if(clipType == ClipboarDataType.HTML) {
        		cmgr.SetData("html", clipPath.getBytes());
        	}

        	else if(clipType == ClipboarDataType.IMGPATH) {
        		cmgr.SetData("imgpath", clipPath.getBytes());
        	}
        }

        cmgr.Close();

        // 2) 클립보드 데이터 생성 후 클립보드 매니저에 set
        if(B2BConfig.USE_SecureClipboard())
        	strText = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(strText);

        // The secure clipboard hook may have replaced strText, so the file store keeps the
        // original text while the manager receives the returned one.
        ClipData clipData = ClipData.newPlainText("", strText);
        this.mClipboardManager.setPrimaryClip(clipData);

        if(B2BConfig.USE_Clipboard_Notification()){
        	// The notice carries the text for TEXT and HTML and the clip path for IMGPATH, and
        	// sets mCopyCutClipObjectFlag to match.
        	switch(clipType){
	        	case ClipboarDataType.TEXT:
	    		case ClipboarDataType.HTML:
	    			mCopyCutClipObjectFlag = false;
	    			B2BConfig.notifyClipboardStatus(true, clipType, false, strText);
	    			break;
	    		case ClipboarDataType.IMGPATH:
	    			mCopyCutClipObjectFlag = true;
	    			B2BConfig.notifyClipboardStatus(true, clipType, false, clipPath);
	    			break;
	    		default:
	    			break;
        	}
        }
        if(B2BConfig.USE_ClipboardCallBack()){//SDK Interface 연동
        	mbCopiedString	= strText;
        	mbCopiedData	= clipPath;
        	String imgPath  = getImagePath(clipPath);

        	// With document kind 0, or with no clip path, the callback receives the text;
        	// otherwise the clip path takes the text's place. The second argument is always the
        	// directory from getImagePath.
        	if(iPrintResult == 0) {
        		// 문서 파일일 경우 : 이미지경로 무시
                InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(strText, imgPath);
            }
            else {
                if(clipPath == null) {
                	// 이미지 클릭 후 : 드래그범위선택 : 이미지경로 무시
                    InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(strText, imgPath);
                }
                else {
                	// 이미지 클릭 후 단일선택 : 텍스트경로 무시
                    InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(clipPath, imgPath);
                }
            }
        }
    }

    public void onFinalize() {
        // Only this instance's listener is removed from the shared manager; afterwards hasText and
        // setText return early because the reference is null.
        this.mClipboardManager.removePrimaryClipChangedListener(this.mOnPrimaryClipChangedListener);
        this.mOnPrimaryClipChangedListener = null;
        this.mClipboardManager = null;
    }

    /***********************************************************************
     *
     * 붙여넣기 처리
     *
     * @param nMode paste mode
     * @param nPasteType paste type : 3 value, 4 format, 6 formula, 그 외 normal
     *
     * @return
     **/
    public boolean onPaste(int nMode, int nPasteType) {
    	// Returns true on every path. clip_type starts as TEXT, becomes HTML when html is stored
    	// and IMGPATH when an image path is stored, the later check winning.
    	String strHtml = "";
        String strText = "";
    	String strImg  = "";
        int clip_type = 0;
        if ( B2BConfig.USE_CustomClipboard() == true) {
            final ClipboardManager cbMgr = (ClipboardManager)InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService("clipboard");
            setClipboardManager(cbMgr);
        }
        // Rebuilt before reading so the store opens on an existing directory.
        this.createClipboardPath();

        // 1) 데이터 가져오기
        BrClipboardManager cmgr = new BrClipboardManager(this.mStrClipboardPath);

        cmgr.Open("get", "");    // 클립보드 파일에서 데이터 읽어오기
        byte[] bhtml = cmgr.GetData("html");
        byte[] bimg = cmgr.GetData("imgpath");
        byte[] btext = cmgr.GetData("text");
        cmgr.GetCaller();
        cmgr.Close();

        if(btext != null) {
            strText = new String(btext);
            CMLog.d(TAG, "onPaste strText : " + strText);
        }
        if(bhtml != null) {
            strHtml = new String(bhtml);
            clip_type = PhClipboardHelper.ClipboarDataType.HTML;
            CMLog.d(TAG, "onPaste strHtml : " + strHtml);

        }
        if(bimg != null) {
            strImg  = new String(bimg);
            clip_type = PhClipboardHelper.ClipboarDataType.IMGPATH;
            CMLog.d(TAG, "onPaste strImg : " + strImg);
        }

        // Text and HTML notices carry the manager's current text; the image notice carries the
        // stored path.
        if(B2BConfig.USE_Clipboard_Notification()){
        	switch(clip_type){
	        	case ClipboarDataType.TEXT:
	    			mPasteClipObjectFlag = false;
	    			B2BConfig.notifyClipboardStatus(false, clip_type, true, getText());
	    			break;
	    		case ClipboarDataType.HTML:
	    			mPasteClipObjectFlag = false;
	    			B2BConfig.notifyClipboardStatus(false, clip_type, true, getText());
	    			break;
	    		case ClipboarDataType.IMGPATH:
	    			mPasteClipObjectFlag = true;
	    			B2BConfig.notifyClipboardStatus(false, clip_type, true, strImg);
	    			break;
	    		default:
	    			break;
        	}
        }

        // Clipboard에서 Data 가져오기
        ////////////////////////////
        // 2) 클립보드 매니저에서 새로운 데이터를 가져오기!
        String text = getText();
        CMLog.d(TAG, "onPaste strSystem : " + text);

        // The secure hook may transform the system text before it is compared with the stored
        // text.
        if(B2BConfig.USE_SecureClipboard())
        {
        	text = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforePaste(text);
        }

       	EditAPI.BwpOpInfo stReaderOpStatus = null;
       	boolean isExistClipData = true;

       	// For modes other than 2 the engine's operation status decides: isExistClipData is cleared
       	// only when a status exists and its 0x01000000 bit is clear; a null status keeps it true.
       	if(nMode != 2)
       	{
       		stReaderOpStatus = EditAPI.getInstance().getBwpOpInfo();
       		if (stReaderOpStatus != null && (stReaderOpStatus.nStatusOP & 0x01000000) == 0){
       			isExistClipData = false;
       		}
       	}
       	CMLog.d(TAG, "onPaste mIsLastCopyed : " + mIsLastCopyed + " isExistClipData : " + isExistClipData);

        // Equal texts mean the system clipboard still holds what this editor stored. If the last
        // change was a copy and the engine holds clip data, the engine pastes its own clip (null
        // text, flag 0); otherwise the stored data is pasted with flag 1.
        if( text != null && text.compareTo(strText) == 0) {
        	if (mIsLastCopyed && isExistClipData) {
        		// 3) 클립보드 데이터와 현재 데이터가 같은 경우, 내부 클립보드 정보를 사용한다!
        		switch( nPasteType)
        		{
        			case 4:
        			{
        				// Paste Format
        				EditAPI.getInstance().pasteFormat(null, 0);
        			} break;
        			case 3:
        			{
        				EditAPI.getInstance().pasteValue(null, 0);
        			} break;
        			case 6:
        			{
        				EditAPI.getInstance().pasteFormula(null, 0);
        			} break;
        			default:
        			{
        				EditAPI.getInstance().paste(null, 0);
        			} break;
        		}
        	}
        	else {
        		// Mode 2 honours paste type 4, 3 and 6 with the stored text; other types, and
        		// every other mode, paste the image path first, then HTML, then the text.
        		if( nMode == 2 )
        		{
        			switch( nPasteType)
        			{
        				case 4:
        				{
                            // Paste Format
                            EditAPI.getInstance().pasteFormat(strText, 1);
        				} break;
        				case 3:
        				{
        					EditAPI.getInstance().pasteValue(strText, 1);
        				} break;
        				case 6:
        				{
        					EditAPI.getInstance().pasteFormula(strText, 1);
        				} break;
        				default:
        				{
        					if(strImg.length() > 0) {
        				        EditAPI.getInstance().pasteImage(strImg, 1);
        				    }
        				    else if(strHtml.length() > 0) {
        				        EditAPI.getInstance().pasteHtml(strHtml, 1);
        				    } else {
        				    	EditAPI.getInstance().paste(strText, 1);
        				    }
        				} break;
        			}
        		}
        		else {
        			if(strImg.length() > 0) {
                        EditAPI.getInstance().pasteImage(strImg, 1);
                    }
                    else if(strHtml.length() > 0) {
                        EditAPI.getInstance().pasteHtml(strHtml, 1);
                    } else {
                    	EditAPI.getInstance().paste(strText, 1);
                    }
        		}
            }
        	return true;
        // 4) 클립보드 데이터와 현재 데이터가 다른 경우, 외부 클립보드 정보를 사용 한다!
        } else if( B2BConfig.USE_InternalCopyPaste() == true){
			switch( nPasteType)
			{
				case 4:
				{
					// Paste Format
					EditAPI.getInstance().pasteFormat(text, 1);
				} break;
				case 3:
				{
					EditAPI.getInstance().pasteValue(text, 1);
				} break;
				case 6:
				{
					EditAPI.getInstance().pasteFormula(text, 1);
				} break;
				default:
				{
					EditAPI.getInstance().paste(text, 1);
				} break;
			}
        }
        else if( text != null && text.compareTo(strText) != 0) {
        	// Without that option a differing text is pasted by paste type with flag 1 when the
        	// engine holds clip data, and by plain paste with flag 0 otherwise; a null text pastes
        	// nothing.
        	if (isExistClipData) {
        		switch( nPasteType)
        		{
        			case 4:
        			{
        				// Paste Format
        				EditAPI.getInstance().pasteFormat(text, 1);
        			} break;
        			case 3:
        			{
        				EditAPI.getInstance().pasteValue(text, 1);
        			} break;
        			case 6:
        			{
        				EditAPI.getInstance().pasteFormula(text, 1);
        			} break;
        			default:
        			{
        				EditAPI.getInstance().paste(text, 1);
        			} break;
        		}
        	}else{
        		EditAPI.getInstance().paste(text, 0);
        	}
        }

        ////////////////////////////

        // 5) 클립보드에 데이터 삭제하기!
        this.createClipboardPath();
        // The store is emptied after every paste, so a second paste finds no stored text and, with
        // unchanged non-empty system text, takes the differing-text branch.
        cmgr = new BrClipboardManager(this.mStrClipboardPath);
        cmgr.Open("set", "");
        cmgr.Empty();    // 클립보드 파일 내의 데이터 삭제
        cmgr.Close();

        return true;
    }

    public void setClipboard(){
    	// The manager is process-wide, so every helper shares its cache and underlying clipboard.
    	this.mClipboardManager = PhClipboardManager.getInstance(this.mActivity);
    	// Ignores events whose first item repeats the last seen text. Otherwise an event not
    	// preceded by a copy clears mIsLastCopyed, and mIsCopyingAction is reset, so only the
    	// first event after a copy counts as that copy's own; a copy of the same text as before is
    	// ignored and leaves mIsCopyingAction set.
    	mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @SuppressWarnings("deprecation")
		public void onPrimaryClipChanged() {
            ClipData clipData = (ClipData)mClipboardManager.getPrimaryClip();
            ClipData.Item item = clipData.getItemAt(0);
            if(mPreviousText != null && item != null && item.getText() != null && mPreviousText.equals(item.getText().toString())){
                return;
            }
            if(!mIsCopyingAction){
                mIsLastCopyed = false;
            }
            mIsCopyingAction = false;
            if(item != null && item.getText() != null) {
                mPreviousText = item.getText().toString();
            }
        }};
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
    }

    public void setText(String text) {
    	if(this.mClipboardManager == null)
            return;

        ClipData clipData = null;

        if(text != null) {
        	CMLog.e(TAG, "setText text : " + text );
        }
        if ( mbCopiedData != null ) {
        	CMLog.e(TAG, "setText mbCopiedData : " + mbCopiedData );
        }
        // A text equal to the last copied clip path is replaced by the last copied text; null sets
        // an empty clip.
        if(text != null)
        {
        	if( text.equals( mbCopiedData ) ) {
        		// 복사 시 저장된 텍스트를 그대로 사용
        		clipData = ClipData.newPlainText("", this.mbCopiedString);
        	} else {
	            clipData = ClipData.newPlainText("", text);
        	}
        } else
        	clipData = ClipData.newPlainText("", "");
        this.mClipboardManager.setPrimaryClip(clipData);
    }

    public void setTextFromOfficeClipboard() {
    	// Goes through setText, so stored text equal to the last clip path is swapped too; without
    	// stored text the clipboard is left as it is.
    	BrClipboardManager cmgr = new BrClipboardManager(this.mStrClipboardPath);

        cmgr.Open("get", "");    // 클립보드 파일에서 데이터 읽어오기
        byte[] btext = cmgr.GetData("text");
        cmgr.Close();

        if(btext != null) {
        	String strResult = new String(btext);
        	setText(strResult);
        }
    }



    public void onPaste(int iPrintResult, int nType, int pageIndex, String strText, String clipPath) {
        // Only sends a paste notice, for one configured company value. An image notice with
        // clipPath goes out when nType is IMGPATH or the previous onPaste found an image;
        // otherwise the notice carries the manager's text.
        if(B2BConfig.USE_Clipboard_Notification() && B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO){
        	if(nType == ClipboarDataType.IMGPATH || mPasteClipObjectFlag == true){
        		B2BConfig.notifyClipboardStatus(false, ClipboarDataType.IMGPATH, false, clipPath);
        	}
        	else{
        		B2BConfig.notifyClipboardStatus(false, nType, false, getText());
        	}
        }
    }
}
