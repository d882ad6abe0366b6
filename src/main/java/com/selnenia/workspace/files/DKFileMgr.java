/*
 * Process-wide singleton that holds the home, root and cache directory paths and reacts when an
 * account is removed. The constructor sets fixed defaults, which init replaces with values from
 * SharedPreferences; on first run these are seeded from the app's files and cache directories and
 * saved. init also registers a local broadcast receiver. When an account is removed, cleanup runs
 * on a background executor: it deletes that account's AWDbFile rows and removes its id from the
 * stored set. notifyFileChanged passes a path to every registered observer.
 */
package com.selnenia.workspace.files;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.annotation.WorkerThread;
import android.support.v4.content.LocalBroadcastManager;

import com.jalvidor.common.utils.PreferenceUtils;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.providers.Account;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Main file manager object.
 */

public class DKFileMgr {
    /**
     * Preference keys inside the PREFERENCES_NAME file, and each stores one absolute directory
     * path.
     */
    private static final String KEY_HOME_DIRECTORY = "key_home_directory";
    private static final String KEY_ROOT_DIRECTORY = "key_root_directory";
    private static final String KEY_CACHE_DIRECTORY = "key_cache_directory";

    public static final String PREFERENCES_NAME = "preference_fm_params";
    public static final String KEY_UPGRADE_VERSION = "key_fm_upgrade_version";

    private String homeDirectory;
    private String rootDirectory;
    private String cacheDirectory;

    private static DKFileMgr instance = null;

    private Context appContext;

    private AccountBroadcastReceiver accountReceiver;

    /**
     * These values apply until loadPreferences runs and overwrites all three.
     */
    private DKFileMgr() {
        homeDirectory = "/";
        rootDirectory = "/root/";
        cacheDirectory = "/cache/";
    }

    @WorkerThread
    public void init(Context context) {
        // Runs before appContext is assigned, because loadPreferences uses the context passed in
        // directly.
        loadPreferences(context);
        appContext = context.getApplicationContext();
        accountReceiver = new AccountBroadcastReceiver();
        // LocalBroadcastManager delivers only broadcasts sent inside this process, filtered here
        // to the account-removed action.
        LocalBroadcastManager.getInstance(context).registerReceiver(accountReceiver, new IntentFilter(Account.ACTION_ACCOUNT_REMOVED));
    }

    /**
     * Initialize the file manager with needed data. This shouldn't be called on the UI thread.
     *
     * @param context
     */
    @WorkerThread
    public void loadPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        // A null default marks a missing key, which triggers the seeding below.
        homeDirectory = sharedPreferences.getString(KEY_HOME_DIRECTORY, null);
        if (homeDirectory == null) {
            homeDirectory = context.getApplicationContext().getFilesDir().getAbsolutePath();

            // commit() writes to disk synchronously, which is one reason this method is marked
            // @WorkerThread.
            sharedPreferences.edit().putString(KEY_HOME_DIRECTORY, homeDirectory).commit();
        }

        rootDirectory = sharedPreferences.getString(KEY_ROOT_DIRECTORY, null);
        if (rootDirectory == null) {
            // For example, a files directory of ".../files" gives ".../files/root", without the
            // trailing slash the constructor default has.
            rootDirectory = context.getApplicationContext().getFilesDir().getAbsolutePath() + "/root";

            sharedPreferences.edit().putString(KEY_ROOT_DIRECTORY, rootDirectory).commit();
        }

        cacheDirectory = sharedPreferences.getString(KEY_CACHE_DIRECTORY, null);
        if (cacheDirectory == null) {
            cacheDirectory = context.getApplicationContext().getCacheDir().getAbsolutePath();

            sharedPreferences.edit().putString(KEY_CACHE_DIRECTORY, cacheDirectory).commit();
        }
    }

    /**
     * Remove all data associated with the account ID provided. This must be done on a background thread.
     */
    @WorkerThread
    private void removeAccountData(long accountId){
        // File rows are deleted first. The account id is then removed from the stored set.
        AWDbFile.deleteByAccount(appContext, accountId);

        final Set<String> existingDatabases = com.jalvidor.common.utils.PreferenceUtils.getAccountIds(appContext);
        // A null or empty set leaves the preferences untouched.
        if (existingDatabases != null && existingDatabases.size() > 0) {
            // Ids are stored as strings, so account 42 is removed as "42".
            existingDatabases.remove(String.valueOf(accountId));
            com.jalvidor.common.utils.PreferenceUtils.setAccountIds(appContext, existingDatabases);
        }
    }

    public static DKFileMgr getInstance() {
        if (instance == null)
            instance = new DKFileMgr();

        return instance;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    /**
     * The list is static, so observers are shared across the process rather than held by the
     * instance.
     */
    private final static List<FileObserver> observers = new ArrayList<>();

    public void notifyFileChanged(String path) {
        // BoxerDKSecureFile.endTransfer calls this with the absolute path after closing a write
        // stream.
        for (final FileObserver observer : observers)
            observer.onFileChanged(path);
    }

    private class AccountBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Account.ACTION_ACCOUNT_REMOVED.equals(intent.getAction())) {
                // Removal is moved to the task executor at minimum priority because
                // removeAccountData must not run on the thread that delivers the broadcast.
                ObjectGraphController.getObjectGraph().getTaskExecutor().execute(Thread.MIN_PRIORITY, () -> {
                    // The default of -1 marks a missing extra, and in that case nothing is
                    // removed.
                    final long accountKey = intent.getLongExtra("AccountSettingsFragment.AccountIdFM", -1L);
                    if (accountKey != -1L) {
                        removeAccountData(accountKey);
                    }
                });
            }
        }
    }

    public interface FileObserver {
        void onFileChanged(String path);
    }
}
