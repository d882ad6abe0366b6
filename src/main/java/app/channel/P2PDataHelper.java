package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import util.Log2;

import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class P2PDataHelper implements P2PResponseListener {
  public static final String TAG = "P2PDataHelper";
  public final Comparator<Bundle> comparator;
  public final AtomicReference<Bundle> result = new AtomicReference<>();
  public final CountDownLatch responseLatch = new CountDownLatch(1);

  public int primaryResponses = 0;
  public int secondaryResponses = 0;
  public int minPrimaryResponses = 0;
  public int minSecondaryResponses = 0;
  public Context context;

  /**
   * Start collecting P2P data responses.  The comparator is to get the most up to date response among the P2P channels.
   * The number of responses to wait for is limited by the given maximum and by the number of known peers.
   *
   * @param context The context used to look up peers.
   * @param minResponses The upper limit of responses of each version to wait for.
   * @param comp The comparator that orders responses.
   */
  public P2PDataHelper(Context context, int minResponses, Comparator<Bundle> comp) {
    comparator = comp;
    minPrimaryResponses = Math.min(P2PUtils.getPullOnlyActions(context).size(), minResponses);
    minSecondaryResponses = Math.min(P2PUtils.getP2PActions(context).size() - 1, minResponses);
    this.context = context;
  }

  @Override
  public synchronized void onDataResponse(ComponentName source, Channel channel, Bundle data, int version) {
    Log2.debug(TAG, "onDataResponse - from=" + source);
    Bundle currentResult = result.get();

    if (currentResult == null || comparator.compare(currentResult, data) < 0)
      result.set(data);

    countResponse(version);
    checkCompletion();
  }

  /**
   * Check to see if the P2P response should return now.  Releases the waiting caller once enough responses of each version have arrived.
   */
  public final void checkCompletion() {
    if (primaryResponses >= minPrimaryResponses && secondaryResponses >= minSecondaryResponses) {
      TimeoutConfigProvider.getTimeoutConfig(context).setTimedOut(false);
      responseLatch.countDown();
    } else {
      TimeoutConfigProvider.getTimeoutConfig(context).setTimedOut(true);
    }

  }

  /**
   * Await a P2P data response.
   *
   * @param timeout The maximum length of time to wait for a response.
   * @param units The units of time for the timeout provided.
   * @return The best response received so far, or null if none arrived.
   * @throws InterruptedException if the waiting thread was interrupted.
   */
  public Bundle awaitResponse(int timeout, TimeUnit units) throws InterruptedException {
    responseLatch.await(timeout, units);
    return result.get();
  }

  public final void countResponse(int versions) {
    if (versions == 1)
      primaryResponses++;
    else
      secondaryResponses++;
  }
}
