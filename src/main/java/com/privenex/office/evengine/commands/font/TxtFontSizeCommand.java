/*
 * Font size command whose api override sends font info through ISetFontAttributeForTXT, and whose
 * fetch returns the incoming bundle unchanged with success and status 0.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class TxtFontSizeCommand extends FontSizeCommand {

    public TxtFontSizeCommand( EvInterface evInterface ) {
        super( evInterface );
    }

    @Override
    public void api(EV.FONT_INFO fontInfo) {
        evInterface.ISetFontAttributeForTXT( fontInfo );
    }

    @Override
    public CommandResult fetch( Bundle param ) {
        return new CommandResult( true, 0, param );
    }
}
