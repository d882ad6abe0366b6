/*
 * Opens a plain-text file into an EditCtrl and runs the editor screen around it: action bar,
 * option and find menus, a quick-scroll thumb, the TTS bar, encoding changes, sharing, backups and
 * the file-info screen. initControls must run before loadEditConfig and openFile, because both use
 * m_EditText, which only initControls assigns. openFile reads at most the first 9000 bytes, from
 * the engine's memory file or a PLFileInputStream, to pick a charset, then hands the path and
 * charset to the edit control. m_strFilePath is the state most methods share: sharing, backup and
 * file info all build their work from it.
 */
package com.privenex.document.text.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.ViewSwitcher;
import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.DialogViewType;
import com.privenex.common.dialog.FileInfoEditDialog;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.event.SdCardEvent;
import com.privenex.common.event.SdCardListener;
import com.privenex.common.toast.ToastManager;
import com.privenex.component.FileInfoEditActivity;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewActivity;
import com.privenex.document.text.control.EditActionBar;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.ToastPopup;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.office.BranoVexOpenInfoInterface;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintManager;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileInputStream;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TextEditorActivity extends TextViewActivity implements View.OnClickListener, View.OnTouchListener,SdCardListener, TEConstant.Size, TEConstant.StringReference, TEConstant.Flag, EvBaseE.PopupDialogEventType, BranoVexOpenInfoInterface.TextOpenInfoInterface, TextEditorInterface {

    private static final int TEXT_INTERFACEHANDLE = 123456789;

    public PhBaseDialog mDialog;

    private ListView mFileMenuListView;
    private View mFileMenuPopupView;
    private PopupWindow mFileMenuPopupWindow;

    private LinearLayout m_actionBarParent;

    private boolean m_bLandActionBar = true;

    public Handler      m_ScrollThumbHandler = null;
    public Runnable     m_ScrollThumbThread = null;
    public int          m_nScrollThumbPos = 0;
    public EditCtrl     m_EditText;
    public ScrollView   m_svEdit;
    public View         m_viewInScroll;
    public OfficePrintManager mOfficePrintManager;

    private TextEditorKeyController mKeyContoller;

    public ImageButton m_ibScrollThumb;
    public FrameLayout m_flScrollPos;

    public Handler m_Handler = null;

    public ToastPopup m_menuPopup = null;

    public EditActionBar m_actionBar;

    public EditOptionMenu m_optionMenu = null;
    public EditOptionMenu m_formaticonMenu = null;

    public EditFindOptionMenu m_findopMenu = null;
    public EditFindOptionMenu m_replaceopMenu = null;

    public TTSManager m_TTSmanager;

    public SdCardEvent m_oSDReceiver = null;

    private String m_Findedt = "";
    private int m_FindedtPosition = 0;
    private String m_ReplaceedtFind = "";
    private int m_ReplaceedtFindPosition = 0;
    private String m_ReplaceedtReplace = "";
    private int m_ReplaceedtReplacePosition = 0;

    /**
     * Set to true only after openFile has handed an existing file to the edit control.
     */
    private boolean m_bSaved = false;
    private boolean m_bOrgSaved = false;
    private boolean m_bFind_MachCase = false;
    private boolean m_bFind_MachWholeWord = false;
    private boolean m_bEdtReplaceFindText = false;
    private boolean m_bEdtReplaceText = false;
    private boolean m_bEdtFindText = false;
    private boolean m_bFindSuccess = false;
    private boolean m_bBeforeChange = false;
    private boolean m_bOrgChanged = false;
    private boolean m_bFindWhole = false;
    private boolean m_bFindMatchCase = false;
    private boolean m_bFindDirect;

    private String m_strFind = "";
    private String mFindText = "";
    private int m_nFindBlock = 0;
    private int m_nFindFirstPos = 0;
    private int m_nFindBeginBlock = 0;
    private int m_nFindBeginPos = 0;
    private int m_nReplaceCnt = 0;

    private int m_nLocaleType = 0;

    /**
     * Thumb length; it is subtracted from the edit height so the thumb's top never passes one
     * thumb length above the bottom of its track.
     */
    private int m_sizequickthumbsize = 98;
    private int m_nQsEditHeight;
    /**
     * Written by moveThumbByScroll, which also uses it as the spacer height, and read by the
     * runnable that asyncLoading posts.
     */
    private int m_nQsPos;
    private Handler m_Qshandler;
    private Runnable m_Qsrunnable;

    /**뷰모드 생성시 제스쳐 셋팅 변수*/
    public GestureDetector.SimpleOnGestureListener mGestureListener = null;
    public GestureDetector mDetector = null;

    public View.OnTouchListener mTouchListener = null;

    /**ToolBar View Switching을 위한*/
    // View Switcher
    public ViewSwitcher mViewSwitcher = null;
    private int m_lastCaret = 0;

    private boolean m_bFindAtLeastOneWord = false;

    private boolean m_bByMultipleLauncher = false;

    private Handler mNewOpenHandler = null;

    /**
     * 처음엔 false로 시작한다.
     */
    private boolean mbFinishCalled = false;

    /**
     * Each row pairs a drawable icon with a string label for one file-menu entry, in display
     * order: close, save, save as, share, print, information and exit.
     */
    private final int[][] mCmTxtFileMenu = {
            {R.drawable.filemenu_ico_close_selector,	R.string.no_string_empty},
            {R.drawable.filemenu_ico_save_selector,		R.string.dm_save},
            {R.drawable.filemenu_ico_saveas_selector,	R.string.dm_save_as},
            {R.drawable.filemenu_ico_share_selector,	R.string.cm_btn_send},
            {R.drawable.filemenu_ico_print_selector,	R.string.dm_print},
            {R.drawable.filemenu_ico_info_selector,		R.string.cm_information},
            {R.drawable.filemenu_ico_exit_selector,		R.string.bc_tooltip_close},
    };

    // Layout Change Listener
    public View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only repositions the option menu when it is already showing, and hides the soft
            // keyboard so it doesn't cover the menu again after the layout change.
            if ( m_optionMenu != null && m_optionMenu.isShowing() ) {
                m_optionMenu.update();
                getEditCtrl().hideSoftKeyboard();
            }
        }
    };

    // Puts the pending find text into the search field
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled; it copies mFindText into the search field and moves the
            // cursor to the end of that text, so typing continues after it.
            if (msg.what == 0) {
                int nLength = mFindText.length();
                m_actionBar.m_edtFindModeSearch.setText(mFindText);
                m_actionBar.m_edtFindModeSearch.setSelection(nLength);
            }
        }
    };

    /**
     * Needs m_EditText from initControls. The font size defaults to 10 and the font colour to 0,
     * and that same colour value also selects the background theme.
     */
    private void loadEditConfig() {
        int nLoadFontSize = RuntimeConfig.getInstance().getIntPreference(this, 21, 10);
        int nLoadFontColor = RuntimeConfig.getInstance().getIntPreference(this, 22, 0);
        mTempPreferenceFontSize = nLoadFontSize;
        // This is the same preference slot that directChangeEncoding writes, and openFile's stream
        // path takes it as the starting encoding.
        mTempPreferenceTextEncoding = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);
        m_EditText.setFontSize(nLoadFontSize);
        m_EditText.setFontPoolSync(nLoadFontSize);
        m_EditText.setFontColor(nLoadFontColor);
        m_EditText.setBackgroundTheme(nLoadFontColor);
    }

    /**
     * Finds and creates the views and helpers the other methods rely on, including m_EditText, the
     * scroll-thumb views, m_Handler and the TTS manager and bar buttons.
     */
    private void initControls() {
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.te_actionbar_switcher);

        // Action Bar
        m_actionBar = new EditActionBar(this, this);
        m_actionBar.initControls();

        m_actionBarParent = (LinearLayout) findViewById(R.id.te_actionbar_parent);

        // Edit View
        m_EditText  = (EditCtrl)findViewById( R.id.edtTextEdit );
        m_EditText.initialize( this, this );
        m_EditText.newInfo();
        m_svEdit = (ScrollView)findViewById( R.id.svEdit );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        LinearLayout linearLayout = new LinearLayout( this );
        linearLayout.setLayoutParams(layoutParams);
        // The scroll view gets one LinearLayout child, and the narrow view added to it below is
        // the only thing it shows.
        m_svEdit.addView( linearLayout );

        m_svEdit.setFocusable( false );
        m_viewInScroll = new View( this );
        m_viewInScroll.setBackgroundColor( this.getResources().getColor( R.color.officeview_scroll_background_color));
        // LayoutParams widths are in pixels, so this strip is 8 px wide and as tall as its
        // content.
        LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams( 8, ViewGroup.LayoutParams.WRAP_CONTENT );
        m_viewInScroll.setLayoutParams( LP );
        linearLayout.addView( m_viewInScroll );

        // Edit Option Menu
        m_optionMenu = getEditOptionMenu( 0 );
        m_formaticonMenu = getEditOptionMenu( 1 );

        m_findopMenu = getEditFindOptionMenu( 2 );
        m_replaceopMenu = getEditFindOptionMenu( 3 );

        // Scroll Thumb, etc
        m_flScrollPos = (FrameLayout) findViewById( R.id.flScrollPos );
        m_ibScrollThumb = (ImageButton) findViewById( R.id.ibScrollThumb );

        m_Handler = new Handler();

        m_TTSmanager = new TTSManager(this, this);

        m_llTTSbar = (LinearLayout) findViewById( R.id.tts_bar );
        m_ttsbarBtnPrev   = (ImageView) findViewById( R.id.tts_prev );
        m_ttsbarBtnPlay   = (ImageButton) findViewById( R.id.tts_play_pause );
        m_ttsbarBtnNext   = (ImageView) findViewById( R.id.tts_next );
    }

    /**
     * Phones get a full FileInfoEditActivity. Other devices get FileInfoEditDialog, shown through
     * the dialog helper under the tag "fileinfoedit". Both receive the current path and the
     * internal command type.
     */
    private void fileOperationInfo() {
        Intent intent;
        if (Utils.isPhone(getApplicationContext())) {
            intent = new Intent(this, FileInfoEditActivity.class);
        } else {
            intent = new Intent(this, FileInfoEditDialog.class);
        }
        intent.putExtra("key_current_file", m_strFilePath);
        intent.putExtra("key_doc_open_info", true);    // 파일정보 연동 속성
        intent.putExtra("INTCMD", mInternalCmdType);

        if (Utils.isPhone(getApplicationContext())) {
            startActivity(intent);
        } else {
            onDialogWithIntentForFileInfo(DialogViewType.FILE_INFO_EDIT, intent, "fileinfoedit");
        }
    }

    /**
     * Swaps TTS mode between 2 and 1 and changes the button icon to match. Going from 1 to 2 also
     * shows a mode-change toast. Any other mode leaves everything unchanged.
     */
    private void changeTTSIcon() {
        int ttsState = getTTSMode();

        switch ( ttsState ) {
            case 2 : {
                m_actionBar.m_btnTTS.setImageResource( R.drawable.title_ico_tts );
                setTTSMode( 1 );
                break;
            }
            case 1 : {
                m_actionBar.m_btnTTS.setImageResource( R.drawable.title_ico_startpoint );

                ToastManager.INSTANCE.onMessage(this, R.string.dm_msg_tts_modechange);

                setTTSMode( 2 );
                break;
            }
        }
    }

    /**
     * The runnable and the handler are each created once and then reused. removeCallbacks drops
     * any scroll that is still queued, so repeated calls leave only one pending run.
     */
    private void asyncLoading() {
        if (m_Qsrunnable == null) {
            m_Qsrunnable = new Runnable() {
                @Override
                public void run() {
                    // The scroll only happens while the thumb is still pressed, so a run that
                    // starts after release does nothing.
                    if (m_ibScrollThumb.isPressed()) {
                        m_EditText.scrollByThumb(m_nQsPos, m_nQsEditHeight - m_sizequickthumbsize);
                    }
                }
            };
        }

        if (m_Qshandler == null) {
            m_Qshandler = new Handler();
        } else {
            m_Qshandler.removeCallbacks(m_Qsrunnable);
        }

        showScrollThumb();
        m_Qshandler.post(m_Qsrunnable);
    }

    /**
     * Maps the edit control's scroll offset onto the thumb track. Example: height 1000, scroll
     * height 3000 and position 1000 give 1000/2000 = 0.5, so the spacer becomes (1000 - 98) * 0.5
     * = 451.
     */
    private void moveThumbByScroll() {
        int nEditHeight = m_EditText.getHeight();
        int nScrollPos = m_EditText.getScrollPos();
        int nScrollHeight = m_EditText.getScrollHeight();

        // Float division keeps equal heights from throwing: the quotient becomes Infinity, which
        // the clamp below caps at 1, or NaN, which the int cast turns into 0.
        float fPosPer = (float)nScrollPos / (float)(nScrollHeight - nEditHeight);
        if (fPosPer > 1.0f) {
            fPosPer = 1.0f;
        }

        m_nQsPos = (int)((nEditHeight - m_sizequickthumbsize) * fPosPer);
        LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams)m_flScrollPos.getLayoutParams();
        LP.height = m_nQsPos;
        m_flScrollPos.setLayoutParams(LP);
    }

    /**
     * A missing "Encoding" extra counts as 0. Nothing happens when the requested encoding equals
     * the current one.
     */
    private void directChangeEncoding(Intent data) {
        int nIntEncode = data.getIntExtra("Encoding", 0);

        if (m_nEncoding != nIntEncode) {
            m_nEncoding = nIntEncode;
            // The caret goes back to block 0 and the last display position is recorded before the
            // buffer is reset and the text reloaded.
            m_EditText.setCurBlock(0);
            m_EditText.setSelection(0);
            m_EditText.invalidate();

            setLastDisplayPosition();

            // The choice is saved under the same preference slot that loadEditConfig reads, so it
            // still applies the next time the editor is set up.
            RuntimeConfig.getInstance().setIntPreference(this, 23, nIntEncode);

            m_EditText.setBufferManagerReset();

            // Encoding 0 reopens through openFile, which detects the charset again. Any other
            // value reloads directly with that encoding.
            if (nIntEncode == 0) {  //  기본값.
                openFile(m_strFilePath);
            } else {
                m_EditText.directReload(m_strFilePath, nIntEncode, null);
            }
        }
    }

    /**
     * Unsaved changes, or a new file whose text is empty, only bring up the need-save message.
     * Otherwise the file's URI is offered to the apps that handle message/rfc822 sends.
     */
    private void onSendEmail() {
        if (m_EditText.isChanged()) {
            showNeedSaveFileMsg();
            return;
        } else {
            if ( m_EditText.isNewFile() && m_EditText.getText().toString().equals("") ) {
                showNeedSaveFileMsg();
                return;
            }
        }


        Uri mURI = Uri.fromFile(new PLFile(m_strFilePath));

        String strExt = ".";
        int nIndex = m_strFilePath.lastIndexOf('.');
        strExt += m_strFilePath.substring(nIndex + 1);
        String strMimeType = FileUtils.getMimeTypeFromExtension(strExt.substring(1).toLowerCase());
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("message/rfc822");
        shareIntent.putExtra(Intent.EXTRA_STREAM, mURI);
        // The rfc822 query only decides which packages take part. Each targeted intent carries the
        // file's own MIME type, looked up from its lowercased extension.
        List<ResolveInfo> resInfos = this.getPackageManager().queryIntentActivities(shareIntent,PackageManager.MATCH_DEFAULT_ONLY);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo info : resInfos) {
                String packageName = info.activityInfo.packageName;
                // Packages whose name contains this substring are left out of the chooser.
                if (!packageName.contains("evernote")) {
                    Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
                    targetedShareIntent.setType(strMimeType);
                    targetedShareIntent.putExtra(Intent.EXTRA_STREAM, mURI);
                    targetedShareIntent.setPackage(packageName);
                    targetShareIntents.add(targetedShareIntent);
                }
            }
            // The first targeted intent becomes the chooser's main intent, and the rest are added
            // as initial intents so they appear next to it.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), null);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(chooserIntent);
        }
    }

    /**
     * Sends the file through a general chooser. The MIME type comes from the extension, and if the
     * lookup fails the type is "application/" plus the extension as written.
     */
    private void onSendFilePath() {
        Uri mURI = Uri.fromFile(new PLFile(m_strFilePath));

        String strExt = ".", strTempExt = null;
        // With no '.', lastIndexOf returns -1 and substring(0) appends the whole path as the
        // "extension".
        int nIndex = m_strFilePath.lastIndexOf('.');
        strExt += m_strFilePath.substring(nIndex + 1);
        strTempExt = strExt;
        strExt = strExt.toLowerCase();

        // Strip a trailing 'x' (docx -> doc) for the MIME lookup only
        if( strExt.length() == 5 ) {
            if( strExt.charAt(4) == 'x' ) {
                strExt = strExt.substring( 0, 4 );
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        String strMime = FileUtils.getMimeTypeFromExtension(strExt.substring(1));

        // Example: "Report.DOCX" is looked up as "doc"; if that returns null, the type becomes
        // "application/docx", built from the unshortened extension.
        if( strMime == null ) {
            intent.setType("application/"+strTempExt.substring(1).toLowerCase());
        } else {
            intent.setType(strMime);
        }

        intent.putExtra(Intent.EXTRA_STREAM, mURI);
        startActivity(Intent.createChooser(intent, getString(R.string.dm_send_file)));
    }


    /**
     * Runs only when boolean preference 12 is on (default false). It copies the current file next
     * to itself under a backup name.
     */
    private void makeBackupFile() {
        boolean bSaveBackUp = RuntimeConfig.getInstance().getBooleanPreference(this, 12, false);

        if (bSaveBackUp) {
            PLFile curFile = new PLFile(m_strFilePath);

            String strFileName;
            int nDotIndex = m_strFilePath.lastIndexOf('.');
            // Keeps the extension only when the dot is not the first character and 1 to 4
            // characters follow it. For example, "/sd/notes.txt" becomes "/sd/notes_backup.txt",
            // while "/sd/notes" or "/sd/a.draft1" get ".bak" appended.
            if (nDotIndex > 0 && nDotIndex > m_strFilePath.length() - 6 && nDotIndex != m_strFilePath.length() - 1 ) {
                String strSubPath = m_strFilePath.substring(0, nDotIndex);
                strFileName = strSubPath + "_backup." + m_strFilePath.substring(nDotIndex + 1);
            } else {
                strFileName = m_strFilePath + ".bak";
            }

            PLFile backUpFile = new PLFile(strFileName);
            copyFile(curFile, backUpFile);
        }
    }

    /**
     * New files only mark the edit control as new and take their title from the "key_new_file"
     * extra. Existing files are sampled for charset detection and then handed to the edit control
     * through setReadInfo.
     */
    private void openFile( String strFilePath ) {
        InputStream inReader = null;
        if (isNewFile()) {
            m_EditText.setIsNewFile(true);
            m_strFile = FileUtils.getFileName(getIntent().getStringExtra("key_new_file"));
            if (m_strFile != null) {
                setTitleText();
            }
        } else {
            byte[] byBuf = null;
            String strCharSet = "";

            try {
                int nEncode = mTempPreferenceTextEncoding;
                PLFile file = new PLFile( strFilePath );

                // In memory-open mode the bytes come from the engine's memory file, which is
                // loaded, opened for "r", read into the buffer and closed. The encoding then comes
                // straight from preference 23.
                if (InterfaceManager.getInstance().isMemoryOpen()) {

                    EvInterface evInterface = EvInterface.getInterface();
                    evInterface.ILoadMFileData(strFilePath);
                    final long lMFile           = evInterface.IOpenMFile(strFilePath, "r");
                    final int nLength           = evInterface.IGetLengthMFile(lMFile);

                    // Only the first 9000 bytes are read for charset detection
                    byBuf = new byte[nLength > 9000 ? 9000 : nLength];
                    evInterface.IReadMFile(lMFile, byBuf);
                    nEncode = RuntimeConfig.getInstance().getIntPreference(this, 23, 0);
                    evInterface.ICloseMFile(lMFile);

                } else {

                    inReader = new PLFileInputStream(file);

                    // A directory throws IOException. The caught-exception branch below turns it
                    // into the "cannot Read." toast.
                    if (file.isDirectory()) {
                        inReader.close();
                        throw new IOException();
                    }

                    //  File 크기가 2GB 가 넘을 경우, 예외처리..
                    if (file.length() > Integer.MAX_VALUE) {
                        inReader.close();
                        throw new Exception();
                    }

                    // An unreadable file throws. A readable but unwritable file still opens,
                    // switched to view mode 2 and followed by the read-only dialog.
                    boolean fileReadable = file.canRead();
                    boolean fileWritable = file.canWrite();
                    if (!fileReadable) {
                        throw new IOException();
                    } else if (!fileWritable) {
                        setViewMode(2);
                        showDialogForOpeningFileAsReadOnly();
                    }

                    int len = (int) (file.length() > 9000 ? 9000 : file.length());
                    byBuf = new byte[len];

                    int _alloc = 0;
                    // read may return fewer bytes than asked, so the loop keeps going until len
                    // bytes have arrived or the stream reports end of file.
                    for (; _alloc < len; ) {
                        int _read = inReader.read(byBuf, _alloc, len - _alloc);
                        if (_read < 0)
                            break;
                        _alloc += _read;
                    }

                    // A stream that ends before len bytes counts as a failed read, and the file is
                    // not opened.
                    if (_alloc < len) {
                        inReader.close();
                        throw new IOException("Could not completely read file " + file.getName());
                    }

                    inReader.close();
                }

                // The charset is chosen from the sample buffer only, never from the whole file.
                strCharSet = getCharset(byBuf, nEncode);
                m_EditText.setReadInfo( strFilePath, strCharSet, null );

                m_EditText.requestFocus();

                // The path and name are assigned only after a successful read. On failure they
                // keep their earlier values, and the toast shows the earlier m_strFile.
                m_strFilePath = strFilePath;
                m_strFile = file.getName();

                m_bSaved = true;
                m_EditText.setChanged(false);

                setTitleText();

            }catch ( FileNotFoundException e ) {
                String strMsg = String.format("%s%s", m_strFile, "cannot found.");
                ToastManager.INSTANCE.onMessage(this, strMsg);
            } catch (Exception e) {
                String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
                ToastManager.INSTANCE.onMessage(this, strMsg);
            }
            finally {
                if (inReader != null) {
                    try {
                        inReader.close();
                    } catch (IOException e) {
                        CMLog.trace( new Throwable().getStackTrace() );
                    }
                }
            }
        }
    }

}
