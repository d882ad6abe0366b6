/*
 * Runs the word-processor editor screen. It inflates the word layout, binds a ruler view to the
 * document view, and registers itself as the engine's word, spell-check and table-cell listener.
 * It turns engine callbacks for drawing, load completion, memos, notes, table errors and spell
 * check into UI commands that go through onCommand. Read mode, mobile or page view, ruler,
 * gridlines and text-to-speech are switched by pairing onCommand calls with ribbon and action-bar
 * updates. onCreateBase must run before onActivityCreated, because the command mapper built there
 * uses the gesture controller created in onCreateBase.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.toast.ToastManager;
import com.privenex.document.baseframe.DocumentRuntimeException;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.EngineAction;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.docview.DocView;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex.R;
import com.privenex.branovex.common.RulerView;
import com.privenex.branovex.common.RulerMarginRunnable;
import com.privenex.branovex.common.RulerHideRunnable;
import com.privenex.porting.B2BConfig;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;
import com.branovex.enterprise.dialog.DialogViewType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.CommandClassNames;
import unnamed.ActionBarCommand;
import unnamed.CommandResult;
import unnamed.DocFunction;
import unnamed.DocumentOpenState;
import unnamed.ClickAttrInflaterFactory;
import unnamed.MainScreenController;
import unnamed.RecentBookmarkPopup;
import unnamed.EditAction;
import unnamed.WordCommandMapper;
import unnamed.EditorPresenter;
import unnamed.BundleUtils3;
import unnamed.ViewerController;
import unnamed.InlineMenuPopup;
import unnamed.ActionBarMenuManager;
import unnamed.WordInlineMenu;
import unnamed.GestureEventQueue;

import annotation2.NonNull2;

public class WordEditorFragment extends EvBaseEditorFragment implements EvListener.EngineWordListener, EvListener.SpellCheckListener, EvListener.TableCellListener {

	/**
	 * Uses the runtime class's simple name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Created in onTotalLoadComplete only when the engine reports a bookmark page; dismissed and
	 * cleared in onDestroy.
	 */
	private RecentBookmarkPopup mRecentBookmarkPopup;
	/**
	 * Bound in onActivityCreated and cleared in onDestroy, so it is null before setup, after
	 * teardown, and when base setup failed; showRuler dereferences it directly and expects it
	 * bound.
	 */
	private RulerView mRulerView;

	/**
	 * Share mode with "on" queues view mode 1 on the document handler before the base class sees
	 * the command, so the view change runs later from the handler queue.
	 */
	@Override
	public CommandResult onCommand(String commandName, Bundle params) {
		if (CommandClassNames.SHARE_MODE.equalsIgnoreCase(commandName)) {
			// A null bundle or a missing "on" key both count as off.
			boolean shareMode = params != null && params.getBoolean("on", false);

			if (shareMode && mDocHandler != null) {

				mDocHandler.post(() -> {
					if (mEvInterface != null) {
						mEvInterface.ISetViewMode(1);
					}
				});
			}
		}
		// The base class handles every command, share mode included; the Word steps only add work
		// before and after it.
		CommandResult result = super.onCommand(commandName, params);
		// README : IME 제어
		if (CommandClassNames.RESET_INPUT_PRIMARY.equalsIgnoreCase(commandName) || CommandClassNames.RESET_INPUT_SECONDARY.equalsIgnoreCase(commandName)) {
			// Runs after the base handling, so the reset has already been applied when the pending
			// IME editable text is dropped.
			if (mInputProc != null)
				mInputProc.clearEditable();
		}
		return result;
	}

	@Override
	public void onCreateFeature(Bundle userParams) {
		// The AI flag is put into the bundle before the base call, so the base feature setup reads
		// it.
		userParams.putBoolean("key_feature_ai", B2BConfig.USE_AI());
		super.onCreateFeature(userParams);
	}

	@Override
	public View onCreateView(@NonNull2 LayoutInflater inflater , ViewGroup container, Bundle savedInstanceState) {
		// The factory is installed before inflation so every view in the layout is created through
		// it.
		inflater = ClickAttrInflaterFactory.install(inflater, this);
		View view = inflater.inflate(R.layout.main_word, container, false);
		// The root must be OfficeRootFrameLayout because touch dispatch is forwarded to this
		// fragment; any other root fails at once.
		if(!(view instanceof OfficeRootFrameLayout)) {
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");
		}

		((OfficeRootFrameLayout)view).setOnDispatchTouchEvent(this);

		// On tablets the drawer is locked closed, so it cannot be swiped open.
		if (Utils.isTablet(getApplicationContext())) {
			DrawerLayout drawer = view.findViewById(R.id.main_drawer);
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstance) {
		// If base setup throws DocumentRuntimeException the screen finishes and ruler binding is
		// skipped, leaving mRulerView null, which onDestroy and onGetRulerBarBitmap allow for.
		try {
			super.onActivityCreated(savedInstance);
		} catch (DocumentRuntimeException e) {
			finish();
			return;
		}

		mRulerView = (RulerView) findViewById(R.id.ruler_view);
		// bind the ruler to the document view and its surrounding layout
		View docParent = (View) findViewById(R.id.docViewLayout).getParent();
		mRulerView.mDocView = (DocView) docParent.findViewById(R.id.docViewLayout);
		mRulerView.mBaseView = (EvBaseView) docParent.findViewById(R.id.EvBaseView);
		// Cleared so onGetRulerBarBitmap allocates the bitmap lazily at the first size the engine
		// asks for.
		mRulerView.mBackgroundBitmap = null;
		mRulerView.mParentLayout = (FrameLayout) mRulerView.getParent();
		mRulerView.mBalloonView = (TextView) mRulerView.mParentLayout.findViewById(R.id.ruler_balloon);
		mView.requestFocus();
		mView.requestFocusFromTouch();

		// For open type 1 the document is marked fully loaded right away instead of waiting for a
		// later load step.
		if(mDocInfo.getOpenType() == 1)
			mDocInfo.setTotalLoadComplete();

		// Needs mGestureCtrl and mDocInfo, both set up earlier in the lifecycle.
		this.mCommandEnableRule = new WordCommandMapper(mGestureCtrl, mDocInfo);
	}

	@Override
	public void onDestroy() {
		// Ruler drawables and references are released before the base teardown, so the destroyed
		// view tree is not kept reachable through the ruler.
		if (mRulerView != null) {
			FrameLayout parentLayout = mRulerView.mParentLayout;
			if (parentLayout != null) {
				Utils.unbindDrawables(parentLayout);
				mRulerView.mParentLayout = null;
			}
			if (mRulerView.mAttachedObject != null) {
				mRulerView.mAttachedObject = null;
			}
			mRulerView = null;
		}

		// The popup is dismissed so its window does not outlive the screen.
		if(mRecentBookmarkPopup != null) {
			mRecentBookmarkPopup.dismiss();
			mRecentBookmarkPopup = null;
		}

		// A text-to-speech session still running at destroy is exited through the action bar.
		if(getActionMode() == InteractionMode.TTS) {
			if(getMainActionBar() != null)
				getMainActionBar().runCommand(ActionBarCommand.EXIT_TTS);
		}

		// The base teardown runs last, after the Word-specific cleanup above.
		super.onDestroy();
	}

	@Override
	public void onCreateBase() {
		EvBaseView baseView = (EvBaseView) findViewById(R.id.EvBaseView);
		// mView and mSurfaceView point at the same EvBaseView; onCreateBaseExt runs after both are
		// set so it can use them.
		mView = mSurfaceView = baseView;

		// inner onCreate
		onCreateBaseExt();

		// These three objects are used by later lifecycle steps, such as the command mapper in
		// onActivityCreated and the clipboard query.
		mDocFunction = new DocFunction(this);
		this.mGestureCtrl = new EditorPresenter(this);
		this.mPrintHelper = new ViewerController(this);
	}

	@Override
	public void onCreateExtension() {
		// requireContext throws if the fragment is not attached at this point.
		setMainActionBar(new MainScreenController(this.requireContext()));
	}

	@Override
	public void onActivityEvent(PhBaseDefine.ActivityMsg eventId, int wParam, int lParam, int dx, int dy, Object... extra) {
		switch (eventId) {
		case ON_NEED_TO_CURSOR_DRAW:
			// The cursor frame is redrawn only while the surface view has focus; every other event
			// goes to the base class.
			if(mSurfaceView.isFocused())
				mSurfaceView.drawFrame();
			break;
		default:
			super.onActivityEvent(eventId, wParam, lParam, dx, dy, extra);
			break;
		}
	}

	@Override
	public void onStop() {
		// Speech is ended on stop only while the screen is on, so a stop caused by the screen
		// turning off keeps reading.
		if(getActionMode() == InteractionMode.TTS && ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			if(getMainActionBar() != null)
				getMainActionBar().runCommand(ActionBarCommand.END_TEXT_SPEECH);
		}
		super.onStop();
	}

	@Override
	public void setEngineListener() {
		// Registers this fragment for the same three listener slots that setEngineClearListener
		// sets back to null; the two are meant to be called as a pair.
		final EvInterface evIBase = EvInterface.getInterface();
		evIBase.ISetWordListener(this, this, mDocFunction);
		evIBase.ISetSpellCheckListener(this);
		evIBase.ISetTableCellListener(this);
	}

	@Override
	public void setEngineClearListener() {
		final EvInterface evIBase = EvInterface.getInterface();
		evIBase.ISetWordListener(null, null, null);
		evIBase.ISetSpellCheckListener(null);
		evIBase.ISetTableCellListener(null);
	}

	@Override
	public void onTotalLoadComplete() {
		super.onTotalLoadComplete();

		// The popup appears only when bookmark info reports a page above 0. Its top margin is the
		// status bar height plus the action bar height (0 without an action bar view) plus the
		// notification margin, for example 24 + 56 + 8 = 88 px.
		if (EvInterface.getInterface().IBookmarkInfo().nPage > 0) {

			int statusbarHeight = Utils.getStatusBarHeight(getWindow());
			int actionbarHeight = (getMainActionBar().mActionBarView != null) ? getMainActionBar().mActionBarView.getHeight() : 0;
			int topMargin = statusbarHeight + actionbarHeight + getResources().getDimensionPixelSize(R.dimen.common_notification_top_margin);

			mRecentBookmarkPopup = new RecentBookmarkPopup(getActivity(), findViewById(android.R.id.content), topMargin);
			mRecentBookmarkPopup.showAtLocation(mRecentBookmarkPopup.mPopupParent, Gravity.TOP | Gravity.END, 0, mRecentBookmarkPopup.mPopupOffsetTop);
		}
	}

	@Override
	public void onSyncEngineBitmap() {
		super.onSyncEngineBitmap();

		// After a bitmap sync, landscape uses a zoom call and portrait uses view mode 1.
		if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			EvInterface.getInterface().ISetZoom(0, 6000, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		} else {
			EvInterface.getInterface().ISetViewMode(1);
		}
		mDocFunction.requestEngineAction(EngineAction.GET_PAGE_THUMBNAIL);

		// Queued so the ruler and action bar update after the sync returns. The ruler is shown
		// only in edit mode and only when the ruler command state is 3.
		mDocHandler.post(() -> {
			if(!isViewMode()) {
				showRuler(mUiCommandManager.getCommandState(CommandClassNames.RULER).state == 3);
			}

			getMainActionBar().runCommand(ActionBarCommand.CHANGE_SCREEN_FIRST);
		});
	}

	@Override
	public void onDrawBitmap(int left, int top, int width, int height, int[] pixels, boolean applyMemo) {
		// A left value of 2 switches off the surface view's FPS counter if it is on.
		if(left == 2) {
			if(mSurfaceView.getFPS().enabled) {
				mSurfaceView.getFPS().enabled = false;
			}
		}

		// The ruler state is refreshed before the base draw, and only while the ruler is on
		// screen.
		if(mRulerView != null && mRulerView.isShown()) {
			mRulerView.updateRulerState();
		}

		super.onDrawBitmap(left, top, width, height, pixels, applyMemo);

		final EditAPI editEngine = EditAPI.getInstance();
		// Bit 2 means undo, bit 1 means redo and bit 0x10 means selection; any of them refreshes
		// the undo/redo buttons. For example, status 0x12 sets both undo and select.
		long stauts = editEngine.getEditStauts();
		boolean isUndo = (stauts & 2L) == 2L;
		boolean isRedo = (stauts & 1L) == 1L;
		boolean isSelect = (stauts & 0x10L) != 0;

		if (isUndo || isRedo || isSelect) {
			getMainActionBar().runCommand(ActionBarCommand.UPDATE_ACTIONBAR_UNDO_REDO);
		}
	}

	@Override
	public boolean onChangeEditMode(boolean viewMode) {

		// A password document cannot switch with viewMode true, and a template cannot switch at
		// all. doChangeActionMode turns a false result into read mode off.
		if(mDocInfo.isPassword() && viewMode) {
			return false;
		}

		// The cast requires mDocInfo to be a DocumentOpenState; any other type throws
		// ClassCastException.
		if (((DocumentOpenState) mDocInfo).isTemplate) {
			return false;
		}
		// With viewMode true the ruler comes back only if its command state is 3 and gridlines are
		// restored; otherwise both are hidden.
		if (viewMode) {
			int commandValue = mUiCommandManager.getCommandState(CommandClassNames.RULER).state;
			showRuler(commandValue == 3);
			showGridlines(true);
		} else {
			showRuler(false);
			showGridlines(false);
		}
		return true;
	}

	@Override
	public int onActivityMsgProc(int msg, int wParam, int lParam, int dx, int dy, Object extra) {
		switch (msg) {
		// Message 5 in text-to-speech page view resets view mode 1 first. Both handled cases
		// return 1 whatever the base class returns.
		case 5:
			if(getActionMode() == InteractionMode.TTS && !isMobileView()) {
				EvInterface.getInterface().ISetViewMode(1);
			}
			super.onActivityMsgProc(msg, wParam, lParam, dx, dy, extra);
			return 1;
		case 12:
			// In text-to-speech mobile view, speech ends when one pair is wider than tall and the
			// other is not. For example, 1080,1920 against 1920,1080 gives false != true.
			if(getActionMode() == InteractionMode.TTS && isMobileView() && (wParam > lParam) != (dx > dy)) {
				if(getMainActionBar() != null)
					getMainActionBar().runCommand(ActionBarCommand.END_TEXT_SPEECH);
			}
			super.onActivityMsgProc(msg, wParam, lParam, dx, dy, extra);
			return 1;
			default:
				break;
		}
		return super.onActivityMsgProc(msg, wParam, lParam, dx, dy, extra);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results are dropped, but only after the base class has seen them.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
			// Request 8 is the bookmark editor result; 17 and 18 go to the document function with
			// 3 as the first argument.
			case 8: {
				onResultInsertBookmarkActivity(data);
				break;
			}
			case 17:
			case 18: {
				mDocFunction.onOtherActivityResult(3, requestCode, resultCode, data);
				break;
			}
		}
	}

	private void onResultInsertBookmarkActivity(Intent intent) {
		// Only mode 1 is acted on; a missing extra reads as -1 and is ignored, and a missing name
		// arrives as null.
		int mode = intent.getIntExtra("bookmark_mode", -1);
		if (mode == 1) {
			String bookmarkName = intent.getStringExtra("bookmark_name");
			mEvInterface.IBookmarkEditor(mode, bookmarkName);
		}
	}


	@Override
	public Bitmap onGetRulerBarBitmap(int w, int h) {
		// Returns null when the ruler is not bound or either size is 0. A bitmap of the same size
		// is reused; for example, a request for 800x40 followed by 1200x40 recycles the first
		// bitmap and allocates a new one.
		if (mRulerView == null)
			return null;

		if (w != 0 && h != 0) {
			if (mRulerView.mBackgroundBitmap == null) {
				mRulerView.mBackgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			} else if (mRulerView.mBackgroundBitmap.getWidth() != w || mRulerView.mBackgroundBitmap.getHeight() != h) {
				// After recycle the previous bitmap must no longer be drawn by anyone holding it.
				mRulerView.mBackgroundBitmap.recycle();
				mRulerView.mBackgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
		} else
			return null;

		return mRulerView.mBackgroundBitmap;
	}

	/**
	 * Showing makes the ruler's parent visible at once and applies the document margin 300 ms
	 * later. Hiding resets the margin at once and hides the parent 300 ms later, so the two steps
	 * run in opposite orders.
	 */
	private void showRuler(boolean show) {
		if (show) {
			if (mRulerView.mParentLayout != null) {
				mRulerView.mParentLayout.setVisibility(View.VISIBLE);
			}

			if (mRulerView.mDocView != null) {
				mRulerView.mDocView.postDelayed(new RulerMarginRunnable(mRulerView), 300);
			}
		} else {
			if (mRulerView.mDocView != null) {
				// The cast requires the document view to sit in a RelativeLayout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRulerView.mDocView.getLayoutParams();
				params.topMargin = 0;
				mRulerView.mDocView.setLayoutParams(params);
			}

			if (mRulerView.mParentLayout != null) {

				mRulerView.mParentLayout.postDelayed(new RulerHideRunnable(mRulerView), 300);
			}
		}
	}

	private boolean Wpg_IsClipboardForAll() {
		// The cast requires mDocFunction to be a DocFunction, which onCreateBase sets.
		return ((DocFunction)mDocFunction).isClipboardForAll();
	}

	@Override
	public void onPaperLayoutMode() {

	}

	@Override
	public InlineMenuPopup getInlineMenu() {
		// Created once, on first use; returns null while canMakeInlineMenu is false and no menu
		// exists yet.
		if (mEditorInlineMenu == null && canMakeInlineMenu()) {
			mEditorInlineMenu = new WordInlineMenu(this, mView);
		}
		return mEditorInlineMenu;
	}

	@Override
	public void onInlineMenuEvent(EditAction action) {

		switch (action) {
			case GOTO_HYPERLINK:
				// Link type 1 runs the hyperlink-info command and type 2 runs the hyperlink
				// command, both with a "run" parameter; any other type does nothing.
				Bundle param = EvCommandParams.makeStringTypeParam("run");
				Bundle properties = getProperties(CommandClassNames.HYPERLINK_INFO);
				EvCommandParams.copyHyperlinkParam(param, properties);

				int type = properties.getInt("hyperlink-link-type", 0);
				switch (type) {
					case 1:
						onCommand(CommandClassNames.HYPERLINK_INFO, param);
						break;

					case 2:
						onCommand(CommandClassNames.HYPERLINK, param);
						break;
				}
				break;

			case CREATE_BOOKMARK:
				onCommand(CommandClassNames.BOOKMARK, new Bundle());
				break;
			case MAKE_MEMO:
				EV.MEMO_CMD_DATA memoCmdData = mEvInterface.getMemoCmdData();
				// Memo id -1 is set before engine memo command 9, then the memo UI opens with the
				// configured author.
				memoCmdData.nMemoId = -1;
				mEvInterface.IMemoCommand(9, memoCmdData);

				Bundle memoParam = new Bundle();
				memoParam.putString("memo-author", B2BConfig.Get_MemoAuthor(getContext()));
				onCommand(CommandClassNames.MEMO, memoParam);
				break;
			case INSERT_LINK:
				Bundle linkProperties = getProperties(CommandClassNames.HYPERLINK_INFO);
				Bundle bundle;
				// Type 1 links are edited as bookmarks; every other type, including a missing one
				// (0), is edited as a URL.
				if (linkProperties.getInt("hyperlink-link-type", 0) == 1)
					bundle = EvCommandParams.makeStringTypeParam("bookmark");
				else
					bundle = EvCommandParams.makeStringTypeParam("url");
				EvCommandParams.copyHyperlinkParam(bundle, linkProperties);
				onCommand(CommandClassNames.HYPERLINK, bundle);
				break;
			default:
				super.onInlineMenuEvent(action);
				break;
		}
	}

	@Override
	public void onRefNote(int e_result_code) {
		// -1 is only logged. 0 and 3 enter note input mode, refresh the caret, then queue caret
		// move (5, 0) so it runs after the mode switch; with no handler the move is skipped.
		switch (e_result_code) {
			case -1:
				CMLog.e(TAG, "[onRefNote] eEV_REF_NOTE_NOT_EXIST");
				break;
			case 0:
			case 3:
				Bundle flagTable = BundleUtils3.createBundle("on", true);
				onCommand(CommandClassNames.NOTE_INPUT_MODE, flagTable);

				if (mInputProc != null)
					mInputProc.updateCaretPos();

				Handler handler = mDocHandler;
				if (handler != null) {
					handler.post(() -> {
						if (mEvInterface != null)
							mEvInterface.ICaretMove(5, 0);
					});
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onAssertTOC(boolean bAffirmative) {
		// The dialog is shown only on a negative answer.
		if (!bAffirmative) {
			onDialog(DialogViewType.WORD_ASSERT_TOC);
		}
	}

	@Override
	public void onSpellCheck(String letterString,
							 int sel_start_x,
							 int sel_start_y,
							 int sel_end_x,
							 int sel_end_y,
							 int move_caret_x,
							 int move_caret_y,
							 int vb_move_caret_x,
							 int vb_move_caret_y) {


		// Works only while spell check is on, as set by the SPELL_CHECK result. The shared queue
		// is created lazily under a class lock, and its context is replaced with the current
		// activity on every call.
		if(mbSpellCheck) {
			GestureEventQueue queue;
			synchronized (GestureEventQueue.class) {
				queue = GestureEventQueue.sInstance;
				if (queue == null) {
					queue = new GestureEventQueue();
					GestureEventQueue.sInstance = queue;
				}
			}
			mSpellCheckMgr = queue;
			queue.context = getActivity();
			mSpellCheckMgr.queueEvent(letterString, sel_start_x, sel_start_y, sel_end_x,
					sel_end_y, move_caret_x, move_caret_y, vb_move_caret_x, 0);
		}
	}

	/**
	 * @param option Track_Changes_Mode
	 */
	@Override
	public void onTrackReviewModeInfo(int option)
	{
		// Keeps the engine's current track-enabled flag and changes only the option.
		mEvInterface.ISetTrackChangesMode(mEvInterface.IGetTrackChangesModeInfo().bTrackEnabled, option);
	}

	/**
	 * README : TTS StringEvent
	 * @param string StringEvent String
	 */
	@Override
	public void onTextToSpeechString(String string) {
		if(getMainActionBar() != null)
			getMainActionBar().runCommand(ActionBarCommand.SPEAK_TEXT_SPEECH_STRING, string);
	}

	@Override
	public void onTableCellSeparate(int nErrorCode, int nExtra) {
		// Code 3 formats its message with 1 and nExtra, and code 2 with nExtra alone; any other
		// code shows nothing.
		Resources rs = getApplicationContext().getResources();
		String errMsg = null;
		switch(nErrorCode) {
		case 3:
			errMsg = rs.getString(R.string.dm_value_field_err);
			errMsg = String.format(errMsg, 1, nExtra);
			ToastManager.INSTANCE.onMessage(getApplicationContext(), errMsg);
			break;
		case 2:
			errMsg = rs.getString(R.string.toastpopup_word_table_cell_separate_wrong_row_value);
			errMsg = String.format(errMsg, nExtra);
			ToastManager.INSTANCE.onMessage(getApplicationContext(), errMsg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTableCellEqual(boolean bEqual, int nErrorCode) {
		// Only error code 7 shows a toast.
		if (7 == nErrorCode)
			ToastManager.INSTANCE.onMessage(this, R.string.toastpopup_sheet_table_error);
	}

	@Override
	public void changeReadMode(boolean isRead) {
		// The base class runs first. Entering read mode stops pen drawing and hides the ribbon,
		// and leaving it shows the ribbon; the action bar is refreshed last and must exist.
		super.changeReadMode(isRead);

		if(isRead) {
			onCommand(CommandClassNames.READ_MODE, EvCommandParams.makeOnParam()); // force stop Pen Draw
			endPenDraw();
			setRibbonVisibility(View.GONE);
		} else {
			onCommand(CommandClassNames.READ_MODE, EvCommandParams.makeOffParam());
			setRibbonVisibility(View.VISIBLE);
		}

		setReadMode(isRead);
		getMainActionBar().runCommand(ActionBarCommand.CHANGE_READ_MODE);
	}

	@Override
	public void doChangeActionMode(boolean readMode) {

		// Acts only when the action bar's menu manager allows edit mode. A refused switch forces
		// readMode to false, and setViewMode receives the inverse.
		if (getMainActionBar() != null) {
			ActionBarMenuManager menuManager = getMainActionBar().mMenuManager;
			boolean canEditMode = menuManager != null && menuManager.canEditMode();
			if(canEditMode) {
				if(!onChangeEditMode(readMode)) readMode = false;
				setViewMode(!readMode);
				changeStatusBar(readMode, R.color.word_statusbar_color);
			}
		}
	}

	@Override
	public void doMobileView() {
		// The base class toggles the state first; the branch then follows the new state, ending
		// pen drawing when mobile view turns on.
		super.doMobileView();
		if(isMobileView()) {
			onCommand(CommandClassNames.MOBILE_VIEW_ON, EvCommandParams.makeOnParam()); // force stop Pen Draw
			endPenDraw();

		} else {
			onCommand(CommandClassNames.PAGE_VIEW, EvCommandParams.makeOnParam());
		}
	}

	// event 1 switches between mobile and page view, event 2 toggles read mode
	@Override
	public void onActionBarEvent(int eventId, Object... args) {
		switch (eventId) {
			case 1:
				// Going to page view shows the ribbon; going to mobile view ends pen drawing and
				// hides the ribbon.
				if (isMobileView()) {
					onCommand(CommandClassNames.PAGE_VIEW, EvCommandParams.makeOnParam());
					setRibbonVisibility(View.VISIBLE);
				} else {
					onCommand(CommandClassNames.MOBILE_VIEW, EvCommandParams.makeOnParam());
					endPenDraw();
					setRibbonVisibility(View.GONE);
				}
				break;
			case 2:
				toggleReadMode();
				break;
			default:
				super.onActionBarEvent(eventId, args);
				break;
		}
	}

	@Override
	public void setViewMode(boolean readMode) {
		int extType = mDocInfo.getDocExtType();
		// Extension types 7, 8 and 32 always pass true. For example, extType 8 with readMode false
		// still calls super.setViewMode(true).
		super.setViewMode(extType == 7 || extType == 8 || extType == 32 || readMode);
	}

	@Override
	public void onOpenComplete() {
		super.onOpenComplete();

		// The author is set after the base open completes, from the configured document author.
		EvInterface.getInterface().ISetDocAuthor(B2BConfig.Get_DocumentAuthor(getContext()));

		setGridlines();

		// The comfort colour is applied only when the night flag is exactly NO, so an undefined
		// night mode skips it too.
		if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
			Bundle colorParam = getComfortScreenViewColorPreference();
			if(colorParam != null)
				onCommand(CommandClassNames.COMFORT_SCREEN_VIEW_COLOR, colorParam);
		}
		CMLog.endTimeTrace("onOpenComplete", mStartTime);
	}

	private Bundle getComfortScreenViewColorPreference() {
		Bundle bundle = new Bundle();
		int color = RuntimeConfig.getInstance().getIntPreference(getContext(), "key_word_comfort_screen_view_color", -1);

		// -1 is the "no saved colour" default, so nothing is sent and the engine keeps its colour.
		if(color == -1)
			return null;

		bundle.putBoolean("on", true);
		bundle.putInt("color", color);
		return bundle;
	}

	private void setGridlines() {
		// The saved gridline flag defaults to false and is passed straight to the engine.
		boolean isShow = RuntimeConfig.getInstance().getBooleanPreference(getApplicationContext(), "key_word_gridlines", false);
		mEvInterface.ISetGridGuides(isShow, false, 0);
	}

	private void showGridlines(boolean isWritable) {
		// Restoring sends gridlines on and saves true only when the GRIDLINES property value is
		// true. Hiding reads the engine's current grid state into the parameter, sends gridlines
		// off and always saves false, so the saved preference is overwritten.
		if(isWritable) {
			// 기존 설정 값 복구
			Bundle onCmd = getProperties(CommandClassNames.GRIDLINES);

			if (onCmd.getBoolean("value")) {
				onCommand(CommandClassNames.GRIDLINES, EvCommandParams.makeOnParam());

				RuntimeConfig.getInstance().setBooleanPreference(getApplicationContext(), "key_word_gridlines", true);
			}
		} else {
			Bundle param = BundleUtils3.createBundle("on", false);

			EV.BWPGRID bwpgrid = EvInterface.getInterface().EV().getBwpGrid();
			EvInterface.getInterface().IGetGridGuides(bwpgrid);
			param.putBoolean("value", bwpgrid.bShow);

			onCommand(CommandClassNames.GRIDLINES, param);

			RuntimeConfig.getInstance().setBooleanPreference(getApplicationContext(), "key_word_gridlines", false);
		}
	}

	@Override
	public boolean hasClipboardData() {
		return Wpg_IsClipboardForAll();
	}

	@Override
	public void onUiCommandResult(String command, Bundle result) {
		// Empty commands are ignored; a null result becomes an empty bundle so the getters below
		// return their defaults.
		if (TextUtils.isEmpty(command))
			return;

		if(result == null)
			result = new Bundle();

		if (command.equals(CommandClassNames.TEXT_TO_SPEECH)) {

			// Text-to-speech requests are ignored while TalkBack is running.
			if (Utils.isUsingTalkBackService(getApplicationContext()))
				return;

			String readtype = result.getString("type");

			if (TextUtils.isEmpty(readtype))
				return;

			// "read-from-here" and "read-all" start speech differently; any other type is ignored.
			switch (readtype) {
				case "read-from-here":
					initTTS(true);
					break;
				case "read-all":
					initTTS(false);
					break;
			}
		} else if (command.equals(CommandClassNames.RULER)) { // LineGuide with Ruler
			boolean onOff = result.getBoolean("on", false);
			showRuler(onOff);
		} else if (command.equals(CommandClassNames.SPELL_CHECK)) {
			// A missing "on" key turns spell check off.
			mbSpellCheck = result.getBoolean("on");
		} else {
			super.onUiCommandResult(command, result);
		}
	}

	@Override
	public void onBackKeyPressed() {
		// Without an action mode the base class handles the key. In text-to-speech mode with an
		// action bar, speech exits. In any other case an open inline menu is dismissed first and
		// only a second press reaches the base class.
		if (getActionMode() == null) {
			super.onBackKeyPressed();
		} else if (getActionMode() == InteractionMode.TTS && getMainActionBar() != null) {
			getMainActionBar().runCommand(ActionBarCommand.EXIT_TTS);
		} else {
			if (getInlineMenu().isShowing()) {
				getInlineMenu().dismiss();
			} else {
				super.onBackKeyPressed();
			}
		}
	}

	@Override
	public void setRibbonVisibility(int visibility) {
		super.setRibbonVisibility(visibility);
		// On phones in mobile view, making the ribbon visible hides the ribbon panel's view again.
		if (isMobileView() && visibility == View.VISIBLE) {
			if(!Utils.isTablet(getActivity()) && mRibbonPanel != null) {
				mRibbonPanel.getView().setVisibility(View.GONE);
			}
		}
	}

	@Override
	public String onGetCalcDateTime(String date_value) {

		// The Z is a literal in this pattern, so the time is read in the device's default time
		// zone; an unparsable value yields the empty-property string.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
		Date date = null;
		try {
			date = format.parse(date_value);
		} catch (ParseException e) {
			CMLog.trace(e.getStackTrace());
		}

		return (date == null) ? getResources().getString(R.string.fm_property_empty) : getMemoTimeBefore(date);
	}

	/**
	 * Compares the date field by field with now. A positive year or month difference, or a day
	 * difference above the calendar's maximum week-of-month (6), gives a long date, with one
	 * exception: when the dates are exactly one month apart with a negative day difference and the
	 * wrapped gap is at most 6, the weekday in parentheses is returned. For example, January 30
	 * against February 2 gives (31 - 30) + 2 = 3.
	 */
	private String getMemoTimeBefore(Date MediateDate) {
		Calendar mediate = Calendar.getInstance();
		Calendar current = Calendar.getInstance();

		mediate.setTime(MediateDate);
		current.setTime(new Date(System.currentTimeMillis()));

		int currentMonth = current.get(Calendar.YEAR) - mediate.get(Calendar.YEAR);
		int getMonth = current.get(Calendar.MONTH) - mediate.get(Calendar.MONTH);
		int getDay = current.get(Calendar.DAY_OF_MONTH) - mediate.get(Calendar.DAY_OF_MONTH);
		int getHour = current.get(Calendar.HOUR_OF_DAY) - mediate.get(Calendar.HOUR_OF_DAY);
		int getMinute = current.get(Calendar.MINUTE) - mediate.get(Calendar.MINUTE);

		DateFormat formatDate = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());

		if(currentMonth > 0 || getMonth > 0 || getDay > mediate.getMaximum(Calendar.WEEK_OF_MONTH)) {
			if(getMonth == 1 && getDay < 0) {
				int interval = (mediate.getMaximum(Calendar.DAY_OF_MONTH) - mediate.get(Calendar.DAY_OF_MONTH)) + current.get(Calendar.DAY_OF_MONTH);

				if(interval <= mediate.getMaximum(Calendar.WEEK_OF_MONTH)) {
					return "("+  ((SimpleDateFormat) formatDate).getDateFormatSymbols().getWeekdays()[mediate.get(Calendar.DAY_OF_WEEK)] + ")";
				}
			}
			return formatDate.format(MediateDate);
		} else if(getDay > 0) {
			if(getDay == 1)
				return getString(R.string.string_memo_before_yesterday);
			else
				return ((SimpleDateFormat) formatDate).getDateFormatSymbols().getWeekdays()[mediate.get(Calendar.DAY_OF_WEEK)];
		}

		else if(getHour > 0) {
			// Exactly one hour apart with a negative minute difference counts minutes across the
			// hour. For example, 10:50 against 11:05 gives (59 - 50) + (5 + 1) = 15.
			if(getHour == 1 && getMinute < 0) {
				int second_left = (mediate.getMaximum(Calendar.MINUTE) - mediate.get(Calendar.MINUTE))
						+ (current.get(Calendar.MINUTE) +1);

				return getString(R.string.string_memo_before_minute, second_left);
			}

			return getString(R.string.string_memo_before_hour, getHour);
		} else if(getMinute > 0) {
			// A zero or negative minute difference on the same hour falls through to the seconds
			// string.
			return getString(R.string.string_memo_before_minute, getMinute);
		} else return getString(R.string.string_memo_before_second);
	}

	@Override
	public void onMemoResult(int memoCmd, int nValidDeviceStatus) {
		// Results 0 and 2 enter note input mode and refresh the caret, 3 opens the memo UI with
		// the configured author, and other results do nothing.
		switch (memoCmd) {
		case 0:
		case 2:
			Bundle flagTable = BundleUtils3.createBundle("on", true);
			onCommand(CommandClassNames.NOTE_INPUT_MODE, flagTable);

			if (mInputProc != null)
				mInputProc.updateCaretPos();


			break;
		case 3:
			Bundle param = new Bundle();
			param.putString("memo-author", B2BConfig.Get_MemoAuthor(getContext()));
			onCommand(CommandClassNames.MEMO, param);

			break;
		default:
			break;
		}
	}
}
