/*
 * Reads and applies a shape's reflection preset. fetch reports "on" false for preset 0, or true
 * with the preset as "type". fire turns a preset number into transparency, size, blur and
 * distance, writes them into the current reflection record and sends it with flag value 32.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeEffectReflectionCommand extends EvCommand
{
	private EvInterface e;

	public ShapeEffectReflectionCommand(EvInterface e)
	{
		this.e = e;
	}

	@Override
	public CommandResult canUse(int docType, ObjectControlType type)
	{
		switch( docType )
		{
			case 0:
				return new CommandResult(false, 1, null);
			default:
	            // Outside doc type 0, cropping mode changes the result from code 2 to code 1.
	            if( app.xml.stream.IGetCroppingMode() )
	    			return new CommandResult(false, 1, null);
				return new CommandResult(false, 2, null);
		}
	}
	
	@Override
	public CommandResult fetch(Bundle ioParam)
	{
        EV.SHAPE_REFLECTION stReflection = app.xml.stream.IGetShapeReflectionInfo();
        if(stReflection == null) 
        	return CommandResult.unhandled();
        
        Bundle info = new Bundle();
		if(stReflection.nPreset == 0)
		{
			info.putBoolean("on", false);
		}
		else
		{
			info.putBoolean("on", true);
			info.putInt("type", stReflection.nPreset);
		}
		
		return new CommandResult(true, 0, info);
	}

	@Override
	public CommandResult fire(Bundle ioParam)
	{
		int type = ioParam.getInt("type");
		
        // These are the values for any preset that does not override them; preset 6 keeps all
        // four, giving transparency 50, size 56, blur 0.5 and distance 4.
        int transparency = 50;
        int size = 56;
        double blur = 0.5;
        int distance = 4;
        
        // The listed presets are 0 and 2 to 10, and preset 0 zeroes every value. Any other number,
        // 1 included, returns unhandled before the record is read.
        switch(type)
        {
            case 0:
                transparency = size = 0;
                blur = 0.0;
                distance = 0;
                break;
            case 2:
                transparency = 48;
                size = 35;
                distance = 0;
                break;
            case 3:
                size = 55;
                distance = 0;
                break;
            case 4:
                size = 90;
                distance = 0;
                break;
            case 5:
                size = 38;
                break;
            case 6:
                break;
            case 7:
                size = 90;
                break;
            // Preset 8 ends with size 40, distance 8, and the default transparency 50 and blur
            // 0.5.
            case 8:
                size = 40;
                // falls through to take the distance of preset 9
            case 9:
                distance = 8;
                break;
            case 10:
                size = 90;
                distance = 8;
                break;
            default:
            	return CommandResult.unhandled();
        }
        
        EV.SHAPE_REFLECTION stReflection = app.xml.stream.IGetShapeReflectionInfo();
        if(stReflection == null) 
        	return CommandResult.unhandled();
        
        boolean isChanged = false;
        // The four values are written only when the preset changes, so re-selecting the current
        // preset keeps whatever values the record already holds.
        if( stReflection.nPreset != type)
        {
            stReflection.nPreset = type;
            stReflection.nTransparency = (int)transparency;
            stReflection.nSize = (int)size;
            stReflection.nBlur = (float)blur;
            stReflection.nDistance = (int)distance;
            isChanged = true;
        }
        
		EV.SHAPE_PROPERTY shape = e.EV().getShapeProperty();
		shape.setShapeReflectionInfo(stReflection);
		app.xml.stream.ISetShapeProperty(32, isChanged, shape);
		return CommandResult.handledResult();
	}
}
