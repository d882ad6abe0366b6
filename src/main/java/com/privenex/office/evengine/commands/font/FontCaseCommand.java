/*
 * Changes the case of text in the engine from the bundle's "type" string. Only "upper" and "lower"
 * are accepted; anything else, including null or empty, returns unhandled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class FontCaseCommand extends EvCommand {
    private EvInterface evInterface;

    public FontCaseCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }
    
    @Override
    public CommandResult fire(Bundle arg) {
        String type = arg.getString("type");
        if(TextUtils.isEmpty(type))
            return CommandResult.unhandled();
        
        // The comparison ignores case, so "UPPER" and "Lower" also match, mapping to IChangeCase
        // arguments 2 and 3.
        if (type.equalsIgnoreCase("upper")) {
            evInterface.IChangeCase(2);
        }
        else if (type.equalsIgnoreCase("lower")) {
            evInterface.IChangeCase(3);
        }
        else
            return CommandResult.unhandled();
        
        return CommandResult.handledResult();
    }
    
}
