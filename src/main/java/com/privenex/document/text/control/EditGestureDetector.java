/*
 * Turns gestures reported by an Android GestureDetector into editing actions on one EditCtrl.
 * Double tap and long press select a word, taps place the caret or reopen the selection popup,
 * drags move a selection handle or the caret and scroll near the view edges, and flings pass their
 * vertical velocity to the editor. Each callback reads and changes editor state through m_Edit,
 * choosing its branch by the container's show mode and whether the selection range is empty. The
 * only state kept here is a flag that onDown sets when a touch stops a running fling, so the
 * single tap that follows is swallowed instead of moving the caret.
 */
package com.privenex.document.text.control;

import android.graphics.Rect;
import android.text.Layout;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.privenex.document.text.manager.TEConstant;
import com.privenex.porting.B2BConfig;

/**
 * Meant to be given to a GestureDetector that receives the editor's touch events; results go into
 * m_Edit rather than through the return values, most of which are false.
 */
public class EditGestureDetector extends GestureDetector.SimpleOnGestureListener implements TEConstant.Size,
        TEConstant.Flag {
    
    /**
     * Editor every callback acts on; set by the constructor and never null-checked, so it must be
     * non-null before any gesture arrives.
     */
    public EditCtrl m_Edit               = null;

    /**
     * True from an onDown that stopped a fling until the next confirmed single tap, which consumes
     * it.
     */
    private boolean m_bAfterFling       = false;
    
    public EditGestureDetector(EditCtrl edit) {
        m_Edit = edit;
    }
    
    /**
     * In show mode 4 the tap is consumed with no effect. In modes 2 and 3 no word is picked, and
     * only an existing selection sets popup state 0. Otherwise the word under the touch is
     * selected, giving state 1 when the range came out empty (begin equals end) and state 0 when
     * it did not.
     */
    @Override
    public boolean onDoubleTap (MotionEvent e) {
        if(m_Edit.getEditorContainer().getShowMode() == 4) {
            return true;
        } else if(m_Edit.getEditorContainer().getShowMode() == 2
                || m_Edit.getEditorContainer().getShowMode() == 3) {
            if(m_Edit.getSelectEnd() != m_Edit.getSelectBegin()) {
                m_Edit.setToastPopupState(0);
            }
        } else {
            m_Edit.setSelectWord((int)e.getX(), (int)e.getY());
            if(m_Edit.getSelectEnd() == m_Edit.getSelectBegin()) {
                m_Edit.setToastPopupState(1);
            } else {
                m_Edit.setToastPopupState(0);
            }
        }
        return true;
    }

    /**
     * Runs for each event of the double-tap sequence; only on the final ACTION_UP, after
     * onDoubleTap has made its selection, does a non-empty range get the delayed popup.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_UP) {
            if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() != 0) { // selection is entered
                m_Edit.showDelayToastPopup();
            }
        }
        return false;
    }

    /**
     * A touch during a fling stops it and records that, so onSingleTapConfirmed ignores the tap
     * that only halted scrolling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if(!m_Edit.isFlingFinished() ) {  // on scrolling  stop scrolling
            m_Edit.stopFling();
            m_bAfterFling = true;
        }
        // Reports user activity only when B2BConfig's notification switch is on; onScroll repeats
        // this.
        if (B2BConfig.USE_UserInteraction_Notification()) {
            B2BConfig.notifyUserInteraction();
        }

        return false;
    }
    

    /**
     * Closes any popup first; the negated vertical velocity reaches flickProcess only if the
     * selection did not change, so a handle drag does not also start a fling.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        m_Edit.dismissPopup();
        
        if(!m_Edit.isSelectionChanged() ) {
            m_Edit.flickProcess((int)-(velocityY));
        }
        
        return true;
    }
    
    /**
     * Same word selection as onDoubleTap, but it also marks a long tap and shows the delayed popup
     * here, since no ACTION_UP callback follows a long press; modes 2, 3 and 4 return before
     * anything changes.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        
        if(m_Edit.getEditorContainer().getShowMode() == 4) {
            return;
        }
        
        // long tap selection is disabled in these show modes
        if(m_Edit.getEditorContainer().getShowMode() == 2) {
            return;
        } else if(m_Edit.getEditorContainer().getShowMode() == 3) {
            return;   
        }
        
        m_Edit.setIsLongTapEvent(true);
        m_Edit.setSelectWord((int)e.getX(), (int)e.getY());
        if(m_Edit.getSelectEnd() == m_Edit.getSelectBegin()) {
            m_Edit.setToastPopupState(1);
        } else {
            m_Edit.setToastPopupState(0);
        }

        if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() != 0) { // selection is entered
            m_Edit.showDelayToastPopup();
        }
    }
    
    /**
     * Returns false early, before any selection change, when the editor has no layout yet, or when
     * a selection exists while the editor's show mode is 2 or 3.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (B2BConfig.USE_UserInteraction_Notification()) {
            B2BConfig.notifyUserInteraction();
        }
        
        m_Edit.setIsScrolling(true);
        
        int offset;
        Layout layout = m_Edit.getLayout();

        if (layout == null) {
            return false;
        }
        
        if(m_Edit.getSelectEnd() - m_Edit.getSelectBegin() > 0) {   // enter selection mode
            if(m_Edit.getShowMode() == 2 ||
                m_Edit.getShowMode() == 3) {  
                return false;    
            }

            int start = m_Edit.getSelectBegin();
            int end = m_Edit.getSelectEnd();
            
            // Start handle: the hit point is moved 27 plus half a line height, upward on the first
            // line and downward elsewhere, so the text is probed away from under the finger; with
            // a 40-pixel line on the first line, y 300 probes y 253.
            if (m_Edit.isSelStartDown()) {           // change selection start
                if (layout.getLineForOffset(m_Edit.getSelectBegin()) == 0) {
                    offset = m_Edit.getTouchOffset((int)e2.getX() , (int)e2.getY() - 27 - m_Edit.getLineHeight()/2);
                } else {
                    offset = m_Edit.getTouchOffset((int)e2.getX() , (int)e2.getY() + 27 + m_Edit.getLineHeight()/2);
                }
                // The start may not reach the end: it is clamped to end minus one and
                // selDownChange is called, so end 10 and a probe at 12 give 9..10.
                if (offset >= end) {
                    offset = end - 1;
                    m_Edit.selDownChange();
                }
                m_Edit.setSelection(offset, end);

            } else if(m_Edit.isSelEndDown()) {         // change selection end
                Rect rt = new Rect();
                m_Edit.getDrawingRect(rt);
                if ((layout.getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount()-1
                        || layout.getLineForOffset(m_Edit.getSelectionEnd()) == m_Edit.getLineCount()-2)
                        && m_Edit.getLineCount() != 1 && rt.top != 0) {  // last lines of a scrolled view: look below the touch point
                    offset = m_Edit.getTouchOffset( (int)e2.getX() , (int)e2.getY() + 27 + m_Edit.getLineHeight()/2);
                } else {
                    offset = m_Edit.getTouchOffset( (int)e2.getX() , (int)e2.getY() - 27 - m_Edit.getLineHeight()/2);
                }
                // Mirror of the start clamp: the end stays at least one past the start, so start 5
                // and a probe at 3 give 5..6.
                if (offset <= start) {
                    offset = start + 1;
                    m_Edit.selDownChange();
                }
                m_Edit.setSelection(start, offset);
            }

        } else {        // not enter selection mode
            // With no selection only a drag flagged as the end handle moves anything: the caret
            // offset is found with the same below-or-above rule and set as a collapsed selection.
            offset = m_Edit.getSelectBegin();
            
            if(m_Edit.isSelEndDown()) {
                Rect rt = new Rect(); 
                m_Edit.getDrawingRect(rt);
                if ((layout.getLineForOffset(offset) == m_Edit.getLineCount()-1
                        || layout.getLineForOffset(offset) == m_Edit.getLineCount()-2)
                        && m_Edit.getLineCount() != 1 && rt.top != 0) // last lines of a scrolled view: look below the touch point
                    offset = m_Edit.getTouchOffset( (int)e2.getX() , (int)e2.getY() + 27 + m_Edit.getLineHeight()/2);
                else
                    offset = m_Edit.getTouchOffset( (int)e2.getX() , (int)e2.getY() - 27 - m_Edit.getLineHeight()/2);
                m_Edit.setSelection(offset);
            }
        }
        
        // Auto-scroll needs a handle drag with a non-empty selection. Within 90 raw pixels of the
        // view's bottom, with the selection end not on the last line, it scrolls down a line if
        // that stays within getScrollHeight. Within 90 pixels of the top it scrolls up a line if
        // the drawing rect stays at or above 0.
        Rect rc = new Rect();
        Rect rtDraw = new Rect();
        m_Edit.getGlobalVisibleRect(rc);
        if(m_Edit.getSelectEnd() != m_Edit.getSelectBegin() && (m_Edit.isSelEndDown() || m_Edit.isSelStartDown())) {
            if (e2.getRawY() > rc.bottom - 90 && layout.getLineForOffset(m_Edit.getSelectEnd()) != m_Edit.getLineCount()-1) {
                m_Edit.getDrawingRect(rtDraw);
                if ( (rtDraw.bottom+m_Edit.getLineHeight()) <= (m_Edit.getScrollHeight()) ){
                    m_Edit.scrollBy(0, m_Edit.getLineHeight());
                }
            } else if (e2.getRawY() < rc.top + 90) {
                m_Edit.getDrawingRect(rtDraw);
                if ( (rtDraw.top- m_Edit.getLineHeight()) >= 0) {
                    m_Edit.scrollBy(0, -m_Edit.getLineHeight());
                }
            }
        }
        
        return false;
    }

    /**
     * A tap right after a stopped fling only clears the flag. In show modes 2 and 3 a tap changes
     * no selection; it reopens the popup with state 0 only when it lands on a selection handle.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if( m_bAfterFling ) {
            m_bAfterFling = false;
            return false;
        }
        
        if(m_Edit.getEditorContainer().getShowMode() == 2
                || m_Edit.getEditorContainer().getShowMode() == 3) {
            if( m_Edit.getSelectEnd() - m_Edit.getSelectBegin() > 0) {
                if(m_Edit.isFitTouchSelectionStart((int)e.getX(), (int)e.getY()) ||
                        m_Edit.isFitTouchSelectionEnd((int)e.getX(), (int)e.getY())) {
                    
                    m_Edit.setToastPopupState(0);
                    m_Edit.showToastPopup(e.getX(), e.getY());
                   
                }
            }
            
            return false;
        }
        
        // In other modes a tap on a handle reopens the popup, and a tap elsewhere collapses the
        // selection to the touched offset.
        if( m_Edit.getSelectEnd() - m_Edit.getSelectBegin() > 0 ) {
            if(m_Edit.isFitTouchSelectionStart((int)e.getX(), (int)e.getY()) ||
                    m_Edit.isFitTouchSelectionEnd((int)e.getX(), (int)e.getY())) {
                m_Edit.setToastPopupState(0);
                m_Edit.showToastPopup(e.getX(), e.getY());
            } else {
                m_Edit.setSelection(m_Edit.getTouchOffset((int)e.getX(), (int)e.getY() ) );
            }
        } else {
            // With no selection and view mode neither 1 nor 2, the caret moves to the touch unless
            // the tap hits the end handle. A shown keyboard with a visible cursor then shows the
            // popup with state 1 and clears focus unless this is a texteditor instance; a hidden
            // cursor is made visible and redrawn; without the keyboard it is requested.
            if(m_Edit.getEditorContainer().getViewMode() != 1 &&
                m_Edit.getEditorContainer().getViewMode() != 2) {
                
                if(!m_Edit.isFitTouchSelectionEnd((int)e.getX(), (int)e.getY()))
                    m_Edit.setSelection(m_Edit.getTouchOffset((int)e.getX(), (int)e.getY() ) );
                
                if(m_Edit.isShowSoftKey()) {
                    if(m_Edit.isShowCursor()) {
                        m_Edit.setToastPopupState(1);
                        m_Edit.showToastPopup(e.getX(), e.getY());
                        if(!m_Edit.isTexteditorInstance())
                            m_Edit.clearFocus();
                    } else {
                        m_Edit.setShowCursor(true);
                        m_Edit.invalidate();
                    }
                    
                } else {
                    m_Edit.showSoftKeyboard(0);
                }
            }
        }
        
        return false;
    }
    
    /**
     * Clears the editor's fling and composing flags on each tap release and consumes nothing.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        m_Edit.setFlingFlag(false);
        m_Edit.setComposingFlag(false);
        
        return false;
    }
}
