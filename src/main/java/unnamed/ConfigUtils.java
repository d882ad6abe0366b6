/*
 * Static config and event hooks whose shown bodies do nothing: boolean lookups return false,
 * string lookups null, counts 0, and setters and sendEvent ignore their arguments.
 */
package unnamed;

import android.content.Context;

public abstract class ConfigUtils {
    public static boolean getBooleanConfigData(int configId) { return false; }

    public static String getStringConfigData(int configId) { return null; }

    public static void sendEvent(int eventId, Context context) { 
    }

    public static void setConfigData(int configId, Object val) {
    }

    public static int getServiceListCount(int serviceId, Context context) { 
    	return 0;
    }
}
