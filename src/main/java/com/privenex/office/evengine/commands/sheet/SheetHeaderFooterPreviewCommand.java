/*
 * Renders a thumbnail of header or footer text through the engine and hands the resulting bitmap
 * to the caller. fire registers this object as the thumbnail listener, fills a preview request
 * with sub-type, size, density and three text parts, then asks the engine for the preview. The
 * engine delivers the image by calling OnSheetHeaderFooterPreview, which stores it in mBitmap, and
 * fetch returns that stored bitmap. fetch therefore yields data only after a preview has been
 * delivered at least once. canUse loads the current header/footer flags to pick its status.
 */
package com.privenex.office.evengine.commands.sheet;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetHeaderFooterPreviewCommand extends EvCommand implements EvListener.SheetHeaderFooterThumbnailListener
{
    /**
     * Holds the latest non-null bitmap from the engine. It starts as null, and a later null
     * callback does not clear it, so fetch may return an earlier image.
     */
    private Bitmap mBitmap = null;
    private final EvInterface evInterface;

    public SheetHeaderFooterPreviewCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public void OnSheetHeaderFooterPreview(Bitmap bitmap)
    {
        if(bitmap != null)
        {
            mBitmap = bitmap;
        }
    }

    @Override
    public CommandResult canUse(int actionId, ObjectControlType ctrl)
    {
        EV.ISHEET_HEADER_FOOTER_DATA sHeaderData = com.privenex.office.evengine.EV().getISheetHeaderFooterData();
        EV.HFFONT_ATT sHFFont = com.privenex.office.evengine.EV().getHFFontAtt();

        evInterface.IGetSheetHeaderFooterInfo(sHeaderData, sHFFont);

        // Status 2 when neither separate first-page nor odd/even sections are enabled; status 1 if
        // either one is.
        if (!sHeaderData.bDifferentFirst && !sHeaderData.bDifferentOddEven)
        {
            return new CommandResult(false, 2, null);
        }

        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        // Before any bitmap has arrived, fetch reports unhandled and leaves the bundle untouched.
        if( mBitmap == null )
        {
            return CommandResult.unhandled();
        }

        data.putParcelable("first_footer_preview", mBitmap);
        return new CommandResult(true, 0, data);

    }

    @Override
    public CommandResult fire(Bundle data)
    {
        // The listener is registered before the request is made, so a callback raised during
        // IGetSheetHeaderFooterPreview reaches this object.
        evInterface.ISetSheetHeaderFooterThumbnailListener(this);

        int nType = data.getInt("sub-type", 0);
        int nWidth = data.getInt("width", 0);
        int nHeight = data.getInt("height", 0);
        int nDpi = data.getInt("density-dpi", 0);

        String firstFooterLeft = data.getString("first_footer_text_left", "");
        String firstFooterCenter = data.getString("first_footer_text_center", "");
        String firstFooterRight = data.getString("first_footer_text_right", "");

        EV.SHEET_HEADER_FOOTER_PREVIEW sHeaderFooterInfo = com.privenex.office.evengine.EV().getSheetHeaderFooterPreview();

        // Sub-type, width and height are narrowed to short, so values above 32767 wrap; for
        // example, a width of 40000 becomes -25536.
        sHeaderFooterInfo.nSubType = (short) nType;
        sHeaderFooterInfo.nWidth = (short) nWidth;
        sHeaderFooterInfo.nHeight = (short) nHeight;
        sHeaderFooterInfo.nThumbnailDpi = nDpi;

        // The text goes into the record nested inside the preview request, not into the record
        // returned by getISheetHeaderFooterData.
        EV.ISHEET_HEADER_FOOTER_DATA sHeaderData = sHeaderFooterInfo.stHeaderFooterData;

        // sub-type 1 previews the header, anything else the footer
        if (nType == 1)
        {
            sHeaderData.stOddHeader.stLeft.strData = firstFooterLeft;
            sHeaderData.stOddHeader.stCenter.strData = firstFooterCenter;
            sHeaderData.stOddHeader.stRight.strData = firstFooterRight;
        }
        else
        {
            sHeaderData.stOddFooter.stLeft.strData = firstFooterLeft;
            sHeaderData.stOddFooter.stCenter.strData = firstFooterCenter;
            sHeaderData.stOddFooter.stRight.strData = firstFooterRight;
        }

        // Only a return value of 1 is reported as handled; any other value maps to unhandled.
        int ret = evInterface.IGetSheetHeaderFooterPreview(sHeaderFooterInfo);

        if(ret == 1)
        {
            return CommandResult.handledResult();
        }

        return CommandResult.unhandled();

    }

}
