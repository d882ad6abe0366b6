/*
 * Wraps the private "analytics" SharedPreferences file holding the Mixpanel token, last day used,
 * one-time-setup flag, ask-friends counter and disabled flag. One instance lives in
 * Analytics.preferences, created by the synchronized getInstance. Every write uses apply(), so it
 * returns before reaching disk.
 */
package com.jalvidor.emailcommon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

class Analytics$AnalyticsPreferences {
    private final SharedPreferences prefs;

    private Analytics$AnalyticsPreferences(Context context){
        prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
    }

    public static synchronized Analytics$AnalyticsPreferences getInstance(Context context){
        if (Analytics.preferences == null) {
            Analytics.preferences = new Analytics$AnalyticsPreferences(context);
            // The token is written each time a process creates the instance, replacing the stored
            // value.
            Analytics.preferences.storeMixpanelToken();
        }

        return Analytics.preferences;
    }

    public String getMixpanelToken(){
        return prefs.getString("mixpanel_api_token", null);
    }

    private void storeMixpanelToken() {
        prefs.edit().putString("mixpanel_api_token",
                "YOUR_MIXPANEL_API_TOKEN").apply();
    }

    public void setLastDayUsed(long millis){
        prefs.edit().putLong("last day used", millis).apply();
    }

    public long getLastDayUsed() {
        // With no stored value this returns the current time, so Analytics$9 sees zero elapsed
        // days on first use.
        return prefs.getLong("last day used", System.currentTimeMillis());
    }

    public Boolean getOneTimeSetup(){
        return prefs.getBoolean("oneTimeSetup", true);
    }

    @SuppressLint("CommitPrefEdits")
    public void setOneTimeSetup(boolean val){
        prefs.edit().putBoolean("oneTimeSetup", val).apply();
    }

    public int getTimesSeen(){
        return prefs.getInt("times seen", 1);
    }

    public void setTimesSeen(int val){
        // Values of 1 or less are not stored, so getTimesSeen keeps returning its default of 1
        // until 2 or more is set.
        if (val > 1) {
            prefs.edit().putInt("times seen", val).apply();
        }
    }

    public boolean isAnalyticsDisabled() {
        return prefs.getBoolean("disable_analytics", false);
    }

    public void setAnalyticsDisabled(boolean disabled) {
        // Writes only when the value actually changes.
        if (isAnalyticsDisabled() != disabled) {
            prefs.edit().putBoolean("disable_analytics", disabled).apply();
        }
    }
}
