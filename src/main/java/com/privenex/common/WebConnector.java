/*
 * Opens the help page in a browser activity by firing ACTION_VIEW. The URL comes from a format
 * string resource filled with "m", a version-vendor tag, a short language code and the device
 * name.
 */
package com.privenex.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.Locale;

public class WebConnector {
	
	public static void onStartHelp(Context a_context)
	{
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri u = Uri.parse(getHelpUrl(a_context));
        intent.setData(u);
        a_context.startActivity(intent);

	}
	
	private static String getHelpUrl(Context a_context)
	{
    	// Spaces are stripped from the vendor name, so version "3.0" with vendor "My Vendor" gives
    	// "3.0-MyVendor".
    	String strVersion = Utils.getVersionName(a_context) + "-" + CMModelDefine.S.CURRNT_VENDOR().replaceAll(" ", "");
    	// Only the bare language code is passed on, such as "ja" and not "ja_JP".
    	String strLang = getParamLanguage(a_context.getResources().getConfiguration().locale.getLanguage());
    	String strModel = Build.DEVICE;
		String strUrl = String.format(a_context.getResources().getString(R.string.base_url_help_redirection), "m", strVersion, strLang, strModel);
		
		return strUrl;
	}
	
    private static String getParamLanguage(String strLang)
    {
		// The bare code matches the language-only locales, so "ko" becomes "kr" and "ja" becomes
		// "jp"; an unlisted language such as "fr" becomes "etc".
		if ( strLang.equals(Locale.KOREA.toString()) || strLang.equals(Locale.KOREAN.toString()) )
			strLang = "kr";
		else if ( strLang.equals(Locale.ENGLISH.toString()) || strLang.equals(Locale.US.toString()) || strLang.equals(Locale.UK.toString()) )
			strLang = "en";
		else if ( strLang.equals(Locale.JAPAN.toString()) || strLang.equals(Locale.JAPANESE.toString()) )
			strLang = "jp";
		else if ( strLang.equals(Locale.CHINA.toString()) || strLang.equals(Locale.CHINESE.toString()) )
			strLang = "ch";
		else 
			strLang = "etc";
		
		return strLang;
    }	
}
