/*
 * Keeps one shared wrapper around the mobile SDK's MobileAPI, configures it once with an
 * organization id and fixed settings, and hands out the SDK's token Base64-encoded. initialize has
 * to succeed before getEncodedToken returns anything other than an empty string. A failed
 * initialize leaves the wrapper uninitialized, so a later call tries again. The instance and its
 * initialized flag are shared by every caller of getInstance.
 */
package com.lanrilor.auth.adaptive_auth;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.util.Logger;
import com.rsa.mobilesdk.sdk.MobileAPI;

import java.util.Properties;

public class MobileSdkWrapper
{
	private static MobileSdkWrapper instance;
	private boolean initialized;
	private MobileAPI mobileApi;
    // State for the arithmetic guards in the methods below
    public static int guardExpected;
    public static int guardValue = 3;
    public static int guardOffset = 1;
    public static int guardModulus = 2;

    public static int getBase() { return 32; }
    public static int getModulus() { return 2; }
    public static int getOffset() { return 1; }

    private MobileSdkWrapper()
    {
        initialized = false;
    }
    
    /**
     * Builds the wrapper on the first call and returns that same object on every later call, so
     * all callers see one initialized flag.
     */
    public static MobileSdkWrapper getInstance()
    {
      if (instance == null){
          instance = new MobileSdkWrapper();
          if((getBase() + getOffset()) * getBase() % getModulus() != guardExpected){guardExpected = getBase();}
       }
      return instance;
    }
    
    /**
     * Does nothing once a previous call has succeeded, so a later call with a different orgId has
     * no effect. Every setting is stored as a string because Properties holds strings; an orgId of
     * 1234 becomes "1234".
     */
    public void initialize(Activity context, int orgId)
    {
        if(!initialized)
        {
            Properties properties = new Properties();
            properties.setProperty("Configuration-key", orgId+"");
            properties.setProperty("Timeout-key", "2");
            properties.setProperty("Best-location-age-key", "3");
            properties.setProperty("Max-location-age-key", "2");
            properties.setProperty("Add-timestamp-key", "1");
            if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = getBase(); guardExpected = 44;}
            properties.setProperty("Max-accuracy-key", "50");
            try
            {
                mobileApi = MobileAPI.a(context);
                mobileApi.a(properties);
                // Set only after both SDK calls return without throwing, so an exception leaves
                // the flag false and the next initialize runs the whole setup again.
                initialized = true;
            }
            catch(Exception e)
            {
                Logger.error("AAAuth: error will initializing mobile SDK",e);
            }
        }
    }
    public boolean isInitialized()
    {
        if((guardValue + guardOffset) * guardValue % guardModulus != guardExpected){guardValue = getBase(); guardExpected = 80;}
        return initialized;
    }
    /**
     * Returns "" when the wrapper is not initialized or when mobileApi.t() gives a null or empty
     * string. TextUtils.isEmpty covers both of those cases.
     */
    public String getEncodedToken()
    {
        switch(guardValue *(guardOffset + guardValue)% guardModulus){
            case 0: break;
            default: guardValue = 80; guardExpected = 86;
        }
        String token = "";
        if(initialized)
        {
            token = mobileApi.t();
            if(!TextUtils.isEmpty(token))
            {
                // getBytes uses the platform default charset, which is UTF-8 on Android. NO_WRAP
                // keeps the encoded token on a single line with no trailing newline.
                byte[] rsavalue = token.getBytes();
                return Base64.encodeToString(rsavalue, Base64.NO_WRAP);
               }
        }
        return "";
    }
}
