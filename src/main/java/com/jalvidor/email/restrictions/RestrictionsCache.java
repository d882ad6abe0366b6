package com.jalvidor.email.restrictions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.app.SecureApplication;
import com.jalvidor.common.async.PendingResult;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.restrictions.api.AccountRestrictions;
import com.jalvidor.common.restrictions.api.AccountRestrictionsReceiver;
import com.jalvidor.common.restrictions.api.AppRestrictionsReceiver;
import com.jalvidor.common.restrictions.api.RestrictionUpdateListener;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.api.RestrictionsReader;
import com.jalvidor.emailcommon.provider.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides convenience methods for the {@link com.jalvidor.common.restrictions.api.RestrictionsReader}
 *
 * Specifically, it uses locks to synchronize getting app restrictions and exposes methods to
 * register for notification when the app restrictions change.
 *
 * Account restrictions are cached with In an hash map keyed by the account id. Caution
 * should be used when caching the map as returning the account restrictions may have a
 * transitive lifetime (e.g. just an activity and not the application) and keeping
 * references around to this object may cause garbage collection issues.
 */
@Singleton
public final class RestrictionsCache {
  private static final String TAG = LogTag.getLogTag() + "/Restrictions";

  /**
   * Each await gives up after this many seconds, but getRestrictions re-checks updating and waits
   * again, so a load that never calls back keeps the caller blocked.
   */
  private static final int WAIT_TIMEOUT_SECONDS = 2;

  // keyed off the account id allows for easy look up from objects.
  @SuppressLint("UseSparseArrays")
  @NonNull
  private final Map<Long, AccountRestrictions> accountRestrictionsCache =
                    Collections.synchronizedMap(new HashMap<Long, AccountRestrictions>());

  /**
   * Guards restrictions and updating. It is reentrant, so a reader that calls back on the same
   * thread inside loadRestrictions can take it again without deadlock.
   */
  private final ReentrantLock lock = new ReentrantLock();
  private final Condition updateCondition = lock.newCondition();
  @NonNull
  private final ArrayList<RestrictionUpdateListener> listeners;
  @NonNull
  private final RestrictionsReader reader;
  // global app restrictions that apply to every account.
  @Nullable
  private Restrictions restrictions;

  /**
   * Set from the start of a load until the reader delivers its result.
   */
  private boolean updating;

  /**
   * Constructor that takes a restrictions reader to from which we will
   * load and cache restrictions.
   */
  @Inject
  RestrictionsCache(@NonNull final Context context,
                    @NonNull final RestrictionsReader restrictionsReader) {

    // Both observers are built with new Handler(), so this constructor must run on a thread with a
    // Looper. Keeping only the application context stops this singleton from holding an activity.
    reader = restrictionsReader;
    listeners = new ArrayList<>();

    // observe the restrictions cache uri for when the restrictions get updated and then
    // ping listeners.
   registerRestrictionsObserver(context.getApplicationContext());

    // observe the policies uri; when it changes, wipe the account cache, reload the app
    // restrictions and ping listeners.
    registerPolicyObserver(context.getApplicationContext());
  }

  /**
   * Load the app restrictions from the reader. This will populate the cache as well as trigger
   * update listeners on the app restrictions.
   * @param receiver An optional app restrictions class to get the result from this request.
   */
  public void requestRestrictions(@Nullable final AppRestrictionsReceiver receiver) {
    loadRestrictions(receiver);
  }

  /**
   * Get restrictions. Note that this method should be called on a thread other than main as it
   * will block until the loading of restrictions is done.
   *
   * @return Optional app restrictions.
   */
  @Nullable
  public Restrictions getRestrictions() {
    // Stays null if no load has ever completed or if the wait is interrupted.
    Restrictions result = null;
    try {
      lock.lock();
      // This is a loop rather than an if because a timed-out await returns without a signal, so
      // updating must be checked again.
      while (updating) {
        updateCondition.await(WAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
      }
      result = restrictions;
    } catch (final InterruptedException e) {
      LogUtils.e(TAG, "Interrupted when waiting for update to finish. Returning null restrictions. " +
              e.getMessage());
    } finally {
      lock.unlock();
    }
    return result;
  }

  /**
   * Async get account restrictions for the provided account. Thread
   * maybe returned immediately if the given restrictions for the provided account already exist.
   *
   * @param account The account to get restrictions for interested in.
   * @return A pending result wrapping the AccountRestrictions object.
   */
  @NonNull
  public PendingResult<AccountRestrictions> getAccountRestrictions(@NonNull final Account account) {

    return new PendingResult<AccountRestrictions>() {
      PendingResult<AccountRestrictions> load() {
        // The anonymous subclass exposes load() so the lookup or reader request starts at once and
        // this same PendingResult is returned. A cached entry is set as the result before the
        // caller sees it.
        if (accountRestrictionsCache.containsKey(account.id)) {
          // if we already have the account restrictions cached, use them
          setResult(accountRestrictionsCache.get(account.id));
        } else {
          // otherwise we need to load them and cache them.
          final AccountRestrictionsReceiver receiver = new AccountRestrictionsReceiver() {
            @Override
            public void onAccountRestrictions(@NonNull final AccountRestrictions restrictions) {
              accountRestrictionsCache.put(account.id, restrictions);
              setResult(restrictions);
            }
          };
          reader.loadAccountRestrictions(account, receiver);
        }
        return this;
      }
      ;
    }.load();
  }

  /**
   * This register an update listener to be pinged when the restrictions are updated.
   *
   * @param listener The listener to register.
   */
  public void addListener(@NonNull final RestrictionUpdateListener listener) {
    synchronized (listeners) {
      // Duplicates, by equals, are ignored, so a listener is pinged once per update.
      if (!listeners.contains(listener)) {
        listeners.add(listener);
      }
    }
  }

  /**
   * This removes an update listener to be pinged with the restrictions are updated.
   *
   * @param listener The listene to remove from the list of update listeners.
   */
  public void removeListener(@NonNull final RestrictionUpdateListener listener) {
    synchronized (listeners) {
      if (listeners.contains(listener)) {
        listeners.remove(listener);
      }
    }
  }

  /**
   * Reload the cache of app restrictions.  This is synchronized on a re-entrant lock.
   *
   * @param receiver A receiver to receive the new restrictions.
   */
  private void loadRestrictions(@Nullable final AppRestrictionsReceiver receiver) {
    lock.lock();
    try {
      // Set under the lock before asking the reader, so a getRestrictions call that starts now
      // waits for this result instead of returning the previous one.
      updating = true;

      reader.loadAppRestrictions(new AppRestrictionsReceiver() {
        @Override
        public void onAppRestrictions(@NonNull Restrictions result) {
          try {
            // The result is published and waiters are woken under the lock. The caller's receiver
            // runs only after unlock, so it never holds the lock.
            lock.lock();
            restrictions = result;
            updating = false;
            updateCondition.signalAll();
          } finally {
            lock.unlock();
          }
          if (receiver != null) {
            receiver.onAppRestrictions(result);
          }
        }
      });
    } finally {
      lock.unlock();
    }
  }

  // The following methods are registered content observers with the SecureApplication resources.

  private void registerRestrictionsObserver(@NonNull final Context context) {
    // onChange is delivered on the Looper of the thread that built this cache, and listeners are
    // pinged on that thread.
    final ContentObserver observer = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        if (uri.equals(SecureApplication.getRestrictionsCacheUri())) {
          LogUtils.d(TAG, "Restriction cache is updated, pinging registered listeners.");
          notifyListeners();
        }
      }
    };
    context.getContentResolver().registerContentObserver(SecureApplication.getRestrictionsCacheUri(), false,
        observer);
  }

  private void registerPolicyObserver(@NonNull final Context context) {
    // The account map is cleared before the reload so later account requests fetch fresh values.
    // The reload callback comes on the reader's thread, so the listener ping is posted to the main
    // Looper.
    final ContentObserver observer = new ContentObserver(new Handler()) {
      @Override
      public void onChange(boolean selfChange, Uri uri) {
        if (uri.equals(SecureApplication.getPoliciesUri())) {
          LogUtils.d(TAG,
              "Policies updated. Wiping account specific cache and reloading app restrictions cache");
          // clear all the account specific restrictions.
          accountRestrictionsCache.clear();
          // load the new restrictions.
          loadRestrictions(new AppRestrictionsReceiver() {
            @Override
            public void onAppRestrictions(@NonNull Restrictions restrictions) {
              // notify listeners of the updates but do so with the main thread.
              new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                  notifyListeners();
                }
              });
            }
          });
        }
      }
    };
    context.getContentResolver().registerContentObserver(SecureApplication.getPoliciesUri(), false, observer);
  }

  private void notifyListeners() {
    // Listeners are called on a snapshot outside the lock, so one may add or remove listeners
    // during its callback without a ConcurrentModificationException.
    ArrayList<RestrictionUpdateListener> tmp = null;
    synchronized (listeners) {
      tmp = new ArrayList<>(listeners);
    }
    for (RestrictionUpdateListener listener : tmp) {
      listener.onRestrictionsUpdated();
    }
  }
}
