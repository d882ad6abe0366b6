package com.lanrilor.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.log.rollinglogs.RollingLogs;

/**
 * Provides debug status information to SDK classes. Must call initialize before using this class any static method.
 * 
 */
public class DebugInfo {
	/**
	 * Both stay false until initialize runs with a non-null context.
	 */
	private static boolean debuggable = false;
	private static boolean testApp = false;

	private static final String TEST_PACKAGE = "com.lanrilor.core.test";

	/**
	 * Initialize DebugInfo. Must be called as the application itself first
	 * starts.
	 * 
	 * @param currentContext
	 *            Application context of the calling app.
	 */
	public static void initialize(Context currentContext) {
		// A null context leaves the values from any earlier call unchanged.
		if (currentContext != null) {
			// This is true when FLAG_DEBUGGABLE is set in the app's ApplicationInfo flags.
			debuggable = (0 != (currentContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
			testApp = currentContext.getPackageName().equals(TEST_PACKAGE);
		}
	}

	/**
	 * Initialize Debug Info and RollingLogs. Must be called as the application
	 * itself first starts.
	 * 
	 * @param context
	 *            Application context of the calling app.
	 * @param config
	 *            Configuration manager passed to RollingLogs.
	 */
	public static void initializeWithConfig(Context context, IConfigManager config) {
		initialize(context);
		// This is called for its setup with config. The returned instance is not kept.
		RollingLogs.getInstance(context, config);
	}

	/**
	 * Determines whether Debug info context is debuggable
	 * 
	 * @return true if the build is configured to be debuggable
	 */
	public static boolean isDebuggable() {
		return debuggable;
	}

	public static boolean isTestApp() {
		return testApp;
	}

	@Deprecated
	public static boolean isDebuggableContext(Context context) {
		// This reads the flag from the given context without needing initialize, and throws on a
		// null context.
		return 0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
	}
}
