/*
 * Reads and sets the linked-to-previous-section flags of the header/footer option record. The
 * editor's status bits choose which flag applies: 0x4000000 selects the header flag and 0x8000000
 * the footer flag. When neither bit is set, fetch and fire return unhandled. fire changes one flag
 * in the record fetched from the engine and writes the whole record back with
 * ISetHeaderFooterOption.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.BundleUtils;
import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordHeaderFooterLinkToPreviousCommand extends EvCommand {

    private EvInterface evInterface;

    public WordHeaderFooterLinkToPreviousCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int evId, ObjectControlType objectType) {
        // canUse looks up the section and the option by the config's current page, while fetch and
        // fire always query page 0.
        int nCurPage = evInterface.IGetConfig().nCurPage;

        EV.SECTION_INFO pSectionInfo = evInterface.IGetSectionInfo(nCurPage);
        EV.HEADER_FOOTER_OPTION pHeaderFooterOption = evInterface.IGetHeaderFooterOption(nCurPage);
        int state = 0;

        if (pHeaderFooterOption == null) {
            return CommandResult.unhandled();
        }

        // With a single section, or on section 1 or lower, the state is 1; for example,
        // nTotalSectionNum 3 with nSectionNum 2 gives state 0.
        if (pSectionInfo.nTotalSectionNum <= 1 || pSectionInfo.nSectionNum <= 1) {
            state = 1;
        }

        return new CommandResult(false, state, null);
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        boolean on;
        EV.HEADER_FOOTER_OPTION pHeaderFooterOption = evInterface.IGetHeaderFooterOption(0);
        if (pHeaderFooterOption == null) {
            return CommandResult.unhandled();
        }

        EV.BWP_OP_INFO pOPInfo = evInterface.IGetBWPOpInfo_Editor();
        if (pOPInfo == null) {
            return CommandResult.unhandled();
        }

        int nStatusOP = pOPInfo.nStatusOP;
        // The header bit is tested first, so when both bits are set the header flag is the one
        // reported.
        if((nStatusOP&0x4000000) == 0x4000000) {
            on = pHeaderFooterOption.bHeaderLinkedToPreviousSection;
        } else if((nStatusOP&0x8000000) == 0x8000000) {
            on = pHeaderFooterOption.bFooterLinkedToPreviousSection;
        } else {
            return CommandResult.unhandled();
        }
        Bundle newBundle = BundleUtils.createBundle("on", on);
        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        if (bundle == null) {
            return CommandResult.unhandled();
        }
        // A bundle without "on" clears the chosen flag, since the default here is false.
        boolean on = bundle.getBoolean("on", false);

        EV.HEADER_FOOTER_OPTION pHeaderFooterOption = evInterface.IGetHeaderFooterOption(0);
        if (pHeaderFooterOption == null) {
            return CommandResult.unhandled();
        }
        EV.BWP_OP_INFO pOPInfo = evInterface.IGetBWPOpInfo_Editor();
        if (pOPInfo == null) {
            return CommandResult.unhandled();
        }
        int nStatusOP = pOPInfo.nStatusOP;
        // The same bit order as fetch applies, so fire writes the flag that fetch reported.
        if((nStatusOP&0x4000000) == 0x4000000) {
            pHeaderFooterOption.bHeaderLinkedToPreviousSection = on;
        } else if((nStatusOP&0x8000000) == 0x8000000) {
            pHeaderFooterOption.bFooterLinkedToPreviousSection = on;
        } else {
            return CommandResult.unhandled();
        }
        // The record read above is sent back whole, so its other fields keep the values the engine
        // returned.
        evInterface.ISetHeaderFooterOption(pHeaderFooterOption);
        return CommandResult.handledResult();
    }
}
