/*
 * fire places a page-number template at the left, centre or right of the header or footer, or
 * removes the page-number field, according to the "type" string. fetch instead reports the paper
 * size name under "type", a value fire does not accept.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * 머리글/바닥글 - 페이지 번호
 *
 *
 */
public class WordPageNumberCommand extends EvCommand {
    private EvInterface evInterface;

    public WordPageNumberCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        // Reads paperInfo without IGetPaperInfo, unlike the sibling fetch methods.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();

        if (null == paperInfo) return CommandResult.unhandled();

        Bundle bundle=new Bundle();

        // Sizes other than the four listed leave "type" absent.
        switch(paperInfo.nPaperSize){
            case 35: bundle.putString("type", "letter"); break;
            case 13: bundle.putString("type", "a3"); break;
            case 14: bundle.putString("type", "a4"); break;
            case 15: bundle.putString("type", "a5"); break;
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        String type = params.getString("type");
        // A null or empty type is unhandled and calls nothing on the engine.
        if (TextUtils.isEmpty(type)) {
            return CommandResult.unhandled();
        } else {
            // header = 1, footer = 2; left = 3, center = 4, right = 5
            switch(type){
                case "header-left": this.evInterface.ISetHeaderFooterTemplate(1, 0, 3); break;
                case "header-center": this.evInterface.ISetHeaderFooterTemplate(1, 0, 4); break;
                case "header-right": this.evInterface.ISetHeaderFooterTemplate(1, 0, 5); break;
                case "footer-left": this.evInterface.ISetHeaderFooterTemplate(2, 0, 3); break;
                case "footer-center": this.evInterface.ISetHeaderFooterTemplate(2, 0, 4); break;
                case "footer-right": this.evInterface.ISetHeaderFooterTemplate(2, 0, 5); break;
                // Removal takes no position, so the command does not say which page-number field
                // is removed.
                case "remove": this.evInterface.IRemovePgnumField(); break;
                // Unrecognised names return unhandled without touching the engine.
                default :
                    return CommandResult.unhandled();
            }
        }

        return CommandResult.handledResult();
    }
}
