/*
 * An image view that implements Checkable and turns its checked flag into the state_checked
 * drawable state, so state-list backgrounds can show a checked look. setChecked stores the flag
 * and refreshes drawable state, which calls onCreateDrawableState again.
 */
package com.privenex.polariswidget.ribbon.controls.colorpalette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class ColorPaletteButton extends AppCompatImageView implements Checkable
{
	private boolean isChecked = false;

	
	public ColorPaletteButton(Context context) 
	{
		super(context);
	}

	public ColorPaletteButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public ColorPaletteButton(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
	}

	
	@Override
	public boolean isChecked() 
	{
		return isChecked;
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace)
	{
	    // One extra slot is reserved so mergeDrawableStates has room to append state_checked.
	    final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

	    if (isChecked)
	    {
	        mergeDrawableStates(drawableState, new int[] { android.R.attr.state_checked });
	    }

	    return drawableState;
	}

	@Override
	public void setChecked(boolean checked) 
	{
		isChecked = checked;
		refreshDrawableState();
	}

	@Override
	public void toggle() 
	{
		isChecked = !isChecked;
	}
}
