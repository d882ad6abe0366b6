/*
 * Edit-mode gesture handling for slides, layered over the slide viewer's gestures. Taps in edit
 * mode are checked against the selected object's placeholder icons and turned into insert requests
 * for pictures, camera shots, videos, tables or charts, with a toast when the build disables the
 * needed feature. setActionModeDeprecated notes when the mode leaves INSERT_DRAG_TEXTBOX, so
 * onTouchUp still completes a text-box insert and raises the keyboard when the engine reports a
 * caret. Key input goes to a slide-specific key processor.
 */
package com.privenex.document.slide;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.util.CMLog;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseEditorFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.Input.PPTInputOnKeyProc;
import com.privenex.office.docview.view.PhSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

public class SlideEditGesture extends SlideViewGesture {

    /**
     * Set when the action mode changes away from INSERT_DRAG_TEXTBOX, so onTouchUp still treats
     * the gesture as a text-box insert after getActionMode stops reporting it.
     */
    private boolean mTextBoxInsertEventChangedOnTouchDrage = false;

    public SlideEditGesture(DocumentFragment textViewerFragment, PhSurfaceView surfaceOverlay) {
        super(textViewerFragment, surfaceOverlay);
        // Turns on long-press callbacks in the inherited gesture detector for edit mode.
        this.mAdvGestureDetector.setIsLongpressEnabled(true);
        CMLog.d("EvPptGestureProc", "EvPptGestureProc");
    }

    /*
     *******************************************************************************
     *                      Override Method
     *******************************************************************************
     */
    @Override
    public void initInputOnKeyProc(DocumentFragment textViewerFragment, SurfaceView surfaceOverlay) {
        // The fragment is cast to EvBaseViewerFragment, so a fragment of any other type throws
        // ClassCastException here.
        this.mInputOnKeyProc = new PPTInputOnKeyProc(this, (EvBaseViewerFragment) textViewerFragment, surfaceOverlay);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Unless the fragment answers message 45 with 1, the fling is consumed by returning true
        // and the inherited fling handling never runs.
        if(mDocumentFragment.onActivityMsgProc(45, 0, 0, 0, 0, null) != 1)
            return true;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        // Placeholder icons act only in edit mode; in view mode every tap goes straight to the
        // inherited handler.
        if (!mDocumentFragment.isViewMode()) {
            switch (mEvObjectProc.getObjectType()) {
                case 18: // placeholder object
                    // Asks the object processor which placeholder icon lies under the tap point;
                    // values outside 1–6 reach default and do nothing here.
                    int nPlaceHolderIconType = mEvObjectProc.getPlaceHolderIcon((int) e.getX(), (int) e.getY());
                    switch (nPlaceHolderIconType) {
                        case 1: // picture
                            if (CMModelDefine.B.USE_Gallery()) {
                                mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                            } else {
                                ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_picture_import);
                            }
                            break;

                        case 2: // camera
                            if (CMModelDefine.B.USE_Camera()) {
                                mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CAMERA, 0, 0, 0, 0, true);
                            } else {
                                ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_camera);
                            }
                            break;
                        case 3: // video
                            // Video insertion needs both the gallery model flag and the
                            // media-gallery build option; if either is false, a toast is shown
                            // instead.
                            if (CMModelDefine.B.USE_Gallery() == true && B2BConfig.USE_MediaGallery()) {
                                mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_MOVIE, 0, 0, 0, 0, true);
                            } else {
                                ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_video_import);
                            }
                            break;
                        case 4: // record video
                            if(CMModelDefine.B.USE_Media()) {
                                mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_VIDEO, 0, 0, 0, 0, true);
                            } else {
                                ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_camera);
                            }
                            break;
                        case 5: // table
                            mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_TABLE, 0, 0, 0, 0, true);
                            break;
                        case 6: // chart
                            mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_CHART, 0, 0, 0, 0, true);
                            break;
                        default :
                            break;
                    }
                    break;
                case 17: // picture object
                    // For a picture object only icon 1 is handled. When the gallery is
                    // unavailable, true is returned after the toast, so unlike the placeholder
                    // case the inherited tap handling is skipped.
                    nPlaceHolderIconType = mEvObjectProc.getPlaceHolderIcon((int) e.getX(), (int) e.getY());
                    switch (nPlaceHolderIconType) {
                        case 1: // picture
                            if (CMModelDefine.B.USE_Gallery()) {
                                mDocumentFragment.onActivityEvent(PhBaseDefine.ActivityMsg.ON_INSERT_BLANK_GALLERY, 0, 0, 0, 0, true);
                            } else {
                                ToastManager.INSTANCE.onMessage(mDocumentFragment, R.string.toastpopup_cannot_picture_import);
                                return true;
                            }
                            break;

                        default :
                            break;
                    }
                    break;
            }
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        // The inherited touch-up runs first; its result is returned only when no text-box insert
        // is being finished.
        boolean result = super.onTouchUp(e);

        // The mode is either still INSERT_DRAG_TEXTBOX or was changed during the drag; in both
        // cases the insert is completed and the event is reported as consumed.
        if (mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX || mTextBoxInsertEventChangedOnTouchDrage == true) {
            ((EvBaseEditorFragment) mDocumentFragment).onActivityMsgProc(55, 0, 0, 0, 0, null);

            // The keyboard is shown only when the engine reports an active caret (bCaret equal to
            // 1).
            if(EvInterface.getInterface().IGetCaretInfo_Editor().bCaret ==  1)
                onShowIme(true);

            return true;
        }
        return result;
    }

    @Override
    @Deprecated
    public void setActionModeDeprecated(PhBaseDefine.PhActionMode mode) {
        // The mode is read before super changes it, so the flag captures a switch away from
        // drag-textbox insert.
        if (mDocumentFragment.getActionMode() == PhBaseDefine.PhActionMode.INSERT_DRAG_TEXTBOX)
            mTextBoxInsertEventChangedOnTouchDrage = true;
        super.setActionModeDeprecated(mode);
    }
}
