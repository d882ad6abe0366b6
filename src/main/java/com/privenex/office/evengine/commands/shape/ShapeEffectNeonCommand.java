/*
 * Reads and sets a shape's glow preset. fetch maps preset 0 to "on" false and any other preset to
 * "on" true plus "type". fire writes the requested "type" into the current glow record, attaches
 * it to the engine's shape property and sends it with flag value 64, marking a change only when
 * the preset differed.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeEffectNeonCommand extends EvCommand
{
	private EvInterface e;

	public ShapeEffectNeonCommand(EvInterface e)
	{
		this.e = e;
	}

	@Override
	public CommandResult canUse(int docType, ObjectControlType type)
	{
		// Only doc type 0 gets code 1; every other type gets code 2, both with a false first
		// argument.
		switch( docType )
		{
			case 0:
				return new CommandResult(false, 1, null);
			default:
				return new CommandResult(false, 2, null);
		}
	}
	
	@Override
	public CommandResult fetch(Bundle ioParam)
	{
        EV.SHAPE_GLOW stShapeGlow = app.xml.stream.IGetShapeGlowInfo();
        if(stShapeGlow == null)
        	return CommandResult.unhandled();
        
        Bundle info = new Bundle();
		if(stShapeGlow.nPreset == 0)
		{
			info.putBoolean("on", false);
		}
		else
		{
			info.putBoolean("on", true);
			info.putInt("type", stShapeGlow.nPreset);
		}
		
		return new CommandResult(true, 0, info);
	}

	@Override
	public CommandResult fire(Bundle ioParam)
	{
		int type = ioParam.getInt("type");
		
        EV.SHAPE_GLOW stShapeGlow = app.xml.stream.IGetShapeGlowInfo();
        if(stShapeGlow == null)
        	return CommandResult.unhandled();
        
        boolean isChanged = false;
        if(stShapeGlow.nPreset != type )
        {
            stShapeGlow.nPreset = type;
            isChanged = true;
        }
	
		EV.SHAPE_PROPERTY shape = e.EV().getShapeProperty();
		shape.setShapeGlowInfo(stShapeGlow);
		// Re-selecting the current preset still sends the property, with isChanged false.
		app.xml.stream.ISetShapeProperty(64, isChanged, shape);
		return CommandResult.handledResult();
	}
}
