/*
 * Background thread that forwards its fields to Analytics.trackError. It has no constructor, so
 * the creator must assign every field before start().
 */
package com.jalvidor.emailcommon;

import android.content.Context;

import com.jalvidor.common.logging.LogUtils;

final class Analytics$8 extends Thread {
    Context context;
    String phylum;
    String classification;
    String order;
    String genus;

    @Override
    public void run() {
        try {
            Analytics.trackError(context, phylum, classification, order, genus);
        } catch (Exception e) {
            LogUtils.logError(Analytics.logTag, e.getMessage());
        }

    }
}
