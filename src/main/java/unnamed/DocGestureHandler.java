/*
 * Turns Android touch, scroll and pinch callbacks into engine presses, moves and releases
 * (sendTouchEvent, IHIDAction), flicks and zoom calls, tracked by the inherited integer state.
 * onShowPress sets state 1 and onDown moves 1 to 2, noting whether the press landed outside the
 * current selection (hovering). onScroll moves 2 to 3 and streams moves; a fast first drag from
 * outside the selection cancels the press by re-sending it 3000 px away. onTouchEvent sends the
 * release, detects flicks, refreshes selection and the inline popup, and sets state 1. A pinch
 * runs from onScaleBegin (state 13) through onScale to onTouchReset, which commits the zoom and
 * leaves state 14.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.privenex.office.ViewActionMode;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;
import com.privenex.util.Utils;

import java.util.GregorianCalendar;

public abstract class DocGestureHandler extends GestureHandler2 {
	public final DocSurfaceView documentView;
	public Activity activity;
	public ObjectHandleController selectionHandler;
	public int touchMode = 0;

	public EvInterface evInterface;

	public InlineMenuPopup popupWindow;

	/**
	 * Height threshold of 14 dp used by onDocumentDraw for sheets; it is static, so it is computed
	 * once and shared by every handler.
	 */
	public static int minSheetSpanPx = 0;
	public boolean zoomEnabled = true;

	/**
	 * Set in onDown when a Ctrl- or Shift-only press hits a type-2 object; onTouchEvent then
	 * switches on engine multi-select, and onScroll clears it outside multi-select mode.
	 */
	public boolean multiSelectPending = false;
	/**
	 * Sent as the second argument of message 73 whenever isStylusEvent sees a stylus.
	 */
	public int stylusAction = 1;

	/**
	 * The view's context must be an Activity, or the cast throws ClassCastException.
	 */
	public DocGestureHandler(DocSurfaceView view) {
		super(view.getContext(), view);
		activity = (Activity) view.getContext();
		documentView = view;
		evInterface = EvInterface.getInterface();
	}

	// Shift alone or Ctrl alone, without Alt.
	public static boolean isCtrlModifier(MotionEvent e) {
		if (((e.getMetaState() & KeyEvent.META_SHIFT_ON) != 0 && (e.getMetaState() & KeyEvent.META_ALT_ON) == 0 && (e.getMetaState() & KeyEvent.META_CTRL_ON) == 0)
				|| ((e.getMetaState() & KeyEvent.META_SHIFT_ON) == 0 && (e.getMetaState() & KeyEvent.META_ALT_ON) == 0 && (e.getMetaState() & KeyEvent.META_CTRL_ON) != 0)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onDown(MotionEvent event) {
		if (evInterface == null) {
			evInterface = EvInterface.getInterface();
		}
		if (activity != null && documentView.getActionMode() == ViewActionMode.FIND) {
			EditorStatusHelper.onFindModeTouch(activity);
		}
		documentView.getGestureCallback().onActivityMsgProc(3, 0, 0, 0, 0, null);

		// Per-gesture flags are cleared on every down, but a press reaches the engine only when
		// state is 1, as set by onShowPress, by the end of onTouchEvent or by onScroll after state
		// 14.
		pressed = false;
		hovering = false;
		touchPoint.set(0, 0);

		if (state == 1) {
			state = 2;

			int x = (int) event.getX();
			int y = (int) event.getY();

			int currentSheetTouchMode = selectionHandler.objectState == null ? 0 : selectionHandler.objectState.startX;
			if (currentSheetTouchMode == 2 && isCtrlModifier(event)) {
				if (documentView.getActionMode() != ViewActionMode.MULTI_SELECT) {
					multiSelectPending = true;
				} else {
					multiSelectPending = true;
				}
			}

			touchPoint.set(x, y);

			// A hit on a selection handle grabs the handle, and no press is sent to the engine.
			if (selectionHandler.selectHandleAt(x, y, true)) {
				// Nothing!
			}
			else {
				sendTouchEvent(0, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
				int objectType = selectionHandler.objectState == null ? 0 : selectionHandler.objectState.startX;
				// Hovering marks a press outside the current selection; onScroll uses it with
				// lastEventTime to decide whether a fast drag cancels the press.
				if (objectType != 0 && objectType != 1 && objectType != 3) {
					// In cropping mode with handle mode 5, the press is not treated as outside.
					if (selectionHandler.getHandleMode() == 5 && EvInterface.getInterface().IGetCroppingMode()) {
						hovering = false;
					} else {
						Rect rect = new Rect();
						int type = selectionHandler.objectState.startX;
						boolean contains;
						if (type != 1) {
							// Type 2 tests the shape bounds, type 4 the object's start-to-end
							// rectangle, and type 5 each of the first pointIndex selected objects,
							// stopping at the first hit.
							if (type == 2) {
								rect.set(selectionHandler.shapeBounds.start.x, selectionHandler.shapeBounds.start.y,
										selectionHandler.shapeBounds.end.x, selectionHandler.shapeBounds.end.y);
								contains = rect.contains(x, y);
							} else if (type == 3) {
								Point handleSize = selectionHandler.handleInfo.handleSize;
								rect.set(selectionHandler.objectState.startPoint.x - handleSize.x,
										selectionHandler.objectState.endPoint.y - handleSize.y,
										selectionHandler.objectState.endPoint.x + handleSize.x,
										selectionHandler.objectState.endPoint.y + handleSize.y);
								contains = rect.contains(x, y);
							} else if (type == 4) {
								rect.set(selectionHandler.objectState.startPoint.x, selectionHandler.objectState.startPoint.y,
										selectionHandler.objectState.endPoint.x, selectionHandler.objectState.endPoint.y);
								contains = rect.contains(x, y);
							} else if (type == 5) {
								contains = false;
								for (int index = 0; index < selectionHandler.selectedObjects.pointIndex; index++) {
									EV.POINT_INFO point = selectionHandler.selectedObjects.points[index];
									rect.set(point.startPoint.x, point.startPoint.y, point.endPoint.x, point.endPoint.y);
									if (rect.contains(x, y)) {
										contains = true;
										break;
									}
								}
							} else {
								contains = false;
							}
						} else {
							int selectionType = selectionHandler.objectState.selectionType;
							if (selectionType == 1 || selectionType == 2 || selectionType == 11 || selectionType == 12) {
								int margin = Utils.dipToPixel(selectionHandler.context, 10.0F);
								rect.set(selectionHandler.textBounds.start.x - margin, selectionHandler.textBounds.start.y - margin,
										selectionHandler.textBounds.end.x + margin, selectionHandler.textBounds.end.y + margin);
								contains = rect.contains(x, y);
							} else {
								contains = false;
							}
						}

						// A press inside the selection, or one made while the touch listener is
						// disabled, stays a press; otherwise the time is stamped for the speed
						// check in onScroll.
						if (contains) {
							hovering = false;
						} else if (touchListener.disabled) {
							hovering = false;
						} else {
							hovering = true;
							lastEventTime = (new GregorianCalendar()).getTimeInMillis();
						}
					}
				} else {
					hovering = false;
				}

				// In edit panning every press is marked as outside, so the first scroll in state 3
				// cancels it.
				if (!hovering && documentView.getActionMode() == ViewActionMode.EDIT_PANNING) {
					hovering = true;
				}
			}
		}
		return true;
	}


	@Override
	public void onShowPress(MotionEvent event) {
		documentView.getGestureCallback().onActivityMsgProc(74, 0, 0, 0, 0, null);
		state = 1;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (documentView.getActionMode() != ViewActionMode.MULTI_SELECT)
			multiSelectPending = false;

		if (state == 2) {
			state = 3;
		}

		int x = (int) e2.getX();
		int y = (int) e2.getY();

		// State 6 restarts the press at the current point with 27 as its fourth argument, unless a
		// handle is hit there.
		if (state == 6) {
			state = 3;
			if (selectionHandler.selectHandleAt(x, y, true)) {
				// Nothing!
			}
			else {
				sendTouchEvent(0, x, y, 27, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
			}

		} else if (state == 3 || state == 7){
			boolean isPenMode =	(documentView.getActionMode() == ViewActionMode.PEN_DRAW
				 				|| documentView.getActionMode() == ViewActionMode.PEN_LASSO
				 				|| documentView.getActionMode() == ViewActionMode.PEN_ERASE
				 				|| documentView.getActionMode() == ViewActionMode.PEN_HIGHLIGHT
				 				|| documentView.getActionMode() == ViewActionMode.PEN_RULER
				 				)
				 				? true : false;
			// Pen modes on document type 2 skip the hover check, so their presses are not
			// cancelled here.
			if( (documentView.getDocInfo().getDocType() != 2) || !isPenMode){
				if( hovering ) {
					GregorianCalendar current = new GregorianCalendar();
					long currentTime = current.getTimeInMillis();
					// Elapsed is in milliseconds since the down, and an axis counts only when this
					// scroll step moved more than 5 px. Example: distanceX 30 over 40 ms gives
					// 0.75 px/ms, above 0.6, so the press is cancelled; an elapsed of 0 gives
					// infinity and also passes.
					double elapsed = currentTime - lastEventTime;

					double dx = 0;
					double dy = 0;
					if (Math.abs(distanceX) > 5)
						dx = (distanceX < 0) ? -distanceX / elapsed : distanceX / elapsed;
					if (Math.abs(distanceY) > 5)
						dy = (distanceY < 0) ? -distanceY / elapsed : distanceY / elapsed;

					// Cancelling releases at the down point and starts a new press 3000 px up and
					// left of it; later moves and the release carry the same offset while pressed
					// stays true.
					if (dx > 0.6 || dy > 0.6) {
						pressed = true;
						selectionHandler.objectState.lastX = 0;
						sendTouchEvent(2, touchPoint.x, touchPoint.y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
						sendTouchEvent(0, touchPoint.x - 3000, touchPoint.y - 3000, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
					} else {
						pressed = false;
					}
					if (!pressed && documentView.getActionMode() == ViewActionMode.EDIT_PANNING) {
						pressed = true;
						selectionHandler.objectState.lastX = 0;
						sendTouchEvent(2, touchPoint.x, touchPoint.y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
						sendTouchEvent(0, touchPoint.x - 3000, touchPoint.y - 3000, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
					}
					// Clearing hovering means the speed is judged only on the first scroll step of
					// a gesture.
					hovering = false;
				}
			}
			// While the caret is visible and objectState.lastX is 1, the point goes through
			// IHIDAction 60 px above the finger, not as a touch move.
			if (selectionHandler.caretVisible && selectionHandler.objectState.lastX == 1) {
				EvInterface.getInterface().IHIDAction(0, x, y - 60, 1000, 0, 0);
				EvInterface.getInterface().IHIDAction(2, x, y - 60, 0, 0, 0);
			} else {
				// Touch moves are forwarded only while the engine reports pen type 0.
				if (EvInterface.getInterface().IGetPenType() == 0) {
					if (pressed) {
						int newY = y - 3000;
						sendTouchEvent(1, x - 3000, newY, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
					} else {
						sendTouchEvent(1, x, y, 0, (int) e2.getEventTime(), Utils.getPressure(e2, -1));
					}
				}
			}
		}
		// State 14 is left by onTouchReset; the next scroll puts state back to 1.
		if (state == 14) {
			state = 1;
		}

		return true;
	}

	/**
	 * Starts a pinch by recording the focus, the starting span in scale and the starting zoom
	 * ratio in pointerCount, then entering state 13. TTS mode or disabled zoom consumes the event
	 * with no pinch, and a non-zero objectState.pointerCount blocks it.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (documentView.getActionMode() == ViewActionMode.TTS || !zoomEnabled) {
			return true;
		}

		if (selectionHandler.objectState.pointerCount != 0) {
			return true;
		}

		// Resolver categories 0 and 1 are moved to state 3 so the pinch can begin below.
		switch (AnimationCategoryResolver.resolve(state)) {
			case 0:
			case 1:
				state = 3;
		}

		if (state == 3) {
			lastPoint.set(detector.getFocusX(), detector.getFocusY());
			scale = detector.getCurrentSpan();
			pointerCount = configInfo.nZoomRatio;
			state = 13;
			// Pen modes also store the start time and span for the span check in onScale; on
			// document type 2 a press is sent at the focus with pressure 255.
			if (documentView.getActionMode() == ViewActionMode.PEN_DRAW
					|| documentView.getActionMode() == ViewActionMode.PEN_HIGHLIGHT
					|| documentView.getActionMode() == ViewActionMode.PEN_RULER
					|| documentView.getActionMode() == ViewActionMode.PEN_LASSO
					|| documentView.getActionMode() == ViewActionMode.PEN_ERASE
					) {
				state = 13;
				downTime = detector.getEventTime();
				velocity = detector.getCurrentSpan();
				if (documentView.getDocInfo().getDocType() == 2) {
					int x = (int) detector.getFocusX();
					int y = (int) detector.getFocusY();
					sendTouchEvent(0, x, y, 0, (int) downTime, 255);
				}
			}
			return true;
		}

		// Returning false for any state other than 3 makes ScaleGestureDetector drop the rest of
		// this scale gesture.
		return false;
	}

	/**
	 * Acts on the resolver category of the current state: 8 reclassifies a pen pinch, 10 sends
	 * moves at the focus, 12 applies zoom.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (documentView.getActionMode() == ViewActionMode.TTS || !zoomEnabled) {
			return false;
		}

		if (selectionHandler.objectState.pointerCount != 0) {
			return true;
		}

		switch (AnimationCategoryResolver.resolve(state)) {
			case 8:
				// After 200 ms, the start span divided by the current span decides: a ratio
				// between 0.99789 and 1.0464 moves to state 11, any other ratio to 13. Example:
				// 400 over 390 is about 1.026, giving 11; 400 over 300 is 1.33, giving 13.
				if (detector.getEventTime() - downTime > 200L) {
					double spanRatio = velocity / detector.getCurrentSpan();
					if (spanRatio < 1.0464 && spanRatio > 0.99789) {
						state = 11;
					} else {
						state = 13;
					}
				}
				return true;
			case 10:
			{
				PointF pt = new PointF(detector.getFocusX(), detector.getFocusY());
				sendTouchEvent(1, (int) pt.x, (int) pt.y, 0, (int) detector.getEventTime(), 0);
				return true;
			}
			case 12:
			{
				// The new zoom is the starting ratio scaled by how much the span has grown,
				// clamped between getMinZoom and nMaxZoom; spans of 10 px or less are ignored.
				// Example: start span 200, current 300 and start ratio 100 give 150, which is sent
				// only if it differs from the current ratio.
				float current = detector.getCurrentSpan();
				if (current > 10) {
					PointF pt = new PointF(detector.getFocusX(), detector.getFocusY());
					int ratio = (int) (current / scale * pointerCount);
					int minZoom = getMinZoom();
					int nZoomRatio = (ratio < minZoom ? minZoom : (ratio > configInfo.nMaxZoom ? configInfo.nMaxZoom : ratio));
					if (configInfo.nZoomRatio != nZoomRatio) {
						EvInterface.getInterface().ISetZoom(0, nZoomRatio, 0, 0, 0, 0, 1, 0, 1, (int) pt.x, (int) pt.y);
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Ends a touch and leaves state at 1 on every return path.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (multiSelectPending && documentView.getActionMode() != ViewActionMode.MULTI_SELECT && isCtrlModifier(event)) {
			EvInterface.getInterface().ISetMultiSelect(1);
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		// A caret drag ends the same way it moves in onScroll, and it also sets the popup's
		// velocityHidden flag.
		if (selectionHandler.caretVisible && selectionHandler.objectState.lastX == 1) {
			selectionHandler.updateCaretRects(null);
			EvInterface evInterface = EvInterface.getInterface();
			evInterface.IHIDAction(0, x, y - 60, 1000, 0, 0);
			EvInterface.getInterface().IHIDAction(2, x, y - 60, 0, 0, 0);
			popupWindow.velocityHidden = true;
		} else {
			if (state == 2) {
				// A down that never scrolled (still state 2) and moved past the touch slop with
				// one pointer becomes a flick of the total offset. Example: down at (100,100), up
				// at (100,160), slop 24: dy 60 exceeds it, so IFlick(0,-60) is sent and the method
				// returns with state 1.
				if (flickEnabled) {
					int dx = Math.abs(touchPoint.x - x);
					int dy = Math.abs(touchPoint.y - y);

					if (event.getPointerCount() == 1) {
						// A negative touchSlop means the values were never loaded, so they are
						// read from ViewConfiguration once.
						if (touchListener.touchSlop < 0) {
							ViewConfiguration configuration = ViewConfiguration.get(touchListener.context);
							touchListener.touchSlop = configuration.getScaledTouchSlop();
							touchListener.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
						}
						if (dx > touchListener.touchSlop || dy > touchListener.touchSlop) {
							selectionHandler.selectHandleAt(x, y, false);
							EvInterface.getInterface().IFlick(touchPoint.x - x, touchPoint.y - y);
							sendTouchEvent(2, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
							state = 1;
							return true;
						}
					}
				}
				state = 3;
			}

			if (state == 3 || state == 6) {
				// The release uses the same 3000 px offset as the shifted press sent by onScroll.
				if (pressed) {
					sendTouchEvent(2, x - 3000, y - 3000, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
				} else {
					sendTouchEvent(2, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
				}
				// Action mode ordinals 0 and 16 hit-test objects at the lift point, and 17 passes
				// the point to the selection handler.
				int mode = documentView.getActionMode().ordinal();
				if (mode == 0 || mode == 16) {
					if (selectionHandler.hitTestObject(x, y)) {
						popupWindow.velocityHidden = true;
					}
				} else if (mode == 17) {
					selectionHandler.selectHandleAt(x, y, false);
				}
			} else
			if (state == 7) {
				pressed = false;
				sendTouchEvent(2, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));
			}
		}

		pressed = false;
		// Edit panning returns here, skipping the refocus, the selection refresh and the popup
		// logic.
		if( documentView.getActionMode() == ViewActionMode.EDIT_PANNING ) {
			state = 1;
			return true;
		}

		// State 5 skips the refocus and updateSelection; on document type 3 it clears
		// velocityHidden instead.
		if( state != 5 )
		{
			if( activity.getCurrentFocus() != documentView )
				documentView.requestFocus();

			updateSelection();
		}

		else
		{
			if( documentView.getDocInfo().getDocType() == 3 )
				popupWindow.velocityHidden = false;
		}

		int mode = documentView.getActionMode().ordinal();
		if( mode == 0 || mode == 16 )
		{
			// For type 2, or type 16 with the CSV editor, a set velocityHidden resets the popup
			// and is then cleared. Otherwise handle mode 16 clears the flag, and a set flag resets
			// the popup unless handle mode is 2 in state 8 or crop mode is on; in Word or ODT
			// multi-select this happens only with two or more selected objects.
			if( documentView.getDocInfo().getDocType() == 2
					|| B2BConfig.USE_CSVEditor() && documentView.getDocInfo().getDocType() == 16 )
			{
				if (popupWindow.velocityHidden)
				{
					popupWindow.resetState();
					popupWindow.velocityHidden = false;
				}
			}
			else if (selectionHandler.getHandleMode() == 16)
				popupWindow.velocityHidden = false;
			else if( popupWindow.velocityHidden && (selectionHandler.getHandleMode() != 2 || state != 8) && documentView.getActionMode() != ViewActionMode.CROP)
			{
				if(
					(documentView.getDocInfo().isWordType() ||
					documentView.getDocInfo().isODTType()) && documentView.getActionMode() == ViewActionMode.MULTI_SELECT
					)
				{
					if(selectionHandler.selectedObjects.pointIndex >= 2)
					{
						popupWindow.resetState();
						popupWindow.velocityHidden = true;
					}
				}
				else
				{
					popupWindow.resetState();
					popupWindow.velocityHidden = true;
				}
			}
		}

		// States 3 and 6 sent their release above; other states send it here, except on document
		// type 2.
		if( (state != 3) && (state != 6) && (documentView.getDocInfo().getDocType() != 2) )
			sendTouchEvent(2, x, y, 0, (int) event.getEventTime(), Utils.getPressure(event, -1));

		state = 1;

		return true;

	}

	/**
	 * Clears pinch data and leaves state at 14, which the next onScroll turns into 1; it does
	 * nothing while objectState.pointerCount is non-zero.
	 */
	@Override
	public void onTouchReset() {
		if (selectionHandler.objectState.pointerCount != 0) {
			return;
		}

		scale = 1;
		pointerCount = configInfo.nZoomRatio;
		velocity = 0;
		// A pinch that reached state 13 sends ISetZoom once more with the current ratio.
		if (state == 13) {
			state = 3;
			EvInterface.getInterface().ISetZoom(0 , configInfo.nZoomRatio, 0, 0, 0, 0, 2
					, 0, 0, 0, 0);

			// With the thumbnail page list enabled, pinching document types 1, 6 or 10 down to the
			// minimum zoom opens PageListActivity with the file name, unless the open type is 1.
			if (B2BConfig.USE_ThumbnailPageListView()) {
				int docType = documentView.getDocInfo().getDocType();
				if ((docType == 1 || docType == 6 || docType == 10)
						&& configInfo.nZoomRatio == configInfo.nMinZoom
						&& documentView.getDocInfo().getOpenType() != 1) {
					Intent pageListView = new Intent(activity, PageListActivity.class);
					String docName = FileUtils.getFileName(documentView.getDocInfo().getOpenPath());

					pageListView.putExtra("filename", docName);
					activity.startActivity(pageListView);
				}
			}
		}

		state = 14;
	}

	/**
	 * A drawing stroke still down in state 3 is ended first: a release is sent at the last point,
	 * pending message 0 is removed, and the listener stops counting as touched.
	 */
	public void changeScreen(int orientation, int width, int height) {
		if (state == 3) { 
			if (touchListener.isDrawingMode() && touchListener.isTouchDown) { 
				EvInterface.getInterface().IHIDAction(2, (int) touchListener.lastX, (int) touchListener.lastY, 0, 1, 1);
				state = 1;
				touchListener.handler.removeMessages(0);
				touchListener.isTouchDown = false;
			}
		} 
  
		EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
	}

	/**
	 * Heights of 1 px or less are ignored; a type-2 document also ignores heights up to 14 dp
	 * outside the sheet area unless the width changed. Message 5 is sent last on every call.
	 */
	public void onDocumentDraw(int oldWidth, int oldHeight, int width, int height) {
		boolean rotation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		if (minSheetSpanPx == 0) {
			minSheetSpanPx = Utils.dipToPixel(activity, 14);
		}

		if (height > 1
				&& (documentView.getDocInfo().getDocType() != 2
				|| isSheetArea()
				|| height > minSheetSpanPx
				|| oldWidth != width)
			) {
			// The first draw of a sheet only sends message 70 with the landscape flag; other draws
			// report the size with message 12 and resize the engine.
			if (documentView.getDocInfo().getDocType() == 2 && documentView.getFirstDocDrawForSheet()) {
				documentView.getGestureCallback().onActivityMsgProc(70, rotation ? 1 : 0, width, height, 0, null);
			} else {
				if (documentView.getActionMode() == ViewActionMode.TTS) {
					// In TTS mode the flag follows the view's shape: a landscape configuration
					// with a 600x900 view gives portrait, and a portrait one with 900x600 gives
					// landscape.
					rotation = rotation && width < height ? false : rotation;
					rotation = !rotation && width > height ? true : rotation;
				}
				documentView.getGestureCallback().onActivityMsgProc(12, oldWidth, oldHeight, width, height, null);
				EvInterface.getInterface().setUseExtBitmap(false);
				changeScreen(rotation ? 1 : 0, width, height);
			}

			if (popupWindow != null && popupWindow.isShowing() && popupWindow.isShowing() && popupWindow.canShow()) {
				int nWidth = popupWindow.getWidth();
				int nHeight = popupWindow.getHeight();

				// A negative stored size is replaced by the menu layout's measured size before the
				// position is computed.
				if (nWidth < 0 || nHeight < 0) {
					popupWindow.menuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					nWidth = popupWindow.menuLayout.getMeasuredWidth();
					nHeight = popupWindow.menuLayout.getMeasuredHeight();
				}

				Point ptShow = popupWindow.calculatePosition(nWidth, nHeight);
				popupWindow.update(ptShow.x, ptShow.y, -1, -1);
			}
		}

		documentView.getGestureCallback().onActivityMsgProc(5, oldWidth, oldHeight, width, height, null);
	}

	/**
	 * Lower bound used when clamping the pinch zoom in onScale; subclasses may override it.
	 */
	public int getMinZoom() {
		return configInfo.nMinZoom;
	}

	/**
	 * Lets onDocumentDraw accept small-height resizes of a sheet.
	 */
	public abstract boolean isSheetArea();

	/**
	 * Drops the activity, touch listener and configuration; onTouchEvent and the zoom paths read
	 * these, so no gesture should reach the handler afterwards.
	 */
	public void release() {
		activity = null;

		touchListener.release();
		touchListener = null;

		configInfo = null;
	}

	/**
	 * Called by onTouchEvent after refocusing the view, in every state but 5 and outside edit
	 * panning.
	 */
	public abstract void updateSelection();

	/**
	 * Only the first pointer's tool type is checked; a stylus also sends message 73 carrying
	 * stylusAction.
	 */
	public final boolean isStylusEvent(MotionEvent event) {
		if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
			documentView.getGestureCallback().onActivityMsgProc(73, 0, stylusAction, 0, 0, null);
			return true;
		} else {
			return false;
		}
	}
}
