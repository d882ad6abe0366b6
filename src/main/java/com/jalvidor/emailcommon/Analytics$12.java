/*
 * Thread that refreshes account properties on Mixpanel, then picks by genus: it records the
 * ask-friends prompt or sends a generic impression. It has no constructor, so whoever creates it
 * must set every field before start(). A null context or genus ends in an exception that the catch
 * logs.
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;

import org.json.JSONObject;

final class Analytics$12 extends Thread {
    Context context;
    String genus;
    String kingdom;
    String phylum;
    String classification;
    String order;
    String sortType;

    @Override
    public void run() {
        try {
            Analytics instance = Analytics.getInstance(context);
            if(instance != null && instance.mixpanel != null) {
                JSONObject properties = Analytics.buildAccountProperties(context,
                        Analytics.getAccounts(context));
                instance.mixpanel.a(properties);
                // The match is exact and case-sensitive; trackAskFriendsPrompt then runs on this
                // same thread.
                if(genus.equals("Ask Friends Prompt")) {
                    Analytics.trackAskFriendsPrompt(context);
                } else {
                    instance.trackImpressionAsync(context, this.kingdom,
                            this.phylum, this.classification, this.order,
                            this.genus, this.sortType);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
