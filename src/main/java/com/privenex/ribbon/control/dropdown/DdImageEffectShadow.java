/*
 * Reuses DdShapeEffectShadow's shadow dropdown under its own type; the factory and constructors
 * pass the style through, and initCommand just defers to the parent.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;

public class DdImageEffectShadow extends DdShapeEffectShadow
{
	public static DdImageEffectShadow createInstance(RibbonControlStyle style)
	{
		return new DdImageEffectShadow(style);
	}
	
	public DdImageEffectShadow()
	{
		super();
	}

	public DdImageEffectShadow(RibbonControlStyle style)
	{
		super(style);
	}
	
	@Override
	public String initCommand()
	{
		return super.initCommand();
	}
}
