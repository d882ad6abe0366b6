/*
 * Static helpers that move P2P data between Bundles, Cursors and ContentValues, and that find peer
 * packages. Package discovery asks SDKBroadcastUtility for receivers of the provider action
 * (version 2) and of the pull-data action (version 1). The version 1 list drops any package that
 * also has a provider, so that package is not asked twice, and the filtered provider list keeps
 * only apps targeting API 26 or later. The conversions treat a Bundle with no non-empty string
 * value as empty and return null for it.
 */
package com.lanrilor.sdk.p2p;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.util.Logger;
import com.lanrilor.util.SDKBroadcastUtility;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class P2PUtils
{
    private static final String logTag = "P2PUtils";

    private P2PUtils()
    {
    }

    public static P2PChannel getChannel(@NonNull Context context, String channelName)
    {
        P2PChannel channel = null;
        // Returns null when the context is null, when the application object is not a P2PContext,
        // or when no channel has that name.
        if (context != null && context.getApplicationContext() instanceof P2PContext)
        {
            channel = ((P2PContext) context.getApplicationContext()).getChannel(channelName);
        }
        return channel;
    }

    public static Bundle getCursorExtras(Cursor cursor)
    {
        Bundle extras = null;

        if (cursor != null)
        {
            extras = cursor.getExtras();
        }

        return extras;
    }

    public static boolean isBundleEmpty(Bundle bundle)
    {
        if (bundle != null)
        {
            for (String key : bundle.keySet())
            {
                // Only string values count, because getString returns null for a non-string. A
                // bundle holding just a long, such as a timestamp beside an empty token, is
                // therefore treated as empty.
                if (!TextUtils.isEmpty(bundle.getString(key)))
                {
                    return false;
                }
            }
        }
        return true;
    }

    public static Cursor bundleToCursor(Bundle data)
    {
        Cursor cursor = null;
        if (!isBundleEmpty(data))
        {
            // Column names and the single row's values come from two iterations over the same
            // unchanged keySet, so each value lines up with its column.
            cursor = new MatrixCursor(data.keySet().toArray(new String[data.keySet().size()]));
            List<Object> valueList = new ArrayList<Object>();
            for (String key : data.keySet())
            {
                valueList.add(data.get(key));
            }
            ((MatrixCursor) cursor).addRow(valueList.toArray());
            try
            {
                // setExtras is resolved on AbstractCursor through reflection, so the whole Bundle
                // also travels as the cursor's extras that getCursorExtras reads back. Any
                // reflection failure is logged, and the cursor is still returned without extras.
                Method method = Class.forName("android.database.AbstractCursor").getMethod("setExtras", new Class[]{Bundle.class});
                method.invoke(((MatrixCursor) cursor), data);
            }
            catch (IllegalAccessException e)
            {
                Logger.error(logTag, "Illegal Access Execption ", e);
            }
            catch (InvocationTargetException e)
            {
                Logger.error(logTag, "Invocation Target Exception ", e);
            }
            catch (NoSuchMethodException e)
            {
                Logger.error(logTag, "No Such Method Exception", e);
            }
            catch (ClassNotFoundException e)
            {
                Logger.error(logTag, "Class Not Found Exception", e);
            }
            Logger.debug(logTag, "Pull response return ");
        }
        return cursor;
    }

    public static ContentValues bundleToContentValues(@Nullable  Bundle data)
    {
        ContentValues values = null;
        if (!isBundleEmpty(data))
        {
            values = new ContentValues();
            for (String key : data.keySet())
            {
                // Long values keep their type; every other value goes through getString, which
                // yields null for non-string types such as int or boolean.
                if (data.get(key) instanceof Long)
                {
                    values.put(key, Long.valueOf(data.getLong(key)));
                }
                else
                {
                    values.put(key, data.getString(key));
                }
            }
        }
        return values;
    }


    public static Bundle contentValuesToBundle(ContentValues values)
    {
        Bundle data = null;
        // Null input gives null, while an empty ContentValues gives an empty Bundle.
        if (values == null)
        {
            return data;
        }

        data = new Bundle();
        for (String key : values.keySet())
        {
            // Mirrors bundleToContentValues: longs stay longs, and everything else becomes a
            // string via getAsString.
            if (values.get(key) instanceof Long)
            {
                data.putLong(key, values.getAsLong(key).longValue());
            }
            else
            {
                data.putString(key, values.getAsString(key));
            }
        }
        Logger.debug(logTag, "content provider to bundle return ");
        return data;
    }

    public static List<String> getProviderPackages(@NonNull Context context) {
        List<String> packageNames = SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.sdk.p2p.P2PProvider.action");
        return packageNames;
    }

    public static List<String> getPullDataPackages(Context context) {
        List<String> providerPackages = SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.sdk.p2p.P2PProvider.action");
        List<String> receiverPackages = SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.p2p.intent.action.PULL_DATA");
        if( receiverPackages != null) {
            // removeAll changes the list returned for the pull action in place. Example: pull
            // receivers {a, b, c} and providers {b} leave {a, c}. A null receiver list is returned
            // as null.
            receiverPackages.removeAll(providerPackages);
        }
        return receiverPackages;
    }

    public static List<String> filterProviderPackages(Context context){
        List<String> packageNames = SDKBroadcastUtility.getReceiverPackages(context, "com.lanrilor.sdk.p2p.P2PProvider.action");
        List<String> filteredList = new ArrayList<>();
        for(String pkgName : packageNames){
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                appInfo = packageManager.getApplicationInfo(pkgName, 0);
                // 26 is the Android O level, the same bound isOreoOrLater applies to this app. The
                // version 2 re-push in AbstractP2PChannel goes only to these providers, and
                // packages that cannot be found are logged and skipped.
                if (appInfo.targetSdkVersion >= 26) {
                    filteredList.add(appInfo.packageName);
                }
            } catch (final PackageManager.NameNotFoundException e) {
                Logger.warning(logTag,"No such application", e);
            }
        }
        return filteredList;
    }
}
