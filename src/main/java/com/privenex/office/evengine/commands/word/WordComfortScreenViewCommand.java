/*
 * Toggles a comfort page view by editing the engine's properties. fetch reports the mode flag and
 * page background color, and fire writes both back, pushes the properties and redraws the page.
 */
package com.privenex.office.evengine.commands.word;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordComfortScreenViewCommand extends EvCommand {
    private final EvInterface evInterface;

    public WordComfortScreenViewCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle in) {
        Bundle out = new Bundle();
        EV.PROPERTIES prop = EvInterface.getInterface().IGetProperties();
        out.putBoolean("on", prop.bUserConvenienceMode);
        out.putInt("color", prop.dwPageBgColor);
        return new CommandResult(true, 0, out);
    }

    @Override
    public CommandResult fire(Bundle in) {
        boolean showComfortScreen = in.getBoolean("on");
        // A missing "color" key reads as 0.
        int color = in.getInt("color");

        EV.PROPERTIES prop = EvInterface.getInterface().IGetProperties();
        // Turning the mode off resets the background to white, whatever color was passed in.
        if (showComfortScreen) {
            prop.bUserConvenienceMode = showComfortScreen;
            prop.dwPageBgColor = color;
        } else {
            prop.bUserConvenienceMode = showComfortScreen;
            prop.dwPageBgColor = Color.parseColor("#ffffff");
        }
        EvInterface.getInterface().ISetProperties(prop);
        // The redraw comes after the properties are pushed, so it draws with the updated values.
        EvInterface.getInterface().IEditPageRedrawBitmap();
        return CommandResult.handledResult();
    }
}
