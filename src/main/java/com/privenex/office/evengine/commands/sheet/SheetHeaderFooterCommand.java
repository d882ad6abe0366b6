/*
 * Reads and writes a sheet's page header and footer text through the engine interface held in
 * evInterface. canUse checks the current sheet's protection flag, the table count in the selection
 * and the sheet multi-selection count, and returns status 1 or 2 with no data. fetch copies the
 * engine's header/footer record into the caller's bundle under string keys. fire reads those same
 * keys back, writes them into a record loaded from the engine and sends it back, so the two
 * methods must agree on every key name. Each method gets its record objects from EV() and has
 * evInterface fill them before reading.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;
import com.privenex.util.CMLog;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetHeaderFooterCommand extends EvCommand
{
    /**
     * Tag for the CMLog error lines fetch writes when a section record is null.
     */
    private static final String TAG = "SheetHeaderFooterCommand";

    private final EvInterface evInterface;

    public SheetHeaderFooterCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int actionId, ObjectControlType ctrl)
    {
        // The SHEET_INFO object from EV() is filled in place by IGetSheetInfo for the current
        // sheet index; only its bProtectSheet field is read afterwards.
        EV.SHEET_INFO sSheetInfo 		= com.privenex.office.evengine.EV().getSheetInfo();
        evInterface.IGetSheetInfo(sSheetInfo, evInterface.IGetCurrentSheetIndex());

        // bProtectSheet is an int, and only the value 1 counts as protected; 0 or any other value
        // is treated as unprotected.
        boolean isProtected = sSheetInfo.bProtectSheet == 1 ? true : false;

        // Any one of three conditions gives status 1: at least one table in the selection, a
        // protected sheet, or a multi-selection count other than exactly one, such as 0 or 2
        // selected sheets.
        if(evInterface.IGetTableCntInSelection() > 0 || isProtected || evInterface.IGetSheetMultiSelectionCount() != 1)
            return new CommandResult(false, 1, null);

        // Reached only when there is no table in the selection, the sheet is unprotected and
        // exactly one sheet is selected.
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        // Both records are filled in place by the next call; the font record is filled but never
        // read in this method.
        EV.ISHEET_HEADER_FOOTER_DATA sHeaderData = com.privenex.office.evengine.EV().getISheetHeaderFooterData();
        EV.HFFONT_ATT sHFFont = com.privenex.office.evengine.EV().getHFFontAtt();

        evInterface.IGetSheetHeaderFooterInfo(sHeaderData, sHFFont);

        // The two flags are written before any section is checked, so they are present even when
        // every section record is null. A reader can use them to tell which optional even and
        // first-page keys to expect.
        data.putBoolean( "diff-odd-even-page", sHeaderData.bDifferentOddEven );
        data.putBoolean( "diff-first-page", sHeaderData.bDifferentFirst );

        // Each section has left, center and right parts, and their strData strings go under keys
        // named section_part_text_position. A null section is logged, and its three keys are left
        // out of the bundle rather than set to null.
        if(sHeaderData.stOddHeader != null)
        {
            data.putString( "odd_header_text_left", sHeaderData.stOddHeader.stLeft.strData );
            data.putString( "odd_header_text_center", sHeaderData.stOddHeader.stCenter.strData );
            data.putString( "odd_header_text_right", sHeaderData.stOddHeader.stRight.strData );
        }
        else
        {
            CMLog.e(TAG, "data.stOddHeader == null");
        }

        if(sHeaderData.stOddFooter != null)
        {
            data.putString( "odd_footer_text_left", sHeaderData.stOddFooter.stLeft.strData );
            data.putString( "odd_footer_text_center", sHeaderData.stOddFooter.stCenter.strData );
            data.putString( "odd_footer_text_right", sHeaderData.stOddFooter.stRight.strData );
        }
        else
        {
            CMLog.e(TAG, "data.stOddFooter == null");
        }

        // Even-page keys are added only when the odd/even flag is true, so with the flag false the
        // bundle carries only odd sections, even if the record holds even-page text.
        if(sHeaderData.bDifferentOddEven)
        {
            if(sHeaderData.stEvenHeader != null)
            {
                data.putString( "even_header_text_left", sHeaderData.stEvenHeader.stLeft.strData );
                data.putString( "even_header_text_center", sHeaderData.stEvenHeader.stCenter.strData );
                data.putString( "even_header_text_right", sHeaderData.stEvenHeader.stRight.strData );
            }
            else
            {
                CMLog.e(TAG, "data.stEvenHeader == null");
            }

            if(sHeaderData.stEvenFooter != null)
            {
                data.putString( "even_footer_text_left", sHeaderData.stEvenFooter.stLeft.strData );
                data.putString( "even_footer_text_center", sHeaderData.stEvenFooter.stCenter.strData );
                data.putString( "even_footer_text_right", sHeaderData.stEvenFooter.stRight.strData );
            }
            else
            {
                CMLog.e(TAG, "data.stEvenFooter == null");
            }
        }

        // First-page keys follow the same rule, driven by bDifferentFirst. With both flags true
        // and all sections present, the bundle ends up with 18 text keys plus the 2 flags.
        if(sHeaderData.bDifferentFirst)
        {
            if(sHeaderData.stFirstHeader != null)
            {
                data.putString( "first_header_text_left", sHeaderData.stFirstHeader.stLeft.strData );
                data.putString( "first_header_text_center", sHeaderData.stFirstHeader.stCenter.strData );
                data.putString( "first_header_text_right", sHeaderData.stFirstHeader.stRight.strData );
            }
            else
            {
                CMLog.e(TAG, "data.stFirstHeader == null");
            }

            if(sHeaderData.stFirstFooter != null)
            {
                data.putString( "first_footer_text_left", sHeaderData.stFirstFooter.stLeft.strData );
                data.putString( "first_footer_text_center", sHeaderData.stFirstFooter.stCenter.strData );
                data.putString( "first_footer_text_right", sHeaderData.stFirstFooter.stRight.strData );
            }
            else
            {
                CMLog.e(TAG, "data.stFirstFooter == null");
            }
        }

        // The caller's own bundle, now filled, is returned with status 0.
        return new CommandResult(true, 0, data);
    }

    @Override
    public CommandResult fire(Bundle data)
    {
        // The current settings are loaded first, so any record fields not assigned below keep the
        // values the engine just reported.
        EV.ISHEET_HEADER_FOOTER_DATA sHeaderData = com.privenex.office.evengine.EV().getISheetHeaderFooterData();
        EV.HFFONT_ATT sHFFont = com.privenex.office.evengine.EV().getHFFontAtt();

        evInterface.IGetSheetHeaderFooterInfo(sHeaderData, sHFFont);

        // A flag missing from the bundle defaults to false, which turns off separate first-page or
        // odd/even sections.
        boolean diffFirst = data.getBoolean("diff-first-page", false);
        boolean diffOddEven = data.getBoolean("diff-odd-even-page", false);

        // A missing text key falls back to a literal placeholder for its position. For example, a
        // bundle without odd_header_text_left puts "DEBUG_LEFT" in that slot, so to clear a part
        // the caller must put an empty string explicitly.
        String oddHeaderLeft = data.getString("odd_header_text_left", "DEBUG_LEFT");
        String oddHeaderCenter = data.getString("odd_header_text_center", "DEBUG_CENTER");
        String oddHeaderRight = data.getString("odd_header_text_right", "DEBUG_RIGHT");

        String oddFooterLeft = data.getString("odd_footer_text_left", "DEBUG_LEFT");
        String oddFooterCenter = data.getString("odd_footer_text_center", "DEBUG_CENTER");
        String oddFooterRight = data.getString("odd_footer_text_right", "DEBUG_RIGHT");

        String evenHeaderLeft = data.getString("even_header_text_left", "DEBUG_LEFT");
        String evenHeaderCenter = data.getString("even_header_text_center", "DEBUG_CENTER");
        String evenHeaderRight = data.getString("even_header_text_right", "DEBUG_RIGHT");

        String evenFooterLeft = data.getString("even_footer_text_left", "DEBUG_LEFT");
        String evenFooterCenter = data.getString("even_footer_text_center", "DEBUG_CENTER");
        String evenFooterRight = data.getString("even_footer_text_right", "DEBUG_RIGHT");

        String firstHeaderLeft = data.getString("first_header_text_left", "DEBUG_LEFT");
        String firstHeaderCenter = data.getString("first_header_text_center", "DEBUG_CENTER");
        String firstHeaderRight = data.getString("first_header_text_right", "DEBUG_RIGHT");

        String firstFooterLeft = data.getString("first_footer_text_left", "DEBUG_LEFT");
        String firstFooterCenter = data.getString("first_footer_text_center", "DEBUG_CENTER");
        String firstFooterRight = data.getString("first_footer_text_right", "DEBUG_RIGHT");

        // All six sections are assigned whatever the flags say. A bundle with only odd keys
        // therefore still sets the even and first-page parts, using the placeholder defaults.
        sHeaderData.bDifferentFirst = diffFirst;
        sHeaderData.bDifferentOddEven = diffOddEven;

        sHeaderData.stFirstHeader.stLeft.strData = firstHeaderLeft;
        sHeaderData.stFirstHeader.stCenter.strData = firstHeaderCenter;
        sHeaderData.stFirstHeader.stRight.strData = firstHeaderRight;
        sHeaderData.stFirstFooter.stLeft.strData = firstFooterLeft;
        sHeaderData.stFirstFooter.stCenter.strData = firstFooterCenter;
        sHeaderData.stFirstFooter.stRight.strData = firstFooterRight;

        sHeaderData.stOddHeader.stLeft.strData = oddHeaderLeft;
        sHeaderData.stOddHeader.stCenter.strData = oddHeaderCenter;
        sHeaderData.stOddHeader.stRight.strData = oddHeaderRight;
        sHeaderData.stOddFooter.stLeft.strData = oddFooterLeft;
        sHeaderData.stOddFooter.stCenter.strData = oddFooterCenter;
        sHeaderData.stOddFooter.stRight.strData = oddFooterRight;

        sHeaderData.stEvenHeader.stLeft.strData = evenHeaderLeft;
        sHeaderData.stEvenHeader.stCenter.strData = evenHeaderCenter;
        sHeaderData.stEvenHeader.stRight.strData = evenHeaderRight;
        sHeaderData.stEvenFooter.stLeft.strData = evenFooterLeft;
        sHeaderData.stEvenFooter.stCenter.strData = evenFooterCenter;
        sHeaderData.stEvenFooter.stRight.strData = evenFooterRight;

        // The whole record is sent in a single call after every field is assigned. The call's
        // result is not checked, and fire reports handled in every case.
        evInterface.ISetSheetHeaderFooter(sHeaderData);

        return CommandResult.handledResult();
    }
}
