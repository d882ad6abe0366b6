package com.lanrilor.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.logging5.BackPressCallback;
import app.logging5.ComplianceProcessor;
import app.logging5.FolderAdapter;
import app.logging5.FileSelectListener;
import app.logging5.ProfileApi;

import annotation2.NonNull2;

/**
 * Implementation of {@link ProfileApi}.
 */
public class SdkProfileManager implements ProfileApi {
    /**
     * A fixed literal, so renaming the class does not change the log tag.
     */
    public static final String TAG = "com.lanrilor.sdk.e0";
    /**
     * Weak keys: a listener that nothing else references drops out without removeListener. Each
     * value is the Handler whose thread receives that listener's callbacks.
     */
    public static Map<FileSelectListener, Handler> listeners;
    public static SdkProfileManager instance;
    public BackPressCallback profile;
    public SDKManager sdkManager;
    public Handler mainHandler;

    /**
     * Replaces the shared listener map. The profile stays null until initProfile runs.
     */
    public SdkProfileManager(@NonNull2 final SDKManager sdkManager) {
        listeners = new WeakHashMap<>();
        this.sdkManager = sdkManager;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Get singleton instance of {@link SdkProfileManager}. On first run, it initializes the
     * {@link BackPressCallback} using the populated profile from {@link SDKManager}
     * and registers for any {@link BackPressCallback} updates.
     *  @param sdkManager SDK manager instance.
     * @return instance of {@link SdkProfileManager}
     */
    public static synchronized SdkProfileManager getInstance(@NonNull2 final SDKManager sdkManager) throws LanriLorSDKException {
        // Create only once
        if (instance == null) {
            // The profile is parsed before update registration, so the first refreshProfile has an
            // old profile to diff against.
            instance = new SdkProfileManager(sdkManager);
            instance.initProfile();
            instance.registerProfileListener();
        }
        return instance;
    }

    /**
     * Add a {@link FileSelectListener} to receive {@link BackPressCallback} change callback in a
     * UI thread of the calling process.
     *
     * @param listener to be added.
     * @throws LanriLorSDKException if provided parameter is null.
     */
    @Override
    public synchronized void addListener(@NonNull2 final FileSelectListener listener)
            throws LanriLorSDKException {
        if (listener == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        // Callbacks run on the main looper. Adding a listener again only replaces its handler.
        listeners.put(listener, mainHandler);
    }

    /**
     * Add a {@link FileSelectListener} to receive callbacks about {@link BackPressCallback} changes
     * in a thread provided by you.
     *
     * @param listener the listener to be added.
     * @throws LanriLorSDKException if provided parameter is null.
     */
    @Override
    public void addListener(@NonNull2 final FileSelectListener listener, @NonNull2 final Handler handler)
            throws LanriLorSDKException {
        if (listener == null || handler == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_RES_INVALID_ARGUMENT);
        }
        // A listener already present keeps one entry, with its handler replaced.
        listeners.put(listener, handler);
    }

    /**
     * Remove an already added {@link FileSelectListener}. No change will occur if the listener
     * is not already added.
     *
     * @param listener to be removed.
     */
    @Override
    public synchronized void removeListener(@NonNull2 final FileSelectListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Get all profiles of the group with the given group type.
     *
     * @param groupType type of the requested profile.
     * @return list of all requested profiles, empty if not present.
     */
    @Override
    public List<ComplianceProcessor> getProfilesByGroupType(final String groupType) {
        // Expects initProfile to have set profile. Only the first group with a matching type is
        // returned. A null groupType matches nothing and yields the empty list.
        List<FolderAdapter> versionedProfileGroup = profile.getProfileGroups();
        for (final FolderAdapter adapter : versionedProfileGroup) {
            if (adapter.getGroupType().equals(groupType)) {
                return adapter.getProfiles();
            }
        }
        return Collections.emptyList();
    }


    /**
     * Get all profiles of the group with the given uuid.
     *
     * @param uuid unique identifier for specific profile group.
     * @return list of all requested profiles, empty if not present.
     */
    @Override
    public List<ComplianceProcessor> getProfilesByGroupUuid(final String uuid) {
        List<FolderAdapter> versionedProfileGroup = profile.getProfileGroups();
        for (FolderAdapter adapter : versionedProfileGroup) {
            // As above, the first matching uuid wins, and a null uuid yields the empty list.
            if (adapter.getGroupUuid().equals(uuid)) {
                return adapter.getProfiles();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Parse a {@link BackPressCallback} from its JSON form.
     *
     * @param broadcastString profile JSON string
     * @return wrapper for all {@link BackPressCallback}
     */
    @Override
    public BackPressCallback parseProfile(final String broadcastString) {
        // A null or empty string makes Gson return null. hasProfileChanged then treats the refresh
        // as no change.
        Gson gson = new Gson();
        return gson.fromJson(broadcastString, BackPressCallback.class);
    }

    /**
     * Get {@link BackPressCallback} which is currently applied.
     *
     * @return wrapper for all {@link BackPressCallback}
     */
    @Override
    public BackPressCallback getProfile() {
        return profile;
    }

    /**
     * Called on first run to initialize the {@link BackPressCallback} from {@link SDKManager}'s
     * profile.
     *
     * @throws LanriLorSDKException if {@link SDKManager} is not initialized.
     */
    public final void initProfile() throws LanriLorSDKException {
        if (sdkManager == null) {
            throw new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_MANAGER_MUST_INIT_FIRST);
        }
        String profileJson = sdkManager.getSDKProfileJSONString();
        profile = this.parseProfile(profileJson);
    }


    /**
     * Computes change in the {@link BackPressCallback} for different {@link
     * ComplianceProcessor} groups.
     *
     * @param oldProfile wrapper for all previous applied {@link
     *                   ComplianceProcessor}
     * @param newProfile wrapper for all recently applied {@link
     *                   ComplianceProcessor}
     * @return A map containing the change in the profiles for various groups defined by
     * the group uuid.
     */
    public final Map<String, Set<String>> computeChangedGroups(final BackPressCallback oldProfile,
                                                               final BackPressCallback newProfile) {
        // Groups equal in both profiles cancel out. A group on only one side contributes all its
        // profile ids, and a uuid on both sides with different content gets the union. Example:
        // old {g1:[a,b]} and new {g1:[b,c]} give {g1:{a,b,c}}.
        final Map<String, Set<String>> changedGroups = new HashMap<>();
        final LinkedList<FolderAdapter> newProfileGroups =
                new LinkedList<>(newProfile.getProfileGroups());
        final LinkedList<FolderAdapter> oldProfileGroups =
                new LinkedList<>(oldProfile.getProfileGroups());
        final List<FolderAdapter> intersection = new LinkedList<>(newProfileGroups);
        // Matching relies on FolderAdapter.equals. Working on copies leaves both profiles
        // untouched.
        intersection.retainAll(oldProfileGroups);
        newProfileGroups.removeAll(intersection);
        oldProfileGroups.removeAll(intersection);
        for (final FolderAdapter group : oldProfileGroups) {
            changedGroups.put(group.getGroupUuid(), ComplianceProcessor.collectIds(group.getProfiles()));
        }
        for (final FolderAdapter group : newProfileGroups) {
            if (changedGroups.get(group.getGroupUuid()) == null) {
                changedGroups.put(group.getGroupUuid(), ComplianceProcessor.collectIds(group.getProfiles()));
            } else {
                // addAll needs the set from collectIds to be mutable.
                changedGroups.get(group.getGroupUuid()).addAll(ComplianceProcessor.collectIds(group.getProfiles()));
            }
        }
        return changedGroups;
    }


    /**
     * Register for SDK profile update.
     *
     * @throws LanriLorSDKException if {@link SDKManager} reports an error.
     */
    public final void registerProfileListener() throws LanriLorSDKException {
        // A refused registration is only logged, and getInstance still returns the instance.
        if (!sdkManager.registerSDKProfileUpdateListener()) {
            Log.e(TAG, "App not authorized to register for SDK ProfileUpdateListener");
        }
    }

    /**
     * Refreshes SDK profile, which in turn reloads {@link BackPressCallback} object.
     *
     * @throws LanriLorSDKException if {@link SDKManager} reports an error.
     */
    public synchronized void refreshProfile() throws LanriLorSDKException {
        // The field is swapped before diffing. notifyListener later reads the field, not this
        // snapshot.
        final BackPressCallback oldProfile = profile;
        profile = parseProfile(sdkManager.getSDKProfileJSONString());
        // No diff is computed when there are no listeners or either profile is null.
        if (hasProfileChanged(oldProfile, profile)) {
            Map<String, Set<String>> changedGroups = computeChangedGroups(oldProfile, profile);
            if (changedGroups.size() > 0) {
                for (Map.Entry<FileSelectListener, Handler> entry : listeners.entrySet()) {
                    // Each listener gets its own post on its own handler. When it runs, it sees
                    // whatever profile is current at that moment.
                    entry.getValue().post(() -> notifyListener(entry, changedGroups));
                }
            }
        }
    }


    /**
     * Check if older and new {@link BackPressCallback} have changed.
     *
     * @param oldItem previous {@link BackPressCallback}.
     * @param newItem new {@link BackPressCallback}.
     * @return True if there is a change in {@link BackPressCallback}.
     */
    public final boolean hasProfileChanged(final BackPressCallback oldItem,
                                           final BackPressCallback newItem) {
        // Compares the toString() forms, so a change that toString() does not show counts as no
        // change.
        return listeners.size() > 0 && oldItem != null && newItem != null && !oldItem.toString().equals(newItem.toString());
    }

    /**
     * Notify listeners of a change in {@link BackPressCallback}.
     *
     * @param entry         {@link FileSelectListener} and its associated Handler.
     * @param changedGroups groups that have changed.
     */
    public final void notifyListener(Map.Entry<FileSelectListener, Handler> entry, Map<String, Set<String>> changedGroups) {
        FileSelectListener listener = entry.getKey();
        listener.onProfileChanged(profile, changedGroups);
    }
}
