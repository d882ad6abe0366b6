/*
 * A Button subclass with no behaviour of its own; each of its three constructors passes its
 * arguments straight to the matching Button constructor.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PanelTextButton extends Button {
	
	public PanelTextButton(Context context, AttributeSet attrs, int defStyle)
	{
	       super(context, attrs, defStyle);
	}

	public PanelTextButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public PanelTextButton(Context context)
	{
		super(context);
	}
}
