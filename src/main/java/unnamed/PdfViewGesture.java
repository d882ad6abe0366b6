/*
 * Turns touch, stylus, pinch, fling and key input on a PDF editing surface into document engine
 * calls. Touch callbacks keep gestureState at 3 while a touch is down, 13 during a pinch, 7 after
 * a double tap or long press, and 1 once idle. They forward pointer actions through sendHidAction
 * to the engine's IHIDAction. Touch up and double tap confirmation mark menuPopup.showPending,
 * which the tap callbacks then turn into a scheduled menu. Keys reach onKeyShortcut and, through
 * the listener set on the surface view in the constructor, onBTKey, which scrolls by a
 * density-scaled step.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.InteractionMode;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

public final class PdfViewGesture extends GestureProc implements BTKeyListener {

	/**
	 * Cast to PdfEditorFragment in the constructor and to EvBaseViewerFragment in several methods,
	 * so it must be an instance of both or those casts throw ClassCastException.
	 */
	public final DocumentFragment fragment;
    /**
     * Created in the constructor with objectController as its presenter; release clears its
     * scheduler and fragment links and then this field.
     */
    public InvertColorHelper inputHelper;
	public final PdfEditorFragment pdfFragment;
	public final EvInterface evInterface;

	/**
	 * Pixel step for one arrow-key scroll in onBTKey, computed as density dpi × 40 / 240; for
	 * example 480 dpi gives 80 px.
	 */
	public final int scrollStepPx;

	/**
	 * Set by double tap and long press so that later drags send no move action; cleared on touch
	 * up and gesture end.
	 */
	public boolean gestureSuppressed = false;

	/**
	 * Most recent down or drag event; onGestureEnd sends action 2 at its position if a touch is
	 * still in state 3.
	 */
	public MotionEvent lastEvent = null;

	/**
	 * Page recorded on a touch up in state 3; onDraw dismisses the menu popup once the engine's
	 * current page differs from it.
	 */
	public int lastPage = 0;

	public PdfViewGesture(DocumentFragment fragment, DocSurfaceView surfaceView) {
		super(surfaceView);
		this.fragment = fragment;
		// Long press must be enabled on the detector for onLongPress to be called.
		GestureDetector detector = gestureSettings.gestureDetector;
		if (detector != null) {
			detector.setIsLongpressEnabled(true);
		}
		inputHelper = new InvertColorHelper(fragment);
		inputHelper.presenter = objectController;

		pdfFragment = (PdfEditorFragment) fragment;
		FragmentActivity activity = fragment.getActivity();
		evInterface = EvInterface.getInterface();
		float sensitivity = 40;
		scrollStepPx = (int) Math.round((Utils.getDensityDpi(activity) * sensitivity) / 240);
		fragment.getBTKeyEventListener();
		// Key events on the surface view go through a BluetoothKeyListener built around this
		// instance.
		fragment.getSurfaceView().setOnKeyListener(new BluetoothKeyListener(this));
		// Starting value of the stored pen mode that handlePenToolType compares with the engine's
		// mode and reports in message 73.
		pdfPenMode = 1;
	}
	
	@Override
	public final boolean handlePenToolType(MotionEvent event){
		
		// Each early return reports the event as consumed without changing anything: editing off,
		// no fragment, fragment finishing, or a PDF that cannot take notes or be saved.
		if(B2BConfig.USE_ReadOnly() == true || B2BConfig.USE_EDITOR() == false){
			return true;
		}
		
		if (fragment == null)
			return true;
		
		if (fragment instanceof EvBaseViewerFragment && ((EvBaseViewerFragment) fragment).isFinishCalled()) {
			return true;
		}
		
		if(evInterface != null){
			if(evInterface.IIsPDFAddnoteAble() == false || evInterface.IIsPDFSaveAble() == false){
				return true;
			}
		}
		
		if(event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS){
            int curPenMode = EvInterface.getInterface().IGetPDFPenMode();

            // Only engine pen modes 0 and 1 are handled for a stylus; any other mode, or one equal
            // to the stored mode, returns false.
            if((curPenMode != 0 && curPenMode != 1) || pdfPenMode == curPenMode)
            	return false;
            
            // Engine mode 0 keeps the stored mode, so message 73 then carries the stored value in
            // both slots. Example: stored 1 and engine 0 send 73 with 1, 1.
            if(curPenMode != 0)
            	pdfPenMode = curPenMode;
            
            host.getGestureCallback().onActivityMsgProc(73, pdfPenMode, pdfPenMode, 0, 0, null);
            return true;	            
        }

		// Non-stylus tools send message 73 with 0 first and the stored pen mode second.
		host.getGestureCallback().onActivityMsgProc(73, 0, pdfPenMode, 0, 0, null);
		return true;		
	}

	@Override
	public final void sendHidAction(int idHid1, int idPosX, int idPosY, int idHid3, int idHid4, int idHid5) {
		// idHid3 is not forwarded; its slot gets flags from RendererState instead. Paused gives 17
		// and running alone gives 16; both together stay 17, since 17 already holds bit 16.
		// Neither gives 0.
		int nHIDParam = 0;
		if (RendererState.paused) {
			nHIDParam = 17;
		}
		if (RendererState.running) {
			nHIDParam = nHIDParam | 16;
		}
		EvInterface.getInterface().IHIDAction(idHid1, idPosX, idPosY, nHIDParam, idHid4, idHid5);

	}

	@Override
	public final int getGestureState() {
		// Reports the selected object's type, or 0 without a controller; onTouchUp,
		// onDoubleTapConfirmed and onKeyShortcut branch on this rather than on gestureState.
		if(objectController == null)
			return 0;
		else
			return objectController.getCurrentObjectType();
	}

	@Override
	public final void dispatchIfEngineFree(int balance, int nX, int nY) {
		EvBaseViewerFragment f = (EvBaseViewerFragment) fragment;
		if (f.isEngineOccupied()) {
			super.dispatchIfEngineFree(balance, nX, nY);
		}
	}

	@Override
	public final void onGestureEnd(int nX, int nY, int nVX, int nVY) {
		// A touch still in state 3 gets a final action 2 at the last event's position, the same
		// code onTouchUp sends, before the state returns to idle.
		if (gestureState == 3 && EvInterface.getInterface() != null) {
			if (lastEvent != null) {
				sendHidAction(
						2,
						(int) lastEvent.getX(),
						(int) lastEvent.getY(),
						2,
						(int) lastEvent.getEventTime(),
						Utils.getPressure(lastEvent, -1));
			}
		}
		gestureSuppressed = false;
		gestureState = 1;
		super.onGestureEnd(nX, nY, nVX, nVY);
	}

	@Override
	public final boolean onTouchDown(MotionEvent event) {
		CMLog.d("PdfViewGesture", "[onTouchDown] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
		EvBaseViewerFragment f = (EvBaseViewerFragment) fragment;
		// The engine check runs before the base handler; no pointer action is sent on down, only
		// state 3 and lastEvent are set.
		f.checkAndSwitchEngine();

		super.onTouchDown(event);

		gestureState = 3;
		lastEvent = event;
		return true;
	}

	@Override
	public final void resetGestureState() {
		// Restores the pen type saved by onScaleBegin if the engine's differs, and resets the
		// pinch baselines. If a pinch was running (13), it calls ISetZoom with the current ratio
		// and mode argument 2, where onScale uses 1.
		int penMode = EvInterface.getInterface().IGetPenType();
		if (savedPenType != penMode) {
			EvInterface.getInterface().ISetPenMode(savedPenType, true);
		}
		initialSpan = 1.0f;
		initialZoomRatio = config.nZoomRatio;
		if (gestureState == 13) {
			gestureState = 3;
			EvInterface.getInterface().ISetZoom(0, config.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}
		gestureState = 1;
	}

	@Override
	public final boolean onTouchUp(MotionEvent event) {
		CMLog.d("PdfViewGesture", "[onTouchUp] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Only a touch still in state 3 hit-tests handles and sends action 2; states 7 after a
		// double tap or long press skip this, and lastPage is recorded here.
		if (gestureState == 3) {
			objectController.selectHandleAt(x, y, false);
			lastPage = EvInterface.getInterface().IGetConfig().nCurPage;
            sendHidAction(2, x, y, 2, (int) event.getEventTime(), Utils.getPressure(event, -1));
        }

		int curState = getGestureState();

		// The menu becomes pending for object type 3 when the pen mode is 0, and for object type 5
		// always.
		switch (curState) {
		case 3:
			if (pdfFragment.getPenMode() == 0) {
				menuPopup.showPending = true;
			}
			break;
		case 5:
			menuPopup.showPending = true;
			break;
		default:
			break;
		}

		gestureSuppressed = false;
		gestureState = 1;

        // When marked text exists and the clipboard callback is enabled, that text is passed to
        // the SDK's copy-paste interface after the touch ends.
        if (EditAPI.getInstance().getMarkingText() != null && !EditAPI.getInstance().getMarkingText().equals("") && B2BConfig.USE_ClipboardCallBack())
            InterfaceManager.getInstance().getSdkInterface().mICopyPaste.afterSelection(EditAPI.getInstance().getMarkingText());

		return true;
	}

	@Override
	public final boolean onTouchDrag(MotionEvent downEvent, MotionEvent thisEvent, float arg2, float arg3) {
		CMLog.d("PdfViewGesture", "[onTouchDrag] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
		int x = (int) thisEvent.getX();
		int y = (int) thisEvent.getY();
		// State 6 becomes 3 on the first drag, and action 0 is sent only if no selection handle
		// lies under the point. Later drags in state 3 send action 1 unless suppressed, with the
		// external bitmap turned off first.
		if(gestureState == 6){
			gestureState = 3;
			boolean bHandleHit = objectController.selectHandleAt(x, y, true);
			if(!bHandleHit){
				sendHidAction(0, x, y, 0, (int) thisEvent.getEventTime(), Utils.getPressure(thisEvent, -1));
			}
		} else if(gestureState == 3 && !gestureSuppressed){
			EvInterface.getInterface().setUseExtBitmap(false);
			sendHidAction(1, (int) x, (int) y, 1, (int) thisEvent.getEventTime(), Utils.getPressure(thisEvent, -1));
		}

		lastEvent = thisEvent;
		return true;
	}

	@Override
	public final void onDraw(Canvas canvas, EvBaseView thisView) {
		
		// The lastPage > 0 check skips the initial value, so the popup closes only after a touch
		// up has recorded a page and the engine has since moved to another one.
		if(menuPopup.isShowing() && lastPage > 0 && lastPage != EvInterface.getInterface().IGetConfig().nCurPage){
			menuPopup.dismiss();
		}
		
		// Draw Object fucntion
        if(objectController != null){
        	objectController.drawObjects(canvas);
        }

		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {
			evInterface.IIsContinuePageView_Editor();
		}

	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		CMLog.d("PdfViewGesture", "[onFling] MotionEvent e1 : " + e1);
        CMLog.d("PdfViewGesture", "[onFling] MotionEvent e2 : " + e2);

		if (B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER) {

			CMLog.d("PdfViewGesture", "[onFling] velocityX : " + velocityX + ", velocityY : " + velocityY);

			float nDistanceX = e2.getX() - e1.getX();
			float nDistanceY = e2.getY() - e1.getY();

			CMLog.d("PdfViewGesture", "[onFling] nDistanceX : " + nDistanceX + ", nDistanceY : " + nDistanceY);

			boolean IsScrollableRightDocCur = false;
			IsScrollableRightDocCur = evInterface.IIsContinuePageView_Editor() != 0;
			final int minDistance = gestureSettings.touchSlop();

			// The threshold is touch slop, doubled in continuous page view outside a slideshow; a
			// fling shorter than it on both axes is consumed with no effect. Example: slop 8
			// doubled to 16 ignores a 10 px by 12 px fling.
			double nThresholdDistance = minDistance;
			if (!(B2BConfig.COMPANY == B2BConfig.COMPANY_LIST.KB_VIEWER && evInterface.IIsSlideShowing())
					&& IsScrollableRightDocCur) {
				nThresholdDistance = minDistance * 2;
			}
			if (nThresholdDistance > Math.abs(Math.floor(nDistanceX)) && nThresholdDistance > Math.abs(Math.floor(nDistanceY))) {
				return true;
			}

			// An axis whose speed is below four times the minimum fling velocity is zeroed, and
			// both below ends the fling. Example: minimum 50 gives 200, so speeds 150 and 900 zero
			// X and keep Y.
			final int SWIPE_MAX_OFF_PATH = gestureSettings.minFlingVelocity() * 4;

			float nAbsVelocityX = (velocityX < 0) ? velocityX * -1 : velocityX;
			float nAbsVelocityY = (velocityY < 0) ? velocityY * -1 : velocityY;

			if (SWIPE_MAX_OFF_PATH > nAbsVelocityX && SWIPE_MAX_OFF_PATH > nAbsVelocityY)
				return true;
			else if (SWIPE_MAX_OFF_PATH > nAbsVelocityX)
				velocityX = 0; // 가로축의 변경은 무시.
			else if (SWIPE_MAX_OFF_PATH > nAbsVelocityY) {
				velocityY = 0; // 세로축의 변경은 무시.
			}

			// After negation, a rightward swipe has velocityX below zero, so the -500 test matches
			// rightward flings and the 500 test leftward ones.
			velocityX = (velocityX == 0) ? 0 : (-1 * velocityX);
			velocityY = (velocityY == 0) ? 0 : (-1 * velocityY);

			// Paging is tried only outside continuous page view. A mostly horizontal fling comes
			// first: vertical distance under 500 px and dy/dx under 2. A mostly vertical fling
			// follows, with IMovePage 1 away from page 1 and 3 before the last page.
			if (evInterface != null && evInterface.IIsContinuePageView_Editor() == 0) {
				if (Math.abs(nDistanceY) < 500 && Math.abs(nDistanceY / nDistanceX) < 2) {
					if (velocityX < -500 && evInterface.IGetConfig().nCurPage > 1
							&& evInterface.IGetScreenPos().nX + evInterface.IGetScreenPos().nWidth >= host.getWidth() - nDistanceX) {
						evInterface.IMovePage(1, 0);
						return true;
					} else if (velocityX > 500 && evInterface.IGetConfig().nCurPage < evInterface.IGetConfig().nTotalPages
							&& evInterface.IGetScreenPos().nX + evInterface.IGetScreenPos().nWidth <= host.getWidth() - nDistanceX) {
						evInterface.IMovePage(3, 0);
						return true;
					}
				}

				if (Math.abs(nDistanceX) < 500 && Math.abs(nDistanceX / nDistanceY) < 2) {
					if (velocityY < -500 && evInterface.IGetConfig().nCurPage > 1
							&& evInterface.IGetScreenPos().nY - evInterface.IGetScreenPos().nHeight <= host.getHeight() + nDistanceY) {
						evInterface.IMovePage(1, 0);
					} else if (velocityY > 500 && evInterface.IGetConfig().nCurPage < evInterface.IGetConfig().nTotalPages
							&& evInterface.IGetScreenPos().nY + evInterface.IGetScreenPos().nHeight <= host.getHeight() - nDistanceY) {
						evInterface.IMovePage(3, 0);
					}
				}
			}

			return true;
		} else {
			int ordinal = pdfFragment.getActionMode().ordinal();
			return ordinal == 3 || ordinal == 7;
		}
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		CMLog.d("PdfViewGesture", "[onDoubleTap] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
		
		// In find mode a double tap is swallowed; otherwise action 3 is sent, and state 7 with
		// suppression blocks the drag and up actions that follow.
		if (fragment.getActionMode() == InteractionMode.FIND) {
			return true; // event consumed, do nothing
		}
		
		sendHidAction(3, (int) event.getX(), (int) event.getY(), 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
		gestureState = 7;
		gestureSuppressed = true;
		return false; // event not handled
	}

	@Override
	public final boolean onDoubleTapConfirmed(MotionEvent event) {
		CMLog.d("PdfViewGesture", "[onDoubleTapConfirmed] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
		// Annotation type 10 opens the annotation dialog instead of the menu logic.
		if(pdfFragment.getAnnotType() == 10){
			pdfFragment.showAnnotationDialog();
			return true;
		}
		
		if (getGestureState() == 3) {
			menuPopup.showPending = true;
        }
		
        // The menu is scheduled only in pen mode 0, whether showPending came from here or from an
        // earlier touch up.
        if (pdfFragment.getPenMode() == 0 && menuPopup.showPending) {
            menuPopup.scheduleShow();
        }
        
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		CMLog.d("PdfViewGesture", "[onLongPress] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
		int x = (int) event.getX();
        int y = (int) event.getY();
        
        // A long press sends the fixed sequence 0, 2, 3, 0, 2 at the press point, then sets state
        // 7 with suppression so later drags and the touch up add nothing.
        EvInterface.getInterface().setUseExtBitmap(false);
        sendHidAction(0, (int) event.getX(), y, 1, (int) event.getEventTime(), Utils.getPressure(event, -1));
        sendHidAction(2, x, y, 2, (int) event.getEventTime(), Utils.getPressure(event, -1));
        sendHidAction(3, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
        sendHidAction(0, x, y, 1, (int) event.getEventTime(), Utils.getPressure(event, -1));
        sendHidAction(2, x, y, 2, (int) event.getEventTime(), Utils.getPressure(event, -1));

        gestureState = 7;
        gestureSuppressed = true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		// Zooming runs only in state 13 or 12, and spans of 15 px or less are ignored.
		if (gestureState != 13 && gestureState != 12) {
			return false;
		}

		float currentSpan = detector.getCurrentSpan();

		if (currentSpan > 15) {
			PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
			EvInterface.getInterface().setUseExtBitmap(false);
			
			int nScale = 0;
			// New zoom is the starting ratio × current span ÷ starting span, clamped to the config
			// range. Example: ratio 100 with span going from 200 to 300 gives 150, and ISetZoom
			// runs only when that differs from the current ratio.
			nScale = (int) (initialZoomRatio * (currentSpan / initialSpan));
			if (nScale < config.nMinZoom) {
				nScale = config.nMinZoom;
			} else if (nScale > config.nMaxZoom) {
				nScale = config.nMaxZoom;
			}
			if (config.nZoomRatio != nScale) {
				EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 
						1, 0, 1 , (int) focusPoint.x, (int) focusPoint.y);
			}
            IndexedLog.logIndexed(nScale, "onScale nScale = ", "PdfViewGesture");
		}

		return true;
	}
	
	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// The pen type is saved and switched to 0 for every pinch, even one refused below;
		// resetGestureState restores it.
		savedPenType = EvInterface.getInterface().IGetPenType();
		if (savedPenType != 0) {
			EvInterface.getInterface().ISetPenMode(0, true);
		}
		// Only a pinch that starts from state 3 sets the focus, span and ratio baselines that
		// onScale uses and enters state 13.
		if (gestureState == 3) {
			focusPoint.set(detector.getFocusX(), detector.getFocusY());
			initialSpan = detector.getCurrentSpan();
			initialZoomRatio = config.nZoomRatio;
			gestureState = 13;
			EvInterface.getInterface().setUseExtBitmap(false);
			if (pdfFragment.getPenMode() != 0)
				EvInterface.getInterface().ISetPenMode(0, false);
			return true;
		}
		return false;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		
		CMLog.d("PdfViewGesture", "[onSingleTapConfirmed] GestureEvent : ".concat(GestureStateNames.nameOf(gestureState)));
        
        Bundle param = new Bundle();
        // The sticker-note command's state is fetched into a Bundle. When its "on" flag is set,
        // the pending menu is not shown and the panning command is issued instead.
        EvCommandManager.getInstance().fetch(CommandClassNames.pdfStickerNoteCommandName, param);

        boolean stickerNoteSelected = param.getBoolean("on", false);
		
        if (menuPopup.showPending) {
        	if(!stickerNoteSelected){
        		menuPopup.scheduleShow();
        	}
        }
		
        if(stickerNoteSelected){
        	pdfFragment.onCommand(CommandClassNames.pdfPanningCommandName, new Bundle());
        }

		return true;
	}

	@Override
	public final boolean onKeyShortcut(int keyCode, KeyEvent event) {
		// Only key-down events act, and several checks can match one event; the result is true if
		// any did. Ctrl+Up and the Alt keys focus the action bar. Ctrl+A, C, F, P, S, Y, Z and F1
		// or F12 go to the fragment as message 48 with the event. Shift+F10 schedules the menu
		// only when an object type is nonzero.
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.isCtrlPressed()) {
				if (!event.isShiftPressed()) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						pdfFragment.getMainActionBar().execute(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
						result = true;
					} else if ((keyCode == KeyEvent.KEYCODE_A) || (keyCode == KeyEvent.KEYCODE_C)
							|| (keyCode == KeyEvent.KEYCODE_F) || (keyCode == KeyEvent.KEYCODE_P)
							|| (keyCode == KeyEvent.KEYCODE_S) || (keyCode == KeyEvent.KEYCODE_Y)
							|| (keyCode == KeyEvent.KEYCODE_Z))
					{
						fragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
						result = true;
					}
				}
			}

			if (!event.isAltPressed()) {
				if (event.isShiftPressed()) {
					if (!event.isCtrlPressed()) {
						if (keyCode == KeyEvent.KEYCODE_F10) {
							if (getGestureState() != 0) {
								if (menuPopup != null) {
									menuPopup.scheduleShow();
									result = true;
								}
							}
						}
					}
				}
			}

			if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_ALT_RIGHT) {
				pdfFragment.getMainActionBar().execute(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
				result = true;
			} else if (keyCode == KeyEvent.KEYCODE_F1 || keyCode == KeyEvent.KEYCODE_F12) {
				fragment.onActivityMsgProc(48, 0, 0, 0, 0, event);
				result = true;
			}
		}
		return result;

	}

	@Override
	public final boolean onKeyPassThrough(int keyCode, KeyEvent event) {
		event.getAction();
		return false;
	}

	@Override
	public boolean onBTKey(View v, int keyCode, KeyEvent event) {
		// Only key-down events aimed at the focused surface view itself are handled; each arrow
		// key scrolls the engine by scrollStepPx in its direction.
		boolean isTypePress = event.getAction() == KeyEvent.ACTION_DOWN;
		boolean isFocused = fragment.getSurfaceView().isFocused() && fragment.getSurfaceView().equals(v);
		
		if (!isTypePress || !isFocused)
			return false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// Long-press repeats of Up from device id 0 are left unhandled.
			if (event.getDeviceId() == 0) {
				if (event.isLongPress()) {
					return false;
				}
			}
			
			if (!event.isCtrlPressed()) {
				boolean offScreenScrollOk = true;
				// Scroll position at or above 0, no caret and page 1 count as the top. Up then, or
				// any Ctrl+Up, clears focus, cancels the engine operation and moves focus to the
				// action bar instead of scrolling.
				if (EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY <= 0) {
					if (EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 0 && 
					    EvInterface.getInterface().IGetConfig().nCurPage == 1) {
						offScreenScrollOk = false;
					}
				}
				if (offScreenScrollOk) {
					EvInterface.getInterface().IScroll(6, 40, 0, -scrollStepPx, 0);
					return true;
				}
			}
			fragment.getSurfaceView().requestLayout();
			fragment.getSurfaceView().clearFocus();
			EvInterface.getInterface().ICancel();
			pdfFragment.getMainActionBar().execute(ActionBarCommand.SET_ACTIONBAR_FOCUS, true);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			EvInterface.getInterface().IScroll(6, 40, 0, scrollStepPx, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			EvInterface.getInterface().IScroll(6, 40, -scrollStepPx, 0, 0);
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			EvInterface.getInterface().IScroll(6, 40, scrollStepPx, 0, 0);
			return true;
		}
		
		return false;
	}

	@Override
	public final void release() {
		InvertColorHelper helper = inputHelper;
		// Pending messages with what 0 are removed and the scheduler's target and helper links
		// cleared before the base class releases.
		helper.scheduler.handler.removeMessages(0);
		helper.scheduler.target = null;
		helper.scheduler = null;
		helper.fragment = null;
		inputHelper = null;
		super.release();
	}

}
