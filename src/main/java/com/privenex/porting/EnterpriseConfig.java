/*
 * Configuration lookups return fixed answers: every boolean query reports enabled except
 * copy-paste, which reports disabled. String lookups give null, service counts give zero, and the
 * set and send-event calls do nothing.
 */
package com.privenex.porting;

import android.content.Context;

public class EnterpriseConfig {
	
	public interface CONFIG_TYPE {
		public static final int ENT_GALLERY = 1;
		public static final int ENT_CAMERA = 2;
		public static final int ENT_HYPERLINK = 3;
		public static final int ENT_PRINT = 4;
		public static final int ENT_COPY_PASTE = 5;
	}
	
	
	public static boolean getBooleanConfigData(int type) {
		boolean result = true;
		
		switch(type) {
		case CONFIG_TYPE.ENT_COPY_PASTE:
			result = false;
			break;
		}
		
		return result;
	}
	
	public static String getStringConfigData(int type) {
		return null;
	}
	
	public static void setConfigData(int type, Object data) {
		return;
	}
	public static int getServieListCount(int type, Context context) {
		return 0;
	}
	
	public static void sendEvent(int kind, Context context) {
		return;
	}
}
