package com.jalvidor.emailcommon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.unified.preferences.VersionedPrefs;

import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;

/**
 * Class used to help implement experiments and A/B testing.
 * This class provides a way to figure out what experiments a user is included
 * in and what variant they are using.
 */
public final class ExperimentManager {

    private static final String TAG = LogTag.getLogTag() + "/Experiment";

    private Preferences preferences;

    /**
     * Null until at least one experiment loads. Callers treat null and empty the same.
     */
    private Set<Experiment> experiments;

    public ExperimentManager(Context context) {
        preferences = Preferences.getInstance(context);
        loadExperiments();
    }

    /**
     * Creates a new instance of ExperimentManager.
     *
     * @return ExperimentManager
     */
    public static ExperimentManager create(final Context context) {
        return new ExperimentManager(context);
    }

    /**
     * Determines what variant the user is assigned to for a given experiment.
     *
     * @param experimentName The name of the experiment you'd like the variant for.
     * @return -1 if no variant exists for given experiment name otherwise the variant
     */
    public int getVariant(String experimentName) {
        // The name match is case-sensitive here, while setVariant ignores case.
        if (experiments != null) {
            for (Experiment ex : experiments) {
                if (TextUtils.equals(ex.getName(), experimentName)) return ex.getVariant();
            }
        }
        return -1;
    }

    /**
     * Gets a string which contains the names of the experiments the user is currently
     * assigned to.
     *
     * @return A comma-delimited string containing the names of the experiments the user
     * is currently assigned to.
     */
    public String getExperimentNames() {
        // Returns null rather than an empty string when there are no experiments. The order
        // follows hash set iteration, so it is not stable.
        String names = null;
        if (experiments != null && !experiments.isEmpty()) {
            final StringBuilder exStrBuilder = new StringBuilder();
            for (Experiment ex : experiments) {
                if (exStrBuilder.length() > 0) exStrBuilder.append(", ");
                exStrBuilder.append(ex.getName());
            }

            if (!TextUtils.isEmpty(exStrBuilder.toString())) {
                names =  exStrBuilder.toString();
            }
        }
        return names;
    }

    /**
     * Returns whether or not the current user has been included in experiments.
     *
     * @return True if the user has been included in experiments, otherwise false.
     */
    public boolean isIncludedInExperiments() {
        return preferences.isIncludeInExperiments();
    }

    /**
     * Whether {@code randomVariant} is at most {@code parts} rounded down to a multiple of 100.
     */
    private static boolean isInBucket(int randomVariant, int parts) {
        // Example: parts 250 rounds down to 200, so variants up to 200 are in the bucket. Parts
        // below 100 give 0.
        return randomVariant <= ((parts / 100) * 100);
    }

    /**
     * Initializes experiments the first time the app runs.
     */
    public static void initialize(Context context) {
        final Preferences preferences = Preferences.getInstance(context);
        // Runs first so the inclusion flag is decided before it is read below. Once setup is
        // finished, neither step runs again.
        checkInstallDate(context, preferences);
        if (!preferences.isInitialSetupFinished() && preferences.isIncludeInExperiments()) {
            final Set<Experiment> experiments = new HashSet<Experiment>();
            if (!experiments.isEmpty()) {
                // Do not report if there are no experiments
                preferences.setIncludeInExperiments(true);
            }

            // Persists an empty array and marks setup finished, so later starts only load.
            saveExperiments(experiments, preferences);
            preferences.setInitialSetupFinished(true);
        }
    }

    /**
     * Loads experiments from persisted storage. If the user
     * has not yet been included in any experiments, this will have
     * no effect.
     */
    private void loadExperiments() {
        // Nothing loads unless setup is finished and the user is included, which leaves
        // experiments null.
        if (preferences.isInitialSetupFinished() &&
                preferences.isIncludeInExperiments()) {
            try {
                final String experimentJson = preferences.getExperimentsJson();
                if (!TextUtils.isEmpty(experimentJson)) {
                    // Each element is itself a JSON string, as written by saveExperiments. A bad
                    // element is skipped and logged, while a malformed array drops all of them.
                    final JSONArray experimentArr = new JSONArray(experimentJson);
                    for (int i = 0; i < experimentArr.length(); i++) {
                        final Experiment experiment = Experiment.fromJson(experimentArr.get(i).toString());
                        if (experiment != null) {
                            if (experiments == null) {
                                experiments = new HashSet<Experiment>();
                            }
                            experiments.add(experiment);
                        } else {
                            LogUtils.wtf(TAG, "Failed to deserialize an experiment");
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "Failed to deserialize experiments", e);
            }
        }
    }

    /**
     * Gets a set of {@link Experiment} which contains the experiments the user is
     * currently included in.
     *
     * @return A set of {@link Experiment}.
     */
    public Set<Experiment> getExperiments() {
        // The set is a copy, but the experiments in it are shared, so calling setVariant on them
        // changes this manager's state without saving.
        return experiments != null ? new HashSet<>(experiments) : null;
    }

    /**
     * Gets whether the current user has any experiments.
     *
     * @return True if they do, false otherwise.
     */
    public boolean hasExperiments() {
        return experiments != null && !experiments.isEmpty();
    }

    /**
     * Set a new variant for an experiment.
     * @param experimentName The name of the experiment
     * @param variant The requested variant.
     */
    public void setVariant(String experimentName, int variant){
        // Only the first case-insensitive match changes. The whole set is saved even when no name
        // matched.
        if (experiments != null){
            for (Experiment e : experiments) {
                if (e.getName().equalsIgnoreCase(experimentName)){
                    e.setVariant(variant);
                    break;
                }
            }

            saveExperiments(experiments, preferences);
        }
    }

    /**
     * Get a random variant base on the number of variants.
     * @param numberOfVariants The number of variants.
     * @return A random variant.
     */
    private static Integer randomVariant(int numberOfVariants) {
        // Returns 1 to numberOfVariants inclusive. Random.nextInt throws IllegalArgumentException
        // when numberOfVariants is not positive.
        return new Random().nextInt(numberOfVariants) + 1;
    }

    /**
     * Saves experiments to persisted storage.
     */
    private static void saveExperiments(Set<Experiment> experiments, Preferences preferences) {
        try {
            final JSONArray experimentArr = new JSONArray();
            for (Experiment ex : experiments) {
                // Stored as the experiment's toString, so each array element is a string, not an
                // object.
                experimentArr.put(ex.toString());
            }
            preferences.setExperimentsJson(experimentArr.toString());
        } catch (Exception e) {
            LogUtils.error(TAG, "Failed to serialize experiments", e);
        }
    }

    /**
     * Before the initial setup is finished, includes the user in experiments only if the
     * default locale is US and the app was installed today.
     */
    private static void checkInstallDate(Context context, Preferences preferences) {
        try {
            // Applies only before setup finishes. Inclusion needs the default locale to equal
            // en_US exactly and the first install to fall on today in local time. On failure the
            // flag keeps its previous value.
            if(!preferences.isInitialSetupFinished()) {
                final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                final long firstInstallTime = packageInfo.firstInstallTime;
                preferences.setIncludeInExperiments(Locale.getDefault().equals(Locale.US) &&
                        DateUtils.isToday(firstInstallTime));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Failed to query install time", e);
        }
    }

    /**
     * Utility class for keeping track of persisted data related to experiments.
     */
    private static final class Preferences extends VersionedPrefs {

        private static final String KEY_EXPERIMENTS = "experiments";
        private static final String KEY_INCLUDE_IN_EXPERIMENTS = "include_in_experiments";
        private static final String KEY_INITIAL_SETUP_FINISHED = "initialSetupFinished";

        public static final String PREFS_NAME = "Experiments";

        private static Preferences instance;

        /**
         * A process-wide singleton that keeps the first context it is given.
         */
        private static synchronized Preferences getInstance(final Context context) {
            if (instance == null) {
                instance = new Preferences(context);
            }
            return instance;
        }

        /**
         * Constructor - Initializes VersionedPrefs.
         * @param context - used to get SharedPreferences
         */
        Preferences(final Context context) {
            super(context, PREFS_NAME);
        }

        @Override
        protected void onUpgrade(int oldVersion, int newVersion) {
            // A downgrade is refused outright. Any upgrade to version 3 or below clears stored
            // experiments and excludes the user.
            if (oldVersion > newVersion) {
                throw new IllegalStateException("You appear to have downgraded your app. Please clear app data.");
            }
            // Clear the old experiment preferences, which excludes most users.
            if (newVersion <= 3){
                setExperimentsJson("");
                setIncludeInExperiments(false);
            }
        }

        @Override
        protected boolean canBackup(String key) {
            return true;
        }

        private String getExperimentsJson() {
            return getSharedPreferences().getString(KEY_EXPERIMENTS, "");
        }

        private void setExperimentsJson(String experimentsJson) {
            getEditor().putString(KEY_EXPERIMENTS, experimentsJson).apply();
        }

        private boolean isIncludeInExperiments(){
            return getSharedPreferences().getBoolean(KEY_INCLUDE_IN_EXPERIMENTS, false);
        }

        private void setIncludeInExperiments(boolean include){
            // Uses commit, which writes synchronously, while the other setters use apply.
            getEditor().putBoolean(KEY_INCLUDE_IN_EXPERIMENTS, include).commit();
        }

        private boolean isInitialSetupFinished(){
            return getSharedPreferences().getBoolean(KEY_INITIAL_SETUP_FINISHED, false);
        }

        private void setInitialSetupFinished(boolean initial){
            getEditor().putBoolean(KEY_INITIAL_SETUP_FINISHED, initial).apply();
        }
    }
}
