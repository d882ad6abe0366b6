/*
 * Drives the PDF thumbnail panel: it asks the engine to render page thumbnails, supplies the
 * bitmaps the engine draws into, and shows the portrait or landscape panel. onDataChanged requests
 * one page thumbnail, sized from that page item's flag. getThumbnailBitmap hands back a bitmap for
 * a page and stores it in the page's adapter item, marking the item enabled. Adapter items are
 * indexed by page number minus one throughout.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;

import resources.DrawableLoader;

public final class PdfThumbnailManager extends ViewIntent {

    public int pageCount;
    public final PageSelectListener refreshTask = new PageSelectListener(this);

    /** Requests a PDF page thumbnail from the engine, sized for a landscape or portrait page. */
    public final void onDataChanged() {
        // Nothing is requested when there are no pages, while the thumbnail host is finishing, or
        // before the engine is initialised.
        if (this.pageCount == 0 || getThumbnailFunction().isFinishing() || !EvInterface.getInterface().isInit()) {
            return;
        }
        int nFirstVisiblePosition = findFirstUnreadPosition();
        // A position of 0 requests nothing. Any other value is used as a page number, and its item
        // is read at position - 1.
        if (nFirstVisiblePosition != 0) {
            int nFlag = 0;
            // Include annotations when they are shown
            if (EvInterface.getInterface().IGetPDFAnnotationShow()) {
                nFlag = 32;
            }
            // The item's selected flag is read as the landscape flag and picks the landscape or
            // portrait width and height dimensions. Flag 32 is passed only while annotations are
            // shown.
            boolean isLandScape = ((ThumbnailItem) getThumbnailAdapter().items.get(nFirstVisiblePosition - 1)).selected;
            EvInterface.getInterface().IGetPageThumbnailPDF(0, nFirstVisiblePosition, isLandScape ? getThumbnailFunction().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_paper_land_width) : getThumbnailFunction().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_paper_port_width), isLandScape ? getThumbnailFunction().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_paper_land_height) : getThumbnailFunction().getApplicationContext().getResources().getDimensionPixelSize(R.dimen.thumbnail_paper_port_height), null, nFlag);
        }
    }

    /** Returns the page's cached bitmap if it has the requested size, else a new one, and stores it. */
    public final Bitmap getThumbnailBitmap(int nPageNum, int nWidth, int nHeight) {
        // A zero width or height yields null and leaves the item unchanged.
        if (nWidth == 0 || nHeight == 0) {
            CMLog.d("PdfThumbnailManager", "getThumbnailBitmap fail : " + nPageNum);
            return null;
        }
        CMLog.d("PdfThumbnailManager", "getThumbnailBitmap pageNum : " + nPageNum);
        Bitmap bitmap = ((ThumbnailItem) getThumbnailAdapter().items.get(nPageNum - 1)).thumbnail;
        boolean createNewBitmap = true;
        // A cached bitmap is reused only when both dimensions match. For example, a 120x160 cache
        // with a 160x120 request gets a new ARGB_8888 bitmap, which replaces the old one in the
        // item.
        if (bitmap != null && bitmap.getWidth() == nWidth && bitmap.getHeight() == nHeight) {
            createNewBitmap = false;
        }
        if (createNewBitmap) {
            bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
        }
        ThumbnailItem tothumb = (ThumbnailItem) getThumbnailAdapter().items.get(nPageNum - 1);
        tothumb.thumbnail = bitmap;
        tothumb.enabled = true;
        return bitmap;
    }

    /** Shows the panel for the current orientation and selects the current page. */
    public final void animateShow() {
        int orientation = getThumbnailFunction().getApplicationContext().getResources().getConfiguration().orientation;
        // Orientation 1 is portrait and 2 is landscape in Android's Configuration; any other value
        // does nothing. Each branch slides in its panel and sets hidePending. When the recycler
        // view exists, it also selects the engine's current page minus one and schedules auto-hide
        // after 250 ms. Finally it rotates the panel button to 180 or 270 degrees.
        if (orientation == 1) {
            getPortPanelRoot().startAnimation(this.slideInFromBottom);
            getPortPanelRoot().setVisibility(View.VISIBLE);
            this.hidePending = true;
            if (getPortRecyclerView() != null) {
                int first = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                getThumbnailAdapter().selectedPosition = first;
                scheduleAutoHide(250L);
            }
            getPanelButton().setRotation(180.0f);
        } else if (orientation == 2) {
            getLandPanelRoot().startAnimation(this.slideInFromLeft);
            getLandPanelRoot().setVisibility(View.VISIBLE);
            this.hidePending = true;
            if (getLandRecyclerView() != null) {
                int first = EvInterface.getInterface().IGetConfig().nCurPage - 1;
                getThumbnailAdapter().selectedPosition = first;
                scheduleAutoHide(250L);
            }
            getPanelButton().setRotation(270.0f);
        }
    }

    /** Sets the panel border background on both panel views. */
    public final void applyPanelBackground() {
        Context applicationContext = getThumbnailFunction().getApplicationContext();
        getLandPanelView().setBackground(DrawableLoader.load(applicationContext, R.drawable.thumbnail_panel_border));
        getPortPanelView().setBackground(DrawableLoader.load(applicationContext, R.drawable.thumbnail_panel_border));
        markAllRead();
    }
}
