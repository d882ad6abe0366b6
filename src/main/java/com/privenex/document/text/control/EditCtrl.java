/*
 * Shows and edits a large text file through a window of consecutive blocks held by a
 * TextBufferManager: the widget text holds the current block plus its previous and next
 * neighbours, and m_nBlockStartOffset and m_nBlockEndOffset mark where the current block lies
 * inside that window. Edits reported to changedText are mirrored into the buffer manager and the
 * CommandManager undo log, with window offsets translated into the block they fall in. Scrolling
 * past a block edge makes onScrollChanged and changeBlock shift the window with loadNextBlock or
 * loadPreBlock. The class also draws its own selection, handles and cursor, and places a toast
 * popup for cut, copy, paste and select-all and a second popup for share, search and TTS. File
 * open, paste and buffer reloads run on worker threads that post their results back through
 * m_handler. initialize must run before most other methods, because it creates the undo manager,
 * buffer manager, scroller, handler and popups.
 */
package com.privenex.document.text.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.privenex.util.CMLog;
import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.clipboard.PhClipboardManager;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.TextViewInterface;
import com.privenex.document.text.manager.CommandManager;
import com.privenex.document.text.manager.TEConstant;
import com.privenex.document.text.manager.TTSManager;
import com.privenex.document.text.manager.TextBufferManager;
import com.privenex.engine.api.ExternalAPI;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.DlgFactory;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.ICopyPaste;
import com.privenex.sdk.IPageInfo;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.ImmManager;
import com.privenex.util.Utils;
import com.privenex.util.text.CharsetDetector;

import java.io.CharArrayWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Implements View.OnClickListener so the share, search and TTS items of the more popup can route
 * their clicks to onClick; the TEConstant interfaces are implemented for their constants.
 */
public class EditCtrl extends EditText implements View.OnClickListener, TEConstant.Size, TEConstant.StringReference,
		TEConstant.Flag {
	private static final int SCROLL_END = 1;

	/**
	 * Index of the block whose text lies between m_nBlockStartOffset and m_nBlockEndOffset in the
	 * window. It is public and is also written directly by setReadInfo and OpenProgress, not only
	 * through setCurBlock.
	 */
	public int m_nCurBlock = 0;
	/**
	 * Set through setChanged. While true, addBoundNextBlockText and addBoundPreBlockText rebuild
	 * the window from the buffer instead of trimming and extending the text already shown.
	 */
	private boolean m_bChanged = false;
	/**
	 * One-shot guard. Code that changes the text itself clears it first, so the next changedText
	 * call only sets it back to true and returns, and that change is not recorded as a user edit.
	 */
	private boolean m_bEnableInsert = true;
	/**
	 * Set after the window shifts forward or is rebuilt. While set, changeBlock will not shift
	 * back; a scroll that crosses neither block edge clears it.
	 */
	private boolean m_bNextBlockLoad = false;
	/**
	 * Counterpart of m_bNextBlockLoad for backward shifts; while set, changeBlock will not shift
	 * forward.
	 */
	private boolean m_bPreBlockLoad = false;
	/**
	 * 0 while text is selected and 1 for a bare caret. setToastPopupEventListener sets it, and it
	 * picks the buttons shown and the placement rules used in getPozOfPopupwindow.
	 */
	private int m_nToastPopupState = 1;
	/**
	 * Window offsets of the range drawn as the TTS underline by drawTTSSelection; loadNextBlock
	 * uses the end to carry the TTS start across a block shift.
	 */
	private int m_nTTSStart = 0;
	private int m_nTTSEnd = 0;
	
	/**
	 * Window offset where the current block begins. It equals the character count of the previous
	 * block, because the window always starts with that block.
	 */
	public int m_nBlockStartOffset = 0;
	public int m_nBlockEndOffset = 0;

	/**
	 * One-shot guard for scrolling. It is cleared before programmatic scrolls and block shifts, so
	 * the next onScrollChanged call only sets it back to true and does not run changeBlock.
	 */
	private boolean m_bEnableScroll = false;
	/**
	 * True while the selection start handle is being dragged; set on ACTION_DOWN by a hit test and
	 * cleared on ACTION_UP.
	 */
	private boolean m_bSelStartDown = false;
	private boolean m_bSelEndDown = false;
	private boolean m_bShowCursor = false;
	private boolean m_bShowSoftKeyboard = false;
	
	public Activity m_ActParent	= null;		
	public TextViewInterface m_TextContainer = null;
	public CommandManager m_UndoRedoMgr = null;
	public GestureDetector m_GestureDetector = null;
	private  PhClipboardManager	m_ClipboardMgr = null;	
	public TextBufferManager m_BufferManager = null;
	
	/**
	 * Last vertical scroll position known to this class. Flings start from it, and loadNextBlock
	 * and loadPreBlock re-base it when the window shifts.
	 */
	private int m_nScrollY = 0;
	private Scroller m_Scroller = null;
	public Handler m_handler = null;
	/**
	 * Estimated pixel height of the whole file from calcScrollHeight; together with m_nScrollPos
	 * it gives the percentage in calcPosition.
	 */
	private int m_nScrollHeight = 0;
	private int m_nScrollPos = 0;
	/**
	 * Set when a touch lands during a running fling; the next ACTION_MOVE pins the scroller at
	 * m_nFlickStopPos so the content does not jump.
	 */
	private boolean m_bFlickbStart = false;
	private int m_nFlickStopPos = 0;
	
	private ToastPopup m_ToastPopup = null;
	private ToastPopup m_morePopup = null;
	
	/**
	 * Cleared by scrollByThumb so that the next onDraw stops any fling instead of continuing it
	 * after the thumb jump.
	 */
	private boolean m_bEnableDrawScroll = true;
	private boolean m_bLoadingProgress = false;
	/**
	 * Set through setIsScrolling; on ACTION_UP, a scroll that ended with a changed selection makes
	 * the toast popup reappear.
	 */
	private boolean m_bIsScrolling = false;
	/**
	 * Top and bottom of the drawn selection in content coordinates, recorded by drawSelection and
	 * compared with the visible rect in onTouchEvent.
	 */
	private int m_drawSelectionTop = 0;
	private int m_drawSelectionBottom = 0;
	
	private boolean m_bUndoRedoFlag = false;
	private int m_theme = 0;
	
	/**
	 * Fling velocity stored by flickProcess; onDraw uses it to carry a fling across a block shift
	 * and to tell which direction counts as progress.
	 */
	private int m_nVelocityY = 0;
	/**
	 * Set when the user cancels the open dialog, so the dismiss listener skips insertThumbnail.
	 */
	private boolean m_isLoadingCanceled = false;
	
	public Context mContext     = null;
	/**
	 * Composition state. Once a composition has produced its first change, m_bNonFirstCompose
	 * routes later changes through processComposingText as replacements.
	 */
	private boolean m_bComposedText     = false;
    private boolean m_bNonFirstCompose  = false;
    /**
     * While true, bringPointIntoView reports success without scrolling, so caret moves during
     * flings and block shifts do not pull the view.
     */
    private boolean m_bFling   = false;
	private View morePopupView;
	private View toastPopupView;
	private Handler toastHandler = new Handler();
	private	Runnable m_toastPopupRunnable = null;
	private	Runnable m_moretoastPopupRunnable = null;
	private boolean m_bIsLongTapEvent = false;
	/**
	 * Float.MIN_VALUE marks that no pinch distance has been recorded yet; scaleEvent resets it
	 * after each font step.
	 */
	private float m_LastDistance = Float.MIN_VALUE;
	private boolean m_bPinchScaleUp = false;

	/**
	 * Font sizes the pinch gesture steps through; m_fontsizeIndex points into this array, and its
	 * start value 3 selects 12.
	 */
	private int[]	m_fontSizePool			= new int[]{ 8, 9, 10, 12, 14, 16 };
	private int		m_fontsizeIndex			= 3;
	/**
	 * True from a setFontSize call until the posted reset runs, so scaleEvent applies no second
	 * step while one is still pending.
	 */
	private boolean m_bNowChangeFontsize	= false;

	private ProgressDialog	m_pd = null;
	private AlertDialog		m_ad = null;
	
	private boolean m_bSelectionchanged = false;
	
	/**
	 * Screen position saved by the toast popup's finish listener; the More button opens the more
	 * popup from it.
	 */
	public int[] m_morepopupCoordinate;
	public ToastPopup.ToastPopupListener m_ToastPopupListener;
	public int m_popupType;

	/**
	 * While true, drawSelection copies each selection rectangle into mLastMarkedArea; onDraw
	 * clears the list on every frame.
	 */
	public boolean m_bDetectingMarkedArea	= false;
    public ArrayList<Rect> mLastMarkedArea  = new ArrayList<Rect>();
    public boolean  bPreDraw                = false;
    /**
     * Private IME option string set by setDisableGoogleVoice when the B2B option asks for it.
     */
    private final String IME_OPTION_NO_MICROPHONE = "nm";
    
    public int nSelectionPos    = 0;
    private int mCurrentPage    = 0;

	/**
	 * Chains to the two- and three-argument constructors, which run init, and then calls newInfo
	 * to reset font, theme, selection and text.
	 */
	public EditCtrl(Context context)
	{
		this(context, null);
		newInfo();
	}
	
	public EditCtrl(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}
	
	/**
	 * Every other constructor chains into this one, so init runs exactly once per instance, before
	 * initialize is called.
	 */
	public EditCtrl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public EditCtrl(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		this(context, attrs, defStyle);
	}
	
	/**
	 * Must be called once after construction, before any editing, scrolling or popup code runs: it
	 * creates the undo manager, clipboard manager, buffer manager, scroller, handler and both
	 * popups, in that order. The buffer manager is created only when the container is a
	 * TextEditorInterface, and much of the class casts to that type.
	 */
	public void initialize(Activity actParent, TextViewInterface textContainer)
	{
		m_ActParent = actParent;
		m_TextContainer = textContainer;
		m_UndoRedoMgr = new CommandManager(this);
		m_ClipboardMgr = PhClipboardManager.getInstance(actParent);
		setEventListener();
		
		if(CMModelDefine.B.USE_TEXTMARK_REVERSE())
			setHighlightColor(getResources().getColor(R.color.officeview_transparent));
		else
			setHighlightColor(getResources().getColor(R.color.color_white));
		
		if(m_TextContainer instanceof TextEditorInterface)
		{
			// Charset preference 0 selects UTF-16LE; any other value n picks entry n - 1 of the
			// container's charset list, so a value of 3 reads list index 2.
			int nCharset = RuntimeConfig.getInstance().getIntPreference(m_ActParent, 23, 1);
			String encodingString = "UTF-16LE";
			if(nCharset != 0)
			{
				encodingString = (String) ((TextEditorInterface)m_TextContainer).getCharsetList().get(nCharset - 1);
			}
			m_BufferManager = new TextBufferManager(m_ActParent, (TextEditorInterface)m_TextContainer, encodingString);
		}
		
		// The class installs its own Scroller so flickProcess, stopFling and onDraw control the
		// fling animation directly.
		m_Scroller = new Scroller(getContext());
		setScroller(m_Scroller);
		m_handler = new Handler();
		
		if(m_morepopupCoordinate == null)
			m_morepopupCoordinate = new int[2];
		
		toastPopupHandlerInitialize();
		morePopupHandlerInitialize();
	}
	
	/**
	 * Called from init and again from initialize. Each call creates a new GestureDetector backed
	 * by EditGestureDetector, a new finish listener for the toast popup, and registers a
	 * layout-change listener.
	 */
	public void setEventListener()
	{
		m_GestureDetector = new GestureDetector(getContext(), new EditGestureDetector(this));
		m_ToastPopupListener = new ToastPopup.ToastPopupListener() {
			
			@Override
			public void onToastPopupShowFinished(int nX, int nY) {
				// A negative X is clamped to 0 so the more popup, opened later from these
				// coordinates, is not placed past the left edge.
				if(nX < 0){
					nX = 0;
				}
				m_morepopupCoordinate[0] = nX;
				m_morepopupCoordinate[1] = nY;
			}
		};
		this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				// When the view's layout changes, any popup still showing is repositioned 200 ms
				// later; both runnables call update on a popup that is already showing instead of
				// reopening it.
				if (m_ToastPopup != null && m_ToastPopup.isShowing()) {
					toastHandler.postDelayed(m_toastPopupRunnable, 200);
				}
				if(m_morePopup != null && m_morePopup.isShowing()){
					toastHandler.postDelayed(m_moretoastPopupRunnable, 200);
				}
			}
		});
	}
	
	@TargetApi(23)
	private void init(Context context) {
		mContext = context;

		setEventListener();
		setKeyInputType();
		setDisableGoogleVoice();
		
		if(Utils.isAboveM()) {
		    // Only when Utils.isAboveM() is true. The insertion action mode callback empties its
		    // menu in both create and prepare and still returns true, so the platform's floating
		    // toolbar for the caret shows no items and this class's own toast popup takes its
		    // place.
		    setCustomInsertionActionModeCallback(new android.view.ActionMode.Callback() {
	            
	            @Override
	            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
	                return false;
	            }
	            
	            @Override
	            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
	                if (menu != null) {
	                    menu.clear();
	                }
	                return true;
	            }
	            
	            @Override
	            public void onDestroyActionMode(android.view.ActionMode mode) {
	            }
	            
	            @Override
	            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
	                if (menu != null) {
	                    menu.clear();
	                }
	                return true;
	            }
	        });
		}
	}

	private void setKeyInputType(){
		// ORs a custom input type from the SDK's IUserCustomValue into the current one; the value
		// is cast to Integer and unboxed.
		if(B2BConfig.USE_KeyInputTypeInEditText()){
			setInputType(getInputType() | (Integer) InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue.onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE));
		}
	}	

	public void setBackgroundTheme(int nTheme)
	{
		// Only theme 0 sets colours and m_theme; for any other value both stay as they were, but
		// the side padding of 25 px is still applied.
		if(nTheme == 0)
		{
			m_theme = 0;
			setBackgroundColor(getResources().getColor(R.color.te_text_background));
			setFontColor(getResources().getColor(R.color.te_textcolor_yellow));
		}
		
		setPadding(25, 0, 25, 0);
	}
	

	public int getBackgroundTheme()
	{
		return m_theme;
	}
	
	public void setFontSize(int nSize)
	{
		// Raised here and lowered by a runnable posted to m_handler, so scaleEvent skips further
		// pinch steps until the handler gets to that message.
		m_bNowChangeFontsize	= true;
		// The size is doubled and applied in dip, with 4 added first when the B2B option is on: 12
		// becomes 24 dip, or 32 dip with the option.
		int finalFontsize = B2BConfig.USE_CheckTxtFontSize() ? nSize + 4 : nSize;
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, finalFontsize * 2);
		
		m_handler.post(new Runnable() {
			@Override
			public void run() {
				m_bNowChangeFontsize	= false;
			}
		});
	}

	public void setFontColor(int nColor)
	{
		setTextColor(nColor);
	}
	
	public boolean isShowSoftKey()
	{
		return m_bShowSoftKeyboard;
	}
	
	public boolean isSelStartDown()
	{
		return m_bSelStartDown;
	}
	
	public boolean isSelEndDown()
	{
		return m_bSelEndDown;
	}
	
	public boolean isShowCursor()
	{
		return m_bShowCursor;
	}
	
	public boolean isEnableScroll()
	{
		return m_bEnableScroll;
	}
	
	public void setChanged(boolean bChanged)
	{
		// An empty document that was never changed and has no undo or redo history stays
		// unchanged, so touching an empty file does not mark it as edited.
		if(!m_bChanged && getText().length() == 0 && !hasAnyUndoRedo())
			return;
			
		m_bChanged = bChanged;
		if(m_TextContainer instanceof TextEditorInterface) {
			// The show mode switches to 1 only when it is not 2, 3, 4 or 5; the switch runs on the
			// UI thread because worker threads also reach setChanged.
			if( (((TextEditorInterface)m_TextContainer).getShowMode() != 2) && (((TextEditorInterface)m_TextContainer).getShowMode() != 3) && (((TextEditorInterface)m_TextContainer).getShowMode() != 4) && (((TextEditorInterface)m_TextContainer).getShowMode() != 5) )
			{
                m_ActParent.runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
                        ((TextEditorInterface)m_TextContainer).setShowMode(1);
					}
				});
			}
		}
	}
	
	public boolean isChanged()
	{		
		return m_bChanged;
	}
	
	public boolean hasAnyUndoRedo()
	{
		return m_UndoRedoMgr.hasMoreRedo() || m_UndoRedoMgr.hasMoreUndo();
	}
	
	public boolean hasMoreRedo()
	{
		return m_UndoRedoMgr.hasMoreRedo();
	}
	
	public boolean hasMoreUndo()
	{
		return m_UndoRedoMgr.hasMoreUndo();
	}
	
	/**
	 * Clearing m_bNonFirstCompose during a composition sends the next changedText call down the
	 * normal insert and delete path instead of processComposingText. The returned position comes
	 * from CommandManager, and -1 means there is no position to show.
	 */
	public int undo()
	{
		if(m_bComposedText && m_bNonFirstCompose == true)
        {
            m_bNonFirstCompose = false;
        }
		
		return m_UndoRedoMgr.undo();
	}
	
	public int redo()
	{
	    // Redo sets the flag again, so later composing changes are treated as replacements of the
	    // composed text.
	    if(m_bComposedText && m_bNonFirstCompose == false)
        {
            m_bNonFirstCompose = true;
        }
	    
		return m_UndoRedoMgr.redo();
	}
	
	public void setUndoOneAction(boolean bOneAction)
	{
		m_UndoRedoMgr.setOneAction(bOneAction);
	}
	
	public int getCurrentCursorLine()
	{
		int selectionStart = Selection.getSelectionStart(getText());
		Layout layout = getLayout();

		// Returns -1 when there is no selection or no layout yet.
		if (selectionStart == -1 || layout == null) {
			return -1;
		}

		return layout.getLineForOffset(selectionStart);
	}
	
	/**
	 * index is 1-based, with 0 also taken as the first entry. It counts only the detectable
	 * charsets that Charset.isSupported accepts, so 3 picks the third supported one. The file is
	 * then reopened on an OpenProgress thread with the caret at 0.
	 */
	public void directReload(String filePath, int index,Uri fileUri){
		if(index != 0){
			index--;
		}
		String[] charsetList = CharsetDetector.getAllDetectableCharsets();	
		List<String> targetCharsetList = new ArrayList<String>();
		for(String charsetName : charsetList){
			if(Charset.isSupported(charsetName))
				targetCharsetList.add(charsetName);
		}
		String selectedEncoding = targetCharsetList.get(index);
		m_BufferManager.setLoadingEncoding(selectedEncoding);		
		new OpenProgress(0, filePath, fileUri).start();
	}
	
	public int getBlockStartOffset()
	{
		return m_nBlockStartOffset;
	}
	
	public int getBlockIndexFromOffset(int nOffset)
	{
		return m_BufferManager.getBlockIndexFromOffset(nOffset);
	}
	
	public int getBlockOffsetFromOffset(int nOffset)
	{
		return m_BufferManager.getBlockOffsetFromOffset(nOffset);
	}
	
	public int getBlockCount()
	{
		return m_BufferManager.getBlockCount();
	}
	
	public int getBlockCharCount(int nBlockIndex)
	{
		return m_BufferManager.getBlockCharCount(nBlockIndex);
	}
	
	public String getBlockText(int nBlockIndex)
	{
		return m_BufferManager.getBlockTextFromFile(nBlockIndex);
	}
	
	public int getBlockOffsetInFile(int nBlockIndex)
	{
		return m_BufferManager.getBlockOffsetInFile(nBlockIndex);
	}
	
	public int getBlockStartOffsetInFile(int nBlockIndex)
	{
		return m_BufferManager.getBlockStartOffsetInFile(nBlockIndex);
	}
	
	/**
	 * Moves the window one block forward. It records how far the view is scrolled past the top of
	 * the current block before the window changes. After addBoundNextBlockText drops the oldest
	 * block and appends the next one, setCurBlock recomputes the bounds, and caret and scroll are
	 * re-based so the same text stays on screen. Example: with the current block's top at 4000 px
	 * and scrollY 4200, the old current block moves to the top of the window, and scrolling to 200
	 * keeps the same lines visible.
	 */
	public void loadNextBlock(boolean bSetTitle, boolean bChangeScroll)
	{
		int nLayoutLineCount;
		// A selected range does not survive the shift; the user only gets a toast.
		if ( 0 != (getSelectEnd() - getSelectBegin()) ){
			ToastManager.INSTANCE.onMessage(getContext(), R.string.te_changeblockselectedrange);
		}
		
		m_bEnableInsert = false;
		
		nLayoutLineCount = getLineTopForOffset(m_nBlockStartOffset, true);
		int nOverListLine = getScrollY() - nLayoutLineCount;
		int nTTSStartPos = m_nTTSEnd - m_nBlockEndOffset;
		
		int nCurPos = 0;
		// A caret past the old block end keeps its place: with previous and current blocks of 3000
		// characters each, a caret at 6500 maps to 500 into the old next block and lands at 3000 +
		// 500 = 3500 in the new window. Otherwise the caret goes to the start of the new current
		// block.
		if(getSelectBegin() > m_nBlockEndOffset){
		    nCurPos = getSelectBegin() - m_nBlockEndOffset;
		}
		
		addBoundNextBlockText(m_nCurBlock + 1);
		setCurBlock(m_nCurBlock + 1);
		
		nCurPos += m_nBlockStartOffset;
		try{
			setSelection(nCurPos);
		} catch (java.lang.IndexOutOfBoundsException ex){
			setSelection(0);    
		}
		
		m_bEnableScroll = false;
	
		// In show mode 4 the TTS start is moved along with the text; when the old TTS end lay past
		// the old block end, that overshoot is added to the new caret position.
		if(((TextEditorInterface)m_TextContainer).getShowMode() == 4){
			int nStart = getSelectBegin();
			if(nTTSStartPos > 0){
				nStart = nStart + nTTSStartPos;
			}
			((TextEditorInterface)m_TextContainer).getTTSManager().setTTSStartPos(nStart);
			setTTSSelection(nStart, nStart);
		}
		
		if(bChangeScroll)
		{
			scrollTo(0, nOverListLine);							
			m_nScrollY = nOverListLine;					
		}
		
		m_bNextBlockLoad = true;
		 // The title and show mode are updated only when the caller asks for it; scroll-driven
		 // shifts ask, and loadBlock passes its own flag.
		 if(m_TextContainer instanceof TextEditorInterface && bSetTitle)
        {
            ((TextEditorInterface)m_TextContainer).setTitleText();
            if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                if( (((TextEditorInterface)m_TextContainer).getShowMode() != 2) && (((TextEditorInterface)m_TextContainer).getShowMode() != 3) && (((TextEditorInterface)m_TextContainer).getShowMode() != 4) && (((TextEditorInterface)m_TextContainer).getShowMode() != 5) )
                {
                    ((TextEditorInterface)m_TextContainer).setShowMode(1);
                }       
            }
        }
        m_bEnableScroll = false;      
	}	 
	
	/**
	 * Expects the text to hold only block nBlockIndex. It prepends the previous block and appends
	 * the next one where they exist, clearing m_bEnableInsert before each edit so changedText does
	 * not record them.
	 */
	public void addBoundBlockText(int nBlockIndex)
	{
		if(nBlockIndex > 0)
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().insert(0, m_BufferManager.getBlockText(nBlockIndex - 1));
		}
		
		if(nBlockIndex < m_BufferManager.getBlockCount() - 1)
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().append(m_BufferManager.getBlockText(nBlockIndex + 1));
		}		
	}
	
	/**
	 * Called before m_nCurBlock is advanced. After an edit the window is rebuilt from the buffer;
	 * otherwise the oldest block is dropped from the front and the new next block appended.
	 * Example: moving from block 4 to 5 turns the window [3,4,5] into [4,5,6] by deleting block
	 * 3's characters and appending block 6.
	 */
	public void addBoundNextBlockText(int nBlockIndex)
	{
		if(m_bChanged)
		{
			setText(m_BufferManager.getBlockText(nBlockIndex));
			addBoundBlockText(nBlockIndex);
			return;
		}
	
		if(nBlockIndex > 1) // 블럭 2개 이상 앞
		{	
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().delete(0, this.getBlockCharCount(nBlockIndex - 2));
			
		}
		
		if(nBlockIndex < m_BufferManager.getBlockCount() - 1)	// 블럭 1개 뒤
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().append(m_BufferManager.getBlockText(nBlockIndex + 1));
		}
	}
	
	/**
	 * Mirror of addBoundNextBlockText. Moving from block 5 to 4 in a file of 10 blocks: the window
	 * [4,5,6] loses block 6, the text after the first two blocks' characters, and then gets block
	 * 3 prepended, giving [3,4,5]. Near the last block nothing is dropped, and at block 0 nothing
	 * is prepended.
	 */
	public void addBoundPreBlockText(int nBlockIndex)
	{
		if(m_bChanged)
		{
			setText(m_BufferManager.getBlockText(nBlockIndex));
			addBoundBlockText(nBlockIndex);
			return;
		}
			
		if(nBlockIndex < m_BufferManager.getBlockCount() - 2) // 블럭 2개 이상 뒤
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			int nPos = getBlockCharCount(nBlockIndex) + getBlockCharCount(nBlockIndex+1);
			int nLen = getText().length();
			
			getText().delete(nPos, nLen);
			
		}
		
		if(nBlockIndex > 0)	// 블럭 1개 앞
		{
			m_bEnableInsert = false;
			m_bEnableScroll = false;
			getText().insert(0, m_BufferManager.getBlockText(nBlockIndex - 1));
		}
	}

	/**
	 * Moves the window one block back. Setting m_bFling keeps bringPointIntoView from scrolling
	 * while the caret is moved. The caret keeps its offset from the start of the current block,
	 * now measured from the start of the new current block; a negative result is clamped to 0, and
	 * a result past the text length leaves the selection where it is.
	 */
	public void loadPreBlock(boolean bSetTitle, boolean bChangeScroll)
	{	
		int nBlockLine;
		if ( 0 != (getSelectEnd() - getSelectBegin()) ){
			ToastManager.INSTANCE.onMessage(getContext(), R.string.te_changeblockselectedrange);
		}
		m_bFling = true;
		m_bEnableInsert = false;
		
		int nOverListLine = getScrollY();
		int nCurPos = getSelectEnd() - m_nBlockStartOffset;
			
		addBoundPreBlockText(m_nCurBlock - 1);
		setCurBlock(m_nCurBlock - 1);
		
		nCurPos += m_nBlockStartOffset;
		if(nCurPos < this.length()) {
			setSelection(nCurPos < 0 ? 0 : nCurPos);
		}
		m_bEnableScroll = false;
		
		// The prepended block pushes the visible text down by its own height, which is the top of
		// the new current block. Adding that keeps the view still: scrollY 150 with a prepended
		// block 4000 px high becomes 4150.
		if(bChangeScroll)
		{
			nBlockLine = getLineTopForOffset(m_nBlockStartOffset, true);
			scrollTo(0, m_nScrollY + nBlockLine);						
			m_nScrollY = nOverListLine + nBlockLine;					 	
		}
		
		m_bPreBlockLoad = true;
		if(m_TextContainer instanceof TextEditorInterface && bSetTitle)
		{
			((TextEditorInterface)m_TextContainer).setTitleText();
			if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				if( (((TextEditorInterface)m_TextContainer).getShowMode() != 2) && (((TextEditorInterface)m_TextContainer).getShowMode() != 3) && (((TextEditorInterface)m_TextContainer).getShowMode() != 4) && (((TextEditorInterface)m_TextContainer).getShowMode() != 5) )
				{
					((TextEditorInterface)m_TextContainer).setShowMode(1);
				}	
			}
		}
		m_bEnableScroll = false;
		m_bFling = true;
	}		
	
	public void setCurBlock(int nBlockIndex)
	{
		m_nCurBlock = nBlockIndex;
		setCurBlockBound();
	}	
	
	/**
	 * Window bounds of the current block: the start is the previous block's character count and
	 * the end adds the current block's count, except that the last block ends at the text length.
	 * A negative count from the buffer manager is replaced by 3000. Example: counts of 2950 and
	 * 3010 give bounds 2950 and 5960.
	 */
	private void setCurBlockBound()
	{
		if(m_nCurBlock != 0)
		{
			 m_nBlockStartOffset = m_BufferManager.getBlockCharCount(m_nCurBlock - 1);
			 if(m_nBlockStartOffset < 0)
				 m_nBlockStartOffset = 3000;				
			
			if(m_nCurBlock != m_BufferManager.getBlockCount() - 1)
			{
				if(m_BufferManager.getBlockCharCount(m_nCurBlock) < 0)
					m_nBlockEndOffset = m_nBlockStartOffset + 3000;
				else
					m_nBlockEndOffset = m_nBlockStartOffset + m_BufferManager.getBlockCharCount(m_nCurBlock);
			}
			else
			{
				m_nBlockEndOffset = length();
			}
				
		}
		else
		{
			m_nBlockStartOffset = 0;
			if(m_nCurBlock != m_BufferManager.getBlockCount() - 1)
			{
				m_nBlockEndOffset = m_BufferManager.getBlockCharCount(m_nCurBlock);
				if(m_nBlockEndOffset < 0)
					m_nBlockEndOffset = 3000;				
			}
			else
			{
				m_nBlockEndOffset = length();
			}
		}
		
	}
	
	/**
	 * An index outside the file falls back to block 0. An adjacent block is reached with the
	 * incremental shift, anything else with a full rebuild from the buffer; in every case the
	 * caret ends at offset 0 of the window. Both load flags are set after a rebuild, so
	 * changeBlock shifts in neither direction until a scroll clears them.
	 */
	public void loadBlock(int nBlockIndex, boolean bSetTitle)
	{
		int nBlockNo;
		nBlockNo = nBlockIndex;
		if( nBlockNo < 0 || nBlockNo >= m_BufferManager.getBlockCount())
			nBlockNo = 0;
		
		if(nBlockNo == m_nCurBlock + 1)
		{
			loadNextBlock(bSetTitle, false);
			setSelection(0);
		}
		else if(nBlockNo == m_nCurBlock - 1)
		{
			loadPreBlock(bSetTitle, false);
			setSelection(0);
		}
		else
		{
			m_bEnableInsert = false;
			setText(m_BufferManager.getBlockText(nBlockNo));
			setSelection(0);
			addBoundBlockText(nBlockNo);
			setCurBlock(nBlockNo);	

			m_bNextBlockLoad = true;
			m_bPreBlockLoad = true;
			if(m_TextContainer instanceof TextEditorInterface && bSetTitle )
			{
				((TextEditorInterface)m_TextContainer).setTitleText();
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
					if( (((TextEditorInterface)m_TextContainer).getShowMode() != 2) && (((TextEditorInterface)m_TextContainer).getShowMode() != 3) && (((TextEditorInterface)m_TextContainer).getShowMode() != 4) && (((TextEditorInterface)m_TextContainer).getShowMode() != 5) )
					{
						((TextEditorInterface)m_TextContainer).setShowMode(1);
					}
				}
			}
		}
	}
	
	public int getCurBlock()
	{
		return m_nCurBlock;
	}
	
	public boolean getEnableInsert()
	{
		return m_bEnableInsert;
	}
	
	public boolean getLoadingProgress()
	{
		return m_bLoadingProgress;
	}
	
	public void setLoadingProgress(boolean bLoading)
	{
		m_bLoadingProgress = bLoading;
	}	
	
	@Override
	public boolean bringPointIntoView(int offset) {
        // While a fling or block shift is in progress, caret moves report success without
        // scrolling the view.
        return m_bFling || super.bringPointIntoView(offset);
    }
	
	public int getScrollPos()
	{
		return m_nScrollPos;
	}	
	
	public int getScrollHeight()
	{
		return m_nScrollHeight;
	}	
	
	/**
	 * nX and nY are relative to the view; adding the drawing rect's origin, which is the scroll
	 * position, and removing the padding gives layout coordinates for the line and character
	 * lookup.
	 */
	public int getTouchOffset(int nX, int nY)
	{
		int totalPaddingTop = getTotalPaddingTop();
		int totalPaddingLeft = getTotalPaddingLeft();
		
		Rect rect = new Rect();
		getDrawingRect(rect);
		
		int line = getLayout().getLineForVertical(rect.top + nY - totalPaddingTop);
		return getLayout().getOffsetForHorizontal(line, rect.left + nX - totalPaddingLeft);
	}	
	
	/**
	 * Selects the word under the touch, bounded by the nearest space or newline on each side.
	 * Example: in "ab cd\nef", a touch at offset 4 finds the space at 2, so the word starts at 3;
	 * the newline at 5 comes before any later space, so "cd" (3 to 5) is selected. nFirst is
	 * reused: first for the previous newline, then for the next one.
	 */
	public void setSelectWord(int nX, int nY)
	{
		int nTouchWord = getTouchOffset(nX, nY);
		String str = null;
		int nLast = 0;
		int nFirst = 0;
		
		str = getText().toString();
		
		nFirst = str.lastIndexOf("\n",nTouchWord - 1);
		// The later of the previous newline and the previous space marks the word start; the
		// increment below steps past it, and -1 becomes 0 when neither exists.
		nLast = getText().toString().lastIndexOf(" ", nTouchWord - 1 );
		if(nFirst > nLast)
			nLast = nFirst;
		
		nFirst = getText().toString().indexOf("\n", nTouchWord);
	
		int nLastSpace = getText().toString().indexOf(" ",nTouchWord);
		// Without a later space the word runs to the end of the text.
		if(nLastSpace == -1)
			nLastSpace = getText().length();
		nLast++;
		
		if(nFirst < nLastSpace && nFirst != -1)
			setSelection(nLast, nFirst);	
		else
			setSelection(nLast, nLastSpace);
	}
	
	/**
	 * Items are added after the adapter is built; getView reads mDataList, which is this same
	 * list, so they still appear. Their order, first the dm_google string and then the
	 * dm_wikipedia string, is what mOnClickListener's which index relies on.
	 */
	public void OnSearchMenu() {
		ArrayList<String> items = new ArrayList<String>();
		PopupViewerSearchAdapter adapter = new PopupViewerSearchAdapter(m_ActParent, R.layout.popup_search_list_item, items);
		
		items.add(m_ActParent.getResources().getString(R.string.dm_google));
		items.add(m_ActParent.getResources().getString(R.string.dm_wikipedia));
		AlertDialog.Builder builder = new PhAlertDialog.Builder(m_ActParent, PhAlertDialog.getAlertDialogTheme());
		builder.setTitle(R.string.string_filemanager_search_hint);
		builder.setAdapter(adapter, mOnClickListener);
		m_ad = builder.show();
		ListView list = m_ad.getListView();
		list.setDivider(new ColorDrawable(getResources().getColor(R.color.dlg_divideline_color)));
		list.setDividerHeight(Utils.dipToPixel(m_ActParent, 0.5f));

		m_ad.setCanceledOnTouchOutside(false);
	}

	public DialogInterface.OnClickListener mOnClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// The search text is the current selection with surrounding whitespace trimmed.
			String str = getText().toString().substring(getSelectBegin(), getSelectEnd()).trim();
			
			switch (which) {
			case 0: // google
				if(m_ActParent != null){
					ExternalAPI.getInstance().runGoogleSearch(m_ActParent,str);					
				}
				
				break;				
			case 1: // wikipedia
				if(m_ActParent != null){
					ExternalAPI.getInstance().runWikipediaSearch(m_ActParent,str);	
				}
				
				break;
			}
			
		}
	};
	
	public AlertDialog getAlertDialog()
	{
		return m_ad;
	}
	
	public String getMarkedString()
	{
		
		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();
		
		String strText = null;
		String strMarked = null;
		
		strText = getText().toString();
		
		strMarked = strText.substring(nStart, nEnd);
		
		return strMarked;
	}

	/**
	 * Works with clearClipboard: clearClipboard moves the clipboard text into backupString and
	 * empties the clipboard, and this writes it back. With internal copy-paste the backup is
	 * written only if nothing new was copied meanwhile. Both do nothing under external copy-paste
	 * or without a clipboard manager.
	 */
	public void restoreClipboard()
	{
		if(B2BConfig.USE_ExternalCopyPaste() || m_ClipboardMgr == null)
			return;
		if(backupString != null && backupString.length() > 0) {

			if(B2BConfig.USE_InternalCopyPaste()) {
				if(!m_ClipboardMgr.hasText()) {
					m_ClipboardMgr.setText(backupString);
				}
			} else {
				m_ClipboardMgr.setText(backupString);
			}
		}
	}

	private String backupString = null ;
    public void clearClipboard() {
        if(B2BConfig.USE_ExternalCopyPaste() || m_ClipboardMgr == null)
            return;
        if (m_ClipboardMgr.hasText()) {
        	backupString = getClipboardText() ;
        	setClipboardText(null) ;
        }
    }	
  
	/**
	 * Swaps which selection handle counts as dragged; if neither was, the start handle becomes the
	 * dragged one.
	 */
	public void selDownChange()
	{
		if(m_bSelStartDown)
		{
			m_bSelStartDown = false;
			m_bSelEndDown = true;
		}			
		else
		{
			m_bSelStartDown = true;
			m_bSelEndDown = false;
		}			
	}
	
	/**
	 * Jumps to a scroll-thumb position. The thumb ratio picks a character offset in the whole file
	 * and from it a block, which is loaded if it is not current. The pixel target is the same
	 * ratio of the estimated file height minus the estimated height of the text before the window.
	 * Example: nY 300 of 1200 gives 0.25, so with 120000 characters the block holding offset 30000
	 * is loaded.
	 */
	public void scrollByThumb(int nY, int nHeight)
	{
		stopFling();
		m_bFling = true;
		int nScrollY;
		int nTotalLen = 0;
		int nLine;
		int nPosOffset = 0;
		int nBlockHeight = 0 ;
		
		float fRatio = (float)nY / (float)nHeight;
		nTotalLen = (int) (m_BufferManager.getTotalTextLen(true) * fRatio);
		
		int nBlockNo = m_BufferManager.getBlockIndexFromOffset(nTotalLen);
		if(nBlockNo != m_nCurBlock)
		{
			loadBlock(nBlockNo, true);
		}
		
		calcScrollHeight();
		int offsetHeight = getHeight();
		nScrollY = (int)((m_nScrollHeight - offsetHeight) * fRatio);		 
		nLine = getLineHeight()  - 1;
		
		Layout layout;
		layout = getLayout();
		if(layout != null)
			nBlockHeight = layout.getLineForOffset(3000) * nLine;		
		int nStartPos = getBlockOffsetInFile(nBlockNo - 1);
				
		nPosOffset = nStartPos / 3000;
		nPosOffset *= nBlockHeight;
		nPosOffset += layout != null ? getLayout().getLineForOffset(nStartPos % 3000) * nLine : 0;
		
		nScrollY -= nPosOffset;
	
		if(nScrollY < 0)
			nScrollY  = 0;		
		
		// When the thumb is at the very end of the last block, the estimate is replaced by the
		// real bottom of the layout.
		if(m_nCurBlock == getBlockCount() - 1 && fRatio == 1.0f) {
			int nPadding = getTotalPaddingTop() + getTotalPaddingBottom();
			if(layout != null)
				nScrollY = layout.getHeight() - (getHeight() - nPadding);
		}
		
		// Both guards are set: the next onScrollChanged skips changeBlock, and the next onDraw
		// stops any fling.
		m_bEnableScroll = false;
		scrollTo(0, nScrollY);
		m_nScrollY = nScrollY;
		calcScrollPos(nScrollY);		
		
		m_bEnableDrawScroll = false;
		
	}

	
	/**
	 * Converts a scroll offset inside the window to an estimated offset in the whole file, using
	 * the same per-block height estimate as scrollByThumb. In block 0 the scroll offset is used
	 * unchanged.
	 */
	public void calcScrollPos(int nScroll)
	{
		int nStartPos;
		int nLine;
		int nBlockHeight;
		int nPosOffset;
		
		if(m_nCurBlock != 0)
		{
			nLine = getLineHeight() - 1;
			nBlockHeight = getLayout().getLineForOffset(3000) * nLine;
			nStartPos = getBlockOffsetInFile(m_nCurBlock - 1);
			
			nPosOffset = nStartPos / 3000;
			nPosOffset *= nBlockHeight;
			nPosOffset += nScroll;
			nPosOffset += getLayout().getLineForOffset(nStartPos % 3000) * nLine;
			nScroll = nPosOffset;
		}
		m_nScrollPos = nScroll;
	}
	 
	
	/**
	 * nDirect is the scroll delta in pixels. Scrolling down more than 5 px with the visible bottom
	 * past the current block's last line moves to the next block; scrolling up more than 5 px with
	 * the visible top above the block's first line moves back. If the buffer holds unloaded
	 * changes, a LoadBufferProgress reloads it instead, unless a load is already running.
	 */
	public void changeBlock(int nDirect) 
	{
		Rect rect = new Rect();
		getDrawingRect(rect);

		int top = getLineTopForOffset(m_nBlockStartOffset, true);
		int bottom = getLineBottomForOffset(m_nBlockEndOffset, true);

		if( nDirect > 5 && rect.bottom > bottom && m_nCurBlock < m_BufferManager.getBlockCount() - 1 && !m_bPreBlockLoad)
		{			
			if(getBufferChanged())
			{
				if(!getLoadingProgress())
					new LoadBufferProgress().start();				
			}				
			else
				loadNextBlock(true, true);
		}
		else if(nDirect < -5 && rect.top < top && m_nCurBlock >= 0 && !m_bNextBlockLoad)
		{
			if(getBufferChanged())
			{
				if(!getLoadingProgress())
					new LoadBufferProgress().start();		
			}
			else
				loadPreBlock(true, true);
		}
		else
		{
			// A scroll that crosses neither edge clears both load flags, so the next crossing can
			// shift the window in either direction.
			m_bNextBlockLoad = false;
			m_bPreBlockLoad = false;
		}

	}
	
	/**
	 * Takes the arguments of TextWatcher.onTextChanged: start..start+count is the new text and
	 * before is the length it replaced. Changes made by this class are skipped by the
	 * m_bEnableInsert guard, and all changes are skipped while a loading progress runs. An
	 * equal-length change is stored as a replacement, a longer one as an insert, a shorter one as
	 * a delete.
	 */
	public void changedText(CharSequence s, int start, int before, int count)
	{
		if(!m_bEnableInsert)
		{
			m_bEnableInsert = true;
			return;
		}
		
		if(getLoadingProgress())
			return;
		
		setChanged(true);
		// Recomputes the bounds, because in the last block the end follows the text length.
		setCurBlock(m_nCurBlock);
		
		if(m_bComposedText && m_bNonFirstCompose)
		{
			processComposingText(s, start, before, count);
			return;
		}
		
		if(count == before)
		{
			String str = getText().toString().substring(start, count + start);
			replaceBuffer(m_nCurBlock, start, before + start, str);
		}
		else if(count > before)
		{
			// When the changed text held in memory would reach 3000 characters, the buffer is
			// reloaded on a worker first and the edit applied afterwards: with 2990 already
			// changed, inserting 20 gives 3010 and takes that path.
			if(m_BufferManager.getBufferChangedLen() + (count - before) >= 3000)
				new ChangeBufferProgress(true, s, start, before, count).start();
			else
				insertText(s, start, before, count);
		}
		else
		{
			if(m_BufferManager.getBufferChangedLen() + (before - count) >= 3000)
				new ChangeBufferProgress(false, s, start, before, count).start();
			else
				deleteText(s, start, before, count);
		}
		
		// The first change of a composition goes through the normal path; after it, later changes
		// of the same composition are replacements.
		if(m_bComposedText && !m_bNonFirstCompose)
			m_bNonFirstCompose = true;
	}
	
	/**
	 * A composed newline ends the composition and is inserted as ordinary text. Any other
	 * composing change replaces the old range start..start+before with the count new characters.
	 */
	private void processComposingText(CharSequence s, int start, int before, int count)
	{
		String str = getText().toString().substring(start, start + count);
		if(str.compareTo("\n") == 0 && count > before)
		{
			m_bComposedText = false;
			m_bNonFirstCompose = false;
			if(m_BufferManager.getBufferChangedLen() + (count - before) >= 3000)
				new ChangeBufferProgress(true, s, start, before, count).start();
			else
				insertText(s, start, before, count);
			return;
		}
		
		replaceBuffer(m_nCurBlock, start, before + start, str);
	}
	
	/**
	 * s is the new text, so its first before characters are what replaced the old ones. They are
	 * written to the buffer only when they differ from the old buffer text. Example: an IME
	 * turning "ab" into "abc" reports before 2 and count 3, so "ab" is compared and only "c" is
	 * inserted.
	 */
	private void checkBeforeDiff(CharSequence s, int start, int before)
	{
		int nEnd = before + start;
		CharSequence beforeText = s.subSequence(start, nEnd);
		if(getSubBufferText(m_nCurBlock, start, nEnd).compareTo(beforeText.toString()) != 0)
			replaceBuffer(m_nCurBlock, start, nEnd, beforeText.toString());
	}
	
	public void insertText(CharSequence s, int start, int before, int count)
	{
		checkBeforeDiff(s, start, before);
		int nStart = start + before;
		CharSequence insertedText = s.subSequence(nStart, start + count);
		insertBuffer(m_nCurBlock, nStart, count - before, insertedText.toString());
		
		// After the insert, a window longer than the current block start plus 3000 shifts forward
		// when the caret has passed that point; otherwise a window more than 6000 characters past
		// the block end is rebuilt around the current block, and the caret is put back.
		if(getText().length() > m_nBlockStartOffset + 3000)
		{
			if(getSelectBegin() > m_nBlockStartOffset + 3000 - 1)
			{
				loadNextBlock(false, true);
			}
			else if(length() > m_nBlockEndOffset + 6000)
			{
				int nSel = getSelectBegin();
				loadBlock(m_nCurBlock, false);
				setSelection(nSel);
			}
		}
	}
	
	public void deleteText(CharSequence s, int start, int before, int count)
	{
		// Only the tail of the replaced range, start+count..start+before, is deleted. Its old text
		// is read from the buffer before deletion so the undo command can restore it.
		int nStart = count + start;
		int nEnd = start + before;
		String deletedText = getSubBufferText(m_nCurBlock, nStart, nEnd);
		deleteBuffer(m_nCurBlock, nStart, nEnd, deletedText);
		
		// A caret that moved before the current block shifts the window back; a window shorter
		// than the current block end is rebuilt.
		if(getSelectBegin() < m_nBlockStartOffset)
		{
			loadPreBlock(false, true);
		}
		else if(length() < m_nBlockEndOffset)
		{
			int nSel = getSelectBegin();
			loadBlock(m_nCurBlock, false);
			setSelection(nSel);
		}
	}
	
	// Offsets before the current block belong to the previous block, offsets after its end to the next one.
	public void insertBuffer(int nBlockIndex, int nStart, int nLen, String str)
	{
		// An offset before the block start is used as it is, since the previous block starts at
		// window offset 0; an offset equal to the block end stays in the current block. Example:
		// with bounds 2950 and 5960, an insert at 6000 goes to the next block at offset 40. The
		// bounds are recomputed after the buffer changes length.
		int nBlockNo;
		
		if(nStart < m_nBlockStartOffset)
		{
			nBlockNo = nBlockIndex - 1;
		}
		else if(nStart > m_nBlockEndOffset)
		{
			nBlockNo = nBlockIndex + 1;
			nStart -= m_nBlockEndOffset;
		}
		else
		{
			nBlockNo = nBlockIndex;
			nStart -= m_nBlockStartOffset;
		}
		
		m_UndoRedoMgr.addCommand(nBlockNo, str, nStart, nLen, false);
		m_BufferManager.insertMemBuffer(str, nBlockNo, nStart);
		setCurBlockBound();
	}
	
	/**
	 * Takes a block-relative offset and writes to the buffer without recording an undo command or
	 * recomputing the bounds.
	 */
	public void insertSubBuffer(int nBlockIndex, int nStart, String str)
	{
		m_BufferManager.insertMemBuffer(str, nBlockIndex, nStart);
	}
	
	public void deleteBuffer(int nBlockIndex, int nStart, int nEnd, String str)
	{
		int nBlockNo;
		
		// An empty range records no undo command.
		if(nStart == nEnd)
			return;
		
		if(nStart < m_nBlockStartOffset)
		{
			nBlockNo = nBlockIndex - 1;
		}
		else if(nStart > m_nBlockEndOffset)
		{
			nBlockNo = nBlockIndex + 1;
			nStart -= m_nBlockEndOffset;
			nEnd -= m_nBlockEndOffset;
		}
		else
		{
			nBlockNo = nBlockIndex;
			nStart -= m_nBlockStartOffset;
			nEnd -= m_nBlockStartOffset;
		}
		
		// The removed text goes into the undo command with the delete flag set, so undo can
		// reinsert it.
		m_UndoRedoMgr.addCommand(nBlockNo, str, nStart, nEnd - nStart, true);
		m_BufferManager.deleteMemBuffer(nBlockNo, nStart, nEnd);
		setCurBlockBound();
	}
	
	public void deleteSubBuffer(int nBlockIndex, int nStart, int nEnd)
	{
		if(nStart == nEnd)
			return;
		
		m_BufferManager.deleteMemBuffer(nBlockIndex, nStart, nEnd);
	}
	
	/**
	 * Uses the same offset translation as insertBuffer, but stores the change through
	 * replaceCommand rather than addCommand.
	 */
	public void replaceBuffer(int nBlockIndex, int nStart, int nEnd, String str)
	{
		int nBlockNo;
		
		if(nStart < m_nBlockStartOffset)
		{
			nBlockNo = nBlockIndex - 1;
		}
		else if(nStart > m_nBlockEndOffset)
		{
			nBlockNo = nBlockIndex + 1;
			nStart -= m_nBlockEndOffset;
			nEnd -= m_nBlockEndOffset;
		}
		else
		{
			nBlockNo = nBlockIndex;
			nStart -= m_nBlockStartOffset;
			nEnd -= m_nBlockStartOffset;
		}
		
		m_UndoRedoMgr.replaceCommand(nBlockNo, str, nStart, nEnd - nStart, false);
		m_BufferManager.replaceMemBuffer(str, nBlockNo, nStart, nEnd);
		setCurBlockBound();
	}
	
	/**
	 * Offsets are block-relative. The replacement is logged as a delete of the old text followed
	 * by an insert of the new one, and the document is marked changed; the window bounds are not
	 * recomputed.
	 */
	public void replaceSubBuffer(int nBlockIndex, int nStart, int nEnd, String str)
	{
		if(nStart == nEnd)
			return;
		
		setChanged(true);
		String oldText = m_BufferManager.getSubBufferText(nBlockIndex, nStart, nEnd);
		m_UndoRedoMgr.addCommand(nBlockIndex, oldText, nStart, oldText.length(), true);
		m_UndoRedoMgr.addCommand(nBlockIndex, str, nStart, str.length(), false);
		m_BufferManager.replaceMemBuffer(str, nBlockIndex, nStart, nEnd);
	}
	
	public void doPaste()
	{
		new PasteProgress().start();
	}
	
	/**
	 * Copies the selection with an empty clip label; under the secure-clipboard option the text is
	 * transformed by the SDK first, and that transformed text is what gets copied and reported.
	 */
	public void onCopy()
	{
		int nStart, nEnd;
		String str;
		
		nStart = getSelectBegin();
		nEnd = getSelectEnd();	
		str = getText().toString().substring(nStart, nEnd);
		
		ClipData clip;
		if(B2BConfig.USE_SecureClipboard()){
			str = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(str);
		}
		clip = ClipData.newPlainText("", str);	
		m_ClipboardMgr.setPrimaryClip(clip);
		if (B2BConfig.USE_Clipboard_Notification()){
			B2BConfig.notifyClipboardStatus(true, 0, false, str);
		}
		Toast.makeText(mContext, (getResources().getString(R.string.copy_has_done)), Toast.LENGTH_SHORT).show();
		
		if(B2BConfig.USE_ClipboardCallBack()){
			InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterCopy(str, null);
		}
	}
	
	/**
	 * The clip is set before the selection is deleted, since deletion moves the selection bounds
	 * it reads.
	 */
	public void onCut()
	{
		int nStart, nEnd;
		String str;
		
		nStart = getSelectBegin();
		nEnd = getSelectEnd();
		str = getText().toString().substring(nStart, nEnd);
		
		ClipData clip;
		if(B2BConfig.USE_SecureClipboard()){
			str = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforeCopyCut(str);
		}
		clip = ClipData.newPlainText("", str);		
		m_ClipboardMgr.setPrimaryClip(clip);

		getText().delete(getSelectBegin(), getSelectEnd());	
		m_UndoRedoMgr.setOneWord();
		if (B2BConfig.USE_Clipboard_Notification()){
			B2BConfig.notifyClipboardStatus(true, 0, false, str);
		}
	}
	
	/**
	 * Replacing the selection with a tab is wrapped in setUndoOneAction(true) and
	 * setUndoOneAction(false).
	 */
	private void onTabKeyDown()
	{
		int nSel = getSelectBegin();
		int nLast = getSelectEnd();
		setUndoOneAction(true);
		getText().delete(nSel, nLast);
		getText().insert(nSel, String.format("%c", '\t'));
		setUndoOneAction(false);
	}
	
	/**
	 * Runs on a PasteProgress worker thread. Returns -1 when the clipboard holds no text;
	 * otherwise it writes straight into the buffer, not into the widget text, and returns a file
	 * offset for pasteViewProcess, which reloads the window. In block 0 that is nStart plus the
	 * pasted length; elsewhere getBlockOffsetInFile of the previous block is added, so 3500 + 3000
	 * + 10 gives 6510.
	 */
	public int onPaste()
	{
		String str = null;
		ClipData clip;
		int ichar = 0;

		int newpos=-1;
		String clipboardString = "";

		clip = m_ClipboardMgr.getPrimaryClip();
		if(clip == null || clip.getItemCount() == 0)
			return -1;
		
		if(clip.getItemAt(0) == null){
			return -1;
		}	
		else if(clip.getItemAt(0).getText() == null){
			return -1;
		}	else{
			clipboardString = clip.getItemAt(0).getText().toString();
			if(B2BConfig.USE_Clipboard_Notification())
				B2BConfig.notifyClipboardStatus(false, 0, true, clipboardString);
		}
		
		str = m_ClipboardMgr.getPrimaryClip().getItemAt(0).getText().toString();
		if(B2BConfig.USE_SecureClipboard()){
			str = InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.setBeforePaste(str);
		}
		int nStart = getSelectBegin();
		int nEnd = getSelectEnd();
					
		// Deleting the selection and inserting the clip are wrapped in setUndoOneAction(true) and
		// setUndoOneAction(false).
		setUndoOneAction(true);
		if(nEnd - nStart > 0)
		{
			String deletedText = getSubBufferText(m_nCurBlock, nStart, nEnd);
			deleteBuffer(m_nCurBlock, nStart, nEnd, deletedText);
		}
		
		insertBuffer(m_nCurBlock, nStart, str.length(), str);
		setUndoOneAction(false);
		m_UndoRedoMgr.setOneWord();

		if(m_nCurBlock == 0)
			newpos = nStart + str.length();
		else
		{
			ichar = m_BufferManager.getBlockOffsetInFile(m_nCurBlock - 1);
			newpos = nStart + ichar + str.length();
		}
		
		if(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.FASOO && B2BConfig.USE_Clipboard_Notification()){
			B2BConfig.notifyClipboardStatus(false, 0, false, str);
		}
		
		return newpos;
	}
	
	/**
	 * Collapses the selection to its end, hides the cursor and closes the popups before the view
	 * goes away.
	 */
	public void prepareDocumentClose()
	{
		m_bShowCursor = false;
		dismissPopup();
		setSelection(getSelectEnd());
		setCursorVisible(false);
		invalidate();			
	}
	
	public void setShowCursor(boolean isShow)
	{
		m_bShowCursor = isShow;
	}
	
	public void setShowSoftKeyBoard(boolean isShow)
	{
		m_bShowSoftKeyboard = isShow;
	}
	
	/**
	 * The selection may run backwards when its anchor sits after the cursor, so begin and end are
	 * normalised with min and max.
	 */
	public int getSelectBegin()
	{
		return Math.min(getSelectionStart(), getSelectionEnd());		
	}
	
	public int getSelectEnd()
	{
		return Math.max(getSelectionStart(), getSelectionEnd());	
	}
	
	public Rect getSelectboundRect(boolean bStartBound)
	{
		return getSelectBoundRect(bStartBound);
	}
		
	/**
	 * Resets the view to an empty document in block 0; m_bChanged is cleared before setText so the
	 * empty text is not counted as an edit.
	 */
	public void newInfo()
	{
		setFontSize(0);
		setFontColor(0xFF000000);
		setBackgroundTheme(RuntimeConfig.getInstance().getIntPreference(m_ActParent, 22, 0));
		setSelection(0);
		m_bChanged = false;
		
		setText("");
		setCurBlock(0);
		m_UndoRedoMgr.clearCommand();
	}
	
	/**
	 * A size missing from m_fontSizePool leaves the index unchanged.
	 */
	public void setFontPoolSync(int fontsize){
		for(int i = 0 ; i < m_fontSizePool.length ; i++){
			if(fontsize == m_fontSizePool[i]){
				m_fontsizeIndex = i;
				break;
			}
		}
	}
	
	@SuppressLint("NewApi")
	public boolean scaleEvent(boolean bScaleUp)
    {
        if(bScaleUp)
        {
            m_fontsizeIndex++;
            
        } else {
            m_fontsizeIndex--;
        }
        if(m_fontsizeIndex == m_fontSizePool.length)
        {
            m_fontsizeIndex = m_fontSizePool.length - 1;
            return false;
        }
        
        if(m_fontsizeIndex < 0)
        {
            m_fontsizeIndex = 0;
            return false;
        }
        
        if(!m_bNowChangeFontsize)
        {
            setFontSize(m_fontSizePool[m_fontsizeIndex]);
            if(m_TextContainer instanceof TextEditorInterface){
	            ((TextEditorInterface)m_TextContainer).onFontSizeChanged(m_fontSizePool[m_fontsizeIndex]);
            }
            callOnClick();
        }

		m_LastDistance = Float.MIN_VALUE;
        return false;
    }

	
	public void showDelayToastPopup()
	{
		// The popup waits 650 ms, or none when the keyboard is already up and the show mode is not
		// 1; in mode 1 the keyboard is requested first.
		int nDelay = 650;
		if(isShowSoftKey() && getShowMode() != 1)
			nDelay = 0;
		
		if(getShowMode() == 1)
			showSoftKeyboard();

		toastHandler.postDelayed(m_toastPopupRunnable, nDelay);	
	}

	public void showToastPopup(float x, float y) {
		if(getShowMode() == 1)
			showSoftKeyboard();
		
		toastHandler.post(m_toastPopupRunnable);
	}

	public void showMorePanel(int nX, int nY) {
		// Hides the keyboard and opens the more popup after 300 ms.
		hideSoftKeyboard();
		
		toastHandler.postDelayed(m_moretoastPopupRunnable, 300);
	}

	/**
	 * Sets which toast popup buttons are shown and installs their touch handlers. Visibility rules
	 * run in sequence and later ones override earlier ones; the B2B read-only, copy-cut-paste and
	 * menu switches come last. The caller shows the popup only when this returns true, that is,
	 * when at least one button stayed visible.
	 */
	private boolean setToastPopupEventListener(final ToastPopup toastPopup,
			View toast) 
	{
		final LinearLayout cTvSelectAll = (LinearLayout)toast.findViewById(R.id.tvSelectAll);
		ImageView ivSelectAll  = (ImageView)toast.findViewById(R.id.ivSelectAll);
		final LinearLayout cTvCut = (LinearLayout)toast.findViewById(R.id.tvCut);
		final LinearLayout cTvCopy = (LinearLayout)toast.findViewById(R.id.tvCopy);
		final LinearLayout cTvPaste = (LinearLayout)toast.findViewById(R.id.tvPaste);
		final LinearLayout cTvMore = (LinearLayout)toast.findViewById(R.id.tvMore);
		boolean bExistState = false;
		
		if(hasSelection())
			m_nToastPopupState = 0;
		else
			m_nToastPopupState = 1;

		// Select-all is disabled for files longer than 9000 characters, and for empty text.
		if (!isSelectAllSupport()) {
			cTvSelectAll.setEnabled(false);
			ivSelectAll.setEnabled(false);
		}
		
		if (getText().toString().equals("")) {
			cTvSelectAll.setEnabled(false);
			ivSelectAll.setEnabled(false);

			if (m_nToastPopupState == 1) {
				if(getSelectEnd() - getSelectBegin() == 0)
					cTvMore.setVisibility(View.GONE);
			}
		}
		
		//Selection 안되었다면 복사 사용 불가
		if(getSelectEnd() - getSelectBegin() == 0) {
			cTvCut.setVisibility(View.GONE);
			cTvCopy.setVisibility(View.GONE);
		} else {
			cTvCut.setVisibility(View.VISIBLE);
			cTvCopy.setVisibility(View.VISIBLE);
			cTvPaste.setVisibility(View.VISIBLE);
			cTvMore.setVisibility(View.VISIBLE);
		}
		
		//붙여 놓을 것이 없을 경우 붙여 넣기 사용 불가
		if(((TextEditorInterface)m_TextContainer).getViewMode() == 0)
		{
			// A NullPointerException from hasText is treated like an empty clipboard.
			try {
				if (!hasText()) {
					cTvPaste.setVisibility(View.GONE);
					
					if (m_nToastPopupState == 1) {
						if(cTvSelectAll.getVisibility() == View.GONE)
							toastPopup.dismiss();
					}
				}
			} catch (NullPointerException e) {
				cTvPaste.setVisibility(View.GONE);
				
				if (m_nToastPopupState == 1) {
					if(cTvSelectAll.getVisibility() == View.GONE)
						toastPopup.dismiss();
				}	
			}

		}
			
		// State 0 has a selection, state 1 only a caret; in show modes 2 and 3 select-all is not
		// offered.
		switch (m_nToastPopupState) {
			case 0 : 
			{
				if(((TextEditorInterface)m_TextContainer).getViewMode() != 1 && ((TextEditorInterface)m_TextContainer).getViewMode() != 2 ) {
					if(getShowMode() == 2 || getShowMode() == 3){
						cTvCut.setVisibility(View.VISIBLE);
						cTvSelectAll.setVisibility(View.GONE);
						if (hasText()){
							cTvPaste.setVisibility(View.VISIBLE);
						}
					} else {
						cTvCut.setVisibility(View.VISIBLE);
						cTvSelectAll.setVisibility(View.VISIBLE);
						if (hasText()){
							cTvPaste.setVisibility(View.VISIBLE);
						}
					}
					cTvCopy.setVisibility(View.VISIBLE);
				} else {
					cTvCut.setVisibility(View.GONE);
					cTvPaste.setVisibility(View.GONE);
				}
			}	
		
			break;
			case 1 : 
			{
				cTvCut.setVisibility(View.GONE);
				if(getShowMode() == 2 || getShowMode() == 3){
					cTvSelectAll.setVisibility(View.GONE);
					cTvPaste.setVisibility(View.GONE);
				} else {
					cTvCopy.setVisibility(View.GONE);
				}
				cTvMore.getVisibility();
			}
			break;
		}

		// Outside view mode 0, copy, paste and cut are removed unless the B2B option allows them
		// in view mode.
		if(((TextEditorInterface)m_TextContainer).getViewMode() != 0 &&
		        (!B2BConfig.USE_ViewCopyCutPaste())) {
			cTvCopy.setVisibility(View.GONE);
			cTvPaste.setVisibility(View.GONE);
			cTvCut.setVisibility(View.GONE);
		}		

		// Each button marks itself pressed on ACTION_DOWN, follows the finger on ACTION_MOVE, and
		// acts on ACTION_UP only when the finger is released inside its own bounds. When a custom
		// clipboard is configured, it is installed just before the action.
		cTvCut.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nLeft = v.getPaddingLeft();
				int nRight = v.getPaddingRight();
                
				Rect r = new Rect();
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:	
					cTvCut.setBackgroundResource(R.drawable.bg_pressed);	
					cTvCut.setPadding(nLeft, 0, nRight, 0);
					break;
				case MotionEvent.ACTION_MOVE: 
					v.getDrawingRect(r);
					if (r.contains((int) event.getX(), (int) event.getY()))
						cTvCut.setBackgroundResource(R.drawable.bg_pressed);
					else
						cTvCut.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					break;
				case MotionEvent.ACTION_UP:					
					if(B2BConfig.USE_CustomClipboard()){
						m_ClipboardMgr.setClipboardManager((ClipboardManager) InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE));
					}
					cTvCut.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
                    
					v.getDrawingRect(r);
                    if (r.contains((int) event.getX(), (int) event.getY()))
                    {
                    	cTvCut.playSoundEffect(SoundEffectConstants.CLICK);
                    	onCut();
                        dismissPopup();
                    }
					break;
				}

				return true;
			}
		});
		
		cTvCopy.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nLeft = v.getPaddingLeft();
				int nRight = v.getPaddingRight();
                
				Rect r = new Rect();
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:	
					cTvCopy.setBackgroundResource(R.drawable.bg_pressed);	
					cTvCopy.setPadding(nLeft, 0, nRight, 0);
					break;
				case MotionEvent.ACTION_MOVE: 
					v.getDrawingRect(r);
                    if (r.contains((int) event.getX(), (int) event.getY()))
                        cTvCopy.setBackgroundResource(R.drawable.bg_pressed);
	            	else
	            		cTvCopy.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					break;
				case MotionEvent.ACTION_UP:					
					if(B2BConfig.USE_CustomClipboard()){
						m_ClipboardMgr.setClipboardManager((ClipboardManager) InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE));
					}
					cTvCopy.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));

					v.getDrawingRect(r);
                    if (r.contains((int) event.getX(), (int) event.getY()))
                    {
                    	cTvCopy.playSoundEffect(SoundEffectConstants.CLICK);
                        onCopy();
                        dismissPopup();
                    }
					break;
				}

				return true;
			}
		});
		
		cTvPaste.setOnTouchListener(new OnTouchListener() {
			public Rect r = new Rect();
			
			public boolean bFlag = true;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int nLeft = v.getPaddingLeft();
				int nRight = v.getPaddingRight();
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN: 
					cTvPaste.setBackgroundResource(R.drawable.bg_pressed);
					cTvPaste.setPadding(nLeft, 0, nRight, 0);
					break;
				case MotionEvent.ACTION_UP:
					if(B2BConfig.USE_CustomClipboard()){
						m_ClipboardMgr.setClipboardManager((ClipboardManager) InterfaceManager.getInstance().getSdkInterface().mICustomService.getSystemService(Context.CLIPBOARD_SERVICE));
					}
					cTvPaste.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));

					v.getDrawingRect(r);
	            	// A release outside the button ends here; otherwise the paste runs and control
	            	// continues into the move case.
	            	if (!(bFlag = r.contains((int) event.getX(), (int) event.getY()))) {
	            		break;
	            	}
					
            		toastPopup.dismiss();
            		cTvPaste.playSoundEffect(SoundEffectConstants.CLICK);
            		new PasteProgress().start();
                	dismissPopup();
                	// falls through: the background is updated as for a move
				case MotionEvent.ACTION_MOVE:
					v.getDrawingRect(r);
	            	if (bFlag = r.contains((int) event.getX(), (int) event.getY()))
	            		cTvPaste.setBackgroundResource(R.drawable.bg_pressed);
	            	else
	            		cTvPaste.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
					break;
				}

				return true;
			}
		});
		
		cTvMore.setOnTouchListener(new OnTouchListener() {
			public Rect r = new Rect();
			
			public boolean bFlag = true;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int nLeft = v.getPaddingLeft();
				int nRight = v.getPaddingRight();
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN: 
					cTvMore.setBackgroundResource(R.drawable.bg_pressed);
					cTvMore.setPadding(nLeft, 0, nRight, 0);
					break;
				case MotionEvent.ACTION_MOVE: 
					v.getDrawingRect(r);
            		if (bFlag = r.contains((int) event.getX(), (int) event.getY())) {
            			cTvMore.setBackgroundResource(R.drawable.bg_pressed);
                    } else {
	            		cTvMore.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
                    }
					break;
				case MotionEvent.ACTION_UP: 
					cTvMore.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));

					v.getDrawingRect(r);
	            	// Closes both popups and the keyboard, then opens the more popup at the
	            	// position the toast popup's finish listener saved.
	            	if (bFlag = r.contains((int) event.getX(), (int) event.getY())) {
	            		toastPopup.dismiss();
	            		((TextEditorInterface)m_TextContainer).dismissPopup();
	            		hideSoftKeyboard();
	            		cTvMore.playSoundEffect(SoundEffectConstants.CLICK);
	            		showMorePanel(m_morepopupCoordinate[0],  m_morepopupCoordinate[1]);
	            	}
					break;
				}
				return true;
			}
		});
		cTvSelectAll.setOnTouchListener(new OnTouchListener() {
			public Rect r = new Rect();
			
			public boolean bFlag = true;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				int nLeft = v.getPaddingLeft();
				int nRight = v.getPaddingRight();
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN: 
					cTvSelectAll.setBackgroundResource(R.drawable.bg_pressed);
					cTvSelectAll.setPadding(nLeft, 0, nRight, 0);
					break;
				case MotionEvent.ACTION_MOVE: 
					v.getDrawingRect(r);
            		if (bFlag = r.contains((int) event.getX(), (int) event.getY())) {
            			cTvSelectAll.setBackgroundResource(R.drawable.bg_pressed);
                    } else {
	            		cTvSelectAll.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));
                    }
					break;
				case MotionEvent.ACTION_UP: 
					cTvSelectAll.setBackgroundColor(m_ActParent.getResources().getColor(R.color.officeview_transparent));

					v.getDrawingRect(r);
	            	// Selects the whole widget text, that is, only the loaded window, then reopens
	            	// the popup in the selection state.
	            	if (bFlag = r.contains((int) event.getX(), (int) event.getY())) {
	            		toastPopup.dismiss();
	            		cTvSelectAll.playSoundEffect(SoundEffectConstants.CLICK);
	            		setSelection(0, getText().length());
	            		dismissPopup();
	            		setToastPopupState(0);
	            		showToastPopup(0, 0);
	            	}
					break;
				}

				return true;
			}
		});
		
		if(B2BConfig.USE_ReadOnly()) {
			cTvSelectAll.setVisibility(View.GONE);
			cTvCopy.setVisibility(View.GONE);
			cTvPaste.setVisibility(View.GONE);
			cTvCut.setVisibility(View.GONE);
		}else if(!B2BConfig.USE_CopyCutPaste()){
			cTvSelectAll.setVisibility(View.GONE);
			cTvCopy.setVisibility(View.GONE);
			cTvPaste.setVisibility(View.GONE);
			cTvCut.setVisibility(View.GONE);
		}
		
		if(!B2BConfig.USE_ShareMenu() && !B2BConfig.USE_WebSearchMenu() && !B2BConfig.USE_TTSMenu()){
			cTvMore.setVisibility(View.GONE);
		}

		if( cTvSelectAll.getVisibility() == View.VISIBLE ||
				cTvCut.getVisibility() == View.VISIBLE ||
				cTvCopy.getVisibility() == View.VISIBLE ||
				cTvPaste.getVisibility() == View.VISIBLE ||
				cTvMore.getVisibility() == View.VISIBLE	) {
			bExistState = true;
		}
	
		return bExistState;
	}

	/**
	 * The runnable inflates a fresh layout on each run, so buttons and handlers always match the
	 * current selection. measure(0, 0) gives the popup's natural size. A popup already showing is
	 * moved with update; a placement failure, which means the selection is off screen, dismisses
	 * it, and a successful placement closes the more popup.
	 */
	private void toastPopupHandlerInitialize()
	{	
		m_ToastPopup = new ToastPopup(this);
		m_toastPopupRunnable  = new Runnable(){

			@Override
			public void run() {
				LayoutInflater layoutInflater = (LayoutInflater)m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				toastPopupView = layoutInflater.inflate(R.layout.te_toastpopup, null);
				m_ToastPopup.setContentView(toastPopupView);
				
				m_ToastPopup.setListener(m_ToastPopupListener);
		        
		        if (setToastPopupEventListener(m_ToastPopup, toastPopupView)) {
		                toastPopupView.measure(0, 0);
		                int[] nPos = new int[2];
		        		boolean bResult = getPozOfPopupwindow(nPos, toastPopupView.getMeasuredWidth(), toastPopupView.getMeasuredHeight());
		                if(bResult && m_morePopup != null && m_morePopup.isShowing()){
		                	m_morePopup.dismiss();
		                }
		                if (m_ToastPopup.isShowing() && bResult) {
		                    m_ToastPopup.getPopup().update(nPos[0], nPos[1], m_ToastPopup.getPopup().getWidth(), m_ToastPopup.getPopup().getHeight());
		                }else if(bResult){
		                	m_ToastPopup.showToastPopup(0, nPos[0], nPos[1]);
		                }else{
		                	m_ToastPopup.dismiss();
		                }                   
		        }  
			}

		};
	}
	
	
	/**
	 * Positions the more popup from a freshly built layout; unlike the toast popup, it is placed
	 * even when getPozOfPopupwindow reports failure.
	 */
	private void morePopupHandlerInitialize() {
		m_morePopup = new ToastPopup(this);
		m_moretoastPopupRunnable  = new Runnable(){

			@Override
			public void run() {	
				setMorePopupLayout();
				int[] nPos = new int[2];

        		getPozOfPopupwindow(nPos, morePopupView.getMeasuredWidth(), morePopupView.getMeasuredHeight());
                if (m_morePopup.isShowing()) {
                	m_morePopup.getPopup().update(nPos[0], nPos[1], m_morePopup.getPopup().getWidth(), m_morePopup.getPopup().getHeight());
                }else{
                	m_morePopup.showToastPopup(2, nPos[0], nPos[1]);
                }    					
			}
			
		};
	}
	
	/**
	 * Scales a pixel size by the device width relative to 720: 436 px on a 1080 px wide display
	 * becomes 654.
	 */
	private int resizePixelByWidth(int nDeviceWidht, int nPixel)
	{			
		return nPixel * nDeviceWidht / 720;
	}
    
	/**
	 * Rebuilds the more popup's layout. Each item is held between 132.33 and 219.33 dp. Without a
	 * selection, the TTS item gets the te_tts_title_selected title and share and search are
	 * hidden. The popup width is capped at 436 scaled by resizePixelByWidth; in landscape the
	 * display height is used instead of its width.
	 */
	private void setMorePopupLayout() {
		
		float scale = (float) Utils.dipToPx(m_ActParent, (float)1);
		LayoutInflater layoutInflater = (LayoutInflater)m_ActParent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		morePopupView = layoutInflater.inflate(R.layout.te_morepopup, null);		
		TextView cTvTTS = (TextView)morePopupView.findViewById(R.id.tvmoreTTS);
		TextView cTvShare = (TextView)morePopupView.findViewById(R.id.tvShare);
		TextView cTvSearch = (TextView)morePopupView.findViewById(R.id.tvSearch);
		
		cTvTTS.setOnClickListener(this);
		cTvShare.setOnClickListener(this);
		cTvSearch.setOnClickListener(this);	
		
		int nWidth = (int)(219.33f * scale);
		cTvTTS.setMaxWidth(nWidth);
		nWidth = (int)(132.33f * scale);
		cTvTTS.setMinWidth(nWidth);
		nWidth = (int)(219.33f * scale);
		cTvShare.setMaxWidth(nWidth);
		nWidth = (int)(132.33f * scale);
		cTvShare.setMinWidth(nWidth);
		nWidth = (int)(219.33f * scale);
		cTvSearch.setMaxWidth(nWidth);
		nWidth = (int)(132.33f * scale);
		cTvSearch.setMinWidth(nWidth);
		
		if(getSelectEnd() - getSelectBegin() == 0) {
			String strWholetitle = m_ActParent.getResources().getString(R.string.te_tts_title_selected);
			cTvTTS.setText(strWholetitle);
			cTvShare.setVisibility(View.GONE);
			cTvSearch.setVisibility(View.GONE);
		}
		if(getShowMode() == 2 || getShowMode() == 3){
			cTvTTS.setVisibility(View.GONE);
		}
		
		if(!Utils.isIntentSafe(Intent.ACTION_WEB_SEARCH, m_ActParent)){
			cTvSearch.setVisibility(View.GONE);
		}
		
		// Measured before the B2B switches below hide items, so the width is taken with those
		// items still laid out.
		morePopupView.measure(0, 0);
		
		int measureWidth = morePopupView.getMeasuredWidth();
		
		int eWidth =  getResources().getDisplayMetrics().widthPixels;
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			eWidth = getResources().getDisplayMetrics().heightPixels;
		}
		nWidth = resizePixelByWidth(eWidth, 436);

		m_morePopup.setContentView(morePopupView);	
		
		if(measureWidth >= nWidth){
			m_morePopup.setMorePopupWidth(nWidth);	
			morePopupView.measure(0, 0);
		}
		else
			m_morePopup.setMorePopupWidth(measureWidth);
		
		if(!B2BConfig.USE_ShareMenu()){
			cTvShare.setVisibility(View.GONE);
		}
		if(!B2BConfig.USE_WebSearchMenu()){
			cTvSearch.setVisibility(View.GONE);
		}
		if(!B2BConfig.USE_TTSMenu()){
			cTvTTS.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int nToastPopupBtnId = v.getId();
		
		// The TTS mode is chosen by comparing the item's label with the two title strings, since
		// setMorePopupLayout relabels the item when nothing is selected.
		if (nToastPopupBtnId == R.id.tvmoreTTS) {
			String strTitle = ((TextView)v).getText().toString();
			if(strTitle.equals(getResources().getString(R.string.te_tts_title_whole))){
				getEditorContainer().setTTSMode(1);
			}
			else if(strTitle.equals(getResources().getString(R.string.te_tts_title_selected))){
				getEditorContainer().setTTSMode(2);
			}
			((TextEditorInterface)m_TextContainer).getTTSManager().onTTS();
			m_morePopup.dismiss();
		} else if (nToastPopupBtnId == R.id.tvShare) {
			m_morePopup.dismiss();
			EvUtil.hideIme(m_ActParent, m_ActParent.getCurrentFocus().getWindowToken() );
			runTextShare();
		} else if (nToastPopupBtnId == R.id.tvSearch) {
			m_morePopup.dismiss();
			OnSearchMenu();
		}
	}

	private void runTextShare(){

		if(m_TextContainer instanceof TextEditorInterface)
		{
			String str = getText().toString().substring(getSelectBegin(), getSelectEnd());
			ExternalAPI.getInstance().runTextShare(m_ActParent, str);		
		}
	}
	
	/**
	 * The flag set here is read on ACTION_UP in onTouchEvent and cleared there. The SDK selection
	 * callback receives only non-empty ranges.
	 */
	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		this.invalidate();
		setSelectionChanged(true);
		if(B2BConfig.USE_ClipboardCallBack()){
			if(selStart >= 0 && selEnd > 0 && selStart < selEnd)
				InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(getText().toString().substring(selStart, selEnd));
		}
	}
		
	/**
	 * The touch path runs in order: a pending popup is cancelled unless a long tap is in progress;
	 * show mode 4 takes every touch; two-finger moves track the pinch; the first finger lifting
	 * applies one font step; then down, up and move handling; and finally the gesture detector.
	 * The return is true unless the detector declined a plain ACTION_UP with no handle being
	 * dragged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		int nTouchPointCount = motionevent.getPointerCount();
		int nAction = motionevent.getActionMasked();
		if(!isLongTapEvent()){
			removePopupCallback();
		}

		if(m_TextContainer instanceof TextEditorInterface  && (((TextEditorInterface)m_TextContainer).getShowMode() == 4))
		{
			return true;
		}
		
		setFocusableInTouchMode(true);
		

		if(nTouchPointCount == 2 && nAction == MotionEvent.ACTION_MOVE)
		{
			float fDistanceX = motionevent.getX(1) - motionevent.getX(0);
			float fDistanceY = motionevent.getY(1) - motionevent.getY(0);
			float fCurDistance = (float)Math.sqrt(fDistanceX * fDistanceX + fDistanceY * fDistanceY);
			float fDiff = 0f;
		
			// The first move only records a baseline, so its difference is 0 and counts as
			// shrinking; after that, a distance going from 200 to 230 gives +30 and the step
			// enlarges the font.
			if(m_LastDistance == Float.MIN_VALUE)
			{
				m_LastDistance = fCurDistance;
			}
			else
			{
				fDiff = fCurDistance - m_LastDistance;
				m_LastDistance = fCurDistance;
			}
		

			m_bPinchScaleUp = fDiff > 0 ? true : false;
			return false;
		}
		else
		{
			if(nAction == MotionEvent.ACTION_POINTER_UP)
			{
				return scaleEvent(m_bPinchScaleUp);
			}
		}
		
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(getSelectEnd() - getSelectBegin() > 0 && isFitTouchSelectionStart((int)motionevent.getX(), (int)motionevent.getY()))
			{
				m_bSelStartDown = true;
			}
			
			if(isFitTouchSelectionEnd((int)motionevent.getX(), (int)motionevent.getY()))
			{
				m_bSelEndDown = true;
			}
					
			// A touch during a fling remembers where the scroller was, so the next move can pin it
			// there.
			if(!m_Scroller.isFinished())
			{
				m_bFlickbStart = true;
				m_nFlickStopPos = m_Scroller.getCurrY();
			}	
			
		}
		else if(motionevent.getAction() == MotionEvent.ACTION_UP)
		{
			if(isLongTapEvent()){
				setIsLongTapEvent(false);
				return true;
			}
			
			// After a scroll that changed a non-empty selection, the popup reappears near the
			// selection if it was drawn fully on screen, otherwise at the container's display size
			// position; in both cases only in show mode 1.
			if(m_bIsScrolling){
				if(getSelectEnd() - getSelectBegin() != 0 && isSelectionChanged()) {
					m_bIsScrolling = false;
					Rect r = new Rect();
					getDrawingRect(r);
					if(m_drawSelectionTop >= r.top && m_drawSelectionBottom <= r.bottom) {
						if(((TextEditorInterface)m_TextContainer).getShowMode() == 1){
							showToastPopup(motionevent.getX(), motionevent.getY());
						}
					} else {
						if(((TextEditorInterface)m_TextContainer).getShowMode() == 1){
							int[] displaySize = getEditorContainer().getDisplaySize();
							showToastPopup(displaySize[0], displaySize[1]);
						}
					}
				}
			}
			
			m_bSelStartDown = false;
			m_bSelEndDown = false;
			invalidate();
		}
		else if(motionevent.getAction() == MotionEvent.ACTION_MOVE)
		{   
			if(m_Scroller.isFinished() && m_bFlickbStart)
			{
				m_Scroller.startScroll(0, m_nFlickStopPos, 0, 0);
				m_bFlickbStart = false;
			}
			
			dismissPopup();
		}
		
		boolean bDetector = m_GestureDetector.onTouchEvent(motionevent);
		if(!bDetector && (m_bSelStartDown || m_bSelEndDown || motionevent.getAction() != MotionEvent.ACTION_UP))
		{
			bDetector = true;
		}
		
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			setSelectionChanged(false);
		}
		return bDetector;
	}
	
	public void setSelectionChanged(boolean isSelection) {
		m_bSelectionchanged = isSelection;
	}
	
	public boolean isSelectionChanged() {
		return m_bSelectionchanged;
	}
	
	/**
	 * The keyboard is hidden only when the more popup was open.
	 */
	public void dismissPopup()
	{
		if(m_ToastPopup != null && m_ToastPopup.isShowing())
		{
			m_ToastPopup.dismiss();
		}
		if(m_morePopup != null && m_morePopup.isShowing())
		{
			m_morePopup.dismiss();			
			hideSoftKeyboard();
		}
	}
	
	public void dismissPopupNotHideKeyboard()
	{
		if(m_ToastPopup != null && m_ToastPopup.isShowing())
		{
			m_ToastPopup.dismiss();
		}
		if(m_morePopup != null && m_morePopup.isShowing())
		{
			m_morePopup.dismiss();
		}
	}
	
	/**
	 * Requests focus unless the show mode is 2 or 3. With reverse marking the selection is painted
	 * under the text, otherwise over it. If the window shifted during a fling, the scroller is
	 * restarted at m_nScrollY with the velocity left in proportion to the time left: 5000 px/s
	 * with 400 of 1000 ms passed gives 3000.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if(!hasFocus()){
			if(((TextEditorInterface)m_TextContainer).getShowMode() != 2 && ((TextEditorInterface)m_TextContainer).getShowMode() != 3){
				requestFocus();
			}
		}

        mLastMarkedArea.clear();
        if(CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
    	    drawSelection(canvas);
        }
	    
		super.onDraw(canvas);
		
		if(m_TextContainer instanceof TextEditorInterface)
		{
			if(!m_bEnableDrawScroll)
			{
				stopFling();
				m_bEnableDrawScroll = true;
			}
			else if(!m_Scroller.isFinished())			
			{
				if((m_bPreBlockLoad || m_bNextBlockLoad) && m_bFling)
				{
					int nVelY = ((m_Scroller.getDuration() - m_Scroller.timePassed()) * m_nVelocityY) / m_Scroller.getDuration();
					m_Scroller.startScroll(0, m_nScrollY, 0, 0);
					flickProcess(nVelY);
					
				}
				// Scroll progress in the fling's direction is reported through onScrollChanged by
				// hand, so changeBlock also runs while the scroller animates.
				if( (m_nVelocityY < 0 && m_Scroller.getCurrY() - m_nScrollY < 0) ||
					(m_nVelocityY > 0 && m_Scroller.getCurrY() - m_nScrollY > 0) )
					onScrollChanged(0, m_Scroller.getCurrY(), 0, m_nScrollY);
			}
		}
		else
		{
			m_bFling = false;
		}
		
		// View modes 1 and 2 never show the cursor or keyboard.
		if(((TextEditorInterface)m_TextContainer).getViewMode() == 1 || ((TextEditorInterface)m_TextContainer).getViewMode() == 2)
		{
			m_bShowCursor = false;
			m_bShowSoftKeyboard = false;
		}
		
        if(!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
            drawSelection(canvas);
        }
		
		int nShowMode = ((TextEditorInterface)m_TextContainer).getShowMode();
		
		if(nShowMode != 2 && nShowMode != 3) {
			drawSelectBound(canvas);
		}
		
		if(nShowMode == 1) {
			drawCursor(canvas);
		}
		
		if(nShowMode == 4) {
			if(isShowSoftKey())
			    hideSoftKeyboard();
			
			drawTTSSelection(canvas);
		}
	}
	
	/**
	 * Skips the first call after a programmatic scroll by consuming m_bEnableScroll. Otherwise it
	 * stores the position, lets changeBlock shift the window by the scroll delta, updates title,
	 * scroll thumb and action bar unless a load is running, and reports a page change.
	 */
	@Override
	public void onScrollChanged(int nX, int nY, int nOldX, int nOldY)
	{
		if(!m_bEnableScroll)
		{
			m_bEnableScroll = true;
			return;
		}
		
		m_nScrollY = nY;
		changeBlock(nY - nOldY);
		
		if(m_TextContainer instanceof TextEditorInterface && !getLoadingProgress())
		{
			((TextEditorInterface)m_TextContainer).setTitleText();
			((TextEditorInterface)m_TextContainer).adjustEditScroll(m_nScrollY);
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				((TextEditorInterface)m_TextContainer).actionBarVisible(false);
			if(((TextEditorInterface)m_TextContainer).getShowMode() != 4)
				((TextEditorInterface)m_TextContainer).setScrollThumbTimer();
		}
		
		notifyPageMove();
	}
	
	/**
	 * Paints one rectangle per line: the first line from the start position to the right edge less
	 * the left padding, middle lines across the full width, the last line from the left padding to
	 * the end position. The bottom of the last rectangle is kept for onTouchEvent, and each
	 * rectangle is collected when marked-area detection is on.
	 */
	private void drawSelection(Canvas canvas)
	{
	    int nSelStart = getSelectBegin();
        int nSelEnd = getSelectEnd();
	    
	    if(nSelEnd - nSelStart > 0)
	    {
	    	canvas.save();
       
	        int startline = getLayout().getLineForOffset(nSelStart);
	        int endline = getLayout().getLineForOffset(nSelEnd);
	        
	        int offsetPaddingLeft = getTotalPaddingLeft();
	        int offsetPaddingTop = getTotalPaddingTop();
	        
            Paint paint = new Paint();
            if(!CMModelDefine.B.USE_TEXTMARK_REVERSE()) {
                paint.setColor(m_ActParent.getResources().getColor(R.color.officeview_colorlist_4dd56108));
            } else {
                paint.setColor(m_ActParent.getResources().getColor(R.color.officeview_colorlist_dea27d));
            }
               
            Rect r = new Rect();
	        
	        if(startline == endline)
	        {
	            r.left = (int)getLayout().getPrimaryHorizontal(nSelStart) + offsetPaddingLeft;
	            r.right = (int)getLayout().getPrimaryHorizontal(nSelEnd) + offsetPaddingLeft;
	            r.top = getLayout().getLineTop(startline) + offsetPaddingTop;
	            r.bottom = getLayout().getLineBottom(startline) + offsetPaddingTop;
	            canvas.drawRect(r, paint);
                if( m_bDetectingMarkedArea ) {
                    mLastMarkedArea.add(new Rect(r));
                }
	        }
	        else
	        {
	            for(int i = startline; i <= endline; i++)
	            {
	                if(i == startline)
	                {
	                    r.left = (int)getLayout().getPrimaryHorizontal(nSelStart) + offsetPaddingLeft ;
	                    r.right = getWidth() - offsetPaddingLeft;	                    
	                    m_drawSelectionTop = getLayout().getLineTop(startline) + offsetPaddingTop;
	                }
	                else if(i == endline)
	                {
	                    r.left = offsetPaddingLeft;
	                    r.right = (int)getLayout().getPrimaryHorizontal(nSelEnd) + offsetPaddingLeft;
	                }
	                else
	                {
	                    r.left = offsetPaddingLeft;
	                    r.right = getWidth() - offsetPaddingLeft;
	                }
	                
	                r.top = getLayout().getLineTop(i) + offsetPaddingTop;
	                r.bottom = getLayout().getLineBottom(i) + offsetPaddingTop;
	                
	                canvas.drawRect(r, paint);
	                if( m_bDetectingMarkedArea ) {
	                    mLastMarkedArea.add(new Rect(r));
	                }
	            }
	        }
	        
	        m_drawSelectionBottom = r.bottom;
	        canvas.restore();
	    }
	}
	
	/**
	 * Underlines the TTS range at each line's bottom and scrolls so the spoken lines stay inside
	 * the view, less 48 dp at the bottom.
	 */
	private void drawTTSSelection(Canvas canvas)
	{
		int nStartLine;
		int nEndLine;
		int nSelStart = getTTSSelectStart();
        int nSelEnd = getTTSSelectEnd();
		int nLineCount = 0;
		int nPaddingLeft = 0;
		int nPaddingTop = 0;
		int nLineY       = 0;
		int nLineX       = 0;
		int nLineX2      = 0;
		
		if(nSelEnd - nSelStart > 0)
		{
			canvas.save();
			
			nStartLine = getLayout().getLineForOffset(nSelStart);
			nEndLine = getLayout().getLineForOffset(nSelEnd);
			
			nPaddingLeft = getTotalPaddingLeft();
			nPaddingTop = getTotalPaddingTop();
			Rect r = new Rect();
			
			Paint paint = new Paint();
			paint.setColor(m_ActParent.getResources().getColor(R.color.officeview_draw_tts_selection_color));
			paint.setStrokeWidth(2.0f);
			
			if(nStartLine == nEndLine)
			{
				nLineX = (int)getLayout().getPrimaryHorizontal(nSelStart) + nPaddingLeft;
	            nLineX2 = (int)getLayout().getPrimaryHorizontal(nSelEnd) + nPaddingLeft;
	            nLineY = getLayout().getLineBottom(nStartLine) + nPaddingTop;
	            
	            getDrawingRect(r);
	            r.bottom -= Utils.dipToPixel(getContext(), 48.0f);
	            if(r.top > nLineY - getLineHeight())
	            {
	            	scrollTo(0, nLineY - getLineHeight());
	            }
	            else if(nLineY > r.bottom)
	            {
	            	scrollTo(0, nLineY - r.height() + (int)paint.getStrokeWidth() * 2);
	            	nLineY = r.bottom - (int)paint.getStrokeWidth() * 2;
	            }
	            canvas.drawLine(nLineX, nLineY, nLineX2, nLineY, paint);
			}
			else
			{
				for(int i = nStartLine; i <= nEndLine; i++)
	            {
	                if(i == nStartLine)
	                {
	                    nLineX = (int)getLayout().getPrimaryHorizontal(nSelStart) + nPaddingLeft;
	                    nLineX2 = getWidth() - nPaddingLeft;
	                }
	                else if(i == nEndLine)
	                {
	                	nLineX = nPaddingLeft;
	                	nLineX2 = (int)getLayout().getPrimaryHorizontal(nSelEnd) + nPaddingLeft;
	                }
	                else
	                {
	                	nLineX = nPaddingLeft;
	                	nLineX2 = getWidth() - nPaddingLeft;
	                }
	               
	                nLineY = getLayout().getLineBottom(i) + nPaddingTop;
	                canvas.drawLine(nLineX, nLineY, nLineX2, nLineY, paint);
	                
	                nLineCount++;
	            }
				
				getDrawingRect(r);
				r.bottom -= Utils.dipToPixel(getContext(), 48.0f);
				if(r.top > nLineY - (getLineHeight()*nLineCount))
				{
					scrollTo(0,nLineY - (getLineHeight()*nLineCount));
				}
				else if(nLineY > r.bottom)
				{
					scrollTo(0,nLineY - r.height() + (getLineHeight()*nLineCount));								
				}
			}
			
			canvas.restore();
		}
	}


	/**
	 * Estimates the whole file's pixel height. Under 3000 characters in the window it is the line
	 * count times the line height less 1. Otherwise each 3000-character chunk of the file gets the
	 * height of the window's first 3000 characters, the remainder gets the lines up to its length,
	 * and near the end the window's real height replaces its characters. Example: lines at 3000 =
	 * 100, 19 px each, and 10000 characters give 3 × 1900 plus the lines up to offset 1000.
	 */
	public void calcScrollHeight()
	{
		int nTotalLen = 0;
		int nLayoutLineCount = 0;
		int nLine;
					
		nLine = getLineHeight() - 1;
		if(length() < 3000)
		{
			m_nScrollHeight = getLineCount() * nLine;
		}
		else
		{
			nLayoutLineCount = getLayout().getLineForOffset(3000);
										
			nLayoutLineCount *= nLine;
						
			int nOffset = 0;
			nTotalLen = m_BufferManager.getTotalTextLen(false);
			if(m_nCurBlock >= getBlockCount() - 2)
			{
				nOffset = getLineCount() * nLine;
				nTotalLen -= length();
			}
			int nCount = nTotalLen / 3000;
							
			int nLastLen = nTotalLen % 3000;
				
			m_nScrollHeight   = nLayoutLineCount * nCount;
				
			m_nScrollHeight += getLayout().getLineForOffset(nLastLen) * nLine;
			m_nScrollHeight += nOffset;
		}
	}
	
	public int calcPosition() {
		// A truncated percentage: 1500 of 6000 gives 25. With m_nScrollHeight at 0 the double
		// division gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
		int nPosition = (int) ((double) m_nScrollPos / (double) m_nScrollHeight * 100);
		return nPosition;
	}
		
	/**
	 * Shows only the part of the path after its last slash as the dialog title.
	 */
	public void setOpenDialog(String filePath) {
		if (m_pd != null && m_pd.isShowing()) {
			String title = filePath.substring(filePath.lastIndexOf("/") + 1);
			m_pd.setTitle(title);
			m_pd.setMessage(getContext().getResources().getString(R.string.dm_progress_loading));
		}
	}
	
	public void setIsLongTapEvent(boolean isLongTapEvent) {
		m_bIsLongTapEvent = isLongTapEvent;
	}
	
	public boolean isLongTapEvent() {
		return m_bIsLongTapEvent;
	}
	
	public void setFlingFlag(boolean flingflag){
		m_bFling = flingflag;
	}
	
	/**
	 * A new file always starts as UTF-16LE, with the container's encoding index reset to 0.
	 */
	public void setIsNewFile(boolean isNew) {
		m_BufferManager.setIsNewFile(isNew);
		m_BufferManager.setLoadingEncoding("UTF-16LE");	// 기본 인코딩 utf-16le으로 설정
		m_TextContainer.setChangeEndocing(0);
	}
	
	public boolean isNewFile() {
		return m_BufferManager.isNewFile();
	}
	
	/**
	 * The constructor runs on the caller's thread and shows the loading dialog there, so it must
	 * be built on the UI thread; run reads the file on the worker and posts all widget work back
	 * through m_handler. Cancelling the dialog sets the buffer manager's stop flag, and dismissing
	 * it without a cancel inserts the thumbnail.
	 */
	public class OpenProgress extends Thread {
		private int nCurCaretPos = 0;
		public String strFilePath = "";
		public Uri fileUri;
		public OpenProgress(int nCurCaretPos, String strFilePath, Uri fileUri) {
			this.nCurCaretPos = nCurCaretPos;
			this.strFilePath = strFilePath;
			this.fileUri = fileUri;
			final String title = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
			m_pd = ProgressDialog.show(getContext(), title, getContext().getResources().getString(R.string.dm_progress_loading));			
			
			m_pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(!m_isLoadingCanceled)
						((TextEditorInterface)m_TextContainer).insertThumbnail();
				}
			});
			m_pd.setCancelable(true);
			m_pd.setCanceledOnTouchOutside(false);
			m_pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					m_isLoadingCanceled = true;
					m_BufferManager.setStopFlag(true);
				}
			});
			setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			// If the file cannot be read, the activity is finished.
			if(!m_BufferManager.initBufferFromFile(strFilePath, fileUri))
			{
				getActParent().finish();
				return;
			}
				
			m_handler.post(new Runnable(){
				@Override
				public void run()
				{
					String strBlock = null;
					// A saved block index past the end of the file falls back to block 0 with the
					// caret at 0.
					if(m_nCurBlock >= m_BufferManager.getBlockCount()){
						m_nCurBlock = 0;
						nCurCaretPos = 0;
					}
					m_BufferManager.loadBuffer(m_nCurBlock);
					strBlock = m_BufferManager.getBlockText(m_nCurBlock);
					
					// The insert guard is left enabled only for an empty last block with the caret
					// at 0; otherwise the setText below is kept from being recorded as an edit.
					m_bEnableInsert = nCurCaretPos == 0 && m_nCurBlock == m_BufferManager.getBlockCount() - 1 && strBlock.equals("") ? true : false;
					setText(strBlock);
					addBoundBlockText(m_nCurBlock);
					
					try{
						setSelection(nCurCaretPos);
					}catch (java.lang.IndexOutOfBoundsException ex){
						setSelection(0);    
					}
					
					setCurBlockBound();
					stopFling();

					TextEditorInterface txtInterface= ((TextEditorInterface)m_TextContainer);
					
					txtInterface.setTitleText();
					// Loading counts as unchanged; the loading flag is cleared only after the
					// dialog is dismissed and the oversize message is posted.
					setChanged(false);
					
					txtInterface.returnLastDisplayPosition();
					m_pd.dismiss();
					
					m_handler.post(new Runnable(){
						@Override
						public void run()
						{
							TextEditorInterface txtInterface= ((TextEditorInterface)m_TextContainer);
							if(txtInterface.isOver5mb())txtInterface.showOver5mbMsg();	
						}
					});
					setLoadingProgress(false);
					notifyPageMove();
					((TextEditorInterface)m_TextContainer).onCloseOpenLoadingProgress();
				}
			});
		}
	}

	/**
	 * Looks up the saved reading position under a key made from the Base64 of the path's SHA hash;
	 * the stored value is "caret|block", so "120|3" restores caret 120 in block 3. A number that
	 * fails to parse leaves the caret at 0. ASC files are always read as UTF-8.
	 */
	public void setReadInfo(String strFilePath, String encodingString, Uri fileUri)
	{
		SharedPreferences pref = getActParent().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		String strKey  = Base64.encodeToString(Utils.encryptSHA(strFilePath).getBytes(), Base64.DEFAULT);
		String strInfo = pref.getString(strKey, "notexist");
		int nCaretPos    = 0;
		
		StringTokenizer token = new StringTokenizer(strInfo, "|");

		if(!strInfo.equals("notexist"))
		{
			try 
			{
				int nSavedCaretPos = Integer.parseInt(token.nextToken());
				m_nCurBlock = Integer.parseInt(token.nextToken());
				nCaretPos = nSavedCaretPos;
			}
			catch(NumberFormatException e)
			{
			}
		}
		
		if( ((TextEditorInterface)m_TextContainer).isASCFile() )
			m_BufferManager.setLoadingEncoding("UTF-8");
		else
			m_BufferManager.setLoadingEncoding(encodingString);
		
		new OpenProgress(nCaretPos, strFilePath, fileUri).start();
	}
	
	/**
	 * Only removes an existing entry for the path; the display position is stored by the
	 * container's setLastDisplayPosition.
	 */
	public void saveTextInfo(String strFilePath)
	{
		SharedPreferences pref = getActParent().getSharedPreferences("textinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String strKey = Base64.encodeToString(Utils.encryptSHA(strFilePath).getBytes(), Base64.DEFAULT);
		
		if(!pref.getString(strKey, "notexist").equals("notexist"))
		{
			editor.remove(strKey);
			editor.apply();
		}
		
		((TextEditorInterface)m_TextContainer).setLastDisplayPosition();
	}
	
	/**
	 * The temp-save flag surrounds only the save call. A failed save returns before any state
	 * changes; a successful regular save ends composition and clears undo history unless the B2B
	 * option keeps it, while temp saves keep both.
	 */
	public boolean saveProcess(String strFilePath, boolean bSaveFlag, boolean bSaveOption, boolean bTempSave)
	{
		if(bTempSave)
			m_BufferManager.setIsTempSave(true);
		
		boolean bResult = m_BufferManager.processSave(strFilePath, bSaveFlag, bSaveOption);
		
		if(bTempSave)
			m_BufferManager.setIsTempSave(false);
		
		if(!bResult)
			return bResult;
		
		if(!bTempSave)
		{
			if(!B2BConfig.USE_UndoRedoAfterSave())
				m_UndoRedoMgr.clearCommand();
			m_bComposedText = false;
			m_bNonFirstCompose = false;
		}
		
		return bResult;
	}
	
	public void setTTSSelection(int nStart, int nEnd)
	{
		m_nTTSStart = nStart;
		m_nTTSEnd = nEnd;
	}
	
	public int getTTSSelectStart()
	{
		return m_nTTSStart;
	}
	
	public int getTTSSelectEnd()
	{
		return m_nTTSEnd;
	}
	
	public void setTTSStartSelection()
	{
		int nStartLine;
		int nPaddingTop;
		Rect rScreen;
		
		nPaddingTop = getTotalPaddingTop();
		rScreen = new Rect();
		getDrawingRect(rScreen);
		nStartLine = 0;
		if(rScreen.top > 0)
			nStartLine = getLayout().getLineForVertical(rScreen.top + nPaddingTop);
		
		m_nTTSStart = getLayout().getLineStart(nStartLine);
		m_nTTSEnd = getLayout().getLineStart(nStartLine);
	}
	
	/**
	 * True when the selected lines are at least as tall as the view; onPreDraw then skips the
	 * superclass step. A missing layout counts as false.
	 */
	private boolean isSelectionOverBound()
	{
		boolean bResult = false;
		int nSelStart = getSelectBegin();
        int nSelEnd = getSelectEnd();
        int nStartLine;
        int nEndLine;
        int nBoundHeight;
        Rect rScreen;
        
        try{
	        nStartLine = getLayout().getLineForOffset(nSelStart);
	        nEndLine = getLayout().getLineForOffset(nSelEnd);
        } catch (NullPointerException e) {
        	return bResult;
        }
        
        nBoundHeight = (nEndLine - nStartLine + 1) * getLineHeight();
        
        rScreen = new Rect();
        getDrawingRect(rScreen);
        
        if(rScreen.height() <= nBoundHeight)
        {
        	bResult = true;
        }
        
        return bResult;
	}
	
	public void setIsScrolling(boolean isScrolling) {
		m_bIsScrolling = isScrolling;
	}
	
	/**
	 * With padding, only the top padding is added, in this helper and in getLineBottomForOffset
	 * alike; both return 0 before layout.
	 */
	private int getLineTopForOffset(int nOffset, boolean bPadding)
	{
		int nTop = 0;
		if(getLayout()!=null){
			int nLine = getLayout().getLineForOffset(nOffset);
        	nTop = getLayout().getLineTop(nLine);
	        if(bPadding)
	        	nTop +=  getTotalPaddingTop(); 
		}			
        	
        return nTop;
	}
	
	private int getLineBottomForOffset(int nOffset, boolean bPadding)
	{
		int nBottom = 0; 
		if(getLayout()!=null){
			int nLine = getLayout().getLineForOffset(nOffset);
			nBottom = getLayout().getLineBottom(nLine);
			if(bPadding)
				nBottom +=  getTotalPaddingTop();  
		}
        	
        return nBottom;
	}
	
	/**
	 * Picks a window position for a popup of the given size near the selection. The selection rect
	 * is made relative to the visible area, and false is returned when it lies wholly off screen;
	 * otherwise the result is true. A single-line selection centres the popup over itself, a
	 * multi-line one centres it in the view.
	 */
	private boolean getPozOfPopupwindow(int[] nPos, int nPopupWidth, int nPopupHeight){
		
		int[] nErrorCheckPosArray = new int[2];
		this.getLocationInWindow(nErrorCheckPosArray);
		Rect r = getSelectionRect();
		Rect visilbleRect = new Rect();
		getDrawingRect(visilbleRect);
		
		int nCenterPos = r.left + r.width()/2;
		r.bottom -= visilbleRect.top;
		r.top -= visilbleRect.top;
		if(r.bottom < 0 || r.top > visilbleRect.height()){
			return false;
		}
	
		int nStartSelLine = getLayout().getLineForOffset(getSelectBegin());
		int nEndSelLine = getLayout().getLineForOffset(getSelectEnd());

		if(nStartSelLine != nEndSelLine){
			nPos[0] = ((getWidth() - nPopupWidth)/2) ;
		}else{
			nPos[0] = nCenterPos - nPopupWidth/2;
		}
		
		// Margins in dp: 26.5 between selection and popup, 13 sideways and 6 extra;
		// nErrorCheckPosY centres the popup vertically in the visible area and is the last
		// fallback.
		int popupVerticalMargin = Utils.dipToPixel(getContext(), 26.5f);
		int nRight_left = Utils.dipToPixel(getContext(), 13.0f);
		int nBottom_TopPopup = Utils.dipToPixel(getContext(), 6.0f);
		int nOffset = Utils.dipToPixel(getContext(), getTextSize());
		int nLeftPos = (int) getLayout().getPrimaryHorizontal(getSelectionStart()) + getTotalPaddingLeft();
		int nRightPos = (int) getLayout().getPrimaryHorizontal(getSelectionEnd()) + getTotalPaddingLeft();
		int nOriginpos = (getWidth() - nPopupWidth)/2;
		int nErrorCheckPosY = visilbleRect.height()/2 + nErrorCheckPosArray[1] - nPopupHeight/2;
		switch (m_nToastPopupState) {
		case 0 :					
			// With a selection, the popup goes above when there is more room above and the popup
			// fits there with its margins, below when it fits there. Otherwise it goes beside the
			// selection's start or end, moved by the text size, and falls back to the view centre
			// when no side fits.
			if(nStartSelLine != nEndSelLine){
				if ((getHeight() - r.bottom) < r.top&& r.top > (popupVerticalMargin+nBottom_TopPopup+nPopupHeight)) {
					nPos[1] = r.top + nErrorCheckPosArray[1] - nPopupHeight - popupVerticalMargin - nBottom_TopPopup;
				} else if ((getHeight() - r.bottom) > (popupVerticalMargin+nBottom_TopPopup+nPopupHeight)) {
					nPos[1] = r.bottom + nErrorCheckPosArray[1] + popupVerticalMargin + nBottom_TopPopup;
				}else{
					int nMan_nPopupwidth = nPopupWidth + nRight_left + nBottom_TopPopup;
					if(nLeftPos > nMan_nPopupwidth){
						r.top = r.top + nOffset;
					}
					if((visilbleRect.right - nRightPos) > nMan_nPopupwidth){
						r.bottom = r.bottom - nOffset;

					}
					if ((getHeight() - r.bottom) < r.top && r.top > nPopupHeight) {
						if(nLeftPos > nMan_nPopupwidth) {
							nPos[0] = ( nLeftPos - nPopupWidth - nRight_left - nBottom_TopPopup );
							nPos[1] = r.top + nErrorCheckPosArray[1] - nPopupHeight - popupVerticalMargin - nBottom_TopPopup - nOffset;
						} else if ((getWidth() - nLeftPos) > ( nPopupWidth+nBottom_TopPopup )) {
							nPos[0] =  ( nLeftPos + nBottom_TopPopup );
							nPos[1] = r.top + nErrorCheckPosArray[1] - nPopupHeight - popupVerticalMargin - nBottom_TopPopup ;
						} else {
							nPos[0] = nOriginpos;
							nPos[1] = nErrorCheckPosY;
						}
					} else if ((getHeight() - r.bottom) > nPopupHeight) {
						if ((visilbleRect.right - nRightPos) > nMan_nPopupwidth) {
							nPos[0] = nRightPos + nRight_left + nBottom_TopPopup;
							nPos[1] = r.bottom  + nErrorCheckPosArray[1] + popupVerticalMargin + nBottom_TopPopup + nOffset;
						} else if (nRightPos > (nPopupWidth + nBottom_TopPopup)) {
							nPos[0] = nRightPos - nPopupWidth - nBottom_TopPopup;
							nPos[1] = r.bottom + nErrorCheckPosArray[1] + popupVerticalMargin + nBottom_TopPopup;
						} else {
							nPos[0] = nOriginpos;
							nPos[1] = nErrorCheckPosY;
						}
					} else {
						nPos[1] = nErrorCheckPosY;
					}
				}
				
				// A popup pushed above the view is moved to its top, and to the centre when the
				// selection itself is in the way; a popup running past the bottom is treated the
				// same way.
				if (nPos[1] < nErrorCheckPosArray[1]) {
					nPos[1] = nErrorCheckPosArray[1];
					if(nPopupHeight > r.top){
						nPos[0] = nOriginpos;
						nPos[1] = nErrorCheckPosY;
					}
				}
				
				if (nPos[1] + nPopupHeight > nErrorCheckPosArray[1] + visilbleRect.height()) {
					nPos[1] = nErrorCheckPosArray[1] + visilbleRect.height() - nPopupHeight;
					if (nPos[1] < nErrorCheckPosArray[1] + r.bottom) {
						nPos[0] = nOriginpos;
						nPos[1] = nErrorCheckPosY;
					}
				}
			}else{
				// A single-line selection tries above, then below, then left or right of the
				// selection, and finally the top or bottom edge of the view.
				if ((getHeight() - r.bottom) < r.top && r.top > (popupVerticalMargin+nBottom_TopPopup+nPopupHeight)) {
					nPos[1] = r.top + nErrorCheckPosArray[1] - nPopupHeight - popupVerticalMargin - nBottom_TopPopup;
				} else if ((getHeight() - r.bottom) > (popupVerticalMargin+nBottom_TopPopup+nPopupHeight)) {
					nPos[1] = r.bottom + nErrorCheckPosArray[1] + popupVerticalMargin + nBottom_TopPopup;
				}else  if ((getWidth() - r.right) < r.left && r.left > (nPopupWidth + popupVerticalMargin)) {
					nPos[0] = r.left - nPopupWidth - nRight_left;
					nPos[1] = nErrorCheckPosArray[1] + r.bottom + popupVerticalMargin - nPopupHeight;
				}else  if ((getWidth() - r.right) > (nPopupWidth + popupVerticalMargin)) {
					nPos[0] = r.right + nRight_left;
					nPos[1] = nErrorCheckPosArray[1] + r.top -  popupVerticalMargin;
				}else{
					if ((getHeight() - r.bottom) < r.top) {
						nPos[1] = nErrorCheckPosArray[1];
					}else{
						nPos[1] = nErrorCheckPosArray[1] + visilbleRect.height() - nPopupHeight;
					}
				}
			}
			break;
			
		case 1 : 

			// A caret popup prefers above with the small gap, then below, and otherwise sits
			// beside the caret.
			if ((getHeight() - r.bottom) < r.top && r.top > (popupVerticalMargin+nBottom_TopPopup)) {
				nPos[1] = nErrorCheckPosArray[1] + r.top - nPopupHeight - nBottom_TopPopup;
			} else if ((getHeight() - r.bottom) > (nBottom_TopPopup+nPopupHeight+popupVerticalMargin)) {
				nPos[1] = nErrorCheckPosArray[1] + r.bottom + nBottom_TopPopup + popupVerticalMargin;
			} else {
				if ((getWidth() - r.right) < r.left && r.left > (nPopupWidth+popupVerticalMargin )) {
					nPos[0] = r.left - nPopupWidth - nRight_left ;
				} else if ((getWidth() - r.right) > (nPopupWidth+popupVerticalMargin) ) {
					nPos[0] = r.right + nRight_left ;
				}
				nPos[1] = nErrorCheckPosArray[1] + r.top - popupVerticalMargin;
			}	
			break;
		}
		
		
		// Last clamps: first to the view's visible area, then to the decor view of the activity
		// that getContext() must be.
		if(nPos[1] < nErrorCheckPosArray[1]){
			nPos[1] = nErrorCheckPosArray[1];
		}
		if (nPos[1] + nPopupHeight > nErrorCheckPosArray[1] + visilbleRect.height()) {
			nPos[1] = nErrorCheckPosArray[1] + visilbleRect.height() - nPopupHeight;
		}
		
		Activity activity = (Activity)getContext();
        int winWidth = activity.getWindow().getDecorView().getWidth();
        int winHeight = activity.getWindow().getDecorView().getHeight();
        
		if (nPos[0] + nPopupWidth > winWidth) {
			nPos[0] = winWidth - nPopupWidth;
		}
		if (nPos[0] < 0) {
			nPos[0] = 0;
		}
		if (nPos[1] + nPopupHeight > winHeight) {
			nPos[1] = winHeight - nPopupHeight;
		}

		return true;
	}

	public void setToastPopupState(int state) {
		m_nToastPopupState = state;
	}
	
	public class PopupViewerSearchViewHolder {
		public TextView tvMenuItem;
	}
	
	/**
	 * Recycles views through the tag-held holder, and applies the custom dialog colour when that
	 * model option is on.
	 */
	public class PopupViewerSearchAdapter extends ArrayAdapter<String> {
		private Context mContext;
		private List<String> mDataList;
		private final int resId;

		public PopupViewerSearchAdapter(Context context, int resId, List<String> dataList) {
			super(context, resId, dataList);
			
			mContext = context;
			mDataList = dataList;
			this.resId = resId;
		}

		@Override
		@NonNull
		public View getView(int position, View convertView, @NonNull ViewGroup parent) {
			View view = convertView;
			PopupViewerSearchViewHolder holder;
			
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resId, null);
				holder = new PopupViewerSearchViewHolder();

				holder.tvMenuItem = (TextView) view.findViewById(R.id.popup_search_list_item_tv);
				
				view.setTag(holder);
			} else {
				holder = (PopupViewerSearchViewHolder) view.getTag();
			}

			String value = mDataList.get(position);
			if (value != null) {
				holder.tvMenuItem.setText(value);
			}
			if(CMModelDefine.B.USE_CUSTOM_DIALOG()){
				holder.tvMenuItem.setTextColor(EditCtrl.this.getResources().getColor(R.color.custom_dialog_text_color_default));
			}
			return view;
		}		
	}

	/**
	 * Tab replaces the selection with a tab and returns false. Delete ends composition, so the
	 * deletion is not handled as a composing change. Key code 221 starts a paste. Up on the first
	 * line, or with Ctrl, or a long press from device 0, moves focus to the action bar; otherwise
	 * up is handled like left. Left at window offset 0 moves back a block. Down and right move to
	 * the toolbar in show mode 4 and otherwise move forward a block at the end of the window.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ctrlPressed = (event.getMetaState()&KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
		int meta = 0;
		
		if(B2BConfig.USE_UserInteraction_Notification()){
			B2BConfig.notifyUserInteraction();
		}
		switch (keyCode){
		case KeyEvent.KEYCODE_TAB:
			onTabKeyDown();
			return false;
		case KeyEvent.KEYCODE_DEL:
	        if (m_bComposedText)
		        m_bComposedText = false;
	        if(m_bNonFirstCompose)
	            m_bNonFirstCompose = false;
	        
			if(isToastpopupShowing() || isMorepopupShowing()){
				dismissPopup();
			}
			return super.onKeyDown(keyCode, event);
		case 221:
			new PasteProgress().start();
			return false;
		case KeyEvent.KEYCODE_DPAD_UP:
		    if(event.getDeviceId() == 0){
		        if(event.isLongPress())
		            meta = 1;
		    }
            nSelectionPos = getSelectBegin();
            if(getCurrentCursorLine() == 0) {
                getEditorContainer().setActionbarFocus(true);
                return true;
            }
            
            if(ctrlPressed || meta != 0) {
            	getEditorContainer().setActionbarFocus(true);
            	return true;
            }
            // falls through: a plain up key is handled like the left key
		case KeyEvent.KEYCODE_DPAD_LEFT:
            dismissPopup();
			if( getSelectBegin() == 0 && getCurBlock()>0) {
				loadPreBlock(true, true);
			}
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
            getEditorContainer().setActionbarFocus(false);
            dismissPopup();
			if(getEditorContainer().getShowMode() == 4){
				setFocusable(false);
				getEditorContainer().setToolbarFocus();
				return super.onKeyDown(keyCode, event);
			}
			if( getSelectBegin() == length() ) {
				if(getCurBlock() != getBlockCount()-1) {
					loadNextBlock(true, true);
				}
			}
			return super.onKeyDown(keyCode, event);
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Ctrl+F switches to show mode 2 and Ctrl+H to mode 3. Ctrl+Y and Ctrl+Z redo or undo only on
	 * key up, but both down and up are consumed; moving the view to the changed position is posted
	 * so it runs after the command completes.
	 */
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean ctrlPressed = (event.getMetaState()&KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_F:
			if(ctrlPressed) {
				((TextEditorInterface)m_TextContainer).setShowMode(2);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_H:
			if(ctrlPressed) {
				((TextEditorInterface)m_TextContainer).setShowMode(3);
				return true;
			}
			break;
		case KeyEvent.KEYCODE_Y:
			if(ctrlPressed) {
				if(hasMoreRedo() && event.getAction() == KeyEvent.ACTION_UP) {
					final int startPos = getSelectEnd();
					final int pos = redo();
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if(pos != -1)
								undoRedoViewProcess(startPos, pos);
							((TextEditorInterface)m_TextContainer).undoredoStateChange();
						}
					});
				}
				return true;
			}
			break;
		case KeyEvent.KEYCODE_Z:
			if(ctrlPressed) {
				if(hasMoreUndo() && event.getAction() == KeyEvent.ACTION_UP) {
					final int startPos = getSelectEnd();
					final int pos = undo();
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							if(pos != -1)
								undoRedoViewProcess(startPos, pos);
							((TextEditorInterface)m_TextContainer).undoredoStateChange();
						}
					});
				}
				return true;
			}
			break;
		}
		
		return super.onKeyPreIme(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The headset button toggles TTS only in show mode 4; every other key goes to the
		// superclass.
		if(keyCode != KeyEvent.KEYCODE_HEADSETHOOK || ((TextEditorInterface)m_TextContainer).getShowMode() != 4)
			return super.onKeyUp(keyCode, event);
		
		((TextEditorInterface)m_TextContainer).onPlayPauseTTSButton();
		return true;
	}
	
	public boolean isToastpopupShowing() {
		if(m_ToastPopup == null)
			return false;
		
		if(m_ToastPopup.isShowing())
			return true;
		else
			return false;
	}
	
	public boolean isMorepopupShowing() { 
		if(m_morePopup == null)
			return false;
		
		if(m_morePopup.isShowing())
			return true;
		else
			return false;
	}
	
	/**
	 * Cancels only the pending toast popup; a pending more popup is left alone.
	 */
	public void removePopupCallback() {
		if(m_toastPopupRunnable == null){
			return;
		}
		toastHandler.removeCallbacks(m_toastPopupRunnable);
	}
	
	/**
	 * When scrolled, returns the start of the line after the one at the top edge; at scroll 0 it
	 * returns 0, and -1 before layout.
	 */
	public int getCurrentTopCaret() {
		int topCaret = 0;
		try{
			int padding = getTotalPaddingTop();
			int line = 0;
			Rect rect = new Rect();
			getDrawingRect(rect);
			
			if (rect.top != 0)
				line = getLayout().getLineForVertical(rect.top + padding) + 1;		
			
			topCaret = getLayout().getLineStart(line);
		}catch(NullPointerException ex){
            return -1;
        }
		
		return topCaret;
	}
	
	/**
	 * x and y are view-relative and are shifted by the scroll position before testing each
	 * selection line's rectangle, built the same way drawSelection builds them.
	 */
	public boolean isFitSelectText(float x, float y){
		
		Rect rScreen = new Rect();
		getDrawingRect(rScreen);
		
		boolean isClicked = true;
		 
        int nSelStart = getSelectBegin();
        int nSelEnd = getSelectEnd();
        
        if(nSelEnd - nSelStart > 0)
        {
        	int startline = getLayout().getLineForOffset(nSelStart);
            int endline = getLayout().getLineForOffset(nSelEnd);
            
            int offsetPaddingLeft = getTotalPaddingLeft();
            int offsetPaddingTop = getTotalPaddingTop();
            
            Rect r = new Rect();
            
            if(startline == endline)
            {
                r.left = (int)  getLayout().getPrimaryHorizontal(nSelStart) + offsetPaddingLeft;
                r.right = (int) getLayout().getPrimaryHorizontal(nSelEnd) + offsetPaddingLeft;
                r.top = getLayout().getLineTop(startline) + offsetPaddingTop;
                r.bottom = getLayout().getLineBottom(startline) + offsetPaddingTop;
                
                if(!r.contains(rScreen.left + (int)x, rScreen.top + (int)y)){
                	isClicked = false;
                }
            }else{
                for(int i = startline; i <= endline; i++)
                {
                    if(i == startline)
                    {
                        r.left = (int)  getLayout().getPrimaryHorizontal(nSelStart) + offsetPaddingLeft;
                        r.right = getWidth() - offsetPaddingLeft;
                    }
                    else if(i == endline)
                    {
                    	r.left = offsetPaddingLeft;
                        r.right = (int) getLayout().getPrimaryHorizontal(nSelEnd) + offsetPaddingLeft;
                    }
                    else
                    {
                    	r.left = offsetPaddingLeft;
                        r.right = getWidth() - offsetPaddingLeft;
                    }
                    r.top = getLayout().getLineTop(i) + offsetPaddingTop;
                    r.bottom = getLayout().getLineBottom(i) + offsetPaddingTop;

                    if(r.contains(rScreen.left + (int)x, rScreen.top + (int)y)){
                    	break;
                    }
                    if(i == endline){
                    	isClicked = false;
                    }
	            }
            }
        }else{
			isClicked = false;
        }
		
		return isClicked;
	}
	
	/**
	 * Hit box for the start handle: from 76 px left of the handle to 16 px right of it, 95 px
	 * tall. On the first line it starts at the handle's bottom, since the handle is drawn flipped
	 * below; elsewhere it starts 80 px above the handle's top. A handle at x 300 gives 224 to 316.
	 */
	public boolean isFitTouchSelectionStart(int x, int y){
		
		Rect rScreen = new Rect();
		getDrawingRect(rScreen);
		
		Rect rSelectStart = getSelectBoundRect(true);
		Rect r = new Rect();
		r.left = rSelectStart.left - 16 - 60;
		
		Layout layout = getLayout();
		if(layout == null){
			return false;
		}
		
		if(layout.getLineForOffset(getSelectBegin()) == 0){
			r.top = rSelectStart.bottom;
		}else{
			r.top = rSelectStart.top - 55 + 15 - 40 ;
		}
		r.right = r.left + 32 + 60;
		
		r.bottom = r.top + 55 + 40;
		
    	if(r.contains(rScreen.left + x, rScreen.top + y)){
    		return true;
    	}

		return false;
	}

	/**
	 * The end handle's box runs from 76 px left to 76 px right of it. It sits above the handle
	 * when the selection ends on the last line of a scrolled view, where the handle is drawn
	 * flipped, and otherwise 40 px above its bottom.
	 */
	public boolean isFitTouchSelectionEnd(int x, int y){
		
		Rect rScreen = new Rect();
		getDrawingRect(rScreen);
		
		Rect rSelectEnd = getSelectBoundRect(false);
		Rect r = new Rect();
		r.left = rSelectEnd.left - 16 - 60;

		Rect txtRect = new Rect();
		getDrawingRect(txtRect);
		
		Layout layout = getLayout();
		if(layout == null){
			return false;
		}

		if(layout.getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && txtRect.top != 0)
			r.top = rSelectEnd.top - 55 + 15 - 40;
		else
			r.top = rSelectEnd.bottom - 40;
			
		r.right = rSelectEnd.right + 16 + 60;
		
		r.bottom = r.top + 55 + 40;
    	
		if(r.contains(rScreen.left + x, rScreen.top + y)){
    		return true;
    	}

		return false;
	}
	
	public void textReadAndPlay(TTSManager manager, String text1, boolean mode) {
		String calcPosition = getCalcPositionString(mode);
		// mode true speaks only the position message; otherwise the given text, a newline, and the
		// percentage message.
		if(mode) {
			manager.textReadAndPlay(calcPosition);
		} else {
			manager.textReadAndPlay(text1+'\n'+calcPosition);
		}
	}
	
	public String getCalcPositionString(boolean mode) {
		int nPosition = calcPosition();
		String strCalcPosition ;
		if(mode)
			strCalcPosition = String.format(getResources().getString(R.string.te_tts_afterscroll), nPosition);
		else
			strCalcPosition = String.format(getResources().getString(R.string.te_tts_percentage), nPosition);
		
		return strCalcPosition;
	}
	
	/**
	 * Spans from the start position to the end position; for a multi-line selection the end x can
	 * be left of the start x, so sort() swaps them.
	 */
	private Rect getSelectionRect() 
	{
		int selectionStart = getSelectBegin();
		int selectionEnd = getSelectEnd();
		Rect rect = new Rect();
		rect.top = rect.bottom = rect.left = rect.right = 0;

		Layout layout = getLayout();
		if (layout != null) {
				rect.top = getLineTopForOffset(selectionStart, true);
	        	rect.left = (int)layout.getPrimaryHorizontal(selectionStart);
	        	rect.bottom = getLineBottomForOffset(selectionEnd, true);
	        	rect.right = (int)layout.getPrimaryHorizontal(selectionEnd);
	        	rect.offset(getTotalPaddingLeft(), 0);
	        		        	
	            rect.sort();
		}
		return rect;
	}
	
	public boolean getComposingFlag() {
	    return m_bComposedText;
	}
	
	/**
	 * Ending composition also clears m_bNonFirstCompose, so the next composition starts on the
	 * normal path.
	 */
	public void setComposingFlag(boolean set) {
	    m_bComposedText = set;
	    if(!m_bComposedText) {
	        m_bNonFirstCompose = false;
	    }
	}
	
	private void setDisableGoogleVoice() {
	    if(B2BConfig.USE_DisableGoogleVoice()) {
	        // ORs an extra IME flag and sets the private option string; without the B2B option the
	        // private options are cleared.
	        setImeOptions(getImeOptions() | 0x1000000);
	        setPrivateImeOptions(IME_OPTION_NO_MICROPHONE);
	    } else {
	        setPrivateImeOptions(null);
	    }
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
	    // The superclass fills outAttrs, but the connection it returns is replaced by an
	    // EditableInputConnection, which also provides the initial caps mode.
	    super.onCreateInputConnection(outAttrs);
	    BaseInputConnection baseInputConnection = new EditableInputConnection(this);
	    outAttrs.initialCapsMode = baseInputConnection.getCursorCapsMode(getInputType());
	    return baseInputConnection;
	}
	
	/**
	 * Setting the same value again keeps the collected rectangles; a real change clears them.
	 */
	public void setDetectingMarkedArea( boolean set )
    {
        if( m_bDetectingMarkedArea == set ) {
            return;
        }
        
        mLastMarkedArea.clear();
        m_bDetectingMarkedArea = set;
    }
	
	public TextEditorInterface getEditorContainer()
    {
        return (TextEditorInterface)m_TextContainer;
    }
	
	public TextViewInterface getTextViewInterface()
	{
		return m_TextContainer;
	}
    
    public boolean isTexteditorInstance()
    {
        return m_TextContainer instanceof TextEditorInterface;
    }
    
    public Activity getActParent()
    {
        return m_ActParent;
    }
    
    /**
     * Returns the previous, current and next block texts joined, the same shape as the window. If
     * the buffer's loaded range does not include the neighbours, it is reloaded around the block
     * first. Out-of-range indexes return an empty string.
     */
    public String getBlockBufferText(int nBlockIndex) {
        if(nBlockIndex < 0 || nBlockIndex > getBlockCount() - 1)
            return "";
        
        int nStart = m_BufferManager.getBufferBlockStart();
        int nEnd = m_BufferManager.getBufferBlockEnd();
        
        if( (nBlockIndex > 0 && nBlockIndex - 1 < nStart)
                || (nBlockIndex < m_BufferManager.getBlockCount() - 1 && nBlockIndex + 1 > nEnd) ) {
            m_BufferManager.loadBuffer(nBlockIndex);
        }

        String strText = "";
        strText =  m_BufferManager.getSubBufferText(nBlockIndex, 0, getBlockCharCount(nBlockIndex));
        
        if(nBlockIndex > 0) {
            strText = m_BufferManager.getSubBufferText(nBlockIndex - 1, 0, getBlockCharCount(nBlockIndex - 1)) + strText;
        }
        
        if(nBlockIndex < m_BufferManager.getBlockCount() - 1) {
            strText += m_BufferManager.getSubBufferText(nBlockIndex + 1, 0, getBlockCharCount(nBlockIndex + 1));
        }
        
        return strText;
    }
    
    /**
     * Uses the same offset translation as insertBuffer, so callers pass window offsets; an empty
     * range returns an empty string.
     */
    public String getSubBufferText(int nBlockIndex, int nStart, int nEnd)
    {
        int nBlockNo;
        
        if(nStart == nEnd) {
            return "";
        }
        
        if(nStart < m_nBlockStartOffset)
        {
            nBlockNo = nBlockIndex - 1;
        }
        else if(nStart > m_nBlockEndOffset)
        {
            nBlockNo = nBlockIndex + 1;
            nStart -= m_nBlockEndOffset;
            nEnd -= m_nBlockEndOffset;
        }
        else
        {
            nBlockNo = nBlockIndex;
            nStart -= m_nBlockStartOffset;
            nEnd -= m_nBlockStartOffset;
        }        
                                
        return m_BufferManager.getSubBufferText(nBlockNo, nStart, nEnd); 
      
    }
    
    /**
     * Replaces the buffer manager, choosing the encoding the same way initialize does.
     */
    public void setBufferManagerReset()
    {
        int nCharset = RuntimeConfig.getInstance().getIntPreference(getActParent(), 23, 1);
        
        String encodingString = "UTF-16LE";
        
        if(nCharset != 0)
        {
            encodingString = (String) getEditorContainer().getCharsetList().get(nCharset - 1);
        } 
        
        m_BufferManager = new TextBufferManager(m_ActParent, (TextEditorInterface)m_TextContainer, encodingString);        
    }
    
    /**
     * The velocity is stored even when it is too slow to fling, under 1000 px/s. Fling limits run
     * from the top of the first line to the bottom of the last line less the visible content
     * height: 10000 px of text, a 1200 px view and 50 px of padding give 8850.
     */
    public void flickProcess(int nVelY)
    { 
    	m_bFling = true;
        m_nVelocityY = nVelY;               
        
        if(Math.abs(nVelY) < 1000)
            return;
        
        int top = getLineTopForOffset(0, false);
        int bottom, padding;
        
        try {
        	bottom = getLineBottomForOffset(length(), false);
            padding = getTotalPaddingTop() + getTotalPaddingBottom();
        }catch(NullPointerException ex) {
        	return;
        }
        bottom -= getHeight() - padding;
        m_Scroller.fling(0, m_nScrollY, 0, nVelY, 0, 0, top, bottom);
    }
	
	/**
	 * The dialog is created and shown on the constructing thread, and the loading flag it sets
	 * keeps changedText from recording the widget reload. onPaste runs on the worker, or inside
	 * the SDK's beforePaste callback; the view update is posted back and clears the flag last.
	 */
	public class PasteProgress extends Thread {
		private int pos;
		private ProgressDialog pd = null;
		
		public PasteProgress() {
			pd = DlgFactory.getInstance().createSimpleProgressDlg(m_ActParent, 0, R.string.string_contextmenu_object_paste);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			setLoadingProgress(true);
		}
		
		@Override
		public void run() {	
			if(B2BConfig.USE_ClipboardCallBack()){
				InterfaceManager.getInstance().getSdkInterface().mICopyPaste.beforePaste(new ICopyPaste.CallBackListener() {
					
					@Override
					public void performPaste() {
						
						pos = onPaste();
						m_handler.post(new Runnable(){
							@Override
							public void run() {				
								if(pos != -1)
									pasteViewProcess(pos);		
							
								pd.dismiss();
								setLoadingProgress(false);					
							}
						});

						ClipData clip;
						clip = m_ClipboardMgr.getPrimaryClip();
						if(clip != null && clip.getItemCount() != 0 && clip.getItemAt(0) != null && clip.getItemAt(0).getText() != null ){
							InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterPaste(clip.getItemAt(0).getText().toString());
						}
					}
				});
			}else{
				pos = onPaste();
				m_handler.post(new Runnable(){
					@Override
					public void run() {				
						if(pos != -1)
							pasteViewProcess(pos);		
					
						pd.dismiss();
						setLoadingProgress(false);					
					}
				});
			}
		}
	}
	
	/**
	 * Maps the file offset returned by onPaste to a block and an offset inside it, then reloads
	 * the block and marks the document changed. A new file uses 3000-character blocks, so 6510
	 * becomes block 2, offset 510; otherwise the buffer manager does the mapping. A position past
	 * the text puts the caret at the end.
	 */
	public void pasteViewProcess(int nPos) { 
		int nBlockIndex;
		int nOffset;
		
		if(isNewFile()){
		    nBlockIndex = nPos / 3000;
		    nOffset = nPos % 3000;
		}else{
		    nBlockIndex = m_BufferManager.getBlockIndexFromOffset(nPos);
		    nOffset = m_BufferManager.getBlockOffsetFromOffset(nPos);
		}

		loadBlock(nBlockIndex, false);
		
		try{
			setSelection(nOffset + m_nBlockStartOffset);
		}catch(IndexOutOfBoundsException ex){
			setSelection(getText().toString().length()); 
		}

		setChanged(true);
	}
	
	/**
	 * Clears m_bFling first so that bringPointIntoView scrolls the caret into view again after the
	 * reload.
	 */
	public void undoRedoViewProcess(int curPos, int nPos) {
		int nBlockIndex;
		int nOffset;
		
		m_bFling = false;
		
		nBlockIndex = m_BufferManager.getBlockIndexFromOffset(nPos);
		nOffset = m_BufferManager.getBlockOffsetFromOffset(nPos);
		
		loadBlock(nBlockIndex, false);
		setSelection(nOffset + m_nBlockStartOffset);
	}

	public boolean getBufferChanged() {
		return m_BufferManager.getBufferChanged();
	}

	public class LoadBufferProgress extends Thread {
		private ProgressDialog pd = null;
		
		public LoadBufferProgress() {
			pd = DlgFactory.getInstance().createSimpleProgressDlg(m_ActParent, 0, R.string.dm_progress_loading);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			loadBuffer();			
			m_handler.post(	new Runnable() {
				
				@Override
				public void run() {
					pd.dismiss();
					setLoadingProgress(false);
				}
			});
		}
	}
	/**
	 * Reloads the buffer on the worker, then on the UI thread clears the loading flag and only
	 * afterwards applies the edit that was held back, since insertText and deleteText need the
	 * reloaded buffer.
	 */
	public class ChangeBufferProgress extends Thread {
		private ProgressDialog pd = null;
		private CharSequence s = null;
		private boolean insert = true;
		private int start;
		private int before;
		private int count;
		
		public ChangeBufferProgress(boolean insert, CharSequence s, int start, int before, int count) {
			this.insert = insert;
			this.s = s;
			this.start = start;
			this.before = before;
			this.count = count;
			
			pd = DlgFactory.getInstance().createSimpleProgressDlg(m_ActParent, 0, R.string.dm_progress_loading);
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			setLoadingProgress(true);
		}
		
		@Override
		public void run()
		{
			loadBuffer();			
			m_handler.post(	new Runnable() {
				
				@Override
				public void run() {
					pd.dismiss();
					setLoadingProgress(false);
					
					if(insert) {
						insertText(s, start, before, count);
					} else {
						deleteText(s, start, before, count);
					}
				}
			});
		}
	}
	
	/**
	 * Reloads the buffer around the current block.
	 */
	public void loadBuffer() {		
		m_BufferManager.getBufferChanged();
		m_BufferManager.loadBuffer(m_nCurBlock);
	}
	public boolean getCursorStatus() {
		return m_bShowCursor;
	}
	
	/**
	 * Drawn only for a bare caret while the keyboard is up and m_bShowCursor is set. A 3×46 solid
	 * bitmap is stretched over the caret rect, widened by 2 px on each side. The handle goes below
	 * the caret, or flipped above it on the last line of a scrolled view, in its pressed variant
	 * while the end handle is dragged.
	 */
	private void drawCursor(Canvas canvas) {
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();
		boolean isBottom = false;

		Rect r = new Rect();
		getDrawingRect(r);
		
		if(nSelEnd == nSelStart)
			isBottom = (getLayout().getLineForOffset(getSelectBegin()) == getLineCount() - 1 && getLineCount() != 1 && r.top != 0) ;
		
		if(nSelEnd - nSelStart == 0 && isShowSoftKey() && m_bShowCursor)
		{			
			canvas.save();
			
			Rect rCursor = getSelectBoundRect(false); //커서는 selectend로 
			
			Bitmap bm_orgin_t = Bitmap.createBitmap(3, 46, Bitmap.Config.RGB_565);
			Canvas cv = new Canvas(bm_orgin_t);
			cv.drawARGB(0xff, 0x59, 0x98, 0xcf);
	
			Bitmap bm_orgin51_n = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_center_bottom_n);
			Bitmap bm_orgin51_p = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_center_bottom_p);
	
			Rect r2 = new Rect(0, 0, bm_orgin_t.getWidth(), bm_orgin_t.getHeight());
			rCursor.right += 2;
			rCursor.left -= 2;
			canvas.drawBitmap(bm_orgin_t, r2, rCursor, null);
			
			bm_orgin_t.recycle();
			
			if(!m_bSelEndDown)
			{			
				if(isBottom){
					canvas.drawBitmap(makeReverseBitmap(bm_orgin51_n), rCursor.left - bm_orgin51_n.getWidth()/2 + 2, rCursor.top - bm_orgin51_n.getHeight()+ 15, null);
				}else{
					canvas.drawBitmap(bm_orgin51_n, rCursor.left - bm_orgin51_n.getWidth()/2 + 2, rCursor.bottom - 15, null);
				}
											
			}
			else
			{
				if(isBottom){
					canvas.drawBitmap(makeReverseBitmap(bm_orgin51_p), rCursor.left - bm_orgin51_p.getWidth()/2 + 2, rCursor.top - bm_orgin51_p.getHeight()+ 15, null);
				}else{
					canvas.drawBitmap(bm_orgin51_p, rCursor.left - bm_orgin51_p.getWidth()/2 + 2, rCursor.bottom - 15, null);
				}
				
			}
				
			bm_orgin51_n.recycle();
			bm_orgin51_p.recycle();
		
			canvas.restore();
		}
	}

	/**
	 * Both handles use their pressed images while either one is dragged. The start handle is
	 * flipped below the text on the first line and the end handle flipped above it on the last
	 * line of a scrolled view.
	 */
	private void drawSelectBound(Canvas canvas)
	{	
		int nSelStart = getSelectBegin();
		int nSelEnd = getSelectEnd();

		if(nSelEnd - nSelStart > 0) {
			canvas.save();
			
			Rect rTop = getSelectBoundRect(true);
			Rect rBottom = getSelectBoundRect(false);
			
			Bitmap bm_orgin46_n = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_start_top_n);
			Bitmap bm_orgin46_p = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_start_top_p);
			Bitmap bm_orgin55_n = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_end_bottom_n);
			Bitmap bm_orgin55_p = BitmapFactory.decodeResource(getResources(), R.drawable.txtselection_end_bottom_p);
					
			if(!m_bSelStartDown && !m_bSelEndDown)
			{				
				int nSelStartLine = getLayout().getLineForOffset(getSelectBegin());
				if(nSelStartLine == 0){					
					canvas.drawBitmap(makeReverseBitmap(bm_orgin46_n), rTop.left - bm_orgin46_n.getWidth() + 2, rTop.bottom - 15, null);
				}else{
				canvas.drawBitmap(bm_orgin46_n, rTop.left - bm_orgin46_n.getWidth() + 2, rTop.top - bm_orgin46_n.getHeight()+ 15, null);
				}
				
				Rect r = new Rect();
				getDrawingRect(r);
				if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && r.top != 0){
					canvas.drawBitmap(makeReverseBitmap(bm_orgin55_n), rBottom.left - 2,  rBottom.top - bm_orgin55_n.getHeight() + 15, null);
				}else{
					canvas.drawBitmap(bm_orgin55_n, rBottom.left - 2, rBottom.bottom - 15, null);
				}
			}
			else
			{
				int nSelStartLine = getLayout().getLineForOffset(getSelectBegin());
				if(nSelStartLine == 0){
					canvas.drawBitmap(makeReverseBitmap(bm_orgin46_p), rTop.left - bm_orgin46_p.getWidth() + 2, rTop.bottom - 15, null);
				}else{
					canvas.drawBitmap(bm_orgin46_p, rTop.left - bm_orgin46_p.getWidth() + 2, rTop.top - bm_orgin46_p.getHeight()+ 15, null);
				}
				
				Rect r = new Rect();
				getDrawingRect(r);
				if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && r.top != 0){
					canvas.drawBitmap(makeReverseBitmap(bm_orgin55_p), rBottom.left - 2, rBottom.top - bm_orgin55_p.getHeight() + 15, null);
				}else{
					canvas.drawBitmap(bm_orgin55_p, rBottom.left - 2, rBottom.bottom - 15, null);
				}
			}
		
			bm_orgin46_n.recycle();
			bm_orgin46_p.recycle();
			bm_orgin55_n.recycle();
			bm_orgin55_p.recycle();
			
			canvas.restore();
		}		
	}
	
	/**
	 * Flips the bitmap vertically by scaling y by -1.
	 */
	private Bitmap makeReverseBitmap(Bitmap source) {
		Matrix m = new Matrix();
		m.postScale(1f, -1f);
		int width = source.getWidth();
		int height = source.getHeight();
		Bitmap reverseBitmap = Bitmap.createBitmap(source, 0, 0, width, height, m, false);
		return reverseBitmap;
	}

	/**
	 * A zero-width rect at the offset's x position, stretched 15 px up for the start or down for
	 * the end, then shifted 15 px where drawSelectBound flips the handle. Without a layout it
	 * returns an empty rect.
	 */
	private Rect getSelectBoundRect(boolean bStart)
	{	
		Rect r = new Rect();
		int nOffset;
		
		if(getLayout()==null) {
			return r;
		}
		
		if(bStart)
			nOffset = getSelectBegin();
		else
			nOffset = getSelectEnd();

		r.top = getLineTopForOffset(nOffset, true);
		r.bottom = getLineBottomForOffset(nOffset, true);
		r.right = r.left = (int) getLayout().getPrimaryHorizontal(nOffset);
		if(bStart) {
			r.top -= 15;
		}
		else {
			r.bottom += 15;
		}
		
		r.offset(getTotalPaddingLeft(), 0);
	 
		if(bStart) {
			int nSelStartLine = getLayout().getLineForOffset(getSelectBegin());
			if(nSelStartLine == 0){
				r.top = r.top + 15;
				r.bottom = r.bottom + 15;
			}
		}else{
			Rect rVisibleRect = new Rect();
			getDrawingRect(rVisibleRect);
			
			if(getLayout().getLineForOffset(getSelectEnd()) == getLineCount() - 1 && getLineCount() != 1 && rVisibleRect.top != 0){
				r.top = r.top - 15;
				r.bottom = r.bottom - 15;
			}
		}
		
		return r;
	}

	/**
	 * Works only in view mode 0. The flag is set and a redraw requested before the IME call, and
	 * stays set even if that call throws.
	 */
	public boolean showSoftKeyboard() {
		if(((TextEditorInterface)m_TextContainer).getViewMode() != 0)
			return false;
		
		try {
			m_bShowSoftKeyboard = true;
			invalidate();
			ImmManager imm = new ImmManager(m_ActParent);
			imm.showForcedIme();
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
			return false;
		}
		return true;
	}
	
	public boolean showSoftKeyboard(int state) {
		if(((TextEditorInterface)m_TextContainer).getViewMode() != 0)
			return false;
		
		try {
			m_bShowSoftKeyboard = true;
			invalidate();
			ImmManager imm = new ImmManager(m_ActParent);
				imm.showForcedIme(state);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean hideSoftKeyboard() {
		
		try {
			m_bShowSoftKeyboard = false;
			m_bShowCursor = false;
			ImmManager imm = new ImmManager(m_ActParent);
			imm.hideForcedIme();
			imm.removeKeyboardCallback();
		} catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
			return false;
		}
		return true;
	}
	
	/**
	 * Back while the keyboard is up clears the keyboard and cursor flags; the event still goes on
	 * to the superclass.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) { 
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(isShowSoftKey() ) {
				setShowSoftKeyBoard(false);
				m_bShowCursor = false;
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public boolean hasText() 
	{
		// Under the paste-enable option the SDK's secure clipboard decides; otherwise it is the
		// clipboard manager, with false when there is none.
		if(B2BConfig.USE_UserPasteEnable()){
			return InterfaceManager.getInstance().getSdkInterface().mISecureClipboard.hasContent();
		}
		
		return m_ClipboardMgr != null && m_ClipboardMgr.hasText();
	}

	public String getClipboardText() 
	{
		ClipData clip;
		String str = "";
		clip = m_ClipboardMgr.getPrimaryClip();
		if( clip != null && clip.getItemCount() > 0 && clip.getItemAt(0) != null && clip.getItemAt(0).getText() != null ){
			str = clip.getItemAt(0).getText().toString();
		}	

		return str;
	}

	public void setClipboardText(String strText) 
	{
		ClipData clip;
		// Passing null stores a clip with no text, which is how clearClipboard empties the
		// clipboard.
		clip = ClipData.newPlainText("", strText);
		m_ClipboardMgr.setPrimaryClip(clip);
	}
	
	/**
	 * Reports a page move only when the current block differs from the last one reported; the
	 * counter starts at 0, so staying in block 0 reports nothing.
	 */
	private void notifyPageMove(){
		IPageInfo iPageInfo = InterfaceManager.getInstance().getSdkInterface().mIPageInfo;
		if(iPageInfo != null){
			if(mCurrentPage != getCurBlock() ){	    
				mCurrentPage = getCurBlock();	    		
				iPageInfo.onPageMove(mCurrentPage, getBlockCount());
			}
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every setText, including the block loads, passes through trimText.
		super.setText(trimText(text), type);
	}

	public boolean isSelectAllSupport() {
		return m_BufferManager.getTotalTextLength() <= 9000;
	}

	public boolean isTextSelection() {
		return getSelectEnd() != getSelectBegin();
	}
    
    public int getShowMode() {
        return getEditorContainer().getShowMode();
    }
    
    public void showRectInfo(Rect rect) {
    }
    
    /**
     * Drops NUL characters: "a\0b" becomes "ab", and text made only of them becomes an empty
     * string.
     */
    public CharSequence trimText(CharSequence text) {
        CharArrayWriter writer = new CharArrayWriter(); 
        for (int i = 0; i < text.length(); i++) { 
            char c = text.charAt(i); 
            if (c == 0) {
                continue;
            }
            writer.append(c); 
        }
        String trimmedText = new String(writer.toCharArray());
        writer.close();
        if(TextUtils.isEmpty(trimmedText)) {
            trimmedText = "";
        }
        return trimmedText;
    }
	
	/**
	 * Clears m_bFling even when no animation was running.
	 */
	public void stopFling() { 
  	    if (!m_Scroller.isFinished()) {
  	    	m_Scroller.abortAnimation();
  	    }
  	  m_bFling = false;
	}
	
	public boolean isFlingFinished() {
		return m_Scroller.isFinished();
	}
	
	@Override
	public boolean onPreDraw() {
	    // A selection taller than the view returns true without the superclass step; otherwise
	    // bPreDraw is set first.
	    if(isSelectionOverBound())
	        return true;
	    else
	        bPreDraw = true;
	    
        return super.onPreDraw();
    }
}
