/*
 * Picks one of four paper sizes, letter, a3, a4 and a5, through the Bundle "type" string. The
 * numeric codes are the same ones WordPageLayoutOptionCommand uses. fetch reports the current size
 * and puts "none" when no name matches. fire writes the code and pushes it with ISetPaperInfo
 * under mask 1.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * 용지 크기
 *
 *
 */
public class WordPageSizeCommand extends EvCommand {
    private EvInterface evInterface;

    public WordPageSizeCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int command, ObjectControlType controlType) {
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
        // IGetPaperInfo fills the object before nPaperSize is read.
        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();
        this.evInterface.IGetPaperInfo(paperInfo);

        if (null == paperInfo) return CommandResult.unhandled();

        Bundle bundle=new Bundle();

        // Unlike the margin and orientation commands, fetch always sets "type"; an unmatched code
        // gives "none".
        switch(paperInfo.nPaperSize){
            case 35: bundle.putString("type", "letter"); break;
            case 13: bundle.putString("type", "a3"); break;
            case 14: bundle.putString("type", "a4"); break;
            case 15: bundle.putString("type", "a5"); break;
            default: bundle.putString("type", "none"); break;
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire(Bundle params) {
        // Missing or empty type is unhandled before paper info is fetched.
        String type = params.getString("type");
        if (TextUtils.isEmpty(type)) return CommandResult.unhandled();

        EV.PAPER_INFO paperInfo = this.evInterface.EV().getPaperInfo();

        if (null == paperInfo) return CommandResult.unhandled();

        // Sending the "none" that fetch can produce falls into the default branch and returns
        // unhandled.
        switch (type) {
            case "letter":
                paperInfo.nPaperSize = 35;
                break;
            case "a3":
                paperInfo.nPaperSize = 13;
                break;
            case "a4":
                paperInfo.nPaperSize = 14;
                break;
            case "a5":
                paperInfo.nPaperSize = 15;
                break;
            default: return CommandResult.unhandled();
        }

        // The mask is replaced with size bit 1 alone; apply mode 3 is fixed.
        paperInfo.nPaperMask = 1;
        paperInfo.eMenuType = 1;
        paperInfo.ePaperApply = 3;
        this.evInterface.ISetPaperInfo(1, paperInfo);

        return CommandResult.handledResult();
    }

}
