/*
 * Background thread started by trackAccountEvent that sends one Mixpanel "Action" event. Kingdom,
 * Phylum, Class, Order and Genus come from the constructor. It fetches the instance again when it
 * runs, so the event is dropped if tracking became disabled in between. Exceptions, including JSON
 * errors, go to Crashlytics.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

class Analytics$17 extends Thread {
    final Analytics owner;
    final Context context;
    final String kingdom;
    final String phylum;
    final String classification;
    final String order;
    final String genus;

    Analytics$17(Analytics owner, Context context, String kingdom, String phylum, String classification, String order, String genus) {
        this.owner = owner;
        this.context = context;
        this.kingdom = kingdom;
        this.phylum = phylum;
        this.classification = classification;
        this.order = order;
        this.genus = genus;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject eventProperty = new JSONObject();
                eventProperty.put("Kingdom", kingdom);
                eventProperty.put("Phylum", phylum);
                eventProperty.put("Class", classification);
                eventProperty.put("Order", order);
                eventProperty.put("Genus", genus);
                // org.json drops null values, so the event carries only the non-null fields.
                instance.mixpanel.track("Action", eventProperty);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }
}
