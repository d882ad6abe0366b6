package com.jalvidor.email.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.mail.Sender;
import com.jalvidor.email.mail.store.Store;
import com.jalvidor.emailcommon.mail.AuthenticationFailedException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class handles imap auto discovery.
 */
public class ImapAutoDiscovery {

  private static final String TAG = LogTag.getLogTag() + "/IMAP";
  private static final Integer INCOMING_TYPE = CheckSettingsWorker.TYPE_INCOMING;
  private static final Integer OUTGOING_TYPE = CheckSettingsWorker.TYPE_OUTGOING;
  /**
   * Shared by all instances, so thread names keep counting up across discoveries.
   */
  private static int threadCount;
  /**
   * This matches the worker count: 3 incoming hosts x 4 settings plus 3 outgoing hosts x 6
   * settings = 12 + 18 = 30.
   */
  private static final int INITIAL_CAPACITY = 30;

  private Handler handler;
  private boolean ownsLooper;
  /**
   * Per type, results are keyed by alternateIndex and touched only from runnables on handler's
   * thread. Every host reuses indexes 1 to 6, so a later result with the same index replaces an
   * earlier one.
   */
  private final Map<Integer, TreeMap<Integer, Bundle>> resultsByType = new HashMap<>();

  private boolean incomingFound = false;
  private boolean outgoingFound = false;

  /**
   * A worker leaves this list just before its result is handled, so an empty list means every
   * started worker has reported.
   */
  private final List<CheckSettingsWorker> workers = Collections.synchronizedList(
      new ArrayList<CheckSettingsWorker>(INITIAL_CAPACITY));

  private final List<Thread> threads = Collections.synchronizedList(
      new ArrayList<Thread>(INITIAL_CAPACITY));

  private final Context context;
  private final IEmailServiceCallback callback;

  public ImapAutoDiscovery(Context context, IEmailServiceCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * Attempt to auto discover the settings of the IMAP server.
   *
   * @param hostNames The host names we think it might be hosted at.
   * @param userName The user name to authenticate with.
   * @param domainName The domain name at which we are going to derive the host name to.
   */
  public void discover(String[] hostNames, String userName, String domainName) {

    // create incoming workers
    createWorkers(hostNames, userName, domainName, CheckSettingsWorker.TYPE_INCOMING);

    // create outgoing workers
    createWorkers(hostNames, userName, domainName, CheckSettingsWorker.TYPE_OUTGOING);

    // if this thread has no looper, create one.
    if (Looper.myLooper() == null) {
      ownsLooper = true;
      Looper.prepare();
    }
    // Created before any thread starts, because each worker posts its result through handler.
    handler = new Handler();

    // start up all the threads
    for (Thread t: threads) {
      t.start();
    }

    // if we created our looper then run it
    if (ownsLooper) {
      // Blocks this call until finishDiscovery quits the Looper. On a thread that already had a
      // Looper, discover returns at once and results arrive later on that thread.
      Looper.loop();
    }
  }

  /**
   * @return An array of host names based on the type of request and domain name.
   */
  private String[] buildHostNames(String domainName, int type) {

    if (type == CheckSettingsWorker.TYPE_INCOMING) {
      return new String[] {
              "imap." + domainName,
              "mail." + domainName,
              domainName
      };
    } else if (type == CheckSettingsWorker.TYPE_OUTGOING) {
      return new String[] {
              "smtp." + domainName,
              "mail." + domainName,
              domainName
      };
    } else {
      return null;
    }
  }

  /**
   * Incoming uses 993 with SSL and 143 plain (IMAP). Outgoing uses 465 with SSL and 587 plain
   * (SMTP submission).
   */
  private int getPort(int type, boolean ssl) {

    if (type == CheckSettingsWorker.TYPE_INCOMING) {
      return ssl ? 993 : 143;
    } else {
      return ssl ? 465 : 587;
    }
  }

  private void createWorkers(String[] hostNames, String userName, String domainName, int type) {
    String[] hosts = buildHostNames(domainName, type);

    // for each host, create a number of worker connection possibilities so we can try them in
    // parallel.
    for (String host : hosts) {
      List<ConnectionSettings> settings = new ArrayList<>();

      // ssl flags on the secure port
      ConnectionSettings s1 = new ConnectionSettings();
      s1.host = host;
      s1.hostNames = hostNames;
      s1.userName = userName;
      // alternateIndex is the ranking key, and finishDiscovery prefers higher values. This setting
      // ranks first (6), and the port 25 setting with bit 8 ranks last (1).
      s1.securityFlags = 5;
      s1.port = getPort(type, true);
      s1.alternateIndex = 6;
      settings.add(s1);

      // tls flags on the plain port
      ConnectionSettings s2 = new ConnectionSettings();
      s2.host = host;
      s2.hostNames = hostNames;
      s2.userName = userName;
      s2.securityFlags = 6;
      s2.port = getPort(type, false);
      s2.alternateIndex = 5;
      settings.add(s2);

      // ssl flags plus flag 8 on the secure port
      ConnectionSettings s3 = new ConnectionSettings();
      s3.host = host;
      s3.hostNames = hostNames;
      s3.userName = userName;
      // Differs from s1 only by bit 8. postResult never counts a result with bit 8 as positive,
      // though finishDiscovery can still pick it.
      s3.securityFlags = 13;
      s3.port = getPort(type, true);
      s3.alternateIndex = 4;
      settings.add(s3);

      // tls flags plus flag 8 on the plain port
      ConnectionSettings s4 = new ConnectionSettings();
      s4.host = host;
      s4.hostNames = hostNames;
      s4.userName = userName;
      s4.securityFlags = 14;
      s4.port = getPort(type, false);
      s4.alternateIndex = 3;
      settings.add(s4);

      // some outgoing servers also use port 25, so we'll try that as well.
      if (type == CheckSettingsWorker.TYPE_OUTGOING) {

        ConnectionSettings s5 = new ConnectionSettings();
        s5.host = host;
        s5.hostNames = hostNames;
        s5.userName = userName;
        s5.securityFlags = 6;
        s5.port = 25;
        s5.alternateIndex = 2;
        settings.add(s5);

        ConnectionSettings s6 = new ConnectionSettings();
        s6.host = host;
        s6.hostNames = hostNames;
        s6.userName = userName;
        s6.securityFlags = 14;
        s6.port = 25;
        s6.alternateIndex = 1;
        settings.add(s6);
      }

      // now setup and create our worker threads
      for (ConnectionSettings s : settings) {
        // Each setting gets its own thread, and every worker tries each name in hostNames in turn.
        CheckSettingsWorker worker = new CheckSettingsWorker(type, s);
        workers.add(worker);

        StringBuilder builder = new StringBuilder();
        builder.append(worker.getClass().getName());
        builder.append("-");
        // Thread names are the worker class name followed by -1, -2, and so on.
        builder.append(++threadCount);

        Thread thread = new Thread(worker, builder.toString());
        threads.add(thread);
      }
    }
  }

  private void onIncomingResult(Bundle result, boolean positive, int priority) {

    if (result != null) {
      TreeMap<Integer, Bundle> iResults = resultsByType.get(INCOMING_TYPE);

      if (iResults == null) {
        iResults = new TreeMap<>();
        resultsByType.put(INCOMING_TYPE, iResults);
      }
      iResults.put(priority, result);

      // Error code of -1 means we're all good.
      int code = result.getInt("autodiscover_error_code");
      // An auth-failure result (code 11) is stored but does not end the search.
      if (positive && (code == -1)) {
        incomingFound = true;
      }
    }

    // Discovery ends once both types have had a positive result, or once the last worker has
    // reported.
    if (incomingFound && outgoingFound) {
      finishDiscovery();
    } else if (workers.size() == 0) {
      finishDiscovery();
    }
  }

  private void onOutgoingResult(Bundle result, boolean positive, int priority) {

    if (result != null) {
      TreeMap<Integer, Bundle> oResults = resultsByType.get(OUTGOING_TYPE);

      if (oResults == null) {
        oResults = new TreeMap<>();
        resultsByType.put(OUTGOING_TYPE, oResults);
      }
      oResults.put(priority, result);

      // An outgoing bundle exists only when a sender opened, so any non-null result without bit 8
      // counts as positive.
      if (positive) {
        outgoingFound = true;
      }
    }

    if (incomingFound && outgoingFound) {
      finishDiscovery();
    } else if (workers.size() == 0) {
      finishDiscovery();
    }
  }

  private void finishDiscovery() {

    // cancel any outstanding work
    for (CheckSettingsWorker w : workers) {
      w.cancel();
    }

    // empty the collections
    workers.clear();
    threads.clear();

    // if we created a looper, shutdown.
    if (ownsLooper) {
      // Quitting lets Looper.loop in discover return after this method finishes.
      Looper.myLooper().quit();
    }

    // now flush all our results so far.
    TreeMap<Integer, Bundle> incoming = resultsByType.get(INCOMING_TYPE);
    TreeMap<Integer, Bundle> outgoing = resultsByType.get(OUTGOING_TYPE);

    // Without at least one result of each type, the callback gets an empty Bundle, even if an
    // incoming check succeeded.
    Bundle result = null;

    // need at least some results of both types => incoming/outgoing
    if ((incoming != null) && (incoming.size() > 0) &&
            (outgoing != null) && (outgoing.size() > 0)) {

      // find the first incoming with a success (error code == -1).
      Map.Entry<Integer, Bundle> iTop = null;
      Map.Entry<Integer, Bundle> successCandidate = null;
      // descendingMap walks from the highest alternateIndex down, so the first success found is
      // the best ranked.
      for (Map.Entry<Integer, Bundle> e : incoming.descendingMap().entrySet()) {

        if (e.getValue().getInt("autodiscover_error_code") == -1) {
          iTop = e;
          break;
        } else if (successCandidate == null) {
          // keep the highest priority result that was not a success
          successCandidate = e;
        }
      }

      if (iTop != null) {
        // take the outgoing result with the highest priority
        Map.Entry<Integer, Bundle> oTop = null;
        for (Map.Entry<Integer, Bundle> e : outgoing.descendingMap().entrySet()) {
          oTop = e;
          break;
        }

        // if out 'best' result is paired with an outgoing result we will
        // bundle them up together.
        if (oTop != null) {
          result = iTop.getValue();
          // The incoming bundle itself is extended with the sender HostAuth of the best-ranked
          // outgoing result, whether or not that result had bit 8.
          result.putParcelable(
              "autodiscover_sender_host_auth",
              oTop.getValue().getParcelable("autodiscover_sender_host_auth"));
        }
      } else {
        // We don't have any candidate that was successful, but we found a candidate that seemed
        // better.
        if (successCandidate != null) {
          // Only auth failures (code 11) survive checkSettings, so this is the best-ranked auth
          // failure.
          result = successCandidate.getValue();
        }
      }
    }

    // The callback never receives null.
    if (result == null) {
      result = new Bundle();
    }

    deliverResult(result);
  }

  /**
   * This handles delivery of the results back to the ui.
   *
   * @param result The bundle of results.
   */
  private void deliverResult(Bundle result) {

    if (callback == null) {
      LogUtils.wtf(TAG, "Our IEmailServiceCallback is null??? How in the world can we respond back?");
    } else {
      try {
        callback.onAutoDiscoverResult(result);
      } catch (RemoteException e) {
        LogUtils.e(TAG, e, "Failed to deliver autodiscover results back to ui");
      }
    }
  }

  /**
   * This object checks connection settings.
   */
  private class CheckSettingsWorker implements Runnable {

    public final static int TYPE_INCOMING = 1;
    public final static int TYPE_OUTGOING = 2;

    private final int type;
    private boolean cancelled = false;
    private final ConnectionSettings settings;

    /**
     * Constructor of this class.
     *
     * @param type The type of connection settings (TYPE_INCOMING | TYPE_OUTGOING)
     */
    public CheckSettingsWorker(int type, ConnectionSettings settings) {
      this.type = type;
      this.settings = settings;
    }

    /**
     * A convenience method to check if this task has been cancelled.
     *
     * @return True if cancelled. False, otherwise.
     */
    public synchronized boolean isCancelled() {
      return cancelled;
    }

    /**
     * Cancels execution of this worker.
     */
    public synchronized void cancel() {
      cancelled = true;
      LogUtils.d(TAG, "Task has been canceled => %s", this.toString());
    }

    @Override
    public void run() {
      Bundle result = checkSettings();
      postResult(result);
    }

    /**
     * This allows us to print out the type of worker this is.
     *
     * @return A brief description of this object.
     */
    @Override
    public String toString() {

      String t = (type == TYPE_INCOMING) ? "Incoming" : "Outgoing";

      String info = null;
      if ((settings == null) || (settings.host == null)) {
        info =  "type: " + t;
      } else {
        // flag 2 is tls, flag 1 is ssl
        boolean isTls = (settings.securityFlags & 2) != 0;
        boolean isSsl = (settings.securityFlags & 1) != 0;

        info = "type: " + t +
                ", is tls: " + Boolean.toString(isTls) +
                ", is ssl: " + Boolean.toString(isSsl) +
                ", server: " + settings.host + ":" + settings.port;
      }

      return info;
    }

    /**
     * Check the incoming settings.
     *
     * @param hostNames The possible host names we'll try to connect to.
     * @param userName The user name to authenticate with.
     * @param securityFlags Any ssl security flags.
     * @param port The port to connect with.
     * @param domainName The domain of the server.
     * @return If successful a bundle of results.
     */
    private Bundle checkIncomingServer(String[] hostNames, String userName, int securityFlags,
                                     int port, String domainName) {

      Bundle result = null;

      for (String host : hostNames) {

        HostAuth hostAuth = new HostAuth();
        hostAuth.address = host;
        hostAuth.login = userName;
        hostAuth.flags = securityFlags;
        hostAuth.port = port;
        hostAuth.domain = domainName;
        hostAuth.protocol = "imap";

        Account account = new Account();
        account.hostAuthRecv = hostAuth;

        try {
          Store store = Store.getInstance(account, context);
          // The 5 s connect and 10 s read timeouts bound how long one host attempt can hold its
          // worker thread.
          store.setConnectTimeout(5 * 1000);
          store.setReadTimeout(10 * 1000);

          if (isCancelled()) {
            return null;
          }

          // now check the settings.
          result = store.checkSettings();

          // Checked again after the network call, so a worker cancelled during it returns null and
          // postResult then posts nothing.
          if (isCancelled()) {
            return null;
          }

          // we have a result, add some auto-discovery info
          result.putParcelable("autodiscover_host_auth", hostAuth);

          // jam the result code we got from our validation into the auto discover result code.
          result.putInt(
                  "autodiscover_error_code",
                  result.getInt("validate_result_code"));

          // no exceptions break out of here.
          break;
        } catch (Throwable e) {
          if (e instanceof AuthenticationFailedException) {

            // Only the first auth failure is kept, and a later host name that succeeds replaces
            // it.
            if (result == null) {
              // remember the first authentication failure (error code 11) so it can be reported.
              result = new Bundle();
              result.putInt(
                      "autodiscover_error_code",
                      11);

              result.putParcelable(
                      "autodiscover_host_auth", hostAuth);
            }

            // try the next host name.
            continue;
          }
          // any other failure stops the search.
          break;
        }
      }

      return result;
    }

    /**
     * Auto discovery for outgoing connection settings.
     *
     * @param hostNames The possible host names we'll try to connect to.
     * @param userName The user name to authenticate with.
     * @param sflags Any ssl security flags.
     * @param port The port to connect with.
     * @param domainName The domain of the server.
     * @return If successful the host auth that worked.
     */
    private HostAuth checkOutgoingServer(String[] hostNames, String userName, int sflags,
                                         int port, String domainName) {

      HostAuth result = null;

      for (String host : hostNames) {

        HostAuth hostAuth = new HostAuth();
        hostAuth.address = host;
        hostAuth.login = userName;
        hostAuth.flags = sflags;
        hostAuth.port = port;
        hostAuth.domain = domainName;
        hostAuth.protocol = "smtp";

        Account account = new Account();
        account.hostAuthSend = hostAuth;

        try {
          Sender sender = Sender.getInstance(context, account);
          sender.setConnectTimeout(5 * 1000);
          sender.setReadTimeout(10 * 1000);

          if (isCancelled()) {
            return null;
          }

          sender.close();
          // Close before open so the check starts from a closed sender. The final close releases
          // the connection once open has succeeded.
          sender.open();
          sender.close();

          if (isCancelled()) {
            return null;
          }

          result = hostAuth;

          // no exceptions break out of here.
          break;
        } catch (Throwable e) {

          // An auth failure moves on to the next host name. Any other exception ends the search
          // with null.
          if (e instanceof AuthenticationFailedException) {
            // try the next host name.
            result = null;
          } else {
            break;
          }
        }
      }

      return result;
    }

    /**
     * Actually check the settings.
     * @return A bundle of results, or null if nothing usable was found.
     */
    private Bundle checkSettings() {
      Bundle result = null;

      if (!isCancelled()) {
        switch (type) {
          case TYPE_INCOMING: {
            result = checkIncomingServer(settings.hostNames, settings.userName, settings.securityFlags,
                settings.port, settings.host);

            // if the result is not null, we'll either have an error or a success.
            if (result != null) {
              // we want auth failures, if we find one, that's good enough. We just cant fill in
              // all the blanks for the user.  Anything else is just bad.
              int code = result.getInt(
                  "autodiscover_error_code");

              // Such a worker still reports, with null, so discovery can still finish when every
              // worker is done.
              if (code != -1 && (code != 11)) {
                // hooey, bad error
                result = null;
              }
            }
            break;
          }
          case TYPE_OUTGOING:
            HostAuth hostAuth = checkOutgoingServer(settings.hostNames, settings.userName,
                settings.securityFlags, settings.port, settings.host);

            // if we have a settings, setup the result.
            if (hostAuth != null) {
              result = new Bundle();
              result.putParcelable("autodiscover_sender_host_auth", hostAuth);
            }
            break;
        }
      }
      return result;
    }

    /**
     * This posts the result on the handler's message queue.
     *
     * @param result The result of the auto-discovery process
     */
    private void postResult(final Bundle result) {
      // A cancelled worker posts nothing and is never removed from workers, but finishDiscovery
      // has already cleared that list by then.
      if (!isCancelled()) {
        handler.post(new Runnable() {
          @Override
          public void run() {
          // Removed before the result handler runs, so that handler's workers.size() check counts
          // this worker as done.
          workers.remove(CheckSettingsWorker.this);
          // results from settings with flag 8 set do not count as positive
          switch (type) {
            case CheckSettingsWorker.TYPE_INCOMING: {
              onIncomingResult(result,
                (((settings.securityFlags & 8) != 0)) ? false : true,
                settings.alternateIndex);
              break;
            }
            case CheckSettingsWorker.TYPE_OUTGOING: {
              onOutgoingResult(result,
                (((settings.securityFlags & 8) != 0)) ? false : true,
                settings.alternateIndex);
              break;
            }
          }
          }
        });
      }
    }
  }

  /**
   * This is a convenience object that has ssl settings information.
   */
  private static class ConnectionSettings {
    public String host;
    public String[] hostNames;
    public String userName;
    public int securityFlags;
    public int port;
    public int alternateIndex;

  }
}
