/*
 * Reads and writes a shape's top bevel type and back depth through the engine's 3D format record.
 * fetch reports "on" only when the bevel type is non-zero and then adds "type" and "depth". fire
 * takes the same keys, edits the current record in place, attaches it to the engine's shape
 * property and sends it with flag value 256.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import java.math.BigDecimal;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeEffectDimenCommand extends EvCommand
{
	private EvInterface e;

	public ShapeEffectDimenCommand(EvInterface e)
	{
		this.e = e;
	}

	@Override
	public CommandResult canUse(int docType, ObjectControlType type)
	{
		// The first argument is false in both branches; doc types 0, 9 and 96 get code 1 and every
		// other type gets code 2.
		switch( docType )
		{
			case 0:
			case 9:
			case 96:
				return new CommandResult(false, 1, null);
			default:
				return new CommandResult(false, 2, null);
		}
	}
	
	@Override
	public CommandResult fetch(Bundle ioParam)
	{
        EV.SHAPE_3D_FORMAT stShape3DFormat = app.xml.stream.IGetShape3DFormatInfo();
        if(stShape3DFormat == null)
        	return CommandResult.unhandled();
        
        Bundle info = new Bundle();
		if(stShape3DFormat.nBevelTopType == 0)
		{
			info.putBoolean("on", false);
		}
		else
		{
			info.putBoolean("on", true);
			info.putInt("type", stShape3DFormat.nBevelTopType);
			info.putFloat("depth", stShape3DFormat.nBackDepth);
		}
		
		return new CommandResult(true, 0, info);
	}

	@Override
	public CommandResult fire(Bundle ioParam)
	{
		int type = ioParam.getInt("type");
		float depth = ioParam.getFloat("depth");
		
        EV.SHAPE_3D_FORMAT stShape3DFormat = app.xml.stream.IGetShape3DFormatInfo();
        if(stShape3DFormat == null)
        	return CommandResult.unhandled();
        
        boolean isChanged = false;
        if(stShape3DFormat.nBevelTopType != type)
        {
            stShape3DFormat.nBevelTopType = type;
            isChanged = true;
            
        }
        
        // Any non-zero bevel type gets a fixed width and height of 10 on each call, and these
        // writes alone do not mark the record as changed.
        if(type != 0 )
        {
            stShape3DFormat.nBevelTopWidth = 10.f;
            stShape3DFormat.nBevelTopHeight = 10.f;
        }
        
        // BigDecimal compareTo compares by value and ignores scale, so a depth of 3.0 against a
        // stored 3.0 leaves isChanged as it was.
        if(BigDecimal.valueOf(depth).compareTo(BigDecimal.valueOf(stShape3DFormat.nBackDepth)) != 0)
        {
            stShape3DFormat.nBackDepth = depth;
            isChanged = true;
            
        }
        
		EV.SHAPE_PROPERTY shape = e.EV().getShapeProperty();
		shape.setShape3DFormatInfo(stShape3DFormat);
		// The property is sent even when nothing changed, and isChanged tells the engine whether
		// anything did.
		app.xml.stream.ISetShapeProperty(256, isChanged, shape);
		return CommandResult.handledResult();
	}
}
