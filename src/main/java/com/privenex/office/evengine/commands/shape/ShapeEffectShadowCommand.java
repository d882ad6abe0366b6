/*
 * Reads and applies a shape's shadow preset. fetch writes "on", and for a non-zero preset also
 * "type", into the caller's bundle and returns that same bundle. fire expands a preset number from
 * 0 to 25 into angle, transparency, size, blur and distance, writes them with a fixed color into
 * the current shadow record and sends it with flag value 16.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeEffectShadowCommand extends EvCommand
{
	private EvInterface e;

	public ShapeEffectShadowCommand(EvInterface e)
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
		// fetch fills the passed bundle instead of a new one, so a null bundle returns unhandled.
		if(ioParam == null)
			return CommandResult.unhandled();
		
        EV.SHAPE_SHADOW stShapeShadow = app.xml.stream.IGetShapeShadowInfo();
        if(stShapeShadow == null)
        	return CommandResult.unhandled();
        
		if(stShapeShadow.nPreset == 0)
		{
			ioParam.putBoolean("on", false);
		}
		else
		{
			ioParam.putBoolean("on", true);
			ioParam.putInt("type", stShapeShadow.nPreset);
		}
		
		return new CommandResult(true, 0, ioParam);
	}

	@Override
	public CommandResult fire(Bundle ioParam)
	{
		int type = ioParam.getInt("type");
		
    	// These values stay for any preset that leaves them alone. Preset 2 keeps distance 9,
    	// presets 11 to 19 keep blur 5, and presets 21, 22, 24 and 25 keep transparency 80.
    	int angle = 180;
    	int transparency = 80;
    	int size = 90;
    	int blur = 5;
    	int distance = 9;
    	
    	switch( type )
    	{
    		// Preset 0 sets all five values to zero.
    		case 0:
    			angle = 0;
    			transparency = 0;
    			size = 0;
    			blur = 0;
    			distance = 0;
    			break;
    			
    		case 1:
    			transparency = 57;
    			angle = 90;
    			size = 100;
    			blur = 4;
    			distance = 4;
    			break;
    		case 2:
    			transparency = 50;
    			angle = 0;
    			size = 0;
    			blur = 9;
    			break;
    		// Presets 3 to 10 share transparency 60, size 100, blur 4 and distance 3. Preset 3
    		// keeps the default angle 180, while presets 4 to 10 each set their own angle.
    		case 3:
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 4:
    			transparency = 60;
    			angle = 0;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 5:
    			angle = 270;
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 6:
    			angle = 90;
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 7:
    			angle = 45;
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 8:
    			angle = 135;
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 9:
    			angle = 315;
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
    		case 10:
    			angle = 225;
    			transparency = 60;
    			size = 100;
    			blur = 4;
    			distance = 3;
    			break;
				
    		case 11:
    			angle = 0;
    			size = 102;
    			distance = 0;
    			transparency = 60;
    			break;
    			
    		// Presets 12 to 19 differ only in angle; each has size 0, distance 4, transparency 50
    		// and the default blur 5.
    		case 12:
    			angle = 180;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    		case 13:
    			angle = 0;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    		case 14:
    			angle = 270;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    		case 15:
    			angle = 90;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;

    		case 16:
    			angle = 45;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    		case 17:
    			angle = 135;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    		case 18:
    			angle = 315;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    		case 19:
    			angle = 225;
    			size = 0;
    			distance = 4;
    			transparency = 50;
    			break;
    			
    		case 20:
    			angle = 0;
    			size = 0;
    			blur = 9;
    			distance = 0;
    			transparency = 0;
    			break;
    			
    		case 21:
    			angle = 225;
    			size = 100;
    			blur = 6;
    			distance = 0;
    			break;
    		case 22:
    			angle = 315;
    			size = 100;
    			blur = 6;
    			distance = 0;
    			break;
    			
    		case 23:
    			angle = 90;
    			size = 90;
    			blur = 12;
    			distance = 25;
    			transparency = 85;
    			break;
    			
    		case 24:
    			angle = 135;
    			size = 100;
    			blur = 6;
    			distance = 1;
    			break;
    		case 25:
    			angle = 45;
    			size = 100;
    			blur = 6;
    			distance = 1;
    			break;
    		// Any number outside 0 to 25 returns unhandled before the shadow record is read.
    		default:
    			return CommandResult.unhandled();
    	}
      
      EV.SHAPE_SHADOW stShadow = app.xml.stream.IGetShapeShadowInfo();
      if(stShadow == null)
      	return CommandResult.unhandled();
      
      boolean isChanged = false;
      // The values and the color 0xff000000 are written only when the preset changes. Re-selecting
      // the current preset keeps the record's existing values and sends it with isChanged false.
      if( stShadow.nPreset != type)
      {
      	stShadow.nPreset = type;
      	stShadow.nColor.nColor = 0xff000000;
      	stShadow.nTransparency = transparency;
      	stShadow.nSize = size;
      	stShadow.nBlur = blur;
          stShadow.nAngle = angle;
          stShadow.nDistance = distance;
          isChanged = true;
      }
      
		EV.SHAPE_PROPERTY shape = e.EV().getShapeProperty();
		shape.setShapeShadowInfo(stShadow);
		app.xml.stream.ISetShapeProperty(16, isChanged, shape);
		return CommandResult.handledResult();
	}
}
