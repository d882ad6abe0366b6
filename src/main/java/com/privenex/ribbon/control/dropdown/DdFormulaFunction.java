/*
 * Lays out the auto-sum dropdown with five formula buttons, in order sum, average, count, max and
 * min. Each button gets the ribbon listener so it can issue its own command. Each also gets this
 * class as its dismiss listener, so a button closes the dropdown through onDismissRibbonDropDown.
 * It always uses the bar style and opens on a ribbon control click.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.ribbon.control.button.BtnFormulaAVG;
import com.privenex.ribbon.control.button.BtnFormulaCOUNT;
import com.privenex.ribbon.control.button.BtnFormulaMAX;
import com.privenex.ribbon.control.button.BtnFormulaMIN;
import com.privenex.ribbon.control.button.BtnFormulaSUM;

import unnamed.CommandClassNames;

public class DdFormulaFunction extends RibbonDropDown implements DropDownDismissListener
{
	public DdFormulaFunction() { super(); }

	public DdFormulaFunction(RibbonControlStyle eStyle) { super(eStyle); }

	public static DdFormulaFunction createInstance(RibbonControlStyle eStyle)
	{
		return new DdFormulaFunction(eStyle);
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// Bar style no matter where the control sits; mIsRibbonBar is not checked.
		return RibbonControlStyle.BAR ;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox vParentBox)
	{
		BtnFormulaSUM btnSUM = BtnFormulaSUM.createInstance(RibbonControlStyle.PANEL);
		btnSUM.setDropDownDismissListener(this);
		// The button receives mListener rather than null, so it reaches the command handler
		// directly instead of through a click handler here.
		btnSUM.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), mListener);
		vParentBox.addRibbonControl(btnSUM);

		BtnFormulaAVG btnAVR = BtnFormulaAVG.createInstance(RibbonControlStyle.PANEL);
		btnAVR.setDropDownDismissListener(this);
		btnAVR.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), mListener);
		vParentBox.addRibbonControl(btnAVR);

		BtnFormulaCOUNT btnCOUNT = BtnFormulaCOUNT.createInstance(RibbonControlStyle.PANEL);
		btnCOUNT.setDropDownDismissListener(this);
		btnCOUNT.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), mListener);
		vParentBox.addRibbonControl(btnCOUNT);

		BtnFormulaMAX btnMAX = BtnFormulaMAX.createInstance(RibbonControlStyle.PANEL);
		btnMAX.setDropDownDismissListener(this);
		btnMAX.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), mListener);
		vParentBox.addRibbonControl(btnMAX);

		BtnFormulaMIN btnMIN = BtnFormulaMIN.createInstance(RibbonControlStyle.PANEL);
		btnMIN.setDropDownDismissListener(this);
		btnMIN.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), mListener);
		vParentBox.addRibbonControl(btnMIN);
	}

	@Override
	public String initCommand()
	{
		// The dropdown's own command is the auto-sum command.
		return CommandClassNames.sheetAutoSumCommandName;
	}

	@Override
	public int initDropDownWidth()
	{
		// A narrower width than the function category dropdowns, which return 360.
		return 280;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_function_autosum;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_formula_function;
	}


	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public void onDismissRibbonDropDown()
	{
		// Called by any of the five buttons; closes this dropdown by its own tag.
		dismissDropDown(initDropDownTag());
	}
}
