/*
 * Reads and writes the four page margins as centimetre floats. fetch converts the engine's twip
 * values for display, and fire converts the requested values back, switches the preset to custom
 * (0) and pushes them with ISetPaperInfo under mask 2.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * 여백 Option
 *
 */
public class WordPageMarginOptionCommand extends EvCommand {
    private EvInterface evInterface;

    public WordPageMarginOptionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // IGetPaperInfo fills the object before the margin fields are converted.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();
        this.evInterface.IGetPaperInfo(paperInfo);

        if (null == paperInfo) return CommandResult.unhandled();

        Bundle bundle=new Bundle();

        bundle.putFloat("margin-top", EvCommandManager.twipToCentimeter(paperInfo.nTop));
        bundle.putFloat("margin-bottom", EvCommandManager.twipToCentimeter(paperInfo.nBottom));
        bundle.putFloat("margin-left", EvCommandManager.twipToCentimeter(paperInfo.nLeft));
        bundle.putFloat("margin-right", EvCommandManager.twipToCentimeter(paperInfo.nRight));

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // No canUse override is shown here, so availability is whatever the superclass decides.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();

        if (null == paperInfo) return CommandResult.unhandled();

        // Always switches to the custom preset, code 0, so explicit margins take effect whatever
        // preset was active.
        paperInfo.ePaperMargin = 0;
        // All four margins are written without comparison; a missing key reads as 0.0f from
        // Bundle.getFloat.
        paperInfo.nTop = EvCommandManager.centimeterToTwip(params.getFloat("margin-top"));
        paperInfo.nBottom = EvCommandManager.centimeterToTwip(params.getFloat("margin-bottom"));
        paperInfo.nLeft = EvCommandManager.centimeterToTwip(params.getFloat("margin-left"));
        paperInfo.nRight = EvCommandManager.centimeterToTwip(params.getFloat("margin-right"));

        // The mask is replaced, not ORed, so only margin bit 2 is flagged; apply mode 3 is fixed.
        paperInfo.nPaperMask = 2;
        paperInfo.eMenuType = 1;
        paperInfo.ePaperApply = 3;
        this.evInterface.ISetPaperInfo(2, paperInfo);

        return CommandResult.handledResult();
    }

}
