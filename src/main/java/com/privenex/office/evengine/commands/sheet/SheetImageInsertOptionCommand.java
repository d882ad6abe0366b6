/*
 * Exposes the sheet image-insert options held in EV()'s SHEET_INSERT_IMG_OPTION record. fetch
 * copies the record's four fields into a new bundle, and fire writes back only the fields whose
 * keys the caller supplied. Neither method calls evInterface; both work only on that record.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetImageInsertOptionCommand extends EvCommand {

    private final EvInterface evInterface;

    public SheetImageInsertOptionCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle data)
    {
        // A new bundle is returned, and the incoming data is neither read nor changed.
        Bundle toolbar = new Bundle();
        EV.SHEET_INSERT_IMG_OPTION option = com.privenex.office.evengine.EV().getSheetInsertImgOption();

        toolbar.putBoolean("enabled", option.isEnable);
        toolbar.putInt("sheet_insert_img_option_insert_option", option.eInsertOption);
        toolbar.putBoolean("sheet_insert_img_option_keep_original_ratio", option.bKeepOrgRatio);
        toolbar.putInt("sheet_insert_img_option_margin", option.nInsertOptionMargin);
        return new CommandResult(true, 0, toolbar);

    }

    @Override
    public CommandResult fire(Bundle data)
    {
        EV.SHEET_INSERT_IMG_OPTION option = com.privenex.office.evengine.EV().getSheetInsertImgOption();

        // Each field is updated only when its key is present, so a bundle holding just the margin
        // key changes the margin and leaves the other three fields as they were. The defaults
        // passed to the getters apply only if a present key maps to null or to a value of another
        // type.
        if (data.containsKey("enabled"))
        {
            option.isEnable = data.getBoolean("enabled", false);
        }

        if (data.containsKey("sheet_insert_img_option_insert_option"))
        {
            option.eInsertOption = data.getInt("sheet_insert_img_option_insert_option", 2);
        }

        if (data.containsKey("sheet_insert_img_option_keep_original_ratio"))
        {
            option.bKeepOrgRatio = data.getBoolean("sheet_insert_img_option_keep_original_ratio", true);
        }


        if (data.containsKey("sheet_insert_img_option_margin"))
        {
            option.nInsertOptionMargin = data.getInt("sheet_insert_img_option_margin", 0);
        }

        return CommandResult.handledResult();
    }

}
