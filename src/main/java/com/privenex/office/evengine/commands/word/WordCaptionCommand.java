/*
 * Inserts captions and queries caption numbering for the current frame. canUse enables the
 * command, with status 0, only for a fixed set of object types and only outside header/footer type
 * 1 or 2 editing. fetch either asks for the label's number format or for the formatted number
 * under a given format. fire passes the caption settings to the engine in one call.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordCaptionCommand extends EvCommand {
    private final EvInterface evInterface;

    public WordCaptionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType controlType) {
        EV.HEADER_FOOTER_EDIT headerEditInfo = evInterface.IGetHeaderFooterEdit();
        if (headerEditInfo != null)
            if (headerEditInfo.eHeaderFooterType == 1 || headerEditInfo.eHeaderFooterType == 2)
                return new CommandResult(false, 1, null);

        // Listed types give status 0, and other types fall through to status 1.
        switch (objectType) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 25:
            case 27:
            case 96:
            case 114:
            case 115:
            case 116:
            case 117:
            case 118:
            case 119:
            case 120:
            case 512:
                return new CommandResult(false, 0,  null);
        }
        return new CommandResult(false, 1,  null);
    }

    @Override
    public CommandResult fetch(Bundle in) {
        String captionLabel = in.getString("word_caption_show_label");
        int num_type = in.getInt("word_caption_num_type", 0);

        Bundle out = new Bundle();
        // A zero or missing format asks the engine for the label's current format. A nonzero
        // format asks for the number text instead, and a null answer makes the result unhandled.
        if (num_type == 0) {
            num_type = evInterface.IGetCurFrameCaptionFormatType(captionLabel);
            out.putInt("word_caption_num_type", num_type);
        } else {
            String result = evInterface.IGetCurFrameCaptionNumber(captionLabel, num_type);
            if (result == null)
                return CommandResult.unhandled();
            out.putString("word_caption_number", result);
        }

        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle in) {
        // Absent keys fall back to label "Figure", an empty caption, both flags true and format 1.
        String userLabel = in.getString("word_contents_user_label", "Figure");
        String caption = in.getString("word_caption_caption", "");
        boolean fullTitle = in.getBoolean("word_caption_show_label", true);
        boolean option = in.getBoolean("word_caption_position_bottom", true);
        int numFormat = in.getInt("word_caption_num_type", 1);
        evInterface.IInsertCaption(userLabel, caption, fullTitle, option, numFormat);
        return CommandResult.handledResult();
    }
}
