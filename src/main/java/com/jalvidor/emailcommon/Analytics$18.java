/*
 * Background thread started by trackImpressionAsync that sends one Mixpanel "Impression" event. It
 * fetches the instance again at run time, so it sends nothing if tracking was disabled after the
 * thread was created. The five taxonomy fields are always put; exceptions go to Crashlytics.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

class Analytics$18 extends Thread {
    final Analytics owner;
    final Context context;
    final String kingdom;
    final String phylum;
    final String classification;
    final String order;
    final String genus;
    final String sortType;

    Analytics$18(Analytics owner, Context context, String kingdom, String phylum, String classification, String order, String genus, String sortType) {
        this.owner = owner;
        this.context = context;
        this.kingdom = kingdom;
        this.phylum = phylum;
        this.classification = classification;
        this.order = order;
        this.genus = genus;
        this.sortType = sortType;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject properties = new JSONObject();
                properties.put("Kingdom", kingdom);
                properties.put("Phylum", phylum);
                properties.put("Class", classification);
                properties.put("Order", order);
                properties.put("Genus", genus);
                // Sort Type is added only when non-null, e.g. Analytics$2 passes null, so its
                // upgrade impressions carry no Sort Type key.
                if(sortType != null) {
                    properties.put("Sort Type", sortType);
                }

                instance.mixpanel.track("Impression", properties);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

    }
}
