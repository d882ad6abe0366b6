/*
 * Translates between the engine's numeric paper layout settings and the string and float values a
 * page layout dialog exchanges through a Bundle. fetch reads the current PAPER_INFO and publishes
 * orientation, size, margin preset, margins in centimetres, column settings and apply-to data.
 * fire maps the same keys back to engine codes and writes only the settings that differ into the
 * PAPER_INFO object. It gathers a change mask as it goes, then hands that mask and the object to
 * ISetPaperInfo. The private lookups come in pairs, one for each direction, and fire ignores any
 * key whose string has no entry.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * 레이아웃 Option
 *
 */
public class WordPageLayoutOptionCommand extends EvCommand {
    /**
     * Sentinel returned by the string-to-engine lookups for a null, empty or unrecognised string;
     * fire leaves a setting untouched when its lookup gives this value.
     */
    private final int NONE = -1;

    /**
     * Engine interface used to read, and later write, the paper info and the header/footer editing
     * state.
     */
    private EvInterface evInterface;

    public WordPageLayoutOptionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Engine direction code to command string, the reverse of getEngineValueToPageOrientation; any
     * code other than 0 or 1 becomes "none".
     */
    private String getCommandValueToPageOrientation(int paperDirection) {
        switch (paperDirection) {
            case 0: return "portrait";
            case 1: return "landscape";
            default: return "none";
        }
    }

    /**
     * Engine paper size code to name, using the same four pairs as getEngineValueToPageSize; any
     * other code becomes "none", and if that comes back, fire maps it to NONE and leaves the size
     * alone.
     */
    private String getCommandValueToPageSize(int paperSize) {
        switch (paperSize) {
            case 35: return "letter";
            case 13: return "a3";
            case 14: return "a4";
            case 15: return "a5";
            default: return "none";
        }
    }

    /**
     * Engine margin preset code to name; codes 0, 1, 2 and 4 have names, and every other code, 3
     * included, becomes "none".
     */
    private String getCommandValueToPageMargin(int paperMargin) {
        switch (paperMargin) {
            case 0: return "custom";
            case 1: return "basic";
            case 2: return "narrow";
            case 4: return "wide";
            default: return "none";
        }
    }

    /**
     * Maps a column count rather than a column type code, and is what fetch applies to nColNum: a
     * count of 2 gives "column-two", and a count of 0 or 4 gives "custom".
     */
    private String getEngineValueToPageColumnNumber(int columnNumber) {
        switch (columnNumber) {
            case 1: return "column-one";
            case 2: return "column-two";
            case 3: return "column-three";
            default: return "custom";
        }
    }

    /**
     * Maps column type codes 0 to 2 to names and any other code to "custom"; the code 5 that
     * getEngineValueToPageColumn returns for "custom" therefore maps back to "custom".
     */
    private String getCommandValueToPageColumn(int columnType) {
        switch (columnType) {
            case 0: return "column-one";
            case 1: return "column-two";
            case 2: return "column-three";
            default: return "custom";
        }
    }

    /**
     * The empty check must come first because a switch on a null String throws
     * NullPointerException; a missing Bundle key gives null here.
     */
    private int getEngineValueToPageOrientation(String paperDirection) {
        if (TextUtils.isEmpty(paperDirection)) return NONE;

        switch (paperDirection) {
            case "portrait": return 0;
            case "landscape": return 1;
        }

        return NONE;
    }

    /**
     * Inverse of getCommandValueToPageSize; "none" and unknown names fall through to NONE.
     */
    private int getEngineValueToPageSize(String paperSize) {
        if (TextUtils.isEmpty(paperSize)) return NONE;

        switch (paperSize) {
            case "letter": return 35;
            case "a3": return 13;
            case "a4": return 14;
            case "a5": return 15;
        }

        return NONE;
    }

    /**
     * Inverse of getCommandValueToPageMargin; "custom" gives 0, and that value is what makes fire
     * apply explicit margins.
     */
    private int getEngineValueToPageMargin(String paperMargin) {
        if (TextUtils.isEmpty(paperMargin)) return NONE;

        switch (paperMargin) {
            case "custom": return 0;
            case "basic": return 1;
            case "narrow": return 2;
            case "wide": return 4;
        }

        return NONE;
    }

    /**
     * Gives a column type code, 0 to 2 for the named layouts and 5 for "custom", although fetch
     * produced the name from a column count.
     */
    private int getEngineValueToPageColumn(String columnType) {
        if (TextUtils.isEmpty(columnType)) return NONE;

        switch (columnType){
            case "column-one": return 0;
            case "column-two": return 1;
            case "column-three": return 2;
            case "custom": return 5;
        }

        return NONE;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType controlType) {
        // The command is reported unusable, with code 1 and no data, while header/footer edit type
        // 1 or 2 is active; in every other case the superclass decides.
        EV.HEADER_FOOTER_EDIT headerFooterInfo = this.evInterface.IGetHeaderFooterEdit();
        if (null != headerFooterInfo) {
            if (1 == headerFooterInfo.eHeaderFooterType ||
                    2 == headerFooterInfo.eHeaderFooterType) {
                return new CommandResult(false, 1, null);
            }
        }
        return super.canUse(command, controlType);
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // The PAPER_INFO object from the engine is filled by IGetPaperInfo before any field is
        // read.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();
        this.evInterface.IGetPaperInfo(paperInfo);

        if (null == paperInfo) return CommandResult.unhandled();

        // APPLY INFO
        int[] applyInfo = this.evInterface.IGetPaperLayoutApplyTo(1, 0);
        // A missing apply-to array makes the whole fetch unhandled, even when the paper info
        // itself is present.
        if (null == applyInfo) return CommandResult.unhandled();

        Bundle bundle=new Bundle();

        // These keys match the ones fire reads, so a dialog can send back the bundle it received
        // with only its edits changed.
        bundle.putString("word-page-orientation", getCommandValueToPageOrientation(paperInfo.nPageDirection));
        bundle.putString("word-page-size", getCommandValueToPageSize(paperInfo.nPaperSize));
        bundle.putString("word-page-margin", getCommandValueToPageMargin(paperInfo.ePaperMargin));

        // The engine keeps margins in twips; the dialog sees centimetres, and fire converts back
        // with centimeterToTwip.
        bundle.putFloat("margin-top", EvCommandManager.twipToCentimeter(paperInfo.nTop));
        bundle.putFloat("margin-bottom", EvCommandManager.twipToCentimeter(paperInfo.nBottom));
        bundle.putFloat("margin-left", EvCommandManager.twipToCentimeter(paperInfo.nLeft));
        bundle.putFloat("margin-right", EvCommandManager.twipToCentimeter(paperInfo.nRight));

        // The column name comes from the count; the raw count goes out separately, and any nonzero
        // line style counts as a line between columns.
        bundle.putString("word-page-column", getEngineValueToPageColumnNumber(paperInfo.nColNum));
        bundle.putBoolean("page-column-line-between", paperInfo.eColumnLineStyle != 0);
        bundle.putInt("page-column-count", paperInfo.nColNum);

        // The apply mode and the apply-to array pass through as raw integers; fire writes the mode
        // back unchanged.
        bundle.putInt("word-page-layout-apply-to", paperInfo.ePaperApply);
        bundle.putIntArray("word-page-layout-apply-to-array", applyInfo);

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Edits the PAPER_INFO object that getPaperInfo returns, in place, without calling
        // IGetPaperInfo first.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();

        if (null == paperInfo) return CommandResult.unhandled();

        // Missing or unknown strings become NONE; a missing int key gives 0 from Bundle.getInt.
        int orientation = getEngineValueToPageOrientation(params.getString("word-page-orientation"));
        int paperSize = getEngineValueToPageSize(params.getString("word-page-size"));
        int paperMargin = getEngineValueToPageMargin(params.getString("word-page-margin"));
        int columnType = getEngineValueToPageColumn(params.getString("word-page-column"));
        int columnNum = params.getInt("page-column-count");
        int applyMode = params.getInt("word-page-layout-apply-to");

        // The local mask collects a bit for each setting that changed and is the mask passed to
        // ISetPaperInfo; nPaperMask is ORed, so bits it already held stay set.
        int paperMask = 0;
        // Example: "landscape" while nPageDirection is 0 sets the direction to 1 and adds bit 4;
        // asking for "portrait" again changes nothing.
        if(orientation != NONE && orientation != paperInfo.nPageDirection){
            paperInfo.nPageDirection = orientation;
            paperMask |= 4;
            paperInfo.nPaperMask |= paperMask;
        }

        // A size change adds bit 1; after an orientation change too, the mask is 5.
        if(paperSize != NONE && paperSize != paperInfo.nPaperSize){
            paperInfo.nPaperSize = paperSize;
            paperMask |= 1;
            paperInfo.nPaperMask |= paperMask;
        }

        // A margin preset change adds bit 2, so changing orientation, size and margin gives a mask
        // of 7.
        if(paperMargin != NONE && paperMargin != paperInfo.ePaperMargin){
            paperInfo.ePaperMargin = paperMargin;
            paperMask |= 2;
            paperInfo.nPaperMask |= paperMask;
        }

        // Tests the requested preset, not the stored one, so explicit margins are compared even
        // when ePaperMargin was already 0 and the check above added nothing.
        if(0 == paperMargin){
            int top = EvCommandManager.centimeterToTwip(params.getFloat("margin-top"));
            int bottom = EvCommandManager.centimeterToTwip(params.getFloat("margin-bottom"));
            int left = EvCommandManager.centimeterToTwip(params.getFloat("margin-left"));
            int right = EvCommandManager.centimeterToTwip(params.getFloat("margin-right"));

            // All four margins are overwritten when any one differs in twips, and this too reports
            // bit 2.
            if(top != paperInfo.nTop || bottom != paperInfo.nBottom || left != paperInfo.nLeft || right != paperInfo.nRight) {
                paperInfo.nTop = top;
                paperInfo.nBottom = bottom;
                paperInfo.nLeft = left;
                paperInfo.nRight = right;

                paperMask |= 2;
                paperInfo.nPaperMask |= 2;
            }
        }


        // All three conditions must hold: a known type that differs from eColumnType and a count
        // that differs from nColNum. The local mask gains 8, while nPaperMask gains 0x108.
        if(columnType != NONE && columnType != paperInfo.eColumnType && columnNum != paperInfo.nColNum){
            paperInfo.eColumnType = columnType;
            paperInfo.nColNum = columnNum;
            paperMask |= 8;
            paperInfo.nPaperMask |= 0x108;
        }

        // A missing key reads as false and clears the line; either change of line style adds 0x108
        // to both masks.
        boolean line = params.getBoolean("page-column-line-between");
        int currentLine = paperInfo.eColumnLineStyle;
        if(line){
            if(currentLine != 1){
                paperMask |= 0x108;
                paperInfo.nPaperMask |= 0x108;
                paperInfo.eColumnLineStyle = 1;
            }
        } else {
            if(currentLine != 0) {
                paperMask |= 0x108;
                paperInfo.nPaperMask |= 0x108;
                paperInfo.eColumnLineStyle = 0;
            }
        }

        // These two fields are set and ISetPaperInfo is called on every fire, even when the mask
        // is still 0.
        paperInfo.eMenuType = 1;
        paperInfo.ePaperApply = applyMode;
        this.evInterface.ISetPaperInfo(paperMask, paperInfo);

        return CommandResult.handledResult();
    }
}
