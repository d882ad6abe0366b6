// A plain stand-in for the facade of the Crittercism crash-reporting and monitoring SDK, which no
// registry serves. The monitoring service is not rebuilt: this facade keeps what the app hands it
// (the configuration, user name, opt-in state, metadata, breadcrumbs and user-flow values) in
// memory and sends nothing anywhere.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Crittercism {

    /** How verbose the SDK's own logging is. */
    public enum LoggingLevel {
        DEBUG
    }

    private static final Object LOCK = new Object();

    private static Context context;
    private static String appId;
    private static CrittercismConfig config;
    private static LoggingLevel loggingLevel;
    private static String username;
    private static boolean optedOut;
    private static JSONObject metadata = new JSONObject();
    private static final List<String> breadcrumbs = new ArrayList<>();
    private static final Map<String, Integer> userFlowValues = new HashMap<>();

    private Crittercism() {
    }

    /** Sets the SDK up for the app; null arguments reset it. */
    public static void initialize(Context appContext, String crittercismAppId, CrittercismConfig crittercismConfig) {
        synchronized (LOCK) {
            context = appContext == null ? null : appContext.getApplicationContext();
            appId = crittercismAppId;
            config = crittercismConfig;
            if (appContext == null) {
                breadcrumbs.clear();
                userFlowValues.clear();
                metadata = new JSONObject();
            }
        }
    }

    public static void setLoggingLevel(LoggingLevel level) {
        synchronized (LOCK) {
            loggingLevel = level;
        }
    }

    public static void setUsername(String name) {
        synchronized (LOCK) {
            username = name;
        }
    }

    public static void setOptOutStatus(boolean optOut) {
        synchronized (LOCK) {
            optedOut = optOut;
        }
    }

    public static void setSdkOptInStatus(boolean optIn) {
        setOptOutStatus(!optIn);
    }

    public static void setMetadata(JSONObject data) {
        synchronized (LOCK) {
            metadata = data;
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        synchronized (LOCK) {
            if (!optedOut) {
                breadcrumbs.add(breadcrumb);
            }
        }
    }

    /** Nothing is reported: the monitoring service is not rebuilt. */
    public static void logHandledException(Throwable exception) {
    }

    public static void beginUserFlow(String name) {
        synchronized (LOCK) {
            if (!optedOut && !userFlowValues.containsKey(name)) {
                userFlowValues.put(name, 0);
            }
        }
    }

    public static void endUserFlow(String name) {
        removeUserFlow(name);
    }

    public static void failUserFlow(String name) {
        removeUserFlow(name);
    }

    public static void cancelUserFlow(String name) {
        removeUserFlow(name);
    }

    /** @return the value of the running user flow, or -1 when no flow of that name runs. */
    public static int getUserFlowValue(String name) {
        synchronized (LOCK) {
            final Integer value = userFlowValues.get(name);
            return value == null ? -1 : value;
        }
    }

    public static void setUserFlowValue(String name, int value) {
        synchronized (LOCK) {
            if (userFlowValues.containsKey(name)) {
                userFlowValues.put(name, value);
            }
        }
    }

    private static void removeUserFlow(String name) {
        synchronized (LOCK) {
            userFlowValues.remove(name);
        }
    }
}
