/*
 * Reads and sets a shape's solid fill color and opacity. fetch fills the caller's bundle from the
 * current fill record according to its selector. fire always switches the record to selector 1,
 * sets or clears color and transparency, attaches it to the engine's shape property and sends it
 * with flag value 2.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeFillCommand extends EvCommand
{
	protected EvInterface e;

	public ShapeFillCommand(EvInterface e)
	{
		this.e = e;
	}

	@Override
	public CommandResult canUse(int docType, ObjectControlType type)
	{
		switch( docType )
		{
			case 0:
			case 117:
				return new CommandResult(false, 1, null);
			default:
				return new CommandResult(false, 2, null);
		}
	}
	
	@Override
	public CommandResult fetch(Bundle ioParam)
	{
		EV.SHAPE_FILL fill = app.xml.stream.IGetShapeFillInfo();
        if(fill == null)
        	return CommandResult.unhandled();
        
		if(fill.nFillSelector == 1) // solid fill
		{
			// A color of 0 together with transparency 0 reads as off, and fire writes exactly this
			// pair when "on" is false.
			if(fill.nSolidColor.nColor == 0 && fill.nSolidTransparency==0)
				ioParam.putBoolean("on",false);
			else
			{
				ioParam.putBoolean("on", true);
				ioParam.putLong("color", fill.nSolidColor.nColor);
				ioParam.putInt("opacity", fill.nSolidTransparency);
			}
		}
		else if(fill.nFillSelector == 2) // gradient fill
		{
			ioParam.putBoolean("on", true);
			// For selector 2, only the first gradient stop's color is reported.
			ioParam.putLong("color", fill.stGradientFill.stGradientStop[ 0 ].nGradientStopColor.nColor);
		}
		else if(fill.nFillSelector == 3)
			ioParam.putBoolean("on", true);
		
		// A selector other than 1, 2 or 3 leaves the bundle without an "on" key but still returns
		// success.
		return new CommandResult(true, 0, ioParam);
	}

	@Override
	public CommandResult fire(Bundle ioParam)
	{
		boolean isChecked = ioParam.getBoolean("on");
		long color = ioParam.getLong("color");
		int opacity = ioParam.getInt("opacity");
		
        // isChanged is never set to false, so every fire reports a change.
        boolean isChanged = true;
        EV.SHAPE_FILL fill = app.xml.stream.IGetShapeFillInfo();
        if(fill == null)
        	return CommandResult.unhandled();
        
        fill.nFillSelector = 1;
        // The theme palette index is reset to 0 on every call, whichever branch follows.
        fill.nSolidColor.nThemePaletteIndex = 0;
        if(isChecked)
        {
            if(fill.nSolidColor.nColor != color)
            	fill.nSolidColor.nColor = color;
            if(fill.nSolidTransparency != opacity)
            	fill.nSolidTransparency = opacity;
        }
        else
        {
            fill.nSolidColor.nColor = 0;
        	fill.nSolidTransparency = 0;
        }
        
		EV.SHAPE_PROPERTY shape = e.EV().getShapeProperty();
		shape.setShapeFillInfo(fill);
		app.xml.stream.ISetShapeProperty(2, isChanged, shape);
		return CommandResult.handledResult();
	}
}
