/*
 * Exposes three header/footer option flags through the bundle keys "diff-first-page",
 * "diff-odd-even-page" and "show-document-text". fetch copies them out of the option record for
 * page 0. fire reads that record, overwrites only the keys present in params, sets the target page
 * to 0 and writes the record back. Both methods return unhandled when the engine gives no record.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordHeaderFooterOptionCommand extends EvCommand {

    private EvInterface evInterface;

    public WordHeaderFooterOptionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        EV.HEADER_FOOTER_OPTION pOption = evInterface.IGetHeaderFooterOption(0);

        if (pOption == null) {
            return CommandResult.unhandled();
        }

        Bundle newBundle = new Bundle();
        newBundle.putBoolean("diff-first-page", pOption.bOptionDifferentFirstPage);
        newBundle.putBoolean("diff-odd-even-page", pOption.bOptionDifferentOddEvenPage);
        newBundle.putBoolean("show-document-text", pOption.bOptionShowDocumentText);
        return new CommandResult(true, 0 , newBundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        EV.HEADER_FOOTER_OPTION pOption = evInterface.IGetHeaderFooterOption(0);

        if (pOption == null) {
            return CommandResult.unhandled();
        }

        // Keys absent from params keep their current engine value, so one flag can change at a
        // time; for example, a bundle holding only "diff-first-page" = true leaves the other two
        // flags as read.
        if (params.containsKey("diff-first-page"))
            pOption.bOptionDifferentFirstPage = params.getBoolean("diff-first-page");
        if (params.containsKey("diff-odd-even-page"))
            pOption.bOptionDifferentOddEvenPage = params.getBoolean("diff-odd-even-page");
        if (params.containsKey("show-document-text"))
            pOption.bOptionShowDocumentText = params.getBoolean("show-document-text");

        // The target page is forced to 0 on every write, matching the page the record was read
        // for.
        pOption.nTargetPageNum = 0;

        evInterface.ISetHeaderFooterOption(pOption);
        return CommandResult.handledResult();
    }

}
