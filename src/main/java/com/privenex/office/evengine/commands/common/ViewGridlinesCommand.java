/*
 * Command bound to an EvInterface whose fire ignores the bundle it receives, calls nothing on the
 * interface and always reports the command as handled.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ViewGridlinesCommand extends EvCommand{
    protected EvInterface evInterface;

    public ViewGridlinesCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }
    
    @Override
    public CommandResult fire(Bundle arg) {
    	return CommandResult.handledResult();
    }
}
