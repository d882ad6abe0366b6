/*
 * Decides whether printing is offered by setting the shared sIsSupportPrint flag from two model
 * flags and, when neither settles it, from whether one specific print-service package is
 * installed.
 */
package com.privenex.document.text.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.privenex.define.CMModelDefine;
import com.privenex.document.text.control.EditCtrl;

public class SecPrintManager extends PrintManager implements TEConstant.Flag, TEConstant.Path, TEConstant.Size
{
	public SecPrintManager(EditCtrl parent, int a_printType)
	{
		super(parent, a_printType);
	}

	public SecPrintManager(EditCtrl parent, int a_printType, Activity a_activity)
	{
		super(parent, a_printType,a_activity);
	}

	protected void checkSupportPrint()
	{
		if(!CMModelDefine.B.USE_PRINT())
			sIsSupportPrint = false;
		else
		{
			if (CMModelDefine.B.USE_GOOGLE_PRINT())
				sIsSupportPrint = true;
			else
			{
				try
				{
					// getPackageInfo throws NameNotFoundException when the package is absent, so
					// reaching the next line means it is installed.
					m_Parent.getPackageManager().getPackageInfo("com.sec.android.app.mobileprint", 0);
					sIsSupportPrint = true;
				}
				catch(PackageManager.NameNotFoundException e)
				{
					sIsSupportPrint = false;
				}
			}
		}
	}
}
