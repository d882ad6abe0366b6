/*
 * Holds certificate-pinning state for one server. Pinned public keys live in two content-provider
 * tables under the app's securepreferences authority: a host table, and a keys table whose rows
 * point at host row ids. The ETag, the hmac token and the failure flag live in the SDK secure
 * preferences instead. storePinnedKeys wipes both tables through persist and rebuilds them from a
 * JSON payload, and getPinnedKeys reads them back by finding the host row and then its keys. reset
 * clears the tables, the in-memory state and the stored preferences together.
 */
package com.lanrilor.solleno;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanrilor.solleno.datamodel.ICertPinDataModel;
import com.lanrilor.core.Guard;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.storage.schema.CertificatePinningHost;
import com.lanrilor.storage.schema.CertificatePinningKeys;
import com.lanrilor.util.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is the CertPinnDataModel POJO (hosts & public keys)
 */
public class CertPinDataModel implements ICertPinDataModel
{
    private static final String logTag = "CertPinnDataModel";
    /**
     * Maps each host passed to setHostUrl to the time it was added, and isPinned reads it.
     * ConcurrentHashMap rejects null keys, so setHostUrl(null) throws NullPointerException.
     */
    private Map<String, Long> checkedHosts = new ConcurrentHashMap<>();
    private String host;
    private Context context;
    private boolean pinningEnabled;

    final Uri hostsUri;
    final Uri keysUri;

    private String pinningToken;

    public CertPinDataModel(@NonNull Context context, @NonNull  String host)
    {
        Guard.checkNotNull(host);
        Guard.checkNotNull(context);
        this.context = context;
        // Normalised once here, so " Mail.Example.com " is stored as "mail.example.com";
        // getDsServerUrl returns this form.
        this.host = host.toLowerCase().trim();
        String authority = context.getPackageName() + ".securepreferences";
        hostsUri = Uri.parse("content://" + authority)
                .buildUpon().appendPath("CertificatePinningHost").build();
        keysUri = Uri.parse("content://" + authority)
                .buildUpon().appendPath("CertificatePinningKeys").build();
    }

    static boolean isSolleNoEnabled(Context context)
    {
        // Reads the manifest meta-data flag, and a null context yields false.
        return context != null && AppInfoReader2.getAppMetaData(context).getBoolean("solleNo", false);
    }

    /**
     * Returns null when the query returns no cursor, otherwise an array sized to the row count:
     * one key per row stored for that host id, empty if there are none.
     */
    private String[] queryKeys(ContentResolver cr, long id)
    {
        String[] keySignatures = null;
        String where = CertificatePinningKeys.COLUMN_HOST_ID + " = ?";
        Cursor cur = cr.query(keysUri, null, where, new String[]{"" + id}, null);

        if (cur != null)
        {
            keySignatures = new String[cur.getCount()];
            for (int j = 0; j < keySignatures.length; j++)
            {
                // The cursor starts before its first row, so each step moves before it reads.
                cur.moveToNext();
                keySignatures[j] = cur.getString(cur.getColumnIndex(CertificatePinningKeys.COLUMN_KEY));
            }
            cur.close();
        }
        return keySignatures;
    }
    
    /**
     * commit writes synchronously, and unlike the hmac token methods, an SDKContextException from
     * an uninitialised context is not caught here and reaches the caller.
     */
    static void setSolleNoFailed(boolean value)
    {
        Logger.i("SolleNo:", "setting cert pinning state to " + value);
        SharedPreferences sharedPreferences = SDKContextManager.getSDKContext().getSDKSecurePreferences();
        sharedPreferences.edit().putBoolean("solleNoFailed", value).commit();
        
    }
    
    static boolean isHardFailureEnabled(Context context)
    {
        return context != null && AppInfoReader2.getAppMetaData(context).getBoolean("solleNoHardFailure", false);
    }

    static void storeHmacToken(String token)
    {
        // A null or empty token is ignored, leaving any previously stored token in place.
        if (!TextUtils.isEmpty(token))
        {
            try
            {
                SharedPreferences.Editor editor = SDKContextManager.getSDKContext().getSDKSecurePreferences().edit();
                editor.putString("hmacToken", token).commit();
            }
            catch(SDKContextException e)
            {
                Logger.d(logTag, "SDKContext is not initialized", e);
            }
        }
    }

    static String loadHmacToken()
    {
        // Stays "" when no token is stored or the SDK context is not initialised.
        String hmacToken = "";
        try
        {
            SharedPreferences preferences = SDKContextManager.getSDKContext().getSDKSecurePreferences();
            hmacToken = preferences.getString("hmacToken", "");
        }
        catch(SDKContextException e)
        {
            Logger.d(logTag, "SDKContext is not initialized", e);
        }

        return hmacToken;
    }

    static boolean isSolleNoFailed()
    {
        SharedPreferences sharedPreferences = SDKContextManager.getSDKContext().getSDKSecurePreferences();
        boolean returnValue = sharedPreferences.getBoolean("solleNoFailed", false);
        
        Logger.i("SolleNo:", "returning cert pinning state equals " + returnValue);
        
        return returnValue;
    }

    @Override
    public void reset()
    {
        //clear any cached pinned keys
        persist();

        //remove internal cache
        this.host ="";
        this.pinningToken = "";
        this.pinningEnabled = false;
        checkedHosts.clear();

        SharedPreferences preferences = SDKContextManager.getSDKContext().getSDKSecurePreferences();
        SharedPreferences.Editor editor = preferences.edit();
        // With the stored ETag removed, getPinningUrl returns "" until a new ETag is stored.
        editor.remove("certificate_pinning_etag");
        editor.remove("solleNoFailed");
        editor.commit();
    }

    @Override
    public void setTrustServiceUrl(String url)
    {
        this.pinningToken = url;
    }

    @Override
    public void setPinnedKeys(Map<String, List<String>> responseHeaders)
    {
        if(responseHeaders != null)
        {
            // Only the exact map key "ETag" is looked up, and only its first value is kept; the
            // keys themselves are stored through storePinnedKeys.
            List<String> etagList= responseHeaders.get("ETag");
            if(etagList != null && etagList.size() > 0)
            {
                String value = etagList.get(0);
                //persist the etag information
                SharedPreferences preferences = SDKContextManager.getSDKContext().getSDKSecurePreferences();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("certificate_pinning_etag", value);
                editor.commit();
            }
        }
    }

    @Override
    public void setPinningActive(boolean isActive)
    {
        this.pinningEnabled = isActive;
    }

    @Override
    public void persist()
    {
        ContentResolver cr = context.getContentResolver();
        // A null selection deletes every row in both tables, not just this host's.
        cr.delete(hostsUri, null, null);
        cr.delete(keysUri, null, null);
    }

    @Override
    public boolean storePinnedKeys(String payload)
    {
        boolean hasKeys = false;
        try
        {
            ContentResolver cr = context.getContentResolver();

            // Existing rows are wiped even when the payload turns out empty or invalid, so a bad
            // response leaves no pinned keys.
            persist();
            
            if(TextUtils.isEmpty(payload) || "{}".equalsIgnoreCase(payload.trim()))
            {
                Logger.d(logTag, "Empty response from server for certificate pinning");
            }else {

                // Example: {"a.example":["k1","k2"],"b.example":[]} inserts two host rows and two
                // key rows linked to a.example's id, and returns true; b.example gets a host row
                // with no keys.
                JSONObject jresult = new JSONObject(payload);
                Iterator<String> it = jresult.keys();
                while (it.hasNext()) {
                    String key = it.next();

                    ContentValues values = new ContentValues();
                    values.put(CertificatePinningHost.COLUMN_HOST, key);
                    Uri newHost = cr.insert(hostsUri, values);
                    // The id is the trailing numeric segment of the inserted row's URI, and it
                    // links each key row to this host.
                    long id = ContentUris.parseId(newHost);

                    JSONArray pubKeys = jresult.getJSONArray(key);

                    for (int i = 0; i < pubKeys.length(); i++) {
                        hasKeys = true;

                        // The same ContentValues is reused, so clearing it drops the host column
                        // before each key row is written.
                        values.clear();
                        values.put(CertificatePinningKeys.COLUMN_HOST_ID, id);
                        values.put(CertificatePinningKeys.COLUMN_KEY, pubKeys.getString(i));
                        cr.insert(keysUri, values);
                    }
                }
            }
        } catch (Exception e)
        {
            // A failure partway through keeps the rows already inserted, and the method returns
            // whatever hasKeys reached by then.
            Logger.e(logTag, "Parse JSON response failed.", e);
        }
        return hasKeys;
    }

    @Override
    public String getTrustServiceUrl()
    {
        return this.pinningToken;
    }

    @Override
    public String[] getPinnedKeys(@NonNull String host)
    {
        String[] keys = null;
        if (context != null)
        {
            if (!TextUtils.isEmpty(host))
            {
                // Only the lookup value is lower-cased; host rows hold the names exactly as the
                // payload gave them.
                host = host.toLowerCase();
            }
            ContentResolver cr = context.getContentResolver();
            String where = CertificatePinningHost.COLUMN_HOST + " = ?";
            Cursor cur = null;

            try
            {
                // Only the first matching host row is used, so the result is null when there is no
                // context, the query fails or the host is unknown, and an empty array when the
                // host has no keys.
                cur = cr.query(hostsUri, null, where, new String[]{host}, null);
            } catch (Exception e)
            {
                Logger.e(logTag, "Database Access Exception", e);
            }

            if (cur != null)
            {
                if (cur.moveToFirst())
                {
                    long hostId = cur.getLong(cur.getColumnIndex(CertificatePinningHost.COLUMN_ID));
                    keys = queryKeys(cr, hostId);
                }
                cur.close();
            }
        }
        return keys;
    }

    @Override
    public boolean isFailureAllowed()
    {
        return this.pinningEnabled;
    }

    @Override
    public boolean isPinned(String host)
    {
        // A null or empty host counts as pinned; any other host must exactly match a key given to
        // setHostUrl, with no case folding.
        return TextUtils.isEmpty(host) || checkedHosts.containsKey(host);
    }

    @Override
    public String getHostUrl()
    {
        String url = this.host;
        if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = "https://" + this.host;
        }

        Uri getHostUri = Uri.parse(url);
        url = getHostUri.getHost();

        return url;
    }

    @Override
    public void setHostUrl(String url)
    {
        checkedHosts.put(url, System.currentTimeMillis());
    }

    @Override
    public String getDsServerUrl()
    {
        return this.host;
    }

    @Override
    public String getPinningUrl() {
        String etagInfo = "";
        try {
            SharedPreferences preferences = SDKContextManager.getSDKContext().getSDKSecurePreferences();
            // Returns the stored ETag, or "" when none is stored or the SDK context is not
            // initialised.
            etagInfo = preferences.getString("certificate_pinning_etag", "");
        } catch (SDKContextException e) {
            Logger.d(logTag, "SDKContext is not initialized", e);
        }
        return etagInfo;
    }
}
