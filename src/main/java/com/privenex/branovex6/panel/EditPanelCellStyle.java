/*
 * Shows the sheet cell-style presets as a grid of image buttons, fills the buttons with
 * engine-drawn previews and applies the chosen preset to the sheet. The panel registers itself as
 * the engine's cell-style thumbnail listener when it is built. After inflation, cmdUI sends one
 * preview request per thumbnail button, and the engine's callbacks put each returned image on the
 * next button in order, tracked by the shared counter mIndex. Clicking a style view highlights it
 * and passes the ordinal from its tag to SheetCellAPI. setSelectedCurStyle reflects the sheet's
 * current preset back into the highlight.
 */
package com.privenex.branovex6.panel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EditPanelCellStyle  extends EditPanelContentBase implements LocaleChangeListener, EvListener.CellStyleThumbnailListener
{
    /**
     * The one style view currently highlighted; it is cleared before any other view is
     * highlighted, so at most one stays selected.
     */
    private View mPrevCheckedView;

    /**
     * Click targets for the 24 presets. The position in this array is the contract:
     * setSelectedCurStyle maps each preset to an index here, and OnGetCellStyleText reads the
     * label at the same index in mCellStyleStringResArray.
     */
    private int[] mCellStyleResArray =
    {
        R.id.cell_style_button_01,
        R.id.cell_style_button_02,
        R.id.cell_style_button_03,
        R.id.cell_style_button_04,
        R.id.cell_style_button_05,
        R.id.cell_style_button_06,
        R.id.cell_style_button_07,
        R.id.cell_style_button_08,
        R.id.cell_style_button_09,
        R.id.cell_style_button_10,
        R.id.cell_style_button_11,
        R.id.cell_style_button_12,
        R.id.cell_style_button_13,
        R.id.cell_style_button_14,
        R.id.cell_style_button_15,
        R.id.cell_style_button_16,
        R.id.cell_style_button_17,
        R.id.cell_style_button_18,
        R.id.cell_style_button_19,
        R.id.cell_style_button_20,
        R.id.cell_style_button_21,
        R.id.cell_style_button_22,
        R.id.cell_style_button_23,
        R.id.cell_style_button_24,
    };

    /**
     * Thumbnail buttons in the order they receive previews: 4 highlight, 4 highlight-border and 4
     * title-and-summary buttons, then 12 fill buttons. onDoInflate copies them into mButtonList in
     * this order.
     */
    private int[] mCellStyleBtnResArray =
    {
        R.id.sheet_highlight_button_1,
        R.id.sheet_highlight_button_2,
        R.id.sheet_highlight_button_3,
        R.id.sheet_highlight_button_4,
        R.id.sheet_highlight_border_button_1,
        R.id.sheet_highlight_border_button_2,
        R.id.sheet_highlight_border_button_3,
        R.id.sheet_highlight_border_button_4,
        R.id.sheet_title_and_summary_button_1,
        R.id.sheet_title_and_summary_button_2,
        R.id.sheet_title_and_summary_button_3,
        R.id.sheet_title_and_summary_button_4,

        R.id.sheet_fill_the_cell_button_1,
        R.id.sheet_fill_the_cell_button_2,
        R.id.sheet_fill_the_cell_button_3,
        R.id.sheet_fill_the_cell_button_4,
        R.id.sheet_fill_the_cell_button_5,
        R.id.sheet_fill_the_cell_button_6,
        R.id.sheet_fill_the_cell_button_7,
        R.id.sheet_fill_the_cell_button_8,
        R.id.sheet_fill_the_cell_button_9,
        R.id.sheet_fill_the_cell_button_10,
        R.id.sheet_fill_the_cell_button_11,
        R.id.sheet_fill_the_cell_button_12,

    };

    /**
     * Labels paired by index with mCellStyleResArray, so both arrays must keep the same length and
     * order; OnGetCellStyleText walks this array's length.
     */
    private int[] mCellStyleStringResArray =
    {
        R.string.dm_font_normal,
        R.string.sheet_highlight_1,
        R.string.sheet_highlight_2,
        R.string.sheet_highlight_3,

        R.string.sheet_highlight_border_style_1,
        R.string.sheet_highlight_border_style_2,
        R.string.dm_pdf_note_title,
        R.string.sheet_highlight_border_style_4,

        R.string.sheet_summary,
        R.string.sheet_title_1,
        R.string.sheet_title_2,
        R.string.sheet_title_3,

        R.string.sheet_theme_cell_style_1,
        R.string.sheet_theme_cell_style_2,
        R.string.sheet_theme_cell_style_3,
        R.string.sheet_theme_cell_style_4,
        R.string.sheet_theme_cell_style_5,
        R.string.sheet_theme_cell_style_6,
        R.string.sheet_theme_cell_style_7,
        R.string.sheet_theme_cell_style_8,
        R.string.sheet_theme_cell_style_9,
        R.string.sheet_theme_cell_style_10,
        R.string.sheet_theme_cell_style_11,
        R.string.sheet_theme_cell_style_12,

    };
    /**
     * Holds the thumbnail buttons in inflation order; both thumbnail callbacks index it with
     * mIndex.
     */
    private ArrayList<ImageButton> mButtonList;

    public EditPanelCellStyle(DocumentFragment documentFragment)
    {
        super(documentFragment, R.layout.panel_edit_cell_style);
        // Registering here lets engine thumbnail callbacks reach this panel before cmdUI requests
        // any previews.
        EvInterface.getInterface().ISetCellStyleThumbnailListener(this);
    }

    /**
     * Moves the highlight to the view for the sheet's current preset, e.g. CELL_STYLE_TITLE1 maps
     * to index 9, which is cell_style_button_10.
     */
    private void setSelectedCurStyle()
    {
        if ( mPrevCheckedView != null)
            mPrevCheckedView.setSelected(false);

        // The preset is read from the engine on every call, so the highlight follows selection
        // changes made outside this panel.
        SheetCellAPI.SheetCellStylePreset eCurStyle = SheetCellAPI.getInstance().getSheetCellStylePreset();

        if ( eCurStyle != null)
        {
            switch(eCurStyle)
            {
                case    CELL_STYLE_STANDARD :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[0]);
                    break;
                case    CELL_STYLE_BAD :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[1]);
                    break;
                case    CELL_STYLE_NORMAL :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[2]);
                    break;
                case    CELL_STYLE_GOOD :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[3]);
                    break;
                case    CELL_STYLE_WARNNING :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[4]);
                    break;
                case    CELL_STYLE_CALC :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[5]);
                    break;
                case    CELL_STYLE_MEMO :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[6]);
                    break;
                case    CELL_STYLE_INPUT :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[7]);
                    break;
                case    CELL_STYLE_SUMMARY :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[8]);
                    break;
                case    CELL_STYLE_TITLE1 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[9]);
                    break;
                case    CELL_STYLE_TITLE2 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[10]);
                    break;
                case    CELL_STYLE_TITLE3 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[11]);
                    break;
                case    CELL_STYLE_BLUE_EMPHA_20 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[12]);
                    break;
                case    CELL_STYLE_BLUE_EMPHA_40 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[13]);
                    break;
                case    CELL_STYLE_BLUE_EMPHA_100 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[14]);
                    break;
                case    CELL_STYLE_GREEN_EMPHA_20 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[15]);
                    break;
                case    CELL_STYLE_GREEN_EMPHA_40 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[16]);
                    break;
                case    CELL_STYLE_GREEN_EMPHA_100 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[17]);
                    break;
                case    CELL_STYLE_RED_EMPHA_20 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[18]);
                    break;
                case    CELL_STYLE_RED_EMPHA_40 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[19]);
                    break;
                case    CELL_STYLE_RED_EMPHA_100 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[20]);
                    break;
                case    CELL_STYLE_ORANGE_EMPHA_20 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[21]);
                    break;
                case    CELL_STYLE_ORANGE_EMPHA_40 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[22]);
                    break;
                case    CELL_STYLE_ORANGE_EMPHA_100 :
                    mPrevCheckedView = mEditScrollView.findViewById(mCellStyleResArray[23]);
                    break;
                // A preset with no button here leaves nothing highlighted.
                default :
                    mPrevCheckedView = null;
                    break;
            }
        }

        if ( mPrevCheckedView != null )
        {
            mPrevCheckedView.setSelected(true);
        }
    }

    @Override
    public void cmdUI()
    {
        // Before inflation, mButtonList and the style views do not exist yet, so the panel skips
        // the refresh.
        if(alreadyPostInflated == false)
            return;

        // The counter is reset before requests go out, so the callbacks fill buttons again
        // starting at the first one.
        mIndex = 0;
        // The engine's shared thumbnail request record is filled in once, and only the index
        // changes for each request.
        EV.THUMBNAIL_DATA thumbnail_Data = EvInterface.getInterface().EV().getThumbnailData();
        thumbnail_Data.eThumbnailType = 15;
        thumbnail_Data.nThemeFormatSchemeType = 1;
        thumbnail_Data.nThumbnailCnt  = 40;
        // The screen density is passed through so the previews are drawn at the device's
        // resolution.
        thumbnail_Data.nThumbnailDpi = getContext().getResources().getDisplayMetrics().densityDpi;

        // The loop runs to 40, but the size check limits it to the list. With 24 buttons, 24
        // requests are sent and indices 24 to 39 are skipped.
        for ( int i=0;i<thumbnail_Data.nThumbnailCnt;i++ ) {
            if ( i < mButtonList.size()) {
                // Each button's tag holds the thumbnail index as text. A tag that is not numeric
                // throws NumberFormatException.
                thumbnail_Data.nThumbnailIdx = Integer.parseInt(mButtonList.get(i).getTag().toString());
                EvInterface.getInterface().ILoadThumbnailPreview(thumbnail_Data);
            }
        }

        // Listeners are attached again on every refresh, so a new listener replaces the old one on
        // each view.
        setListener();

        setSelectedCurStyle();
    }


    /**
     * Sends every click on a preset view to onClickCellStyle.
     */
    public void setListener() {
        for (int res : mCellStyleResArray) {
            findViewById(res).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickCellStyle(v);
                }
            });
        }
    }


    /**
     * Highlights the clicked view and applies its preset to the sheet; the tag must hold the
     * preset ordinal as a decimal string.
     */
    public void onClickCellStyle(View v)
    {
        if ( mPrevCheckedView != null)
            mPrevCheckedView.setSelected(false);

        v.setSelected(true);
        mPrevCheckedView = v;

        int nStyleOrdinal = Integer.parseInt(v.getTag().toString());
        SheetCellAPI.getInstance().setSheetCellStyle(nStyleOrdinal);
    }


    // Position in mButtonList of the next button to receive a thumbnail
    private static int mIndex;

    /**
     * Engine callback carrying raw pixels for one preview, shown on the button at mIndex.
     */
    @Override
    public void OnDrawPreviewThumbnail(int nDpi, int nIndex, int nWidth,
                                       int nHeight, Bitmap.Config bmpConfig, int nNightOption, byte[] thumbnailData)
    {
        Bitmap thumbnailBitmap = null;

        // A zero width or height skips creating the bitmap.
        if (nWidth != 0 && nHeight != 0)
        {
            try {
                thumbnailBitmap = Bitmap.createBitmap(nWidth, nHeight, bmpConfig);
            }
            catch (OutOfMemoryError e)
            {
                // On out-of-memory the callback returns before mIndex advances, so the next
                // preview goes to this same button.
                return;

            }
        }

        // With no pixel data, nothing is shown and mIndex stays where it is.
        if ( thumbnailData == null) {
                return;
        }

        // wrap shares the engine's array rather than copying it, and copyPixelsFromBuffer reads
        // the pixels starting at position zero.
        ByteBuffer buffer = ByteBuffer.wrap(thumbnailData);

        thumbnailBitmap.copyPixelsFromBuffer(buffer);

        CMLog.e("StyleThumbnailManager", "nThumbnailIdx " + nIndex + "  nEventType " + nDpi);

        mButtonList.get(mIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mButtonList.get(mIndex).setImageBitmap(thumbnailBitmap);
        // Previews are matched to buttons by arrival order, not by nIndex, so they must arrive in
        // the order they were requested.
        mIndex++;

    }


    /**
     * Finds the preset view whose tag equals scaleId and returns its localized label, e.g. a match
     * at index 8 returns the sheet_summary string.
     */
    @Override
    public String OnGetCellStyleText(int scaleId)
    {

        for ( int i=0;i< mCellStyleStringResArray.length;i++)
        {
            View vw = findViewById(mCellStyleResArray[i]);

            // A missing view, for example before inflation, ends the search with null instead of
            // throwing.
            if ( vw == null )
                return null;


            if ( Integer.parseInt(vw.getTag().toString()) == scaleId )
            {
                return getContext().getResources().getString(mCellStyleStringResArray[i]);
            }
        }

        // No tag matched, so there is no label.
        return null;
    }

    /**
     * Engine callback that asks for an empty RGB_565 bitmap of the given size; it is attached to
     * the next button and also returned to the engine.
     */
    @Override
    public Bitmap OnGetThumbnailPreviewBitmap(
            int nDpi, int nThumbnail_idx, int nWidth, int nHeight) {

        Bitmap thumbnailBitmap = null;
        try {
            thumbnailBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);

        }
        catch (OutOfMemoryError e)
        {
            // the button is given a null bitmap
        }

        mButtonList.get(mIndex).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mButtonList.get(mIndex).setImageBitmap(thumbnailBitmap);
        // mIndex advances even when creation failed, so the next bitmap goes to the following
        // button.
        mIndex++;

        return thumbnailBitmap;
    }

    @Override
    public void onPostInflate()
    {
        super.onPostInflate();
    }

    @Override
    public void onDoInflate()
    {
        // The base inflation runs first because inflatedLayout and the anchor support come from
        // it.
        super.onDoInflate();

        // Four section anchors in the order highlight, highlight border, title and summary, then
        // fill, followed by a 0 entry.
        super.setAncherText
        (
            R.id.anchor_sheet_highlight,
            R.id.anchor_sheet_highlight_border,
            R.id.anchor_sheet_title_and_summary,
            R.id.anchor_sheet_fill_the_cell,
            0
        );

        // Label resources for the anchors above, in the same order.
        super.setAncherTextRes
        (
            R.string.sheet_highlight,
            R.string.sheet_highlight_border,
            R.string.sheet_title_and_summary,
            R.string.sheet_fill_the_cell,
            0
        );

        mButtonList = new ArrayList<ImageButton>(mCellStyleBtnResArray.length);

        for(int i = 0 ; i < mCellStyleBtnResArray.length; i++ )
        {
            // Lookups use inflatedLayout directly because this runs during inflation, before cmdUI
            // is allowed to proceed.
            ImageButton button = (ImageButton)inflatedLayout.findViewById(mCellStyleBtnResArray[i]);
            mButtonList.add(i, button);
        }
    }
}
