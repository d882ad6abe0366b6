/*
 * Reuses DdFontColor's drop-down behaviour and overrides only its label text resource and its
 * command name.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;

import unnamed.CommandClassNames;

public class DdShapeFontColor extends DdFontColor
{
	@Override
	public int initTextResource()
	{
		return R.string.ribbon_shape_text_fill_color;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.shapeFontColorCommandName;
	}
}
