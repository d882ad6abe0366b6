/*
 * Holds SDK settings parsed from an XML profile and layers app-supplied overrides on top of them.
 * loadSettingsXml builds a SettingsParser, snapshots the flattened settings before and after
 * parsing, and reports changed keys to listeners on the main thread. Reads go through
 * getSectionBundle, which merges overrides from putSetting into each group bundle; getRawSection
 * skips that merge. The typed getters reduce a section to its first group bundle. Each instance
 * registers for SDK actions when constructed and clears its state on SDK_RESET.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import profile.parser.ProfileBundleParser;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.state.SDKActionListener;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.xml.sax.SAXException;

public abstract class BaseConfigurationImpl implements Configuration, SDKActionListener {
    protected final Context appContext;
    /**
     * Overrides from putSetting, keyed by section and then by setting name; they live only in
     * memory and are cleared by reset.
     */
    private final LinkedHashMap<String, Map<String, String>> settingsCache = new LinkedHashMap<>();
    private SettingsParser settingsParser;
    private String settingsXml;
    /**
     * Static, so it is shared by all instances. It is read when a SettingsParser is created, so a
     * change affects only later loads.
     */
    private static SettingsExtension defaultSettingsExtension = new DefaultSettingsExtension();
    private static final Object listenerToken = new Object();
    /**
     * Used as a weak set: the keys are listeners and every value is the shared token, so a
     * listener that nothing else references can be garbage collected without being removed.
     */
    private final WeakHashMap<IOnConfigurationChangeListener,Object> changeListeners = new WeakHashMap<>();

    @VisibleForTesting
    protected BaseConfigurationImpl() {
        appContext = SDKContextManager.getInstance().getAppContext();
        SDKContextManager.getInstance().getActionRegistry().registerListener(this);
    }

    public BaseConfigurationImpl(Context appContext) {
        // Stores the application context rather than the passed one, so a passed Activity is not
        // retained.
        this.appContext = appContext.getApplicationContext();
        SDKContextManager.getInstance().getActionRegistry().registerListener(this);
    }

    /**
     * Parser subclass that hands each custom value it reports to the extension, with this
     * configuration as the target; the extension is resolved once, when the parser is created.
     */
    class SettingsParser extends ProfileBundleParser {

        private final SettingsExtension settingsExtension = resolveSettingsExtension();

        SettingsParser(Context context, String settingsXml) {
            super(context, settingsXml);
        }

        @Override
        public void insertCustomValue(Bundle bundle, String section, String settingKey, String value) {
            settingsExtension.applySetting(BaseConfigurationImpl.this, bundle, section, settingKey, value);
        }
    }

    @Override
    public String getSettingString(String groupName, String settingName) {

        // Gives null when the setting is missing or no settings are loaded, since getSection then
        // yields an empty bundle.
        Bundle settings = getSection(groupName);
        return settings.getString(settingName);

    }

    @Override
    public int getSettingInt(String groupName, String settingName) {
        // Integer.MIN_VALUE results for a missing, empty or non-numeric value; for example "42"
        // gives 42 and "4x" gives MIN_VALUE.
        int value = Integer.MIN_VALUE;

        String intString = getSettingString(groupName, settingName);
        try {
            if (!TextUtils.isEmpty(intString)) {
                value = Integer.parseInt(intString);
            }

        } catch (NumberFormatException e) {
            Logger.error("SDKConfiguration: the value is " + groupName + "." + settingName + " is null or not integer formatted returning -1");
        }
        return value;
    }

    @Override
    public boolean getSettingBoolean(String groupName, String settingName) {
        // True only for "true" in any letter case; a missing value gives false.
        return Boolean.parseBoolean(this.getSettingString(groupName, settingName));
    }

    @Override
    public long getSettingLong(String groupName, String settingName) {
        // 0 results for a missing, empty or non-numeric value, so it cannot be told apart from a
        // stored "0".
        long value = 0;
        String longString = getSettingString(groupName, settingName);
        try {
            if (!TextUtils.isEmpty(longString)) {
                value = Long.parseLong(longString);
            }

        } catch (NumberFormatException e) {
            Logger.error("SDKConfiguration: the value is " + groupName + "." + settingName + " is null or not long formatted returning 0");
        }
        return value;
    }

    @Override
    public int getSettingCount() {
        // Rebuilds every section and key on each call.
        return getSettingKeys().size();
    }

    @Override
    public Map<String, Bundle> getAllSections() {
        try {
            // Without a parser the result is an empty immutable map.
            Map<String, Bundle> all = Collections.emptyMap();
            if (settingsParser != null) {
                Set<String> sections = settingsParser.getGroupTypes();
                all = new LinkedHashMap<>(sections.size());
                for (String section : sections) {
                    // Each section holds only its first group bundle, with overrides merged, as
                    // getSection returns it.
                    all.put(section, getSection(section));
                }
            }
            return all;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    @Override
    public Set<String> getSettingKeys() {
        Set<String> all = new LinkedHashSet<>();
        for (Map.Entry<String, Bundle> section : getAllSections().entrySet()) {
            String settingsGroups = section.getKey();
            Bundle settingGroups = section.getValue();
            for (String settingsName : settingGroups.keySet()) {
                // Keys take the form section.setting, for example
                // CertificatesV2.CertificateIssuer.
                all.add(settingsGroups + "." + settingsName);
            }
        }
        return all;
    }


    @Override
    public Map<String, String> getAllSettings() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Bundle> section : getAllSections().entrySet()) {
            String settingsGroup = section.getKey();
            Bundle settingGroups = section.getValue();
            for (String settingsName : settingGroups.keySet()) {
                // String concatenation turns a missing value into "null" and any non-string value
                // into its toString form.
                String settingsValue = "" + settingGroups.get(settingsName);
                map.put(settingsGroup + "." + settingsName, settingsValue);
            }
        }
        return map;
    }

    /**
     * A section bundle maps group keys to group bundles. Only the first group in key set order is
     * returned, and an empty bundle is returned as it is.
     */
    @Override
    public Bundle getSection(String sectionName) {
        Bundle sectionBundle = getSectionBundle(sectionName);
        if (sectionBundle.isEmpty()) {
            return sectionBundle;
        } else {
            List<String> keys = new ArrayList<>(sectionBundle.keySet());
            return sectionBundle.getBundle(keys.get(0));
        }
    }

    /**
     * Each group bundle returned by the parser is replaced in place by a merged copy that includes
     * the overrides. Without a parser Bundle.EMPTY is returned; a parse error becomes an
     * IllegalStateException.
     */
    @Override
    public Bundle getSectionBundle(String sectionName) {
        Bundle bundle = Bundle.EMPTY;
        try {
            if (settingsParser != null) {
                bundle = settingsParser.getGroupBundlesByType(sectionName);
                for (String key : bundle.keySet()) {
                    Bundle partialBundle = bundle.getBundle(key);
                    Bundle fullBundle = mergeExtraSettings(sectionName, partialBundle);
                    bundle.putBundle(key, fullBundle);
                }
            }
            return bundle;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    /**
     * Same lookup without merging overrides; DefaultSettingsExtension uses it to embed another
     * section.
     */
    @Override
    public Bundle getRawSection(String sectionName) {
        Bundle bundle = Bundle.EMPTY;
        try {
            if (settingsParser != null) {
                bundle = settingsParser.getGroupBundle(sectionName);
            }
            return bundle;
        } catch (SAXException e) {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
    }

    /**
     * Override values win over parsed ones. The parsed bundle is copied first, so it stays
     * unchanged; a section without overrides returns the same bundle it was given.
     */
    private Bundle mergeExtraSettings(String groupName, Bundle groupSettings) {
        // apply extra settings passed in from the app
        Map<String, String> extraSettings = settingsCache.get(groupName);
        if (extraSettings != null) {
            Bundle mergedSettings = new Bundle(groupSettings);
            for (Map.Entry<String, String> setting : extraSettings.entrySet()) {
                mergedSettings.putString(setting.getKey(), setting.getValue());
            }
            groupSettings = mergedSettings;
        }
        return groupSettings;
    }

    /**
     * Adds a setting that overrides the parsed value of the given section.
     *
     * @param section      String section in SDKConfig file
     * @param settingKey   String item within section
     * @param settingValue String value for setting
     */
    @Override
    public void putSetting(String section, String settingKey, String settingValue) {
        // Putting the same key again replaces its value. Overrides take effect on the next read
        // and do not notify listeners.
        Map<String, String> group = settingsCache.get(section);
        if (group == null) {
            group = new LinkedHashMap<>();
            settingsCache.put(section, group);
        }
        group.put(settingKey, settingValue);
    }

    /**
     * The XML is saved only after loadSettingsXml returns, so a parse failure skips the save; XML
     * that loading ignores is still saved.
     */
    @Override
    public void updateSettings(String settingsXml) {
        loadSettingsXml(settingsXml);
        saveAppSettings(settingsXml);
    }

    /**
     * Listeners are kept, and settingsXml becomes empty rather than null.
     */
    @Override
    public void reset() {
        settingsXml = "";
        settingsCache.clear();
        settingsParser = null;
    }

    /**
     * Synchronized so that concurrent loads do not interleave their swap and diff. Empty input and
     * the text "Unable to fetch settings", in any letter case, are ignored.
     */
    @Override
    public synchronized void loadSettingsXml(String settingsXml) {
        if (!TextUtils.isEmpty(settingsXml) && ! "Unable to fetch settings".equalsIgnoreCase(settingsXml)) {
            this.settingsXml = settingsXml;
            // This snapshot is taken with the previous parser, before it is replaced, so the diff
            // below compares old values with new ones.
            Map<String, String> oldSettings = getAllSettings();
            this.settingsParser = new SettingsParser(appContext, settingsXml);
            try {
                this.settingsParser.parse();
            } catch (SAXException e) {
                // The previous settings are not restored, so after a parse failure the instance
                // has no settings loaded.
                this.settingsXml = "";
                this.settingsParser = null;
                throw new IllegalStateException("could not parse sdk settings", e);
            }
            Map<String, String> newSettings = getAllSettings();
            notifyChangedSettings(oldSettings, newSettings);
        }
    }

    /**
     * Affects only parsers created afterwards; a null extension falls back to a new
     * DefaultSettingsExtension.
     */
    public static void setSettingsExtension(SettingsExtension settingsExtension) {
        defaultSettingsExtension = settingsExtension;
    }

    /**
     * An application context that implements AppSettingsContext supplies its own extension ahead
     * of the static default; a null from either source becomes a new DefaultSettingsExtension.
     */
    private SettingsExtension resolveSettingsExtension() {
        SettingsExtension settingsExtension;
        if (appContext instanceof AppSettingsContext) {
            AppSettingsContext appContext = (AppSettingsContext) this.appContext;
            settingsExtension = appContext.getSettingsExtension();
        } else {
            settingsExtension = defaultSettingsExtension;
        }
        return (settingsExtension != null) ? settingsExtension : new DefaultSettingsExtension();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public String toString() {
        // Lists each setting as "key : value" on its own line.
        String configString;
        if (settingsParser != null) {
            Map<String, String> allSettings = getAllSettings();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> setting : allSettings.entrySet()) {
                sb.append(setting.getKey()).append(" : ").append(setting.getValue()).append("\n");
            }
            configString = sb.toString();
        } else {
            configString = "The map is empty.";
        }

        return configString;
    }

    /**
     * Reports keys that are new or whose value differs; keys that disappeared are not reported.
     * For example, old {A.x=1} and new {A.x=2, A.y=3} give {A.x, A.y}. Nothing happens when there
     * are no listeners or no changes.
     */
    @Override
    public void notifyChangedSettings(Map<String, String> oldAllSettings, Map<String, String> newAllSettings) {
        if (!changeListeners.keySet().isEmpty()) {
            Set<String> changes = new HashSet<>();
            for (Map.Entry<String, String> newEntry : newAllSettings.entrySet()) {
                String key = newEntry.getKey();
                String newValue = newEntry.getValue();
                if (!oldAllSettings.containsKey(key) || !oldAllSettings.get(key).equals(newValue)) {
                    changes.add(key);
                }
            }

            if (!changes.isEmpty()) {
                dispatchChanges(changeListeners.keySet(), changes);
            }
        }
    }

    /**
     * Adding the same listener twice keeps one entry.
     */
    @Override
    public synchronized void addOnConfigurationChangeListener(IOnConfigurationChangeListener listener) {
        changeListeners.put(listener, listenerToken);
    }

    @Override
    public synchronized void removeOnConfigurationChangeListener(IOnConfigurationChangeListener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public String getSettingsXml() {
        return settingsXml;
    }

    /**
     * On the main thread each listener is called from a copy of the set, so listeners may be added
     * or removed during a callback. From any other thread the call is reposted to the main looper,
     * and the live key set is copied only when it runs there.
     */
    private void dispatchChanges(final Set<IOnConfigurationChangeListener> listeners, final Set<String> changes) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Iterable<IOnConfigurationChangeListener> snapshot = new HashSet<>(listeners);
            for (IOnConfigurationChangeListener listener : snapshot) {
                if (listener != null) {
                    listener.onConfigurationChanged(changes);
                }
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatchChanges(listeners, changes);
                }
            });
        }
    }

    @Override
    public void onSdkAction(@NonNull SDKAction action, @Nullable Map<String, Object> data) {
        // Only SDK_RESET has an effect; all other actions are ignored.
        switch (action) {
            case SDK_RESET:
                this.reset();
                break;
            default:
                break;
        }
    }
}
