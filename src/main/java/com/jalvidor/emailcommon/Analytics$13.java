/*
 * Background thread started by trackAction that records one Mixpanel "Action" event with the six
 * caller-supplied fields. Before tracking, it rebuilds the account properties from the current
 * account list. It passes them to mixpanel.a ahead of the track call. Any failure in these steps
 * is caught and logged, so the caller never sees it.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;

import org.json.JSONObject;

final class Analytics$13 extends Thread {
    final Context context;
    final String kingdom;
    final String phylum;
    final String classification;
    final String order;
    final String genus;
    final String result;

    Analytics$13(final Context context, final String kingdom, final String phylum,
                 final String classification, final String order, final String genus,
                 final String result) {
        this.context = context;
        this.kingdom = kingdom;
        this.phylum = phylum;
        this.classification = classification;
        this.order = order;
        this.genus = genus;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject properties = new JSONObject();
                JSONObject accountProperties = Analytics.buildAccountProperties(context,
                        Analytics.getAccounts(context));
                instance.mixpanel.a(accountProperties);
                properties.put("Kingdom", kingdom);
                properties.put("Phylum", phylum);
                properties.put("Class", classification);
                properties.put("Order", order);
                properties.put("Genus", genus);
                // Keys are put even when the value is null; org.json then removes that key, so
                // absent fields don't appear in the event.
                properties.put("Results", result);

                instance.mixpanel.track("Action", properties);
            }
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
