/*
 * Shows either the page position as current/total or the zoom percent in a small overlay inflated
 * into the activity's pageinfo frame. A typer picked from the document type maps a GUI code to a
 * display type. setPageInfoType stores that type and posts a show or hide message, and
 * requestUpdate posts a refresh. The handler reads the current page, page count and zoom from the
 * engine config into the text views, while root visibility changes are posted to the frame itself.
 * One-shot object-move and memo-move flags turn the next show request into a hide.
 */
package com.privenex.office.docview.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

public class PageInfo {
    
    public interface PAGE_INFO_TYPE {
        public int PAGE_INFO_NONE = 0;
        public int PAGE_INFO_NUMBER = 1;
        public int PAGE_INFO_ZOOM = 2;
    }
    
    public interface STATE {
        public int INVISIBLE = 0;
        public int VISIBLE = 1;
        public int UPDATE = 2;
    }
    private Activity mDocumentActivity;

    // Root layout
    private FrameLayout mFlRoot;

    // Info layouts
    private LinearLayout mLlPageInfo;
    private TextView mTvCurPage;
    private TextView mTvTotalPage;
    private TextView mTvZoom;

    // State
    private int mPageInfoType = PAGE_INFO_TYPE.PAGE_INFO_NONE;
    /**
     * When either flag is set, the next setPageInfoType hides the info and clears both flags.
     */
    private boolean mObjectMove;
    private boolean mMemoMove;
    abstract public class PageInfoTyper{
        private PageInfoTyper() {
        }

        /**
         * Maps a GUI code to a PAGE_INFO_TYPE constant; the constructors are private, but PageInfo
         * can still create these inner classes.
         */
        abstract public int getPageInfoType( int guiType );
    
    }
    public class DefaultPageInfoTyper extends PageInfoTyper{
        private DefaultPageInfoTyper() {
        }

        @Override
        public int getPageInfoType( int guiType ) {
            // Codes 14 and 16 to 19 give the zoom display, the other listed codes give page
            // numbers, and any other code gives none.
            switch ( guiType ) {
                case 14:
                    return PAGE_INFO_TYPE.PAGE_INFO_ZOOM;

                case 2:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 27:
                case 61:
                case 284:
                    return PAGE_INFO_TYPE.PAGE_INFO_NUMBER;
                    
                case 16:
                case 17:
                case 18:
                case 19:
                    return PAGE_INFO_TYPE.PAGE_INFO_ZOOM;
                default:
                    return PAGE_INFO_TYPE.PAGE_INFO_NONE;
            }
        }
    }
    public class SheetPageInfoTyper extends PageInfoTyper{
        private SheetPageInfoTyper() {
        }

        @Override
        public int getPageInfoType( int guiType ) {
            // This typer never yields page numbers: only the listed codes give zoom, and all
            // others give none.
            switch ( guiType ) {
                case 14:
                case 16:
                case 17:
                case 18:
                case 19:
                case 887:
                    return PAGE_INFO_TYPE.PAGE_INFO_ZOOM;
                default:
                    return PAGE_INFO_TYPE.PAGE_INFO_NONE;
            }
        }
        
    }
    
    private PageInfoTyper mInfoType;
    
    /**
     * Created without a Looper, so messages are handled on the thread that constructed this
     * PageInfo.
     */
    private Handler mPageInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PageInfo.STATE.INVISIBLE:
                setVisibilityRoot(View.INVISIBLE);
                break;
            case PageInfo.STATE.VISIBLE:
                update();

                // Set info type and visibility
                setVisibilityRoot(View.VISIBLE);
                break;
            case PageInfo.STATE.UPDATE:
                update();
                break;
            default:
                break;
            }
        }
    };

    public PageInfo(Activity activity, int nDocType) {

        mDocumentActivity = activity;
        mFlRoot = (FrameLayout) mDocumentActivity.findViewById(R.id.pageinfo);
        mDocumentActivity.getLayoutInflater().inflate(R.layout.page_zoom_info, mFlRoot);

        mLlPageInfo = (LinearLayout) mFlRoot.findViewById(R.id.page_info);
        mTvCurPage = (TextView) mFlRoot.findViewById(R.id.current_page);
        mTvTotalPage = (TextView) mFlRoot.findViewById(R.id.total_page);
        mTvZoom = (TextView) mFlRoot.findViewById(R.id.zoom_percent);
        // document type 2 uses the sheet typer
        if( nDocType == 2 ) {
            mInfoType = new SheetPageInfoTyper();
        }
        else
            mInfoType = new DefaultPageInfoTyper();

    }


    private void update() {
        // Stops when the activity is destroyed or finishing; a null activity does not stop it.
        if (mDocumentActivity != null)
            if (mDocumentActivity.isDestroyed() || mDocumentActivity.isFinishing()) {
            return;
        }
        EV.CONFIG_INFO pConfig = EvInterface.getInterface().IGetConfig();
        int nCurPage = pConfig.nCurPage;
        int nTotalPages = pConfig.nTotalPages;

        // Nothing changes unless both the current page and the page count are positive; the NONE
        // type also leaves the views as they are.
        if (nCurPage > 0 && nTotalPages > 0) {
            switch (mPageInfoType) {
            case PAGE_INFO_TYPE.PAGE_INFO_NUMBER:
                // The slash is appended to the current page, so page 3 of 12 shows as "3/"
                // followed by "12".
                String strPage = Integer.toString(nCurPage) + "/";
                // Text is set only when it differs, since requestUpdate runs on every overlay
                // draw.
                if (!mTvCurPage.getText().toString().equalsIgnoreCase(strPage))
                    mTvCurPage.setText(strPage);

                String strTotal = Integer.toString(nTotalPages);
                if (!mTvTotalPage.getText().toString().equalsIgnoreCase(strTotal))
                    mTvTotalPage.setText(strTotal);

                if (mTvZoom.getVisibility() != View.GONE)
                    mTvZoom.setVisibility(View.GONE);
                if (mLlPageInfo.getVisibility() != View.VISIBLE)
                    mLlPageInfo.setVisibility(View.VISIBLE);
                break;

            case PAGE_INFO_TYPE.PAGE_INFO_ZOOM:
                // Integer division: a ratio of 15000 shows as 150%, and so does 15099.
                int scale = pConfig.nZoomRatio / 100;

                String strScale = Integer.toString(scale) + "%";
                if (!mTvZoom.getText().toString().equalsIgnoreCase(strScale))
                    mTvZoom.setText(strScale);

                if (mLlPageInfo.getVisibility() != View.GONE)
                    mLlPageInfo.setVisibility(View.GONE);
                if (mTvZoom.getVisibility() != View.VISIBLE)
                    mTvZoom.setVisibility(View.VISIBLE);
                

                break;
            }
        }
    }

    /**
     * The change runs on the frame's thread through post; the catch covers post on a frame already
     * nulled by onFinalize.
     */
    private void setVisibilityRoot(final int visibility) {
        try {
            mFlRoot.post(new Runnable() {
                public void run() {
                    // Checked again because onFinalize may null the frame before the runnable
                    // runs; nothing is done when the visibility is already the requested one.
                    if (mFlRoot == null || mFlRoot.getVisibility() == visibility)
                        return;
    
                    mFlRoot.setVisibility(visibility);
                    if (mFlRoot != null)
                        mFlRoot.requestLayout();
                }
            });
        } catch (NullPointerException e) {
        }
    }

    public int getPageInfoType(int guiType) {
        return mInfoType.getPageInfoType(guiType);
    }
    
    public boolean getObjectMove() {
        return mObjectMove;
    }

    public boolean getMemoMove() {
        return mMemoMove;
    }

    public void setObjectMove(boolean bObjectMove) {
        mObjectMove = bObjectMove;
    }

    public void setMemoMove(boolean bMemoMove) {
        mMemoMove = bMemoMove;
    }

    public void setPageInfoType(int type) {
        mPageInfoType = type;

        try {
            // Drops pending show and hide messages so only this latest request applies; a pending
            // UPDATE stays queued.
            mPageInfoHandler.removeMessages(STATE.VISIBLE);
            mPageInfoHandler.removeMessages(STATE.INVISIBLE);

            // Example: after setObjectMove(true), a call with PAGE_INFO_NUMBER hides the info and
            // resets the flag, and the next such call shows it.
            if (mPageInfoType == PAGE_INFO_TYPE.PAGE_INFO_NONE || mObjectMove || mMemoMove)
                {
                mPageInfoHandler.sendEmptyMessage(STATE.INVISIBLE);
                mObjectMove = false;
                mMemoMove = false;
              
            }
            else
                mPageInfoHandler.sendEmptyMessage(STATE.VISIBLE);

        } catch (NullPointerException e) {

        }
    }
    
    public void requestUpdate() {
        // Removing the queued UPDATE first folds repeated requests into one refresh.
        mPageInfoHandler.removeMessages(STATE.UPDATE);
        if( mPageInfoType != PAGE_INFO_TYPE.PAGE_INFO_NONE )
            mPageInfoHandler.sendEmptyMessage(STATE.UPDATE);
    }


    // dispose
    public void onFinalize() {
        // A null token removes every pending message of this handler, so no queued show, hide or
        // update is handled after disposal.
        mPageInfoHandler.removeCallbacksAndMessages(null);
        // layout
        mFlRoot.removeAllViews();
        mFlRoot = null;
    }
}
