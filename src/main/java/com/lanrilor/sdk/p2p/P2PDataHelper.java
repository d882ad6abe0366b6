/*
 * Collects peer responses during a blocking pull and keeps the best one. The constructor sets how
 * many version 1 and version 2 responses to wait for, each capped at maxResponses. Each
 * onDataResponse call replaces the best bundle when the comparator ranks the new one higher,
 * counts the response by protocol version, and releases the latch once both counts are reached.
 * awaitResult blocks until then or until the timeout, and returns whatever best bundle exists at
 * that point, possibly null.
 */
package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.lanrilor.util.Logger;

import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class P2PDataHelper implements P2PListener
{

    private static final String logTag = "P2PDataHelper";
    private final AtomicReference<Bundle> bestResponse = new AtomicReference<Bundle>();
    private final CountDownLatch latch = new CountDownLatch(1);
    private final Comparator<Bundle> comparator;
    private int expectedV1;
    private int expectedV2;
    private int v1Responses;
    private int v2Responses;

    public P2PDataHelper(Context context, int maxResponses, Comparator<Bundle> comparator){
        this.comparator =comparator;
        expectedV1 = Math.min(P2PUtils.getPullDataPackages(context).size(), maxResponses);
        // One provider entry is not counted, matching the pull, which treats a single-entry
        // provider list as having no peers. Example: 3 provider packages and maxResponses 5 give 2
        // expected version 2 responses.
        expectedV2 = Math.min(P2PUtils.getProviderPackages(context).size() - 1, maxResponses);
    }


    public Bundle awaitResult(int timeout, TimeUnit unit) throws InterruptedException
    {
        // The result of await is ignored, so a timeout returns the partial best just as completion
        // does.
        latch.await(timeout, unit);
        return bestResponse.get();
    }


    @Override
    public synchronized void onDataResponse(ComponentName from, P2PChannel channel, Bundle data, int protocolVersion)
    {
        Logger.debug(logTag, "onDataResponse - from=" + from);
        Bundle currentBest = bestResponse.get();
        // With a comparator built from an isPreferred that always returns true, each later
        // response replaces the earlier one. This includes the null bundle sent when a protocol
        // version has no peers.
        if (currentBest == null ||  comparator.compare(currentBest, data) < 0)
        {
            bestResponse.set(data);
        }
        countResponse(protocolVersion);
        signalIfComplete();
    }

    private void signalIfComplete()
    {
        if (v1Responses >= expectedV1 && v2Responses >= expectedV2)
        {
            latch.countDown();
        }
    }

    private void countResponse(int protocolVersion) {
        if (protocolVersion == AbstractP2PChannel.VERSION_1) {
            v1Responses++;
        } else {
            v2Responses++;
        }
    }
}
