/*
 * Ribbon button for a UI command whose label follows the selected object. initCommand marks the
 * command as a UI command, and the style is BAR or full panel depending on mIsRibbonBar. Each
 * updateState first runs the base update, then reads the contextual-object-type integer from the
 * properties mListener gives for mCommand. It asks EvCommandManager.canRotateObject whether that
 * type can rotate and sets the ribbon_object_size_rotate or ribbon_size label to match.
 */
package com.privenex.ribbon.control.button;

import com.privenex.office.evengine.EvCommandManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnObjectMibeTor extends RibbonButton {

    public BtnObjectMibeTor() {
        super();
    }

    public BtnObjectMibeTor(RibbonControlStyle style) {
        super(style);
	}

    public static BtnObjectMibeTor createInstance(RibbonControlStyle style) {
        return new BtnObjectMibeTor(style);
    }

    @Override
	public String initCommand() {
        // The UI-command flag is set as a side effect of initialising the command name.
        setUiCommand(true);
		return CommandClassNames.uiObjectMibeTorCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_size;
	}

	@Override
	public int initTextResource() {
		// This is only the starting label; updateState may replace it with ribbon_size.
		return R.string.ribbon_object_size_rotate;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
        if (mIsRibbonBar) {
            return RibbonControlStyle.BAR;
        } else {
            return RibbonControlStyle.PANEL;
        }
	}

    @Override
    public void updateState() {
        // The base update runs first, so the label chosen below is applied after it.
        super.updateState();
        
        // Object type can rotate.
        final int objectType = mListener.getProperties(mCommand).getInt("contextual-object-type");
        if (EvCommandManager.canRotateObject(objectType)) {
            setTextResource(R.string.ribbon_object_size_rotate);
        } else {
            // Object type cannot rotate.
            setTextResource(R.string.ribbon_size);
        }
        // This runs after either branch so the newly set label takes effect.
        updateTextResource();
    }
}
