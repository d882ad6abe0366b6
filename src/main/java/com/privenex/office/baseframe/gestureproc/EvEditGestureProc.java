/*
 * Turns touch, pen and IME text events on an editable document surface into engine calls, building
 * on the view-only gesture handling of the base class. Each gesture callback (tap, double tap,
 * long press, fling, drag, touch down and up) reads the surface's action mode, the document type
 * and the selected object's type from mEvObjectProc. From those it forwards HID actions, toggles
 * multi-selection, shows the popup menu or shows and hides the keyboard. Text edits arrive in
 * onTextChanged, which uses mPrevText, mSavedCaretPos and mIsPrevComposing to turn
 * start/before/count changes into engine deletions and composing or committed insertions. onDraw
 * draws the caret through mCaretTask and then object overlays before the base draw; onFinalize
 * releases the caret task and spell popup before the base finalize.
 */
package com.privenex.office.baseframe.gestureproc;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.privenex.util.CMLog;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.function.PhDocEditFunction;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.engine.api.APIDef;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.hyperlink.HyperLinkAPI;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.CaretTask;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.EvEditGestureProcFunction;
import com.privenex.office.docview.gesture.EvViewGestureProc;
import com.privenex.office.docview.input.InputOnKeyProc;
import com.privenex.office.docview.object.PhObjectDefine;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.common.SpellCheckPopupWindow;
import com.privenex.branovex6.panel.EditPanelMain;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

/**
 * Gesture and IME bridge for edit mode. Many of the engine's question and answer methods of the
 * interface simply delegate to mEvObjectProc, so that object must exist before they are called.
 */
public class EvEditGestureProc extends EvViewGestureProc implements APIDef.VIDEO_STATUS, EvEditGestureProcFunction
{

	private final String LOG_CAT 			= "EvEditGestureProc";
	private final String REPLACE_LINEFEED	= "\n";
	
	private SpellCheckPopupWindow	mSpellPopupMenu		= null;
	
	/**
	 * Maximum number of UTF-16 units insertString sends to the engine in one call; for example 600
	 * characters go out as 256, 256 and 88.
	 */
	private final int	BUFFER_SIZE		= 256;

	/**
	 * Caret offset inside the IME's text as last reported through onUpdateSelection; deleteString
	 * compares the end of a deletion with it to decide how far to move the engine caret first.
	 */
	public int mSavedCaretPos = 0;
	/**
	 * True when the previous onTextChanged call was composing; it chooses between the
	 * replace-composition path and the delete-then-insert path, and sendEmptyCommit clears it.
	 */
	private boolean mIsPrevComposing = false;

	public CaretTask	mCaretTask		= null;				// 커서 처리를 위한 Task
	/**
	 * Text of the current composition as last seen by onTextChanged; its length, minus the
	 * characters being replaced, gives the composing position sent to the engine.
	 */
	public String		mPrevText		= null;
	public Handler		m_oHandler		= null;

	public 	InputOnKeyProc 	mInputOnKeyProc;
	
	/**
	 * Reusable buffers for batched pen samples taken from MotionEvent history in onTouchDrag; that
	 * method only fills them when the history holds fewer than 100 samples, so the 256 slots are
	 * never exceeded.
	 */
	private int[] mPenDragX = new int[256];
	private int[] mPenDragY = new int[256];
	private int[] mPenDragTime = new int[256];
	private int[] mPenPressure = new int[256];

	private boolean m_SetFormCheck = false;

	private boolean mIsMultiSelectionModebyShiftOrCtrl = false;

	public DocumentFragment mDocumentFragment;

	@Override
	public PhObjectDefine.OBJECT_MULTI_INFO GetMultiInfo() {
		return mEvObjectProc.getMultiInfo();
	}

	@Override
	public PhObjectDefine.OBJECT_RECT_INFO GetRectInfo() {
		return mEvObjectProc.getRectInfo();
	}

	public HyperLinkAPI.HyperLinkInfo mHyperlinkInfo = null;
	
	/*************************************************************************
	**		Constructor
	************************************************************************/
	public EvEditGestureProc(DocumentFragment documentFragment, PhSurfaceView surfaceView) 
	{
		super(surfaceView);
		mDocumentFragment = documentFragment;
		// Long press must be enabled on the detector, otherwise onLongPress and its
		// multi-selection and table menu handling would never run.
		mAdvGestureDetector.setIsLongpressEnabled( true );

		CMLog.d(LOG_CAT, "EvEditGestureProc(EvGestureCallback listener, View view)");

		// Caret 처리를 위한 Task
		mCaretTask		= new CaretTask(documentFragment);
		// The caret task reports cursor changes to the object processor, which keeps caret display
		// state used later by insertString and onTouchDrag.
		mCaretTask.setCursorListener(mEvObjectProc);

		// 맞춤법 검사 팝업 메뉴 생성
		mSpellPopupMenu	= new SpellCheckPopupWindow(documentFragment.getActivity(), mSurfaceView.getDocInfo(), mSurfaceView, mSurfaceView.getGestureCallback());

		// The input processor is created here and then registered on the fragment's surface view,
		// so key and IME input from that view is routed back into this object's onTextChanged and
		// caret methods.
		initInputOnKeyProc(documentFragment, surfaceView);
		
		// OnKey, EditText 처리를 위한 부분
		// surfaceview에 inputOnKeyProc을 추가한다.!!!
		((EvBaseView)mDocumentFragment.getSurfaceView()).setInputOnKeyProc(mInputOnKeyProc);
	}
	
	/**
	 * Public so the input processor can be rebuilt; the fragment is cast to EvBaseViewerFragment
	 * for two arguments, so it must be of that type or the cast throws.
	 */
	public void initInputOnKeyProc(DocumentFragment documentFragment, SurfaceView surfaceView){
		 // IME 처리를 위한 InputOnKeyProc 생성
		mInputOnKeyProc = new InputOnKeyProc(this, (EvBaseViewerFragment)documentFragment, surfaceView, (EvBaseViewerFragment)documentFragment);
	}

	/**
	 * Returns true for a fixed set of object type codes; onDraw uses it to decide whether the
	 * animation order view is drawn for the selected object.
	 */
	private boolean isAnimationObject()
	{
		// 애니메이션을 적용할 수 있는 오브젝트 타입
		switch( mEvObjectProc.getObjectType() )
		{
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 14:
			case 16:
			case 17:
			case 18:
			case 22:
			case 25:
			case 26:
			case 27:
			case 96:
				return true;
			default:
				return false;
		}
	}

	/**
	 * True only for doc type 3 with object type 128 or 144; onLongPress returns early for these,
	 * so they never enter multi-selection.
	 */
	private boolean isAnimationPathObject()
	{
		int nObjectType = mEvObjectProc.getObjectType();
		return mSurfaceView.getDocInfo().getDocType() == 3 && (nObjectType == 128 || nObjectType == 144);
	}

	/**
	 * Editing info 1 makes onDraw draw smart guides instead of the object's handles.
	 */
	private boolean isObjectMoving()
	{
		return mEvObjectProc != null && mEvObjectProc.getObjectEditingInfo() == 1;
	}

	/**
	 * A missing play button rectangle counts as no hit, so this returns false rather than failing.
	 */
	private boolean isPlayVideo( int x, int y )
	{
		Rect videoPlayBtnRc = getVideoPlayBtnRc();
		return videoPlayBtnRc != null && videoPlayBtnRc.contains(x, y);
	}

	/**
	 * The five page-navigation link types that onSingleTapConfirmed hands to runHyperLinkInSlide
	 * with the link's page number.
	 */
	private boolean isSlideLink( HyperLinkAPI.WS_LINKTYPE linkType )
	{
		return linkType == HyperLinkAPI.WS_LINKTYPE.FIRST_PAGE || linkType == HyperLinkAPI.WS_LINKTYPE.LAST_PAGE
				|| linkType == HyperLinkAPI.WS_LINKTYPE.NEXT_PAGE || linkType == HyperLinkAPI.WS_LINKTYPE.PREV_PAGE
				|| linkType == HyperLinkAPI.WS_LINKTYPE.SLIDE_GOTO_PAGE;
	}

	/**
	 * While a scale gesture is in progress the pointer view is hidden instead of fed, so a pinch
	 * zoom does not drag the pointer along; on any other gesture it is made visible if needed and
	 * receives the event.
	 */
	private void onPointerEvent( MotionEvent event )
	{
		if( mGestureEvent != CommonGesture.GestureEvent.CHANGE_SCALE )
		{
			if( mPointerView.getVisibility() != View.VISIBLE )
				mPointerView.setVisibility(View.VISIBLE);
			mPointerView.onTouch(event);
		}
		else
		{
			mPointerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFinalize()
	{
		// The caret task is finalized and dropped first, then the spell popup, and the base class
		// finalize runs last.
		mCaretTask.onFinalize();
		mCaretTask	= null;
		if( mSpellPopupMenu != null )
			mSpellPopupMenu.spellMenuFinalize();
		super.onFinalize();
	}

	/**
	 * Only the first nCount entries of each array carry samples; the rest of the buffers hold data
	 * from earlier drags.
	 */
	public void onSetPenPosition( final int[] nX, final int[] nY, final int[] nTick, final int[] nPress, final int nCount  )
	{
		EvInterface.getInterface().ISetPenPosition(nX, nY, nTick, nPress, nCount);
	}

	/**
	 * Stores the range count, the input line rectangles and the current cell rectangle on the
	 * object processor for drawing; ignored when no object processor exists.
	 */
	@Override
	public void OnSheetDataRangeInputRect(int nCount, int[] InputLinePos, int[] CurrentCellPos) {
		if(mEvObjectProc!=null) {
			mEvObjectProc.setSheetRangeCount(nCount);
			mEvObjectProc.setSheetRangeRect(InputLinePos);
			mEvObjectProc.setSheetCursorRangeRect(CurrentCellPos);
		}
	}

	/**
	 * Same storage as the data range callback, used here for the formula reference ranges.
	 */
	@Override
	public void OnSheetFormulaRangeRect(int nCount, int[] RangePos, int[] CurrentCellPos) {
		if(mEvObjectProc!=null) {
			mEvObjectProc.setSheetRangeCount(nCount);
			mEvObjectProc.setSheetRangeRect(RangePos);
			mEvObjectProc.setSheetCursorRangeRect(CurrentCellPos);
		}
	}

	@Override
	public void onDraw(Canvas canvas, PhSurfaceView targetView) 
	{
		// Nothing is drawn, not even the base content, while the fragment is finishing.
		if ( mDocumentFragment.isFinishing() )
			return;
			
		// 커서를 그린다
		if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.NORMAL )
		{
			// caretOnOff runs on every NORMAL-mode draw, even in view mode; the caret itself is
			// drawn only when editable, the office view has focus and the target view is focused.
			mCaretTask.caretOnOff();
			if(!mDocumentFragment.isViewMode()){
				if (((EvBaseViewerFragment)mDocumentFragment).getIsOfficeFocused())
				{
					if( targetView.isFocused() )
					{
						mCaretTask.DrawCaret(canvas, targetView);
					}
				}
			}
		}

		// 적용된 GrapObj그린다.
		if(!mDocumentFragment.isViewMode()) {
			// Object overlays are drawn only in the listed action modes and never in view mode.
			switch( mSurfaceView.getActionMode() )
			{
				case NORMAL:
				case SHEET_CHART_DATA_RANGE:
				case INSERT_DRAG_TEXTBOX:
				case TTS:
				case FIND:
				case EDIT_LASSO:
				case PEN_LASSO:
				case MULTI_SELECT:
				case CROP:
				case PAGE_MOVE:
				{
					// Sheet 검색 시 Draw 필요 없음
					if ( ( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.FIND ) && ( mSurfaceView.getDocInfo().getDocType() == 2 ) )
					{
						break;
					}

					if (mEvObjectProc == null) {
						break;
					}

					// On doc type 3 the animation order view is drawn for animatable objects with
					// animation applied, except during multi-select; drawing then continues with
					// the other overlays.
					if( mSurfaceView.getDocInfo().getDocType() == 3 && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT &&
							isAnimationObject() && (mEvObjectProc.isAnimationApplied() == true))
					{
						mEvObjectProc.drawAnimationOrderView( canvas );
					}

					// Object type 16 on doc type 3 draws only the video overlay and skips guides
					// and handles.
					if( mSurfaceView.getDocInfo().getDocType() == 3 && mEvObjectProc.getObjectType() == 16 ) {
							mEvObjectProc.drawVideo(canvas);
						break;
					}

					// Object type 3 during FIND before the search starts draws no overlay.
					if( mEvObjectProc.getObjectType() == 3 &&
							(mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.FIND) &&
							(mSurfaceView.getActionSubMode() == PhBaseDefine.ActionSubMode.FIND_NOT_START) ) {
						break;
					}

					// While an object is being moved only the smart guides are drawn, not the
					// handles.
					if( isObjectMoving() )
					{
						mEvObjectProc.drawSmartGuides( canvas );
					}
					else
					{
						// In the lasso modes with object type 6, handles are drawn only on doc
						// type 2 and only when the sheet fragment is not showing free draw; other
						// doc types draw nothing in this case.
						if ((mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.EDIT_LASSO)
								&& mEvObjectProc.getObjectType() == 6) {
							// 시트에서는 자유형 그리기 중이 아닐 때만 그린다
							if (mSurfaceView.getDocInfo().getDocType() == 2) {
								SheetEditorFragment fragment = (SheetEditorFragment)mDocumentFragment;

								if (fragment != null && fragment.isShowingFreeDraw() == false) {
									mEvObjectProc.drawObjectProc(canvas, targetView);
								}
							}
						}
						else {
							mEvObjectProc.drawObjectProc(canvas, targetView);
						}
					}
					break;
				}
				default:
					break;
			}
		}

		super.onDraw(canvas, targetView);
	}

	/**
	 * Fling handling depends on enum ordinals, so reordering PhActionMode changes which modes
	 * swallow flings.
	 */
	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY )
	{
		// action modes (by ordinal) in which fling is ignored
		switch (mSurfaceView.getActionMode().ordinal() )
		{
			case 2:
			case 3:
			case 4:
			case 8:
			case 9:
			case 16:
			case 24:
				// These modes consume the fling without scrolling.
				return true;

			default:
				break;
		}

		// When not in fast move, the object processor may release the selected object on fling;
		// the fling is then consumed so no further object event fires.
		if ( mIsFastMove == false )
		{
			// 플링 이벤트에 의해 오브젝트가 해제되면 Object 이벤트 발생 처리 안함
			if( mEvObjectProc.FlingObjCtrl() == true)
				return true;
		}

		// 플링 동작 시, 비디오는 멈춤.
		if( mSurfaceView.getDocInfo().getDocType() == 3 )
			((PPTMainFragment)mDocumentFragment).onStopVideo();

		// On doc type 3 any playing video is stopped before the base class scrolls.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress( MotionEvent event )
	{
		CMLog.d( LOG_CAT, "onLongPress" );

		if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.TTS )
			return;

		// With touch exploration on, the object and table branches are skipped, and the long press
		// becomes a press followed by a double tap, which also applies to doc type 2.
		AccessibilityManager accessibilityManager = (AccessibilityManager)mDocumentActivity.getSystemService("accessibility");
		boolean isAccessibilityEnabled = accessibilityManager.isEnabled();
		boolean isTouchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled();
		boolean bTouchExploration = isAccessibilityEnabled && isTouchExplorationEnabled;

		// Panning counts only when a main action bar exists and the mode is one of the two panning
		// modes.
		boolean bPanning = ((EvBaseViewerFragment)mDocumentFragment).getMainActionBar() != null &&
				( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.EDIT_PANNING ||
				  mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_PANNING );

		// The object processor gets the first chance to claim the long press; CROP and PEN_PANNING
		// never take this branch.
		if( !bTouchExploration && mEvObjectProc.LongPressObjCtrl( (int)event.getX(), (int)event.getY() ) &&
				mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.CROP &&
				mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_PANNING )
		{
			// A long press on an object while already in multi-select leaves it: multi-selection
			// is switched off, frames are cleared and the mode returns to NORMAL.
			if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.MULTI_SELECT )
			{
				ShapeAPI.getInstance().setMultiSelection(false);
				EvInterface.getInterface().IClearFrameSet();
				mSurfaceView.setActionMode(PhBaseDefine.PhActionMode.NORMAL);
			}
			else
			{
				if( isAnimationPathObject() )
					return;

				// Multi-select is entered only when editable, the selected image flag is 0 and the
				// pen draw mode is 0; otherwise the long press is still marked as handled.
				if( !mDocumentFragment.isViewMode() && mEvObjectProc.getObjectInfo().mSelectedImage == 0 &&
						EvInterface.getInterface().IGetInfraPenDrawMode() == 0 )
				{
					ShapeAPI.getInstance().setMultiSelection(true);
					mSurfaceView.setActionMode(PhBaseDefine.PhActionMode.MULTI_SELECT);
				}
			}
			mGestureEvent = CommonGesture.GestureEvent.LONG_PRESS;
		}
		else if( !bTouchExploration && !mDocumentFragment.isViewMode() && mEvObjectProc.getObjectType() == 2 )
		{
			// For object type 2 the table menu opens at the midpoint of the selected range; for
			// example start (100,40) and end (300,80) give (200,60).
			getPopupMenuWindow().dismissAll();
			mGestureEvent = CommonGesture.GestureEvent.LONG_PRESS;

			Point startRangePoint = mEvObjectProc.getObjectInfo().startRangePoint;
			Point endRangePoint = mEvObjectProc.getObjectInfo().endRangePoint;
			((EvBaseEditorFragment)mDocumentFragment).showTouchTableMenu( mDocumentFragment.getSurfaceView(),
					(startRangePoint.x + endRangePoint.x) / 2, (startRangePoint.y + endRangePoint.y) / 2, true );
		}
		else if( bPanning )
		{
			// In panning the long press is forwarded as HID action 2 and the gesture is reset to
			// NONE, so later touches are not treated as part of it.
			onHIDAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
			mGestureEvent = CommonGesture.GestureEvent.NONE;
		}
		else
		{
			// Doc type 2 ignores this fallback unless touch exploration is on.
			if( mSurfaceView.getDocInfo().getDocType() == 2 && !bTouchExploration )
				return;

			onHIDAction(2, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
			onHIDAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
			// Marking DOUBLE_TAP makes onTouchDown swallow the next down and onTextChanged discard
			// IME text until the gesture returns to NONE.
			mGestureEvent = CommonGesture.GestureEvent.DOUBLE_TAP;
		}
	}

	@Override
	public boolean onShowIme( boolean isShow )
	{
		if ( isShow )
		{
			// The keyboard is only shown in edit mode, where the fragment is also sent message 9;
			// hiding happens in any mode, and the method always reports handled.
			if( !mDocumentFragment.isViewMode() )
			{
				PhImmUtil.showIme( mDocumentFragment.getSurfaceView() );
				mDocumentFragment.onActivityMsgProc( 9, 0, 0, 0, 0, null );
			}
		}
		else
		{
			PhImmUtil.hideIme( mDocumentActivity, mDocumentFragment.getSurfaceView().getWindowToken() );
		}
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed( MotionEvent event )
	{
		if(mDocumentActivity == null) {
			return true;
		}

		if ( EvInterface.getInterface() == null )
			return true;

		// These modes consume the tap outright; FIND and PAGE_MOVE additionally show the popup for
		// object type 3 or for a single selected sheet cell.
		switch( mSurfaceView.getActionMode() )
		{
			case EDIT_PANNING:
			case TTS:
			case INSERT_FREEFORM_SHAPES:
				return true;
			case FIND:
			case PAGE_MOVE:
				if ( mEvObjectProc.getObjectType() == 3 )
					getPopupMenuWindow().show();
				else if( mSurfaceView.getDocInfo().getDocType() == 2 && ((SheetEditorFragment)mDocumentFragment).IsSingleCell() )
					getPopupMenuWindow().show();
				return true;
			default:
				break;
		}

		int    nDocType 	= mSurfaceView.getDocInfo().getDocType();

		// The same message 54 that onDoubleTapConfirmed sends next to hideMemo, sent here for doc
		// types 1, 3 and 6.
		if( nDocType == 1 || nDocType == 3 || nDocType == 6 )
			mDocumentFragment.onActivityMsgProc(54, 0, 0, 0, 0, 0);

		// 보는 모드의 처리
		if ( mDocumentFragment.isViewMode() )
		{
			// In view mode a tap on object type 16 of doc type 3 goes straight to onPlayVideo,
			// which always returns true.
			if ( nDocType == 3 && mEvObjectProc.getObjectType() == 16 )
			{
				int x = (int) event.getX();
				int y = (int) event.getY();
				return onPlayVideo(x, y);
			}

			HyperLinkAPI.HyperLinkInfo oHyperLinkInfo = HyperLinkAPI.getInstance().getHyperLinkInfo();

			// With the one-click option, doc type 1 with object type 0 also runs links on a single
			// tap; without it only doc type 3 does.
			boolean bOneClickRunHyperlink = false;
			if(B2BConfig.USE_OneClickRunHyperlink()) {
				bOneClickRunHyperlink = (nDocType == 1 && mEvObjectProc.getObjectType() == 0) || nDocType == 3;
			}
			else {
				bOneClickRunHyperlink =  nDocType == 3;
			}

			// The prefix checks use a lowercased copy, so a link starting with HTTP in capitals
			// still matches, while the original string is what gets run. The tap is consumed even
			// when link running is blocked or no branch matches.
			if( bOneClickRunHyperlink && oHyperLinkInfo != null && oHyperLinkInfo.bHLinkUsed && oHyperLinkInfo.szHyperLink != null) {

				if (!CMModelDefine.B.BLOCK_RUN_HYPERLINK() && B2BConfig.USE_DisableHyperLinkMenu() == false) {
					String szHyperlink = oHyperLinkInfo.szHyperLink.toLowerCase();

					if (szHyperlink.startsWith("http") || szHyperlink.startsWith("mailto:") || szHyperlink.startsWith("sms:") || szHyperlink.startsWith("smsto:") || szHyperlink.startsWith("tel:") || szHyperlink.startsWith("telto:")) {
						HyperLinkAPI.getInstance().runHyperlink(mDocumentActivity, oHyperLinkInfo.szHyperLink);
					} else if (oHyperLinkInfo.oWSLinkType == HyperLinkAPI.WS_LINKTYPE.BOOKMARK) {
						EvInterface.getInterface().IBookmarkEditor(1, oHyperLinkInfo.szHyperLink);
					} else if (isSlideLink(oHyperLinkInfo.oWSLinkType)) {
						HyperLinkAPI.getInstance().runHyperLinkInSlide(oHyperLinkInfo.oWSLinkType, oHyperLinkInfo.nPageNum);
					} else if (B2BConfig.USE_CustomScheme() && szHyperlink.contains("://")) {    // 기타 scheme 실행
						HyperLinkAPI.getInstance().runHyperlink(mDocumentActivity, oHyperLinkInfo.szHyperLink);
					}
				}
				return true;
			}
			// In view mode only doc types 1 and 3 continue into the caret and IME handling below.
			if(nDocType != 1 && nDocType != 3)
				return false;
		}

		if ( mEvObjectProc != null && mCaretTask != null && EvInterface.getInterface() != null )
		{
			// 슬라이드, video제어를 위한 코드
			if( mSurfaceView.getDocInfo().getDocType() == 3 &&
					mEvObjectProc.getObjectType() == 16 )
			{
				// On doc type 3 with object type 16, a tap on the play button plays the video and
				// returns; elsewhere the popup is shown when there is no video manager or its
				// status is 0, and processing falls through to the switch below.
				int x = (int) event.getX();
				int y = (int) event.getY();
				if ( isPlayVideo( x, y ) )
					return onPlayVideo( x, y );
				else 
				{
					if ( ((PPTMainFragment)mDocumentFragment).getVideoManager() != null )
					{
						int videoState = ((PPTMainFragment)mDocumentFragment).getVideoManager().getVideoStatus();
						if ( videoState == 0 )
						{
							getPopupMenuWindow().show(); 
						}
					}
					else 
					{
						getPopupMenuWindow().show();
					}
				}
				
			}			
			
			// showFromWaitRunnable queues the popup menu after the switch; bShowIME decides the
			// keyboard state.
			boolean showFromWaitRunnable = false;	// getPopupMenuwindow 를 호출해야 하는 object 또는 switch case
			boolean bShowIME = false;
			// 오브젝트 타입에 따라 처리
			switch (mEvObjectProc.getObjectType()) 
			{
				case 0:
				case 4:
					// For object types 0 and 4 the keyboard is wanted when caretOnOff returns true
					// and the caret has height; the popup is queued only for a visible caret
					// (bCaret 1) with height.
					EV.CARET_INFO caret = EvInterface.getInterface().IGetCaretInfo_Editor();
					final boolean onOffTFLag = mCaretTask.caretOnOff();
					bShowIME = (onOffTFLag && caret.nHeight > 0);

					if(caret.bCaret == 1 && caret.nHeight > 0) {
						if(((EvBaseViewerFragment)mDocumentFragment).getMainActionBar() != null)
						{
							PhDocEditFunction oDocEdit=	 (PhDocEditFunction)mDocumentFragment.getDocFunction();
							EditPanelMain pEditPanelMain = oDocEdit.getPanelMain();
							if(pEditPanelMain != null && pEditPanelMain.isShown())
							{
								// When the edit panel of type 18 is showing, the tap returns here,
								// so neither the keyboard nor the popup changes.
								if(pEditPanelMain.getPanelType() == 18)
									return true;
							}
						}
						showFromWaitRunnable = true;
					}

					// The tap position is stored as a zero-size rectangle on the fragment.
					Rect oRect = new Rect( (int)event.getX(), (int)event.getY(), (int)event.getX(), (int)event.getY());
					((EvBaseViewerFragment)mDocumentFragment).setMotionEventRect(oRect);

					break;
				case 2:
					// For object type 2 the popup is queued only when the tap lands inside the
					// cell's mark area.
					if( mEvObjectProc.isCellObjMarkArea( (int)event.getX(), (int)event.getY() ) ) {
						showFromWaitRunnable = true;
					}
					break;
				case 8:
                    // Object type 8 sends message 13 on a single tap in edit mode outside
                    // multi-select; onDoubleTap sends 14 for the same type.
                    if(!mDocumentFragment.isViewMode() && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT){
                        mDocumentFragment.onActivityMsgProc( 13, 0, 0, 0, 0, null );
                    }
					break;
				case 17:
					break;
				case 3:
					// Object type 3 asks for the keyboard only when the action bar's edit state
					// equals one of the two values and the caret info reports bCaret 2.
					if( ((EvBaseViewerFragment)mDocumentFragment).getMainActionBar() != null &&
							( ((EvBaseViewerFragment)mDocumentFragment).getMainActionBar().getOnEdit() == 67108864 ||
							  ((EvBaseViewerFragment)mDocumentFragment).getMainActionBar().getOnEdit() == 134217728 ) &&
							EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 2 )
					{
						bShowIME = true;
					}
					break;
				default:
					// Any other object type lets the caret state decide the keyboard.
					bShowIME = mCaretTask.caretOnOff();
					break;
			}

			onShowImeOnSingleTapConfirmed( bShowIME );

			if(showFromWaitRunnable && mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT)
			{
				CMLog.v("showFromWaitRunnable", "isShowing");
				// The popup is not shown again when onTouchUp already set the touch-up flag and
				// showed it.
				if(!getPopupMenuWindow().isTouchUpShowFlag())
					getPopupMenuWindow().show();
			}

			if ( ((EvBaseViewerFragment)mDocumentFragment).getMainActionBar() != null )
			{
				if( bShowIME )
					((EvBaseViewerFragment)mDocumentFragment).getScreenView().setChangekeyboradtoPanel(true);

				// The edit panel is hidden on every tap with an action bar except for object type
				// 18.
				if ( mEvObjectProc.getObjectType() != 18)
					mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, 0 );

			}

			// One-click zoom applies to doc type 1 when the keyboard is wanted and the ratio is
			// below 14500; for example 10000 becomes 14500 centred on the tap, while 15000 is left
			// alone.
			if ( B2BConfig.USE_1ClickZoom() && nDocType == 1 && bShowIME == true
					&& mConfigInfo.nZoomRatio < 14500 )
			{
				EvInterface.getInterface().ISetZoom(
						0,
						14500,
						0, 0, 0, 0, 0, 0,
						1,
						(int)event.getX(), (int)event.getY() );
			}
		}
		return true;
	}

	@Override
	public void setFormCheck(boolean nFlag) {
		m_SetFormCheck=nFlag;
	}

	@Override
	public boolean getFormCheck() {
		return m_SetFormCheck;
	}

	public Rect getVideoPlayBtnRc()
	{
		return mEvObjectProc.getVideoPlayBtnRc();
	}

	public int getRotateAngle()
	{
		return mEvObjectProc.getRotateAngle();
	}

	@Override
	public Point GetObjCtrlSize()
	{
		return mEvObjectProc.getObjectSize();
	}

	@Override
	public int GetObjCtrlEditInfo()
	{
		return mEvObjectProc.getObjectEditInfo();
	}

	@Override
	public int GetObjCtrlType()
	{
		return mEvObjectProc.getObjectType();
	}

	public void ResetObjectPoints()
	{
		mEvObjectProc.setObjectInfo( null );
	}

	public boolean is3D()
	{
		return mEvObjectProc.getGrapAttInfo().is3D();
	}

	public boolean is3DBevel()
	{
		return mEvObjectProc.getGrapAttInfo().is3DBevel();
	}

	public boolean isSupport3D()
	{
		return mEvObjectProc.getGrapAttInfo().isSupport3D();
	}

	public boolean isDML()
	{
		return mEvObjectProc.getGrapAttInfo().isDML();
	}

	public boolean is2007DocxVML()
	{
		return mEvObjectProc.getGrapAttInfo().is2007DocxVML();
	}

	public boolean isODTFrame()
	{
		return mEvObjectProc.getGrapAttInfo().isODTFrame();
	}

	public boolean isSupport3DBevel()
	{
		return mEvObjectProc.getGrapAttInfo().isSupport3DBevel();
	}

	@Override
	public boolean isViewMode()
	{
		return mDocumentFragment.isViewMode();
	}

	@Override
	public void setPrevText( CharSequence text )
	{
		CMLog.v( LOG_CAT, "[setPrevText] text : " + text );
		mPrevText = text.toString();
	}

	public int getPrevTextLen()
	{
		// A null previous text counts as length 0, which makes the composing position in
		// onTextChanged equal to minus the replaced count.
		return mPrevText != null ? mPrevText.length() : 0;
	}

	@Override
	public void onUpdateSelection( int selEnd )
	{
		CMLog.v( LOG_CAT, "onUpdateSelection : " + selEnd );
		// The stored position is only rewritten when it changed.
		if( selEnd != getSavedCaretPos() )
		{
			setSavedCaretPos( selEnd );
		}
	}

	@Override
	public void setSavedCaretPos( int pos )
	{
		CMLog.v( LOG_CAT, "setSavedCaretPos : " + pos );
		mSavedCaretPos = pos;
	}

	public int getSavedCaretPos()
	{
		return mSavedCaretPos;
	}

	public void deleteString( int start, int length )
	{
		CMLog.v( LOG_CAT, "[deleteString] start : " +  start + ", before : " + length );

		// Zero or negative lengths are a no-op.
		if( length <= 0 ) return;

		// 삭제 범위가 저장된 캐럿 위치를 넘어가면 그만큼 캐럿을 이동한 뒤 삭제
		int nMinus = (start+length)- getSavedCaretPos();
		CMLog.v( LOG_CAT, "[deleteString] getSavedCaretPos() : " + getSavedCaretPos() + " right : " + nMinus );

		if ( nMinus > 0 ) {
			while ( nMinus > 0 ) {
				EvInterface.getInterface().ICaretMove( 3, 0 );
				--nMinus;
			}
		}

		// With marked text, one backspace removes the whole selection whatever length was asked
		// for.
		if(TextUtils.isEmpty(EditAPI.getInstance().getMarkingText()) == false ) {
			// 영역선택 상태에서 백스페이스 처리
			EvInterface.getInterface().ICharInsert(2, 8, 1, 0);
		}
		// If the text before the caret is a surrogate pair, delete it as one character
		else{

			String deletedText	=	EvInterface.getInterface().IGetCaretBeforeString(1);

			if( deletedText != null){
				// When two units are to be deleted and the character before the caret is a single
				// code point made of two UTF-16 units, one backspace is sent instead of two.
				if( length == 2 && Character.charCount(Character.codePointAt(deletedText, 0)) == 2 ) {
					length -=1;
				}
			}

	        EvInterface.getInterface().ICharInsert( 2, 8, length, 0 );
		}
	}

	public void insertString( String strText, int composingMode, int start )
	{
		CMLog.v( LOG_CAT, "[insertString] strText : " +  strText + ", compType : " + composingMode + ", compPos : " + start );
		int length = strText.length();
		// An empty string is forwarded unchanged with its composing mode; sendEmptyCommit relies
		// on this with mode 1 to commit or clear the composition.
		if( 0 == length )
		{
			CMLog.e( LOG_CAT, "[insertString] commit or delete" );
			EvInterface.getInterface().IInsertString( strText, composingMode, start );
			return;
		}

		// BUFFER_SIZE 단위로 나누어 삽입
		int position = 0;
		// Each chunk is inserted at start plus its offset; for example 300 characters from start 0
		// go as 256 at 0 and then 44 at 256.
		while( length > 0 )
		{
			String subText;
			if( length > BUFFER_SIZE ) {
				subText = strText.substring( position, position + BUFFER_SIZE );
			}
			else {
				subText = strText.substring( position, position + length );
				if ( length > 1 )
					length = subText.codePointCount( 0, length );
			}

			//insert data
			EvInterface.getInterface().IInsertString( subText, composingMode, start + position );

			length -= BUFFER_SIZE;
			position += BUFFER_SIZE;
		}

		// A cached caret is dropped after inserting so it is taken fresh, and the recovery timer
		// is reset after every non-empty insertion.
		if(mEvObjectProc.isCaretDisplay()) {
			mEvObjectProc.setCaretInfo(null);
		}

		mDocumentFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0 );
	}

	@Override
	public void sendEmptyCommit( boolean isReset )
	{
		CMLog.v( LOG_CAT, "[sendEmptyCommit] bPrevClear : " + isReset );

		// The engine gets an empty commit only when a composition is known; the composing flag is
		// cleared in every case, and the text is cleared only when isReset is true.
		if( TextUtils.isEmpty( mPrevText ) == false )
		{
			if ( isReset )
				setPrevText( "" );
			EvInterface.getInterface().IInsertString( "", 1, 0 );
		}
		mIsPrevComposing = false;
	}

	@Override
	public boolean finishComposingText()
	{
		// Always clears the stored composition as well as committing.
		sendEmptyCommit(true);
		return true;
	}

	@Override
	public boolean isPrevComposing()
	{
		return mIsPrevComposing;
	}

	@Override
	public void setFormulaErrInfoRect(int errType, int[] rectValue) {
		if(mEvObjectProc!=null) {
			mEvObjectProc.setSheetFormulaErrInfoType(errType);
			mEvObjectProc.setSheetFormulaErrInfoRect(rectValue);
		}
	}

	@Override
	public void onTextChanged( boolean bComposing, CharSequence text, int start, int before, int count )
	{
		CMLog.i( LOG_CAT, "=============================================" );
		CMLog.e( LOG_CAT, "[onTextChanged] bComposing : " + bComposing + ", OriginText : ["
				+ text.toString().replaceAll( "\n", REPLACE_LINEFEED ) + "], start : " + start + ", before : " + before
				+ ", count : " + count + ", OriginText2Hex: [" + EvUtil.stringToHex( text.toString() ) + "]" );

		// While any gesture is active the IME change is not applied; the composition is committed
		// empty instead.
		if( mGestureEvent != CommonGesture.GestureEvent.NONE )
		{
			sendEmptyCommit( true );
			return;
		}

		// modifiedText is the newly typed part, start to start plus count, passed through
		// Utils.getFilterString when non-empty.
		int end = start + count;
		String modifiedText = text.subSequence( start, end ).toString();
		if( !TextUtils.isEmpty( modifiedText ) )
			modifiedText = Utils.getFilterString( modifiedText, before, count );

		CMLog.e( LOG_CAT, "[onTextChanged] modifiedText : [" + modifiedText.replaceAll( "\n", REPLACE_LINEFEED )
				+ "], mIsPrevComposing : " + mIsPrevComposing + ", modifiedText2Hex: [" + EvUtil.stringToHex( modifiedText ) + "]" );

		// Nothing inserted and nothing removed means the IME only ended composition, so an empty
		// commit is sent.
		if( modifiedText.length() == 0 && before == 0 )
		{
			sendEmptyCommit( true );
			return;
		}

		if( bComposing )
		{
			// Example: previous composition "ab", IME reports start 0, before 2, count 3 with
			// "abc"; the position is 2 minus 2, so 0, "abc" replaces the composition in mode 0,
			// and the stored text becomes "abc".
			int composingPos = getPrevTextLen() - before;
			// If the replaced characters were committed text rather than a composition, they are
			// deleted first and the new composition starts at 0.
			if( before > 0 && !isPrevComposing() )
			{
				deleteString( start, before );
				composingPos = 0;
			}
			insertString( modifiedText, 0, composingPos );
			mInputOnKeyProc.updateCaretPos( false, false );

			// A composing change with count 0 only removes characters: for example "abc" with
			// before 1 leaves "ab", and before at least the length leaves "".
			if( count > 0 )
			{
				setPrevText( text.subSequence( start, end ).toString() );
			}
			else if( mPrevText != null )
			{
				int prevLength = mPrevText.length();
				if( prevLength > 0 && prevLength > before )
					setPrevText( mPrevText.subSequence( 0, prevLength - before ).toString() );
				else
					setPrevText( "" );
			}
		}
		else
		{
			if( before == 0 )
			{
				// A pure insertion right after composing sends an empty commit, which finalizes
				// the engine's composition instead of inserting the text a second time.
				insertString( mIsPrevComposing ? "" : modifiedText, 1, 0 );
			}
			else if( isPrevComposing() )
			{
				// Replacing a composition sends the final text as composing and then an empty
				// commit to fix it in place.
				insertString( modifiedText, 0, 0 );
				insertString( "", 1, 0 );
			}
			else
			{
				// Replacing committed text deletes the old characters and inserts the new text as
				// committed.
				deleteString( start, before );
				insertString( modifiedText, 1, 0 );
			}
			mInputOnKeyProc.updateCaretPos( true, false );
			setPrevText( "" );
		}

		// The composing state is remembered for the next call except under one configured company
		// value, where it stays as set elsewhere.
		if( B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.MOBILEIRON_SDK )
			mIsPrevComposing = bComposing;
	}

	@Override
	public boolean onTouchDown( MotionEvent event )
	{
		switch (mSurfaceView.getActionMode() )
		{
			case POINTER_DRAW:
				// Pointer drawing takes every down event and skips caret and popup handling.
				onPointerEvent( event );
				return true;

			default:
				break;
		}

		// Every other down hands caret blinking to manual on/off control.
		mCaretTask.setManualOnOff(true);

		// A pending DOUBLE_TAP from onLongPress or onDoubleTap consumes the down without calling
		// the base class.
		if(mGestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP) {
			return true;
		}

		if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.TTS)
			return false;
		// A pending delayed popup is cancelled, the recovery timer reset, and only then does the
		// base class handle the down.
		getPopupMenuWindow().cancelShowFromWaitRunnable();
		mDocumentFragment.onActivityEvent( PhBaseDefine.ActivityMsg.ON_RECOVERY_RESET_TIMER, 0, 0, 0, 0 );
		super.onTouchDown(event);

		return true;
	}

	@Override
	public boolean onTouchUp( MotionEvent event )
	{
		if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.TTS )
		{
			return false;
		}
		else if ( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW )
		{
			onPointerEvent( event );
			return true;
		}

		final int	nX	= (int)event.getX();
		final int	nY	= (int)event.getY();

		// Lasso modes finish here: HID action 2 at the lift point, gesture reset to NONE, then a
		// point check; the base class touch-up is not called.
		if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.EDIT_LASSO || mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO ) {
			mIsFastMove = false;
			onHIDAction(2, nX, nY, 0, (int)event.getEventTime(), Utils.getPressure(event, -1) );
			mGestureEvent	= CommonGesture.GestureEvent.NONE;

			if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.EDIT_LASSO ) {
				// The touch-up flag is set for every object type except 1, which lets the branches
				// below show the popup and stops onSingleTapConfirmed from showing it again.
				if(mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.CROP && mEvObjectProc.getObjectType() != 1) {
					getPopupMenuWindow().setTouchUpShowFlag(true);
				}

				mEvObjectProc.checkObjectPoint( nX, nY, Boolean.FALSE );

				if(mSurfaceView.getDocInfo().getDocType() == 2){
					SheetEditorFragment fragment = (SheetEditorFragment)mDocumentFragment;

					// On doc type 2 the popup shows only when no filter is being processed and the
					// fragment is not choosing a chart data range; the filter and formula error
					// popups are closed first.
					if(getPopupMenuWindow().isTouchUpShowFlag() && fragment.getFilterProcessing() ==  false && fragment.getActionMode() != PhBaseDefine.PhActionMode.SHEET_CHART_DATA_RANGE)
					{
						fragment.dismissFilterPopup();

						if(fragment.getFormulaErrPopup() != null)
							fragment.getFormulaErrPopup().dismiss();

						getPopupMenuWindow().show();
						getPopupMenuWindow().setTouchUpShowFlag(true);
					}
				}
				else{
					// Object type 16 clears the flag instead of showing the popup.
					if(mEvObjectProc.getObjectType() == 16) {
						getPopupMenuWindow().setTouchUpShowFlag(false);
					}
					else if(getPopupMenuWindow().isTouchUpShowFlag()) {

						getPopupMenuWindow().show();
						getPopupMenuWindow().setTouchUpShowFlag(true);
					}
				}
			}
			else {
				// PEN_LASSO only checks the lift point, with no popup.
				mEvObjectProc.checkObjectPoint( nX, nY, Boolean.FALSE );
			}

			return true;
		}

		// When a selection exists and the clipboard callback is configured, the selected text is
		// passed to the SDK copy-paste interface on every touch up before the base class runs.
		if(EditAPI.getInstance().getMarkingText() != null && !EditAPI.getInstance().getMarkingText().equals("") && B2BConfig.USE_ClipboardCallBack()) {
			InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(EditAPI.getInstance().getMarkingText());
		}

		return super.onTouchUp( event );
	}

	@Override
	public boolean onDoubleTapConfirmed(MotionEvent event) {
		
		// Pen, TTS and panning modes ignore the confirmed double tap but still report it handled.
		if( mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_DRAW &&
			mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_HIGHLIGHT &&
			mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_RULER &&
			mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_LASSO&&
			mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PEN_EREASE&&
			mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.TTS &&
			mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.EDIT_PANNING)

		{
			int nDocType 	= mSurfaceView.getDocInfo().getDocType();
			// Doc types 1, 6 and 3 hide the memo and send the close-memo message first.
			if( nDocType == 1 || nDocType == 6 || nDocType == 3 )
			{
				if(EvInterface.getInterface() != null) {
					MemoAPI.getInstance().hideMemo();
					mDocumentFragment.onActivityMsgProc(54, 0, 0, 0, 0, 0);// close memo
				}

			}

			// The condition holds whenever the mode is neither FIND nor PAGE_MOVE, in view mode or
			// not.
			if( (mDocumentFragment.isViewMode() == false &&
					mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.FIND &&
					mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE) ||
				(mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.FIND &&
					mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.PAGE_MOVE) )
			{
				Rect rect = new Rect( (int)event.getX(), (int)event.getY(), (int)event.getX(), (int)event.getY());
				((EvBaseViewerFragment)mDocumentFragment).setMotionEventRect(rect);

				if(mEvObjectProc.getObjectType() == 3)
					getPopupMenuWindow().show();
				else if(mEvObjectProc.getObjectType() == 0 ||
						mEvObjectProc.getObjectType() == 6 ||
						mEvObjectProc.getObjectType() == 4 ||
						mEvObjectProc.getObjectType() == 7 ||
						mEvObjectProc.getObjectType() == 196 ||
						mEvObjectProc.getObjectType() == 27 ||
						mEvObjectProc.getObjectType() == 2)
				{
					// Caret info is read before caretOnOff runs; the keyboard follows caretOnOff
					// and the popup shows only for bCaret 1.
					EV.CARET_INFO	caretInfo = EvInterface.getInterface().IGetCaretInfo_Editor();
					onShowIme(mCaretTask.caretOnOff());
					if( caretInfo.bCaret == 1 )
						getPopupMenuWindow().show();

				}
				return true;
			}

			// FIND and PAGE_MOVE show the popup like a single tap does: for object type 3 or a
			// single selected sheet cell.
			if(mEvObjectProc.getObjectType() == 3)
				getPopupMenuWindow().show();
			else if( mSurfaceView.getDocInfo().getDocType() == 2 && ((SheetEditorFragment)mDocumentFragment).IsSingleCell() )
				getPopupMenuWindow().show();
		}
		return true;
	}

	@Override
	public boolean onDoubleTap( MotionEvent event )
	{
		CMLog.d( LOG_CAT, "onDoubleTap" );

		// 보는 모드에서는 Text, Slide 문서만 처리
		if ( mDocumentFragment.isViewMode() )
		{
			int nDocType = mSurfaceView.getDocInfo().getDocType();

			// In view mode only doc types 1 and 3 react to a double tap; the rest consume it.
			if( nDocType != 1 && nDocType != 3 )
				return true;
		}

		switch( mSurfaceView.getActionMode() )
		{
			case NORMAL:
			case INSERT_FREEFORM_SHAPES:

				if( mSurfaceView.getActionMode() != PhBaseDefine.PhActionMode.MULTI_SELECT && mEvObjectProc.getObjectType() == 8 && !mDocumentFragment.isViewMode() )
				{
					// An editable object of type 8 sends message 14 instead of the double-tap HID
					// action.
					mDocumentFragment.onActivityMsgProc( 14, 0, 0, 0, 0, null );

					return true;
				}

				// HID action 3 is sent and DOUBLE_TAP is recorded, returning false so the base
				// handling continues.
				onHIDAction(3, (int)event.getX(), (int)event.getY(), 0, (int)event.getEventTime(), Utils.getPressure(event, -1));
				mGestureEvent	= CommonGesture.GestureEvent.DOUBLE_TAP;
				return false;

			case TTS:
				return false;

			default:
				// In other modes a double tap hides the keyboard and stops the caret timer.
				onShowIme( false );
				mCaretTask.TimerOff();
				return true;
		}
	}

    public boolean onPlayVideo( int x, int y )
	{
		Rect nRt = getVideoPlayBtnRc();
		// Status comes from message 67; playback (messages 68 then 69) starts only for a tap
		// inside the button while status is 0 and 68 returns 0. The result is always true.
		int nStatus = mSurfaceView.getGestureCallback().onActivityMsgProc( 67, 0, 0, 0, 0, null);

		CMLog.e( LOG_CAT, "onPlayVideo Status " + nStatus );

		if( nRt != null )
		{
			if ( nRt.contains(x, y) )
			{
				if ( nStatus == 0 )
				{
					if ( mSurfaceView.getGestureCallback().onActivityMsgProc(68, x, y, 0, 0, null) == 0 )
					{
						mSurfaceView.getGestureCallback().onActivityMsgProc( 69, 0, 0, 0, 0, 0);
					}
				}
			}
		}
		else 
		{
			return true;
		}
		return true;
	}

	@Override
	public boolean onMultiTouchDown( MotionEvent event )
	{
		// Pen draw mode 3 is set while a second finger is down, and onMultiTouchUp sets mode 1.
		EvInterface.getInterface().ISetInfraPenDrawMode(3);
		event.getX();
		event.getY();
		return super.onMultiTouchDown(event);
	}

	@Override
	public void setmIsMultiSelectionModebyShiftOrCtrl(boolean nFlag) {
		mIsMultiSelectionModebyShiftOrCtrl=nFlag;
	}

	@Override
	public boolean ismIsMultiSelectionModebyShiftOrCtrl() {
		return mIsMultiSelectionModebyShiftOrCtrl;
	}

	@Override
	public boolean onMultiTouchUp( MotionEvent event )
	{
		EvInterface.getInterface().ISetInfraPenDrawMode(1);
		return super.onMultiTouchDown(event);
	}


	@Override
	public boolean onTouchDrag( MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY)
	{
		// The base drag always runs first, and its result is returned unless a branch below
		// returns earlier.
		boolean retValue = super.onTouchDrag( e1, e2, distanceX, distanceY);

		if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.TTS )
		{
			return false;
		}
		if ( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.POINTER_DRAW)
		{
			onPointerEvent( e2 );
			return true;
		}

		if ( mSurfaceView.getDocInfo().getDocType() == 3 && ((EvBaseEditorFragment)mDocumentFragment).getVideoManager() != null )
		{
			int videoState = ((EvBaseEditorFragment)mDocumentFragment).getVideoManager().getVideoStatus();
			// On doc type 3, video status 2 stops the video and consumes the drag; status 3
			// consumes it without stopping.
			if ( videoState == 2 )
			{
				((PPTMainFragment)mDocumentFragment).onStopVideo();
				return true;
			}
			else if ( videoState == 3 )
			{
				return true;
			}
		}

		// Taken together the checks pass only for DRAG or DOUBLE_TAP.
		if( ( mGestureEvent == CommonGesture.GestureEvent.LATE_DRAG || mGestureEvent == CommonGesture.GestureEvent.DRAG || mGestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP ) &&
				( mGestureEvent == CommonGesture.GestureEvent.DRAG || mGestureEvent == CommonGesture.GestureEvent.DOUBLE_TAP ) )
		{
			final int	nX	= (int)e2.getX();
			final int	nY	= (int)e2.getY();

			// Pen samples are skipped when a caret is shown and the selected image flag is 1.
			if ( mEvObjectProc.isCaretDisplay() == false || mEvObjectProc.getObjectInfo().mSelectedImage != 1 )
			{
				if( mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW
						|| mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT
						|| mSurfaceView.getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER)
				{
					// Doc type 2 sends one HID move per event; other doc types send batched pen
					// positions.
					if(mSurfaceView.getDocInfo().getDocType() == 2){
						onHIDAction(1, nX, nY, 0, (int)e2.getEventTime(), Utils.getPressure(e2, -1));
						CMLog.d("PENLOG","IHIDACTION MOVE x =  " + nX + " y=" + nY);
					}else{
						int nLength = e2.getHistorySize();
						// Between 1 and 99 historical samples are sent as a batch, without the
						// event's current point; with no history or 100 or more, only the current
						// point is sent.
						if( 0 < nLength && 100 > nLength)
						{
							for(int i=0; i < nLength; i++)
							{
								mPenDragX[i] = (int)e2.getHistoricalX(i);
								mPenDragY[i] = (int)e2.getHistoricalY(i);
								mPenDragTime[i] = (int)e2.getHistoricalEventTime(i);
								mPenPressure[i] = Utils.getPressure(e2,i);
							}
							onSetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure ,nLength);
							CMLog.d("PENLOG","ISetPenPosition = " + nLength);
						}
						else if(nLength == 0){
							mPenDragX[0] = (int)e2.getX();
							mPenDragY[0] = (int)e2.getY();
							mPenDragTime[0] = (int)e2.getEventTime();
							mPenPressure[0] = Utils.getPressure(e2,-1);
							onSetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure ,1);
							CMLog.d("PENLOG","ISetPenPosition = 1");
						}
						else{
							mPenDragX[0] = (int)e2.getX();
							mPenDragY[0] = (int)e2.getY();
							mPenDragTime[0] = (int)e2.getEventTime();
							mPenPressure[0] = Utils.getPressure(e2,-1);
							onSetPenPosition( mPenDragX, mPenDragY, mPenDragTime, mPenPressure ,1);
							CMLog.d("PENLOG","ISetPenPosition default ");
						}
					}
				}
			}
		}

		return retValue;
	}

	public void onShowImeOnSingleTapConfirmed(boolean showIme)
	{
		// 보기 모드일때는 키보드를 띄울 필요가 없습니다.
		if(mDocumentFragment.isViewMode())
			return;

		// The keyboard changes only when its shown state differs from the request, and never in
		// view mode.
		if(!((EvBaseViewerFragment)mDocumentFragment).isKeyboardShown() && showIme)
		{
			onShowIme(true);
		}
		else if(((EvBaseViewerFragment)mDocumentFragment).isKeyboardShown() && !showIme)
		{
			onShowIme(false);
		}
	}

	@Override
	public void updateCaretPos( boolean bUpdate, boolean bForce )
	{
		// Both arguments are ignored; the caret update always runs with update and force set.
		mInputOnKeyProc.updateCaretPos( true, true );
	}
}
